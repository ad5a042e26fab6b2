/*
 * Holds one captured crash and converts it to and from a JSONObject whose keys match the property
 * names. toJson writes every field; fromJson checks schemaVersion first and then reads each field
 * with the throwing getters, so a record missing any key fails to parse as a whole.
 */
package com.brinevan.exceptionhandler

import org.json.JSONObject

/** One stored crash; its JSON form is what NativeCrashStore writes to a file and reads back. */
data class NativeCrashRecord(
  val schemaVersion: Int = SCHEMA_VERSION,
  val crashId: String,
  val capturedAt: Long,
  val platform: String = "android",
  val source: String = "android-java",
  val processName: String,
  val threadName: String?,
  val isMainThread: Boolean,
  val exceptionType: String,
  val message: String,
  val stack: String,
  val appVersion: String,
  val buildNumber: String
) {
  /**
   * A null threadName is written as JSONObject.NULL so the key stays present as JSON null, which
   * fromJson's isNull check turns back into null.
   */
  fun toJson(): JSONObject = JSONObject()
    .put("schemaVersion", schemaVersion)
    .put("crashId", crashId)
    .put("capturedAt", capturedAt)
    .put("platform", platform)
    .put("source", source)
    .put("processName", processName)
    .put("threadName", threadName ?: JSONObject.NULL)
    .put("isMainThread", isMainThread)
    .put("exceptionType", exceptionType)
    .put("message", message)
    .put("stack", stack)
    .put("appVersion", appVersion)
    .put("buildNumber", buildNumber)

  companion object {
    const val SCHEMA_VERSION = 1

    /** Throws UnsupportedNativeCrashSchemaException for another schema version, JSONException for a missing field. */
    fun fromJson(json: JSONObject): NativeCrashRecord {
      val schemaVersion = json.getInt("schemaVersion")
      // The version is checked before any other field, so a record of a different layout fails
      // with the schema exception rather than a JSONException on some field it lacks.
      if (schemaVersion != SCHEMA_VERSION) throw UnsupportedNativeCrashSchemaException(schemaVersion)
      return NativeCrashRecord(
        schemaVersion = schemaVersion,
        crashId = json.getString("crashId"),
        capturedAt = json.getLong("capturedAt"),
        platform = json.getString("platform"),
        source = json.getString("source"),
        processName = json.getString("processName"),
        threadName = if (json.isNull("threadName")) null else json.getString("threadName"),
        isMainThread = json.getBoolean("isMainThread"),
        exceptionType = json.getString("exceptionType"),
        message = json.getString("message"),
        stack = json.getString("stack"),
        appVersion = json.getString("appVersion"),
        buildNumber = json.getString("buildNumber")
      )
    }
  }
}
