package com.brirolin.core.access.token

import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.brirolin.core.backend.service.auth.UnauthorizedDispatcher
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Resp
import com.brirolin.module.camera.hub.CameraHub
import com.brirolin.module.socket.PersistentConnection
import com.tg.appcommon.android.TGLog

/**
 * Tokens for accessing the brirolin services.
 *
 * This module is to provide token for accessing the brirolin services. you should call [configure]
 * with the `brirolinUserToken`
 */
object Authentication {

    private const val MODULE = "Authentication_"

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * TGUserToken in the SDK.
     */
    var token: Token? = null
        /**
         * Set only by a successful configure and reset by clear.
         */
        private set

    private var verificationFailedListener: Consumer<Error>? = null


    private fun <T> deliverResult(callback: Consumer<Resp<T>>, result: Resp<T>) {
        callback.accept(result)
    }

    private fun notifyVerificationFailed(code: Int, message: String) {
        TGLog.i(MODULE, "[OnVerificationFailed] $code, $message")
        verificationFailedListener?.accept(Error(code, message))
    }

    /**
     * Clear the tokens
     */
    @JvmStatic
    fun clear() {
        // Also empties the HTTP user token and shuts the persistent connection.
        token = null
        HttpConfigurations.getInstance().userToken = ""
        PersistentConnection.destroy()
    }

    /**
     * Setup the tokens for brirolin services.
     *
     * @param brirolinUserToken The user token from SDK user.
     * @param callback       A callback to get the result. Note, this will be called on the main
     * thread.
     */
    @JvmStatic
    fun configure(brirolinUserToken: String, callback: Consumer<Resp<Token>>) {
        // Stored before the request is sent and kept even if the request fails.
        HttpConfigurations.getInstance().userToken = brirolinUserToken
        TGLog.i(MODULE, "[configure] brirolinUserToken = <hidden>")
        Http.build()
            .unauthorizedDispatch(false)
            .path("v2/auth/token")
            .get { response: HttpResponse ->
                var result: Resp<Token>
                if (response.isSuccess && response.data != null) {
                    val token = response.parse(Token::class.java)
                    if (token != null) {
                        TGLog.i(MODULE, "[configure] success = $token")
                        this.token = token
                        // A missing id falls back to 0 and is still passed to HTTP, CameraHub and
                        // the connection.
                        val userId = token.id ?: 0
                        HttpConfigurations.getInstance().setUserId(userId)
                        HttpConfigurations.getInstance().userToken = brirolinUserToken
                        CameraHub.getInstance().setUserId(userId)
                        PersistentConnection.launch(userId)
                        // The parsed token does not carry the user token, so it is set from the
                        // argument.
                        token.setToken(brirolinUserToken)
                    }

                    // Still a success when parsing gives null, so callers may get a null token.
                    result = Resp.success(token)
                } else {
                    TGLog.i(MODULE, "[configure] failed = $" + response.code + " " + response.message)
                    // A missing code becomes 0 and a missing message "".
                    result = Resp.error(response.code ?: 0, response.message ?: "")
                }
                // Always delivered on the main thread, whatever thread ran the response.
                mainHandler.post { deliverResult(callback, result) }
            }
    }

    /**
     * Setup the callback instance to observe verification failures of the brirolin services.
     *
     * @param consumer The response instance to notify code and message.
     */
    @JvmStatic
    fun observeOnVerificationFailed(consumer: Consumer<Error>) {
        // Only one listener is kept; a later call replaces the earlier one.
        verificationFailedListener = consumer

        UnauthorizedDispatcher.setListener { code, message -> mainHandler.post { notifyVerificationFailed(code, message) } }
    }
}
