/*
 * A React Native native module that gives JavaScript some Android system features. It reads a
 * channel string from the manifest meta-data, and it checks or requests an exemption from battery
 * optimization. It also copies a file from the app's own storage into the shared Downloads
 * collection through MediaStore. The channel lookup runs synchronously and returns its value.
 * Publishing runs on a two-thread executor and reports back through a Promise; the executor is
 * shut down in invalidate.
 */
package cn.valririo.androidsystem

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.PowerManager
import android.provider.MediaStore
import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@ReactModule(name = AndroidSystemModule.NAME)
class AndroidSystemModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  /**
   * At most two publish copies run at once; further requests wait in the pool's queue.
   */
  private val ioExecutor: ExecutorService = Executors.newFixedThreadPool(2)

  override fun getName(): String {
    return NAME
  }

  private fun getAppChannelFromMetaData(): String {
    val context = reactApplicationContext
    val appInfo = context.packageManager.getApplicationInfo(
      context.packageName,
      PackageManager.GET_META_DATA
    )
    // A missing meta-data bundle, or a null or empty value, falls back to "official";
    // getApplicationInfo can throw, and getAppChannelSync catches that.
    val metaData: Bundle = appInfo.metaData ?: return "official"
    // toString turns a non-string value into text, so a numeric channel such as 123 becomes "123".
    val channel = metaData.get(CHANNEL_META_DATA_KEY)?.toString()
    return if (channel.isNullOrEmpty()) "official" else channel
  }

  /**
   * 判断文件是否位于应用专属目录（内部或外部缓存、文件目录）中
   */
  private fun isAppOwnedFile(file: File): Boolean {
    val context = reactApplicationContext
    val allowedRoots = buildList {
      add(context.cacheDir)
      add(context.filesDir)
      context.externalCacheDir?.let(::add)
      context.getExternalFilesDirs(null).filterNotNullTo(this)
    }
    // Canonical paths resolve symlinks and ".." segments, so a path like cacheDir/../x is judged
    // by where it really points.
    val canonicalPath = file.canonicalPath
    return allowedRoots.any { root ->
      val rootPath = root.canonicalPath
      // Appending the separator stops a sibling directory passing the check, e.g. root
      // /data/app/files rejects /data/app/files2/a.
      canonicalPath == rootPath || canonicalPath.startsWith(rootPath + File.separator)
    }
  }

  /**
   * Rejects names that could escape or break the Downloads path, e.g. "../a.txt" or "a/b" fail and
   * "report.pdf" passes.
   */
  private fun isSafeDisplayName(displayName: String): Boolean {
    return displayName.isNotBlank() &&
      displayName.length <= MAX_DISPLAY_NAME_LENGTH &&
      displayName != "." &&
      displayName != ".." &&
      !displayName.startsWith("..") &&
      '/' !in displayName &&
      '\\' !in displayName &&
      '\u0000' !in displayName
  }

  /**
   * Runs on the JS thread and returns directly; any failure yields "official".
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  fun getAppChannelSync(): String {
    return try {
      val channel = getAppChannelFromMetaData()
      Log.d(TAG, "Current app channel (sync): $channel")
      channel
    } catch (e: Exception) {
      Log.e(TAG, "Error getting app channel (sync): ${e.message}")
      "official"
    }
  }

  override fun invalidate() {
    // Attempts to stop queued and running publish tasks before the module is torn down.
    ioExecutor.shutdownNow()
    super.invalidate()
  }

  /**
   * 检查应用是否在电池优化白名单中
   */
  @ReactMethod
  fun isIgnoringBatteryOptimizations(promise: Promise) {
    try {
      val pm = reactApplicationContext.getSystemService(Context.POWER_SERVICE) as? PowerManager
      val packageName = reactApplicationContext.packageName
      // When no PowerManager is available, the result is false rather than a rejection.
      val isIgnoring = pm?.isIgnoringBatteryOptimizations(packageName) ?: false
      promise.resolve(isIgnoring)
    } catch (e: Exception) {
      promise.reject("CHECK_OPTIMIZATION_FAILED", e)
    }
  }

  @ReactMethod
  fun publishFileToDownloads(
    sourcePath: String,
    displayName: String,
    mimeType: String,
    promise: Promise
  ) {
    // MediaStore.Downloads, RELATIVE_PATH and IS_PENDING need API 29, so older devices are
    // rejected at once.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      promise.reject(
        ERROR_PUBLISH_DOWNLOAD,
        "仅 Android 10 及以上支持 MediaStore Downloads 发布"
      )
      return
    }

    val resolver = reactApplicationContext.contentResolver
    ioExecutor.execute {
      // Held outside the try block so that the catch can delete an entry that was created but not
      // finished.
      var uri: Uri? = null
      try {
        val sourceFile = File(sourcePath).canonicalFile
        if (!sourceFile.isFile) {
          throw IllegalArgumentException("待发布的临时文件不存在")
        }
        if (!isAppOwnedFile(sourceFile)) {
          throw IllegalArgumentException("只允许发布应用专属目录中的文件")
        }
        if (!isSafeDisplayName(displayName)) {
          throw IllegalArgumentException("下载文件名不安全")
        }

        val values = ContentValues().apply {
          put(MediaStore.Downloads.DISPLAY_NAME, displayName)
          put(
            MediaStore.Downloads.MIME_TYPE,
            mimeType.ifBlank { DEFAULT_MIME_TYPE }
          )
          put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
          // A pending entry stays hidden from other apps until the copy is done.
          put(MediaStore.Downloads.IS_PENDING, 1)
        }
        val createdUri = resolver.insert(
          MediaStore.Downloads.EXTERNAL_CONTENT_URI,
          values
        ) ?: throw IllegalStateException("创建 MediaStore Downloads 记录失败")
        uri = createdUri

        // If the output stream is null, the throw happens inside the input stream's use block, so
        // the input is still closed.
        sourceFile.inputStream().use { input ->
          resolver.openOutputStream(createdUri, "w")?.use { output ->
            input.copyTo(output)
          } ?: throw IllegalStateException("打开 MediaStore Downloads 输出流失败")
        }

        // Clearing the values means the update changes only IS_PENDING; exactly one row must be
        // updated.
        values.clear()
        values.put(MediaStore.Downloads.IS_PENDING, 0)
        val updatedCount = resolver.update(createdUri, values, null, null)
        if (updatedCount != 1) {
          throw IllegalStateException("完成 MediaStore Downloads 发布失败")
        }
        promise.resolve(createdUri.toString())
      } catch (e: Exception) {
        // runCatching ignores a failed delete so that the promise is still rejected with the
        // original error.
        uri?.let { runCatching { resolver.delete(it, null, null) } }
        promise.reject(
          ERROR_PUBLISH_DOWNLOAD,
          "发布文件到系统下载目录失败",
          e
        )
      }
    }
  }

  /**
   * 请求应用忽略电池优化
   */
  @ReactMethod
  fun requestIgnoreBatteryOptimizations() {
    try {
      val packageName = reactApplicationContext.packageName
      val intent = Intent().apply {
        // Opens the system exemption dialog; NEW_TASK is needed because the start comes from the
        // application context. Failures are only logged, and nothing is returned to JS.
        action = "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"
        data = Uri.parse("package:$packageName")
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }
      reactApplicationContext.startActivity(intent)
    } catch (e: Exception) {
      Log.e(TAG, "请求忽略电池优化失败: ${e.message}")
    }
  }

  companion object {
    private const val CHANNEL_META_DATA_KEY = "UMENG_CHANNEL"
    const val NAME = "AndroidSystemModule"
    private const val TAG = "AndroidSystemModule"
    private const val ERROR_PUBLISH_DOWNLOAD = "PUBLISH_DOWNLOAD_FAILED"
    private const val DEFAULT_MIME_TYPE = "application/octet-stream"
    private const val MAX_DISPLAY_NAME_LENGTH = 200
  }
}
