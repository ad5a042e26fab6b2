/*
 * Computes HMAC-MD5 over the UTF-8 bytes of data and key.
 */
package com.brirolin.base.toolkit

import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object MACCrypto {

    /**
     * HMAC-MD5 of data keyed by key, as lower-case hex.
     */
    @JvmStatic
    @Throws(NoSuchAlgorithmException::class, InvalidKeyException::class)
    fun encodeMD5(data: String, key: String): String {
        val mac = Mac.getInstance("HmacMD5")
        mac.init(SecretKeySpec(key.toByteArray(), "HmacMD5"))
        // Each of the 16 bytes becomes two hex digits, negative bytes too, so the result is always
        // 32 characters.
        return mac.doFinal(data.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
