/*
 * Exposes native crash handling to JavaScript as the ReactNativeExceptionHandler module: one
 * method sets how a crash is handled, and two read and acknowledge stored crash records through
 * the coordinator's store, rejecting their promise with a fixed error code on any exception.
 */
package com.brinevan.exceptionhandler

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = ReactNativeExceptionHandlerModule.NAME)
class ReactNativeExceptionHandlerModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  companion object {
    const val NAME = "ReactNativeExceptionHandler"
  }

  override fun getName(): String = NAME

  /** The callback gets (stack, crashId) of each uncaught exception from then on. */
  @ReactMethod
  fun setHandlerforNativeException(callback: Callback, forceQuit: Boolean, executeDefault: Boolean) {
    // A fresh snapshot replaces the old one whole, so any nativeExceptionHandler it held is reset
    // to null.
    NativeExceptionCoordinator.snapshot =
      NativeHandlerSnapshot(callback = callback, executeOriginalHandler = executeDefault, forceToQuit = forceQuit)
  }

  @ReactMethod
  fun readNativeCrashRecords(limit: Int, promise: Promise) {
    try {
      promise.resolve(NativeExceptionCoordinator.crashStore(reactApplicationContext).read(limit).toResultMap())
    } catch (e: Exception) {
      promise.reject("READ_NATIVE_CRASHES_FAILED", e)
    }
  }

  @ReactMethod
  fun acknowledgeNativeCrashRecords(crashIds: ReadableArray, promise: Promise) {
    try {
      NativeExceptionCoordinator.crashStore(reactApplicationContext)
        .acknowledge((0 until crashIds.size()).map { crashIds.getString(it) })
      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("ACKNOWLEDGE_NATIVE_CRASHES_FAILED", e)
    }
  }
}
