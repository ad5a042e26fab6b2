package com.brirolin.core.access.token

import com.google.gson.annotations.SerializedName

/**
 * The user a token stands for, as the cloud checked it.
 */
class Token {
    @SerializedName("id")
    var id: Int? = null

    private var token: String? = null

    fun setToken(token: String) {
        this.token = token
    }

    override fun toString() = "Token(id=$id)"
}
