/*
 * Registers the live player view with React Native, forwards each prop to the view and routes its
 * state events to onStateChange. When a prop is absent its default applies: inactive, not
 * suspended and muted, so playback waits for active to become true.
 */
package cn.valririo.monitordevices.ezviz

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

class EzvizLivePlayerViewManager : SimpleViewManager<EzvizLivePlayerView>() {
  override fun getName(): String = "MyshopEzvizLivePlayer"

  override fun createViewInstance(reactContext: ThemedReactContext): EzvizLivePlayerView {
    return EzvizLivePlayerView(reactContext)
  }

  override fun onDropViewInstance(view: EzvizLivePlayerView) {
    // Releases the player as the view leaves the UI, as onDetachedFromWindow also does; a second
    // release finds no player and only re-emits 'released'.
    view.releasePlayer()
    super.onDropViewInstance(view)
  }

  override fun getExportedCustomBubblingEventTypeConstants(): Map<String, Any> {
    // Maps the native 'topStateChange' event that sendState emits to the bubbling JS prop
    // onStateChange.
    return MapBuilder.builder<String, Any>()
      .put(
        "topStateChange",
        MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onStateChange")),
      )
      .build()
  }

  @ReactProp(name = "source")
  fun setSource(view: EzvizLivePlayerView, sourceMap: ReadableMap?) {
    view.setSource(sourceMap)
  }

  @ReactProp(name = "suspended", defaultBoolean = false)
  fun setSuspended(view: EzvizLivePlayerView, suspended: Boolean) {
    view.setSuspended(suspended)
  }

  @ReactProp(name = "active", defaultBoolean = false)
  fun setActive(view: EzvizLivePlayerView, active: Boolean) {
    view.setActive(active)
  }

  @ReactProp(name = "muted", defaultBoolean = true)
  fun setMuted(view: EzvizLivePlayerView, muted: Boolean) {
    view.setMuted(muted)
  }

  @ReactProp(name = "frameCacheKey")
  fun setFrameCacheKey(view: EzvizLivePlayerView, frameCacheKey: String?) {
    view.setFrameCacheKey(frameCacheKey)
  }
}
