/*
 * Exposes the frozen-frame view to React Native: setting the key shows that key's cached frame, a
 * refresh prop change re-reads the cache under the current key, and a dropped view clears its
 * image first.
 */
package cn.valririo.monitordevices.ezviz

import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

class EzvizFrozenFrameViewManager : SimpleViewManager<EzvizFrozenFrameView>() {
  override fun getName(): String = "MyshopEzvizFrozenFrame"

  override fun createViewInstance(reactContext: ThemedReactContext): EzvizFrozenFrameView {
    return EzvizFrozenFrameView(reactContext)
  }

  override fun onDropViewInstance(view: EzvizFrozenFrameView) {
    view.clear()
    super.onDropViewInstance(view)
  }

  @ReactProp(name = "frameCacheKey")
  fun setFrameCacheKey(view: EzvizFrozenFrameView, frameCacheKey: String?) {
    view.setFrameCacheKey(frameCacheKey)
  }

  /**
   * Any change to this prop triggers a cache re-read, which lets JS pick up a frame the live
   * player stored after the key was set.
   */
  @ReactProp(name = "refreshState")
  fun setRefreshState(view: EzvizFrozenFrameView, refreshState: String?) {
    view.refresh()
  }
}
