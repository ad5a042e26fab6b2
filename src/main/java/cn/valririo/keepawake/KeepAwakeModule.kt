/*
 * Keeps the current activity's screen on while any lease is held in a registry shared by every
 * module instance. Each instance files its leases under a random ownerId, so releasing or
 * invalidating one instance drops only that instance's leases. After every change, and on each
 * host resume, the window flag is recomputed on the UI thread from the whole registry: it is added
 * if any lease remains and cleared otherwise.
 */
package cn.valririo.keepawake

import android.util.Log
import android.view.WindowManager
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import java.util.UUID

@ReactModule(name = KeepAwakeModule.NAME)
class KeepAwakeModule(
  private val reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext), LifecycleEventListener {
  companion object {
    const val NAME = "KeepAwakeModule"
    private const val TAG = "KeepAwakeModule"
  }

  private val ownerId = UUID.randomUUID().toString()

  init {
    reactContext.addLifecycleEventListener(this)
  }

  override fun getName(): String = NAME

  @ReactMethod
  fun acquire(leaseId: String) {
    // Blank ids are rejected here, but release accepts any id, because releasing an unknown id has
    // no effect.
    if (leaseId.isBlank()) {
      Log.w(TAG, "忽略空的屏幕常亮租约")
      return
    }

    leaseRegistry.acquire(ownerId, leaseId)
    applyCurrentState()
  }

  @ReactMethod
  fun release(leaseId: String) {
    leaseRegistry.release(ownerId, leaseId)
    applyCurrentState()
  }

  override fun invalidate() {
    reactContext.removeLifecycleEventListener(this)
    clearOwnedLeases()
    super.invalidate()
  }

  override fun onHostResume() {
    // Reapplies the flag to whichever activity is current when the host resumes.
    applyCurrentState()
  }

  override fun onHostPause() = Unit

  override fun onHostDestroy() {
    // Drops this instance's leases when the host is destroyed, so they cannot keep the screen on
    // afterwards.
    clearOwnedLeases()
  }

  private fun clearOwnedLeases() {
    leaseRegistry.releaseAll(ownerId)
    applyCurrentState()
  }

  private fun applyCurrentState() {
    UiThreadUtil.runOnUiThread {
      // With no activity, nothing is applied now. The next resume or lease change applies the
      // state.
      val window = currentActivity?.window ?: return@runOnUiThread
      if (leaseRegistry.hasActiveLeases()) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
      } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
      }
    }
  }
}
