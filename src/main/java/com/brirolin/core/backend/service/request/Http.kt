/*
 * Sends requests to the cloud and turns the answers into HttpResponse values. Http hands out
 * HttpRequest builders that share one lazily built OkHttpClient. A request collects a path and
 * params, then goes out one of three ways: a callback form that parses on the network thread and
 * hands the outcome to ui, the Observable form, or download for raw bytes. request() joins the
 * base URL from HttpConfigurations with the path and adds the identity headers. parse() checks
 * every answer for an unauthorized code before returning it.
 */
package com.brirolin.core.backend.service.request

import androidx.lifecycle.Lifecycle
import com.brirolin.base.toolkit.ui
import com.brirolin.core.backend.service.auth.UnauthorizedDispatcher
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.backend.service.interceptor.HttpLoggingInterceptor
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.google.gson.Gson
import io.reactivex.Observable
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Type

val gson: Gson = Gson()

/**
 * A missing code or message becomes -1 or "", so every failure carries both.
 */
fun HttpResponse.toRet(): Ret = if (isSuccess) Ret.success() else Ret.error(code ?: -1, message ?: "")

fun <T> HttpResponse.toResp(clazz: Class<T>): Resp<T> =
    if (isSuccess) Resp.success(parse(clazz)) else Resp.error(code ?: -1, message ?: "")

fun <T> HttpResponse.toResp(type: Type): Resp<T> =
    if (isSuccess) Resp.success(parse<T>(type)) else Resp.error(code ?: -1, message ?: "")

/**
 * Interface form of the two callbacks, adapted by HttpRequest.enqueue(CallBack).
 */
interface CallBack {
    fun onResponse(response: HttpResponse)
    fun onError(e: Throwable)
}

/**
 * Requests to the cloud at the base URL of [HttpConfigurations]. GET sends its params as a query,
 * POST as a JSON body. Callbacks run on the main thread.
 */
object Http {
    /**
     * Built on first use and shared by every request, so the logging interceptor sees all of them.
     */
    internal val client: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor(HttpLoggingInterceptor()).build()
    }

    /**
     * The method is only a starting value: get, post, post() and download each set their own
     * before sending.
     */
    @JvmStatic
    fun build(): HttpRequest = HttpRequest("GET")

    @JvmStatic
    fun create(): HttpRequest = HttpRequest("POST")

    @JvmStatic
    fun <T> get(path: String): HttpRequest = HttpRequest("GET").path(path)

    @JvmStatic
    fun <T> post(path: String): HttpRequest = HttpRequest("POST").path(path)
}

class HttpRequest internal constructor(private var method: String) {
    private var path = ""
    /**
     * Insertion order is kept, so query params and JSON keys go out in the order added; setting a
     * key again replaces its value.
     */
    private val params = LinkedHashMap<String, Any>()
    private var unauthorizedDispatch = true

    /** Whether an unauthorized answer is told to [UnauthorizedDispatcher] (the default). */
    fun unauthorizedDispatch(dispatch: Boolean) = apply { unauthorizedDispatch = dispatch }

    fun path(path: String) = apply { this.path = path }

    fun url(url: String) = path(url)

    fun param(key: String, value: Any) = apply { params[key] = value }

    /** A network or parse failure reaches [callback] as a response with code -1. */
    fun get(callback: (HttpResponse) -> Unit) = call("GET", callback)

    fun post(callback: (HttpResponse) -> Unit) = call("POST", callback)

    /**
     * Both outcomes reach the same callback: a Throwable becomes an HttpResponse with ok 0, code
     * -1 and the Throwable's message.
     */
    private fun call(method: String, callback: (HttpResponse) -> Unit) {
        this.method = method
        enqueue(callback) { callback(HttpResponse(ok = 0, code = -1, message = it.message ?: it.toString())) }
    }

    fun post(): Observable<HttpResponse> {
        method = "POST"
        // fromCallable runs the blocking execute on the subscribing thread, and nothing is handed
        // to ui. An IOException from the call or from parse ends the stream through onError.
        return Observable.fromCallable { parse(Http.client.newCall(request()).execute()) }
    }

    fun enqueue(callBack: CallBack) = enqueue(callBack::onResponse, callBack::onError)

    /** Nothing is delivered once the lifecycle is destroyed. */
    fun start(lifecycle: Lifecycle, onResponse: (HttpResponse) -> Unit, onError: (Throwable) -> Unit) = enqueue(
        { if (lifecycle.currentState != Lifecycle.State.DESTROYED) onResponse(it) },
        { if (lifecycle.currentState != Lifecycle.State.DESTROYED) onError(it) },
    )

    /** GET of raw bytes, answered on the network thread: [failed] gets the HTTP status or -1. */
    fun download(received: (ByteArray) -> Unit, failed: (Int, String) -> Unit) {
        method = "GET"
        Http.client.newCall(request()).enqueue(object : Callback {
            // Unlike enqueue, both callbacks run on OkHttp's thread. A network failure gives -1,
            // and a non-2xx answer gives its HTTP status and reason.
            override fun onFailure(call: Call, e: IOException) = failed(-1, e.message ?: e.toString())

            // use closes the response after the bytes are read or the failure is reported.
            override fun onResponse(call: Call, response: Response) = response.use {
                if (it.isSuccessful) received(it.body!!.bytes()) else failed(it.code, it.message)
            }
        })
    }

    private fun enqueue(onResponse: (HttpResponse) -> Unit, onError: (Throwable) -> Unit) {
        Http.client.newCall(request()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = ui { onError(e) }

            override fun onResponse(call: Call, response: Response) {
                // Parsing, including the unauthorized dispatch, runs on the network thread; any
                // exception it throws becomes a failure result.
                val result = runCatching { parse(response) }
                // fold sends a parsed response to onResponse and a parse failure to onError.
                ui { result.fold(onResponse, onError) }
            }
        })
    }

    private fun request(): Request {
        val configurations = HttpConfigurations.getInstance()
        // Slashes are trimmed on both sides before joining, so a base ending in "/api/" and a path
        // "/list" give ".../api/list" with one slash; a malformed result makes toHttpUrl throw.
        val url = (configurations.baseUrl.trimEnd('/') + "/" + path.trimStart('/')).toHttpUrl()
        val builder = Request.Builder()
            .header("X-App-Id", configurations.appId)
            .header("X-Package-Name", configurations.packageName)
        // Without a token no Authorization header goes out; the app id and package name are always
        // sent, even when they are empty.
        if (configurations.userToken.isNotEmpty()) {
            builder.header("Authorization", "Bearer " + configurations.userToken)
        }
        return if (method == "GET") {
            val query = url.newBuilder()
            // Values go through toString: param("page", 1) adds page=1 to the query.
            params.forEach { (key, value) -> query.addQueryParameter(key, value.toString()) }
            builder.url(query.build()).get().build()
        } else {
            // Gson serializes the whole map, so param("page", 1) sends {"page":1} and a request
            // with no params sends {}.
            builder.url(url).post(gson.toJson(params).toRequestBody("application/json; charset=utf-8".toMediaType())).build()
        }
    }

    private fun parse(response: Response): HttpResponse {
        // use closes the response once the body string is read.
        val body = response.use { it.body?.string() }
        val result = runCatching { gson.fromJson(body, HttpResponse::class.java) }.getOrNull()
            ?: throw IOException("HTTP ${response.code}: not a cloud response")
        // Checks the code in the body, not the HTTP status, and skips the dispatch when
        // unauthorizedDispatch(false) was set.
        if (unauthorizedDispatch && result.code == UnauthorizedDispatcher.CODE_UNAUTHORIZED) {
            UnauthorizedDispatcher.dispatch(result.code, result.message ?: "")
        }
        return result
    }
}
