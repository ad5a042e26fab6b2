/*
 * Stores captured Java crash records as one JSON file per crash in a no-backup directory, then
 * returns them in size-bounded batches until they are acknowledged. capture builds a record from a
 * thread and throwable, clipping each text field to a UTF-8 byte budget. write shrinks the
 * serialized record to the per-file limit and publishes it by renaming a temporary file. prepare
 * and read both go through cleanAndLoad, which deletes unreadable, unsupported-schema, mismatched
 * or expired files and the oldest files over the cap, counting each deletion by reason. read hands
 * those counts out with its batch, and acknowledge deletes the files for the IDs the caller
 * reports.
 */
package com.brinevan.exceptionhandler

import android.app.Application
import android.content.Context
import android.os.Build
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets

/**
 * The clock supplies crash IDs, capture times and the expiry check, and processId goes into each
 * crash ID; both are constructor parameters with platform defaults.
 */
internal class NativeCrashStore(
  private val directory: File,
  private val metadata: NativeCrashMetadata,
  private val clock: () -> Long = System::currentTimeMillis,
  private val processId: () -> Int = android.os.Process::myPid
) {
  private data class StoredNativeCrash(val file: File, val record: NativeCrashRecord)
  /**
   * Deletion tally keyed by reason, kept in insertion order. It is touched only through the two
   * synchronized methods and is cleared each time read returns it.
   */
  private val discardCounts = linkedMapOf<String, Int>()

  companion object {
    @JvmField
    val MAX_RECORDS = 20

    @JvmField
    val MAX_RECORD_BYTES = 64 * 1024

    @JvmField
    val MAX_BATCH_BYTES = 256 * 1024

    /**
     * Seven days in milliseconds, 604,800,000.
     */
    @JvmField
    val RECORD_TTL_MILLIS = 7L * 24 * 60 * 60 * 1000

    @JvmField
    val DEFAULT_READ_LIMIT = 10

    @JvmField
    val DISCARD_CORRUPTED = "corrupted"

    @JvmField
    val DISCARD_UNSUPPORTED_SCHEMA = "unsupported_schema"

    @JvmField
    val DISCARD_EXPIRED = "expired"

    @JvmField
    val DISCARD_CAPACITY = "capacity"

    private const val MAX_PROCESS_NAME_BYTES = 256
    private const val MAX_THREAD_NAME_BYTES = 256
    private const val MAX_EXCEPTION_TYPE_BYTES = 512
    private const val MAX_MESSAGE_BYTES = 4 * 1024
    private const val MAX_STACK_BYTES = 56 * 1024
    private const val MAX_APP_VERSION_BYTES = 128
    private const val MAX_BUILD_NUMBER_BYTES = 64
    private const val MAX_CRASH_ID_BYTES = 128
    /**
     * The "[" and "]" that read counts before adding any record.
     */
    private const val ARRAY_OVERHEAD_BYTES = 2
    private const val MAX_CAUSE_DEPTH = 8
    private const val MAX_TRIM_ATTEMPTS = 8
    private const val CRASH_EXTENSION = "crash"
    private const val TMP_EXTENSION = "tmp"
    private const val MIN_READ_LIMIT = 1
    /**
     * Matches the IDs capture builds, such as "android-java-5000-42-7". Only letters, digits and
     * hyphens pass, so a matching ID can be used directly as a file name.
     */
    private val CRASH_ID_PATTERN = Regex("""^android-java-[0-9]+-[0-9]+-[0-9]+$""")

    /**
     * If the package lookup fails, the version and build become "unknown". On API 28+ it uses the
     * long version code and Application.getProcessName; otherwise it uses the deprecated int code
     * and applicationInfo.processName. A null process name falls back to the package name.
     */
    fun fromContext(context: Context): NativeCrashStore {
      val appContext = context.applicationContext
      val packageInfo = try {
        appContext.packageManager.getPackageInfo(appContext.packageName, 0)
      } catch (_: Throwable) {
        null
      }
      val buildNumber = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        packageInfo?.longVersionCode?.toString()
      } else {
        @Suppress("DEPRECATION")
        packageInfo?.versionCode?.toString()
      }
      val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Application.getProcessName()
      } else {
        appContext.applicationInfo.processName
      } ?: appContext.packageName
      return NativeCrashStore(
        directory = File(appContext.noBackupFilesDir, "myshop-native-crashes/v1"),
        metadata = NativeCrashMetadata(
          processName = processName,
          appVersion = packageInfo?.versionName ?: "unknown",
          buildNumber = buildNumber ?: "unknown"
        )
      )
    }

    private fun utf8ByteLength(value: String): Int = value.toByteArray(StandardCharsets.UTF_8).size

    /**
     * Cuts at byte index maxBytes and steps back while that byte is a continuation byte
     * (10xxxxxx). Example: "aé" is 61 C3 A9, and with maxBytes 2, bytes[2] = A9 is a continuation
     * byte, so end drops to 1 and the result is "a".
     */
    internal fun truncateUtf8(value: String, maxBytes: Int): String {
      if (maxBytes <= 0) return ""
      val bytes = value.toByteArray(StandardCharsets.UTF_8)
      if (bytes.size <= maxBytes) return value
      // Step back over UTF-8 continuation bytes so no character is cut in half
      var end = maxBytes
      while (end > 0 && (bytes[end].toInt() and 0b1100_0000) == 0b1000_0000) end--
      return String(bytes, 0, end, StandardCharsets.UTF_8)
    }
  }

  /**
   * Removes .tmp files left by interrupted writes, then caps the store at MAX_RECORDS - 1 (19), so
   * one following write keeps the directory within 20.
   */
  fun prepare() {
    ensureDirectory()
    directory.listFiles()?.filter { it.isFile && it.extension == TMP_EXTENSION }?.forEach { file -> file.delete() }
    cleanAndLoad(MAX_RECORDS - 1)
  }

  /**
   * Only builds the record and does not persist it. Time 5000, pid 42 and thread id 7 give
   * "android-java-5000-42-7". A null message falls back to the class name.
   */
  fun capture(thread: Thread, throwable: Throwable, isMainThread: Boolean): CapturedNativeCrash {
    val capturedAt = clock()
    val stack = describeThrowable(throwable)
    val crashId = "android-java-$capturedAt-${processId()}-${thread.id}"
    val record = NativeCrashRecord(
      crashId = crashId,
      capturedAt = capturedAt,
      processName = truncateUtf8(metadata.processName, MAX_PROCESS_NAME_BYTES),
      threadName = truncateUtf8(thread.name, MAX_THREAD_NAME_BYTES),
      isMainThread = isMainThread,
      exceptionType = truncateUtf8(throwable.javaClass.name, MAX_EXCEPTION_TYPE_BYTES),
      message = truncateUtf8(throwable.message ?: throwable.javaClass.name, MAX_MESSAGE_BYTES),
      stack = stack,
      appVersion = truncateUtf8(metadata.appVersion, MAX_APP_VERSION_BYTES),
      buildNumber = truncateUtf8(metadata.buildNumber, MAX_BUILD_NUMBER_BYTES)
    )
    return CapturedNativeCrash(record, stack)
  }

  /**
   * Reports failure as false for a malformed ID, a record that cannot be made to fit, an existing
   * file or an I/O error. A directory that cannot be created throws instead. Because it writes
   * .tmp first and then renames, a .crash file only ever appears complete.
   */
  fun write(record: NativeCrashRecord): Boolean {
    ensureDirectory()
    if (!CRASH_ID_PATTERN.matches(record.crashId)) return false
    val fitted = fitToLimits(record) ?: return false
    val fittedRecord = fitted.first
    val content = fitted.second
    val target = File(directory, "${fittedRecord.crashId}.$CRASH_EXTENSION")
    // A duplicate ID is refused, so the first write for an ID wins.
    if (target.exists()) return false
    val temporary = File(directory, "${fittedRecord.crashId}.$TMP_EXTENSION")
    return try {
      FileOutputStream(temporary, false).use { output -> output.write(content) }
      if (temporary.renameTo(target)) true else { temporary.delete(); false }
    } catch (_: Throwable) {
      temporary.delete()
      false
    }
  }

  /**
   * The limit is clamped to 1..20. Records are taken oldest first, and taking stops at the first
   * one that would push the JSON array past 256 KiB. Example: two records of 1000 bytes cost 2 +
   * 1000 + 1 + 1000 = 2003.
   */
  fun read(limit: Int = DEFAULT_READ_LIMIT): NativeCrashReadResult {
    ensureDirectory()
    val crashes = cleanAndLoad(MAX_RECORDS)
    val effectiveLimit = limit.coerceIn(MIN_READ_LIMIT, MAX_RECORDS)
    val selected = ArrayList<NativeCrashRecord>(effectiveLimit)
    // Budget covers the JSON array brackets plus a comma between records
    var bytes = ARRAY_OVERHEAD_BYTES
    for (crash in crashes) {
      if (selected.size >= effectiveLimit) break
      val recordBytes = utf8ByteLength(crash.record.toJson().toString())
      val comma = if (selected.isEmpty()) 0 else 1
      if (bytes + comma + recordBytes > MAX_BATCH_BYTES) break
      selected.add(crash.record)
      bytes += comma + recordBytes
    }
    // crashes.size counts every retained record, so it can exceed the selected list. The drained
    // counts include deletions made by prepare since the last read.
    return NativeCrashReadResult(selected, crashes.size, drainDiscardCounts())
  }

  /**
   * Every ID is checked before anything is deleted, so one bad ID throws IllegalArgumentException
   * with nothing removed. An already-missing file passes, but an undeletable one throws
   * IOException after earlier IDs were already deleted.
   */
  @Throws(IOException::class)
  fun acknowledge(crashIds: List<String>) {
    require(crashIds.all { CRASH_ID_PATTERN.matches(it) }) { "原生崩溃记录 ID 格式无效" }
    crashIds.forEach { crashId ->
      val file = File(directory, "$crashId.$CRASH_EXTENSION")
      if (!file.delete() && file.exists()) {
        throw IOException("无法删除原生崩溃记录：$crashId")
      }
    }
  }

  /**
   * Clips each field to its own budget, then tries up to eight times to fit the serialized record
   * into 64 KiB. The stack is emptied before the message is touched, and it returns null if both
   * are empty or the attempts run out.
   */
  private fun fitToLimits(record: NativeCrashRecord): Pair<NativeCrashRecord, ByteArray>? {
    var current = record.copy(
      processName = truncateUtf8(record.processName, MAX_PROCESS_NAME_BYTES),
      threadName = record.threadName?.let { truncateUtf8(it, MAX_THREAD_NAME_BYTES) },
      exceptionType = truncateUtf8(record.exceptionType, MAX_EXCEPTION_TYPE_BYTES),
      message = truncateUtf8(record.message, MAX_MESSAGE_BYTES),
      stack = truncateUtf8(record.stack, MAX_STACK_BYTES),
      appVersion = truncateUtf8(record.appVersion, MAX_APP_VERSION_BYTES),
      buildNumber = truncateUtf8(record.buildNumber, MAX_BUILD_NUMBER_BYTES)
    )

    // Shrink the stack first, then the message, until the serialized record fits
    repeat(MAX_TRIM_ATTEMPTS) {
      val content = current.toJson().toString().toByteArray(StandardCharsets.UTF_8)
      if (content.size <= MAX_RECORD_BYTES) return current to content
      // Adds a 256-byte margin. Example: 70,000 bytes gives 70000 - 65536 + 256 = 4720 bytes
      // trimmed from the stack.
      val overflow = content.size - MAX_RECORD_BYTES + 256
      current = when {
        current.stack.isNotEmpty() -> current.copy(stack = truncateUtf8(current.stack, (utf8ByteLength(current.stack) - overflow).coerceAtLeast(0)))
        current.message.isNotEmpty() -> current.copy(message = truncateUtf8(current.message, (utf8ByteLength(current.message) - overflow).coerceAtLeast(0)))
        else -> return null
      }
    }
    return null
  }

  /**
   * Follows the cause chain for up to eight levels, which also ends a cyclic chain. The length
   * checks count chars rather than bytes, so the final truncateUtf8 enforces the byte cap.
   */
  private fun describeThrowable(throwable: Throwable): String {
    val output = StringBuilder(minOf(MAX_STACK_BYTES, 8 * 1024))
    var current: Throwable? = throwable
    var depth = 0
    while (current != null && depth < MAX_CAUSE_DEPTH && output.length < MAX_STACK_BYTES) {
      if (depth > 0) output.append("Caused by: ")
      output.append(current.javaClass.name)
      current.message?.takeIf { it.isNotEmpty() }?.let { output.append(": ").append(truncateUtf8(it, MAX_MESSAGE_BYTES)) }
      output.append('\n')
      for (element in current.stackTrace) {
        output.append("\tat ").append(element).append('\n')
        if (output.length >= MAX_STACK_BYTES) break
      }
      current = current.cause
      depth++
    }
    return truncateUtf8(output.toString(), MAX_STACK_BYTES)
  }

  /**
   * A null listing yields an empty list. Records are sorted by capturedAt ascending, so the
   * overflow removes the oldest first: 23 files under a cap of 20 deletes three. A file that fails
   * to delete stays in the result, so the result can exceed the cap.
   */
  private fun cleanAndLoad(maxRecords: Int): List<StoredNativeCrash> {
    val now = clock()
    val crashes = directory.listFiles()
      ?.asSequence()
      ?.filter { file -> file.isFile && file.extension == CRASH_EXTENSION }
      ?.mapNotNull { file -> loadCrash(file, now) }
      ?.sortedBy { crash -> crash.record.capturedAt }
      ?.toMutableList()
      ?: mutableListOf()
    val overflow = (crashes.size - maxRecords).coerceAtLeast(0)
    if (overflow == 0) return crashes
    val retained = ArrayList<StoredNativeCrash>(crashes.size)
    crashes.forEachIndexed { index, crash ->
      if (index < overflow && crash.file.delete()) countDiscard(DISCARD_CAPACITY) else retained.add(crash)
    }
    return retained
  }

  private fun loadCrash(file: File, now: Long): StoredNativeCrash? {
    // Empty files and files over 64 KiB are rejected before parsing.
    if (file.length() <= 0 || file.length() > MAX_RECORD_BYTES) {
      discardFile(file, DISCARD_CORRUPTED); return null
    }
    val record = try {
      NativeCrashRecord.fromJson(JSONObject(file.readText(StandardCharsets.UTF_8)))
    } catch (_: UnsupportedNativeCrashSchemaException) {
      discardFile(file, DISCARD_UNSUPPORTED_SCHEMA); return null
    } catch (_: Throwable) {
      discardFile(file, DISCARD_CORRUPTED); return null
    }
    // The file name must equal the ID, so a renamed or copied file is discarded.
    if (!CRASH_ID_PATTERN.matches(record.crashId) || file.nameWithoutExtension != record.crashId || record.platform != "android" || record.source != "android-java" || record.capturedAt <= 0L) {
      discardFile(file, DISCARD_CORRUPTED); return null
    }
    // A capturedAt later than now never expires; only records more than seven days old do.
    if (now >= record.capturedAt && now - record.capturedAt > RECORD_TTL_MILLIS) {
      discardFile(file, DISCARD_EXPIRED); return null
    }
    return StoredNativeCrash(file, record)
  }

  /**
   * A count is recorded only when the delete succeeds. An undeletable file is skipped without
   * being counted and is met again on the next load.
   */
  private fun discardFile(file: File, reason: String) {
    if (file.delete()) countDiscard(reason)
  }

  @Synchronized
  private fun countDiscard(reason: String) {
    discardCounts[reason] = (discardCounts[reason] ?: 0) + 1
  }

  @Synchronized
  private fun drainDiscardCounts(): Map<String, Int> = discardCounts.toMap().also { discardCounts.clear() }

  private fun ensureDirectory() {
    // Throws IllegalStateException when the directory is missing and cannot be created. prepare,
    // write and read call this first.
    check(directory.isDirectory || directory.mkdirs()) { "无法创建原生崩溃记录目录" }
  }
}
