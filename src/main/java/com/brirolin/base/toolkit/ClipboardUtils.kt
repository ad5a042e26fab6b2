/*
 * Copies plain text to the system clipboard and reads text back from it; each call fetches the
 * ClipboardManager from the given context.
 */
package com.brirolin.base.toolkit

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {

    private fun manager(context: Context) =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    fun copyToClipboard(context: Context, text: String?) {
        manager(context).setPrimaryClip(ClipData.newPlainText("text", text))
    }

    /**
     * 剪贴板第一项的文字，没有时为 ""
     */
    fun paste(context: Context): String {
        // No clip and an empty clip both give "", so callers never get null.
        val clip = manager(context).primaryClip ?: return ""
        if (clip.itemCount == 0) return ""
        // coerceToText also turns a non-text item, such as a URI, into text.
        return clip.getItemAt(0).coerceToText(context)?.toString() ?: ""
    }
}
