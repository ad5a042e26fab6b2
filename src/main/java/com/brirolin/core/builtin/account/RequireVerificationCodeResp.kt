package com.brirolin.core.builtin.account

import com.google.gson.annotations.SerializedName

/**
 * A verification code was sent; it stays valid this long.
 */
data class RequireVerificationCodeResp(
    @SerializedName("expires_in_seconds") val expiresInSeconds: Int? = null,
)
