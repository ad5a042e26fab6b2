package com.brirolin.core.trouble.shooting.qrcode

import android.app.Activity
import android.app.AlertDialog
import android.widget.ImageView
import com.brirolin.base.toolkit.Tips
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.toResp
import com.brirolin.core.data.structure.Resp
import com.brirolin.module.qrcode.scan.QrCodeBitmap

/**
 * A debugging code lets a developer's phone sign in as the user: [create] shows the user's code
 * as a QR code, [parse] turns a scanned code into an access token.
 */
object DebuggingQrcode {
    private const val SIZE = 600

    @JvmStatic
    fun create(activity: Activity) {
        Http.create().path("v2/debugging/code").post { response ->
            val code = response.toResp<String>(String::class.java)
            if (!code.success || code.data.isNullOrEmpty()) {
                Tips.show("${code.code}, ${code.message}")
                return@post
            }
            val image = ImageView(activity).apply { setImageBitmap(QrCodeBitmap.create(code.data, SIZE, SIZE)) }
            AlertDialog.Builder(activity).setView(image).setPositiveButton(android.R.string.ok, null).show()
        }
    }

    @JvmStatic
    fun parse(content: String?, callback: (Resp<String>) -> Unit) {
        if (content.isNullOrEmpty()) {
            callback(Resp.error(-1, "empty debugging code"))
            return
        }
        Http.create().unauthorizedDispatch(false).path("v2/debugging/code/parse").param("code", content)
            .post { callback(it.toResp(String::class.java)) }
    }
}
