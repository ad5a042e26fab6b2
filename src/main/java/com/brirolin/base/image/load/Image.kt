/*
 * Loads a non-empty image URL or local file path into an ImageView with Glide. The string's
 * leading "/" decides the cache settings. When the Context is an Activity that is finishing or
 * destroyed, the request is skipped, and the check is repeated before the drawable is set.
 */
package com.brirolin.base.image.load

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

object Image {

    fun load(context: Context, iv: ImageView, url: String?) {
        // Null and "" both return here, so the url?.also block below only runs on a non-empty
        // string.
        if (TextUtils.isEmpty(url)) return
        url?.also {
            var isAlbum = false
            // 本地路径（以 / 开头）的图片不缓存
            val diskCacheStrategy = if (it.startsWith("/")) {
                isAlbum = true
                DiskCacheStrategy.NONE
            } else {
                DiskCacheStrategy.RESOURCE
            }
            // Local paths skip both the memory and disk caches; remote URLs use the memory cache
            // and keep decoded resources on disk.
            val options = RequestOptions()
                .skipMemoryCache(isAlbum)
                .diskCacheStrategy(diskCacheStrategy)
                .dontAnimate() as RequestOptions
            val shouldIgnoreLife = context is Activity && (context.isFinishing || (context.isDestroyed))
            if (!shouldIgnoreLife) {
                Glide.with(context)
                    .load(it)
                    .thumbnail(0.5f)
                    .apply(options)
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            val shouldIgnoreLife = context is Activity && (context.isFinishing || (context.isDestroyed))
                            if (!shouldIgnoreLife) iv.setImageDrawable(resource)
                        }
                    })
            }
        }
    }
}
