/*
 * Lets an ImageView load a possibly null url through Image.load, using its own context.
 */
package com.brirolin.base.image.load

import android.widget.ImageView

fun ImageView.load(url: String?) {
    Image.load(context, this, url)
}
