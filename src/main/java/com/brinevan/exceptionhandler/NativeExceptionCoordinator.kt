/*
 * Gates installation of the process-wide uncaught-exception handler on two calls that may come in
 * either order; each runs installIfReady under the object lock, and the handler is installed at
 * most once. It wraps whatever default handler exists at that moment, its capture lambda records
 * the crash and writes it through the store, and snapshotProvider returns the current value of
 * snapshot each time it is called.
 */
package com.brinevan.exceptionhandler

import android.content.Context
import android.os.Looper
import android.os.Process
import android.util.Log
import kotlin.system.exitProcess

/**
 * Installs NativeUncaughtExceptionHandler once both the crash store exists (initialize) and the
 * external handlers it chains onto are in place (markExternalHandlersReady).
 */
object NativeExceptionCoordinator {
  private const val TAG = "NativeExceptionHandler"

  /**
   * Volatile because the capture lambda reads it on the crashing thread without taking the lock.
   */
  @Volatile
  private var store: NativeCrashStore? = null

  @Volatile
  internal var snapshot = NativeHandlerSnapshot()

  private var externalHandlersReady = false
  private var installed = false

  /** Makes and prepares the crash store of this application. */
  @JvmStatic
  @Synchronized
  fun initialize(context: Context) {
    store = NativeCrashStore.fromContext(context).also { it.prepare() }
    installIfReady()
  }

  @JvmStatic
  @Synchronized
  fun markExternalHandlersReady() {
    externalHandlersReady = true
    installIfReady()
  }

  @Synchronized
  internal fun crashStore(context: Context): NativeCrashStore = store ?: NativeCrashStore.fromContext(context).also {
    it.prepare()
    store = it
  }

  private fun installIfReady() {
    // installed keeps the handler from being wrapped a second time; a store made earlier by
    // crashStore also satisfies the store check.
    if (installed || !externalHandlersReady || store == null) return
    installed = true
    Thread.setDefaultUncaughtExceptionHandler(
      NativeUncaughtExceptionHandler(
        previousHandler = Thread.getDefaultUncaughtExceptionHandler(),
        captureCrash = { thread, throwable ->
          store?.let { crashes ->
            crashes.capture(thread, throwable, thread === Looper.getMainLooper().thread).also { crashes.write(it.record) }
          }
        },
        snapshotProvider = { snapshot },
        logFailure = { message, error -> Log.e(TAG, message, error) },
        exitApplication = {
          Process.killProcess(Process.myPid())
          exitProcess(10)
        }
      )
    )
  }
}
