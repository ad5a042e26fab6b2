/*
 * Shows the cached frame for its key, cropped to fill, and turns invisible (still taking space)
 * when there is none; it never watches the cache, so refresh must run after a new frame is stored.
 */
package cn.valririo.monitordevices.ezviz

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView

import com.facebook.react.uimanager.ThemedReactContext

@SuppressLint("ViewConstructor")
class EzvizFrozenFrameView(context: ThemedReactContext) : ImageView(context) {
  private var frameCacheKey: String? = null

  init {
    scaleType = ScaleType.CENTER_CROP
  }

  fun refresh() {
    val bitmap = EzvizFrozenFrameCache.get(frameCacheKey)
    setImageBitmap(bitmap)
    visibility = if (bitmap == null) View.INVISIBLE else View.VISIBLE
  }

  fun setFrameCacheKey(nextFrameCacheKey: String?) {
    frameCacheKey = nextFrameCacheKey
    refresh()
  }

  fun clear() {
    // Drops only the image; the key survives, so a later refresh restores it.
    setImageDrawable(null)
  }
}
