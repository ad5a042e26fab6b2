/*
 * Converts a native crash read result into React Native bridge maps: a records array of per-record
 * maps, the pending count, and a map of discard counts keyed by reason.
 */
package com.brinevan.exceptionhandler

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

/** 将原生读取结果转换为 RN 可读取的结果 Map。 */
internal fun NativeCrashReadResult.toResultMap(): WritableMap = Arguments.createMap().apply {
  putArray(
    "records",
    Arguments.createArray().apply {
      records.forEach { record -> pushMap(record.toRecordMap()) }
    }
  )
  putInt("pendingCount", pendingCount)
  putMap(
    "discarded",
    Arguments.createMap().apply {
      // Each reason string becomes its own key holding its count.
      discarded.forEach { (reason, count) -> putInt(reason, count) }
    }
  )
}

/** 将单条原生崩溃记录转换为 RN 可读取的 Map。 */
private fun NativeCrashRecord.toRecordMap(): WritableMap = Arguments.createMap().apply {
  putInt("schemaVersion", schemaVersion)
  putString("crashId", crashId)
  // The bridge map has no long setter, so the timestamp is sent as a double.
  putDouble("capturedAt", capturedAt.toDouble())
  putString("platform", platform)
  putString("source", source)
  putString("processName", processName)
  // A null thread name is written as an explicit null key rather than left out.
  if (threadName == null) {
    putNull("threadName")
  } else {
    putString("threadName", threadName)
  }
  putBoolean("isMainThread", isMainThread)
  putString("exceptionType", exceptionType)
  putString("message", message)
  putString("stack", stack)
  putString("appVersion", appVersion)
  putString("buildNumber", buildNumber)
}
