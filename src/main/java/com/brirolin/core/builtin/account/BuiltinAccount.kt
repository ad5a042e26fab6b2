/*
 * Each call builds an Http request to a v2/account path, adds its form params, posts it and turns
 * the raw answer into a Resp or Ret for the callback. login(), password() and register() return
 * singleton objects that group the calls by flow. The login reply is read as LoginResp and both
 * verification-code calls as RequireVerificationCodeResp; the other calls report only success or
 * an error as a Ret.
 */
package com.brirolin.core.builtin.account

import android.content.Context
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.toResp
import com.brirolin.core.backend.service.request.toRet
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.google.gson.annotations.SerializedName

/**
 * The cloud's own user accounts: log in to an access token, register, and passwords.
 */
object BuiltinAccount {

    /**
     * Holds the access_token field of the login reply; it stays null when the reply does not carry
     * one.
     */
    data class LoginResp(@SerializedName("access_token") val accessToken: String? = null)

    @JvmStatic
    fun login() = Login

    @JvmStatic
    fun password() = Password

    @JvmStatic
    fun register() = Register

    object Login {
        /**
         * The area code goes along with the account, so the same phone number can be told apart
         * across regions.
         */
        fun login(account: String, password: String, areaCode: String, callback: (Resp<LoginResp>) -> Unit) {
            Http.create().path("v2/account/login")
                .param("account", account).param("password", password).param("area_code", areaCode)
                .post { callback(it.toResp(LoginResp::class.java)) }
        }

        /**
         * Sends no params at all; the answer is reduced to a Ret, so the caller learns only
         * success or an error.
         */
        fun logout(callback: (Ret) -> Unit) {
            Http.create().path("v2/account/logout").post { callback(it.toRet()) }
        }
    }

    object Password {
        /** The code goes to [account] (a phone number or an e-mail address). */
        fun requireVerificationCode(context: Context, account: String, callback: (Resp<RequireVerificationCodeResp>) -> Unit) =
            requireCode(account, callback)

        /**
         * Reset proves the caller with the verification code sent to the account, while modify
         * below proves it with the old password instead.
         */
        fun reset(account: String, password: String, code: String, callback: (Ret) -> Unit) {
            Http.create().path("v2/account/password/reset")
                .param("account", account).param("password", password).param("code", code)
                .post { callback(it.toRet()) }
        }

        /**
         * Sends no account, so it acts on whoever the request is made for.
         */
        fun modify(oldPassword: String, newPassword: String, callback: (Ret) -> Unit) {
            Http.create().path("v2/account/password/modify")
                .param("old_password", oldPassword).param("new_password", newPassword)
                .post { callback(it.toRet()) }
        }
    }

    object Register {
        fun requireVerificationCode(context: Context, account: String, callback: (Resp<RequireVerificationCodeResp>) -> Unit) =
            requireCode(account, callback)

        /**
         * The code is the one obtained through requireVerificationCode just above, which posts to
         * the same endpoint as the password flow.
         */
        fun register(account: String, password: String, code: String, areaCode: String, callback: (Ret) -> Unit) {
            Http.create().path("v2/account/register")
                .param("account", account).param("password", password).param("code", code).param("area_code", areaCode)
                .post { callback(it.toRet()) }
        }
    }

    /**
     * Shared by Password and Register, so both flows ask the same v2/account/verification-code
     * endpoint and read the same expiry reply.
     */
    private fun requireCode(account: String, callback: (Resp<RequireVerificationCodeResp>) -> Unit) {
        Http.create().path("v2/account/verification-code").param("account", account)
            .post { callback(it.toResp(RequireVerificationCodeResp::class.java)) }
    }
}
