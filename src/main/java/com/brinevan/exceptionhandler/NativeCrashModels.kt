package com.brinevan.exceptionhandler

import com.facebook.react.bridge.Callback

internal data class NativeCrashMetadata(val processName: String, val appVersion: String, val buildNumber: String)

internal data class CapturedNativeCrash(val record: NativeCrashRecord, val stack: String)

internal data class NativeCrashReadResult(
  val records: List<NativeCrashRecord>,
  val pendingCount: Int,
  val discarded: Map<String, Int>
)

/** A handler that takes over from the default path (previous handler, forced quit) once it returns. */
interface NativeExceptionHandlerIfc {
  fun handleNativeException(thread: Thread, throwable: Throwable, originalHandler: Thread.UncaughtExceptionHandler?)
}

/** What the uncaught-exception handler does with a crash, as JS last set it. */
internal data class NativeHandlerSnapshot(
  val callback: Callback? = null,
  val nativeExceptionHandler: NativeExceptionHandlerIfc? = null,
  val executeOriginalHandler: Boolean = true,
  val forceToQuit: Boolean = false
)
