/*
 * Handles an uncaught exception by capturing a crash record, passing its stack and crash id to the
 * configured callback, then handing off to a custom handler or the previous handler, and
 * optionally exiting. A failure in any step is logged and does not stop the later steps.
 */
package com.brinevan.exceptionhandler

internal class NativeUncaughtExceptionHandler(
  private val previousHandler: Thread.UncaughtExceptionHandler?,
  private val captureCrash: (Thread, Throwable) -> CapturedNativeCrash?,
  private val snapshotProvider: () -> NativeHandlerSnapshot,
  private val logFailure: (String, Throwable) -> Unit,
  private val exitApplication: () -> Unit
) : Thread.UncaughtExceptionHandler {
  override fun uncaughtException(thread: Thread, throwable: Throwable) {
    val capturedCrash =
      try {
        captureCrash(thread, throwable)
      } catch (captureError: Throwable) {
        logFailure("生成原生崩溃记录失败", captureError)
        null
      }
    // The configuration is read once per crash, so all later branches use one snapshot.
    val configuration = snapshotProvider()

    try {
      configuration.callback?.invoke(
        capturedCrash?.stack ?: buildFallbackCallbackStack(throwable),
        capturedCrash?.record?.crashId
      )
    } catch (callbackError: Throwable) {
      logFailure("向 React Native 转发原生异常失败", callbackError)
    }

    val customHandler = configuration.nativeExceptionHandler
    if (customHandler != null) {
      try {
        customHandler.handleNativeException(thread, throwable, previousHandler)
        // Returning here skips both the previous handler and the forced exit below.
        return
      } catch (customHandlerError: Throwable) {
        logFailure("自定义原生异常处理器执行失败", customHandlerError)
      }
    }

    try {
      if (configuration.executeOriginalHandler) {
        previousHandler?.uncaughtException(thread, throwable)
        return
      }
    } finally {
      if (configuration.forceToQuit) {
        exitApplication()
      }
    }
  }
}
