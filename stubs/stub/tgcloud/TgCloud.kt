// Stand-in for the TG cloud, the vendor's server behind com.brirolin.core (accounts, devices,
// sharing, messages, cloud recordings, firmware, paid services, logs). A plain HTTP server on
// 127.0.0.1 with its state in memory, seeded from stubs/data/tgcloud.json. It answers like the
// cloud: {"ok":1,"code":200,"msg":"ok","data":...}, or ok 0 with an error code (401: no valid token).
package stub.tgcloud

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import stub.data.StubData
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlin.random.Random

class TgCloud private constructor(port: Int) {

    companion object {
        /** Serves at the port of [baseUrl] (0: any free port); [url] tells where. */
        @JvmStatic
        fun start(baseUrl: String): TgCloud = TgCloud(URI(baseUrl).port.coerceAtLeast(0))

        /** Runs the stand-in alone: `TgCloud [base URL]`, by default the app's setting. */
        @JvmStatic
        fun main(args: Array<String>) {
            start(args.firstOrNull() ?: com.brirolin.core.backend.service.ep.Env.RELEASE.baseUrl)
        }

        private const val UNBOUND = 0
        private const val ERROR_DEVICE_BOUND = 51934
    }

    private class Fail(val code: Int, message: String) : Exception(message)

    private class Call(val params: JSONObject, val userId: Int?)

    private val data = StubData.load("tgcloud")
    private val startedAt = System.currentTimeMillis() / 1000
    private val accounts = data.getJSONArray("accounts")
    private val devices = data.getJSONArray("devices")
    private val shares = data.getJSONArray("shares")
    private val messages = data.getJSONArray("messages")
    private val tokens = HashMap<String, Int>()
    private val codes = HashMap<String, String>()
    private val shareCodes = HashMap<String, String>()
    private val debuggingCodes = HashMap<String, Int>()
    private val bindTokens = HashMap<String, String>()
    private val upgrades = HashMap<String, Pair<String, Long>>()
    private var logs = 0

    private val routes: Map<String, Call.() -> Any?> = mapOf(
        // accounts
        "v2/account/verification-code" to {
            val code = "%06d".format(Random.nextInt(1_000_000))
            codes[str("account")] = code
            println("[tgcloud] verification code for ${str("account")}: $code")
            JSONObject().put("expires_in_seconds", 300)
        },
        "v2/account/register" to {
            checkCode()
            if (account(str("account")) != null) throw Fail(40002, "account exists")
            accounts.put(JSONObject().put("id", (0 until accounts.length()).maxOf { accounts.getJSONObject(it).getInt("id") } + 1)
                .put("account", str("account")).put("password", str("password")).put("nickname", str("account")))
            null
        },
        "v2/account/login" to {
            val account = account(str("account"))?.takeIf { it.getString("password") == str("password") }
                ?: throw Fail(40001, "wrong account or password")
            JSONObject().put("access_token", token(account.getInt("id")))
        },
        "v2/account/password/reset" to {
            checkCode()
            (account(str("account")) ?: throw Fail(40004, "no such account")).put("password", str("password"))
            null
        },
        "v2/account/password/modify" to {
            val account = user()
            if (account.getString("password") != str("old_password")) throw Fail(40001, "wrong password")
            account.put("password", str("new_password"))
            null
        },
        "v2/account/logout" to { val me = user().getInt("id"); tokens.values.removeAll { it == me }; null },
        "v2/auth/token" to { user().let { JSONObject().put("id", it.getInt("id")).put("nickname", it.optString("nickname")) } },
        "v2/config/detail" to { data.getJSONObject("config") },
        // devices
        "v2/device/basic" to {
            val keyword = params.optString("keyword")
            val mine = mine().filter { it.getString("name").contains(keyword) }
            JSONObject().put("total", mine.size).put("list", JSONArray(page(mine).map {
                JSONObject().put("uuid", it.getString("uuid")).put("name", it.getString("name"))
                    .put("is_owner", it.getInt("owner") == userId).put("attrs", it.optString("attrs"))
                    .put("abilities", it.optString("abilities"))
            }))
        },
        "v2/device/battery" to { each { it.getJSONObject("battery") } },
        "v2/device/online" to { each { JSONObject().put("is_online", it.getBoolean("online")).put("offline_at", time(it.optLong("offline_at"))) } },
        "v2/device/thumbnail" to { each { JSONObject().put("url", it.optString("thumbnail")) } },
        "v2/device/timezone" to { device().let { JSONObject().put("time_zone", it.optString("time_zone")).put("system_time_zone", it.optString("system_time_zone")) } },
        "v2/device/key" to { device().getString("key") },
        "v2/device/unbind" to {
            owned().let { it.put("last_owner", it.getInt("owner")).put("owner", UNBOUND) }
            removeShares { it.getString("uuid") == str("uuid") }
            null
        },
        "v2/device/firmware" to {
            val firmware = device().getJSONObject("firmware")
            JSONObject().put("current", JSONObject().put("version", firmware.getString("version")))
                .put("available", firmware.optString("available").takeIf { it.isNotEmpty() && it != firmware.getString("version") }
                    ?.let { JSONObject().put("version", it).put("description", firmware.optString("description")) })
        },
        "v2/device/firmware/upgrade" to {
            if (owned().getJSONObject("firmware").optString("available") != str("version")) throw Fail(40005, "no such version")
            upgrades[str("uuid")] = str("version") to System.currentTimeMillis()
            null
        },
        "v2/device/firmware/status" to {
            val firmware = device().getJSONObject("firmware")
            val upgrade = upgrades[str("uuid")]
            when {
                upgrade == null -> JSONObject().put("status", 0).put("current_version", firmware.getString("version"))
                System.currentTimeMillis() - upgrade.second < data.getInt("upgrade_seconds") * 1000L ->
                    JSONObject().put("status", 1).put("current_version", firmware.getString("version")).put("description", "upgrading")
                else -> {
                    firmware.put("version", upgrade.first)
                    JSONObject().put("status", 2).put("current_version", upgrade.first).put("description", "done")
                }
            }
        },
        "/app/v1/device/list" to {
            val mine = mine().filter { it.getString("name").contains(params.optString("name_filter")) &&
                (params.optString("uuid").isEmpty() || it.getString("uuid") == params.optString("uuid")) }
            val limit = params.optInt("limit", 100)
            val list = mine.drop((params.optInt("page", 1) - 1) * limit).take(limit).map { device ->
                JSONObject().also { d -> listOf("uuid", "name", "p2p_id", "p2p_type", "password", "type", "attrs", "p2p_state_server").forEach { d.put(it, device.opt(it)) } }
            }
            JSONObject().put("total", mine.size).put("list", JSONArray(list))
        },
        "/app/device/query/owner" to { user(); account(bound(str("uuid")).getInt("owner"))?.optString("nickname") },
        "/app/device/namelist" to { data.getJSONObject("names").let { it.optJSONArray(params.optString("deviceType")) ?: it.getJSONArray("default") } },
        "/device/alter" to { owned().put("name", str("name")); null },
        "/device/set_timezone" to { owned().put("time_zone", str("time_zone")).put("system_time_zone", str("system_time_zone")); null },
        // binding: the device reports the bind token it was given, the app asks which device did
        "/device/bind_token" to {
            val device = find(str("uuid")) ?: throw Fail(404, "no such device")
            bindTokens[str("bind_token")] = str("uuid")
            if (device.getInt("owner") == UNBOUND) device.put("owner", params.getInt("user_id"))
            null
        },
        "/app/device/match" to {
            val device = find(bindTokens[str("bind_token")]) ?: throw Fail(404, "no device reported this bind token")
            if (device.getInt("owner") != user().getInt("id")) throw Fail(ERROR_DEVICE_BOUND, "device bound by another user")
            JSONObject().put("uuid", device.getString("uuid")).put("id", device.getInt("id"))
        },
        "/app/device/bind" to {
            val device = find(str("uuid")) ?: throw Fail(404, "device not online")
            if (device.getInt("owner") != UNBOUND) throw Fail(ERROR_DEVICE_BOUND, "device already bound")
            device.put("owner", user().getInt("id"))
            params.optString("name").takeIf { it.isNotEmpty() }?.let { device.put("name", it) }
            JSONObject().put("uuid", device.getString("uuid")).put("id", device.getInt("id"))
        },
        "/app/device/get_bind_history" to {
            val me = user().getInt("id")
            JSONArray(list(devices).filter { it.getInt("owner") == UNBOUND && it.optInt("last_owner") == me }.map {
                JSONObject().put("uuid", it.getString("uuid")).put("name", it.getString("name")).put("device_type", it.getString("type"))
            })
        },
        "/app/device/type" to { (find(str("uuid")) ?: throw Fail(404, "no such device")).getString("type") },
        // sharing
        "v2/share/code" to {
            if (params.has("code")) {
                val device = find(shareCodes[str("code")]) ?: throw Fail(404, "no such share code")
                val owner = account(device.getInt("owner"))!!
                JSONObject().put("owner_nickname", owner.optString("nickname")).put("owner_user_id", owner.getInt("id"))
                    .put("device_name", JSONArray().put(device.getString("name")))
            } else {
                ("SC://" + UUID.randomUUID().toString().take(8)).also { shareCodes[it] = owned().getString("uuid") }
            }
        },
        "v2/share/code/accept" to {
            val device = find(shareCodes.remove(str("code"))) ?: throw Fail(404, "no such share code")
            share(device, user().getInt("id"), 1)
        },
        "v2/share/user" to { share(owned(), (account(str("account")) ?: throw Fail(40004, "no such account")).getInt("id"), 0) },
        "/app/device-share" to { share(bound(str("uuid")), user().getInt("id"), 2) },
        "v2/share/list" to {
            owned()
            JSONArray(list(shares).filter { it.getString("uuid") == str("uuid") }.map {
                JSONObject(it.toString()).put("nickname", account(it.getInt("user_id"))?.optString("nickname"))
            })
        },
        "v2/share/remove" to { owned(); removeShares { it.getString("uuid") == str("uuid") && it.getLong("share_id") == params.getLong("share_id") } },
        "v2/share/request/accept" to { request().put("share_type", 0); null },
        "v2/share/request/reject" to { val id = request().getLong("share_id"); removeShares { it.getLong("share_id") == id } },
        "v2/share/quit" to { val me = user().getInt("id"); removeShares { it.getString("uuid") == str("uuid") && it.getInt("user_id") == me } },
        // messages
        "v2/message/list" to {
            val found = onDate(messages).filter { !params.has("category") || it.getJSONObject("event").optString("category_label") == str("category") }
                .sortedByDescending { time(it.getLong("start_time")) }
            JSONObject().put("total", found.size).put("messages", JSONArray(page(found).map { message(it) }))
        },
        "v2/message/detail" to { message(accessibleMessage()) },
        "v2/message/delete" to { val message = accessibleMessage(); (0 until messages.length()).first { messages.get(it) === message }.let { messages.remove(it) }; null },
        "v2/message/category" to { JSONArray(list(device().getJSONObject("push").getJSONArray("switcher")).map { JSONObject().put("category_label", it.getString("category_label")).put("category_name", it.getString("category_name")) }) },
        "v2/message/push/switch" to {
            val push = device().getJSONObject("push")
            if (params.has("configure")) {
                val configure = params.getJSONObject("configure")
                val categories = configure.getJSONArray("categories")
                push.put("enable", configure.optBoolean("enable")).put("interval", configure.opt("interval")).put("undisturbed", configure.opt("undisturbed"))
                list(push.getJSONArray("switcher")).forEach { s -> s.put("enable", (0 until categories.length()).any { categories.getString(it) == s.getString("category_label") }) }
                null
            } else push
        },
        "v2/push/binding" to { user(); null },
        // cloud recordings
        "v2/cloud/video" to { records() },
        "v2/cloud/storage/config" to { device(); JSONObject() },
        // a part is asked for as "ossid/yyyyMMdd/HHmmss", its 5-second step in the device's time;
        // the data keys it "ossid/<a time within it>"
        "v2/cloud/storage/object" to {
            val key = str("key")
            val step = SimpleDateFormat("yyyyMMdd/HHmmss", Locale.US).apply { timeZone = zone(device()) }.parse(key.takeLast(15))!!.time / 1000
            val chunks = data.getJSONObject("chunks")
            chunks.keys().asSequence().firstOrNull { it.substringBeforeLast("/") == key.dropLast(16) &&
                it.substringAfterLast("/").toLongOrNull()?.let { t -> time(t) - time(t) % 5 } == step }
                ?.let { Base64.getDecoder().decode(chunks.getString(it)) } ?: throw Fail(404, "no such object")
        },
        // paid services: nothing can be bought here, orders stay unpaid
        "v2/service/device" to { JSONObject().put("services", device().optJSONArray("services") ?: JSONArray()) },
        "v2/service/orders" to { JSONObject().put("items", device().optJSONArray("orders") ?: JSONArray()) },
        "v2/service/plans" to { device(); JSONObject().put("items", data.getJSONArray("plans")) },
        // statistics, logs, debugging, heartbeat
        "v2/stats/report/event" to { null },
        "v2/stats/report/streaming-record" to { null },
        "v2/log/device/pull" to { user(); null },
        "v2/log/upload" to { println("[tgcloud] log upload: ${str("content").length} characters"); "LOG-${++logs}" },
        "v2/debugging/code" to { ("DBG-" + UUID.randomUUID().toString().take(8)).also { debuggingCodes[it] = user().getInt("id") } },
        "v2/debugging/code/parse" to { token(debuggingCodes[str("code")] ?: throw Fail(404, "no such debugging code")) },
        "v2/socket/heartbeat" to { user(); null },
    )

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { exchange ->
            try {
                answer(exchange)
            } finally {
                exchange.close()
            }
        }
        start()
    }

    val url = "http://127.0.0.1:${server.address.port}/"

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val params = JSONObject()
        uri.rawQuery?.split("&")?.filter { it.contains("=") }?.forEach {
            params.put(URLDecoder.decode(it.substringBefore("="), "UTF-8"), URLDecoder.decode(it.substringAfter("="), "UTF-8"))
        }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        if (body.isNotBlank()) JSONObject(body).let { json -> json.keys().forEach { params.put(it, json.get(it)) } }
        val userId = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }
        var path = uri.path.trimStart('/')
        if (path.startsWith("v2/cloud/video/")) {
            path.removePrefix("v2/cloud/video/").split("/").let { params.put("uuid", it[0]).put("date", it.getOrElse(1) { "" }) }
            path = "v2/cloud/video"
        }
        val route = routes[path] ?: routes["/$path"]
        val (status, result) = try {
            200 to (route ?: throw Fail(404, "no such path")).invoke(Call(params, userId))
        } catch (fail: Fail) {
            (if (fail.code == 401 || fail.code == 404 && path == "v2/cloud/storage/object") fail.code else 200) to fail
        } catch (e: Exception) {
            200 to Fail(400, e.toString())
        }
        val bytes = when (result) {
            is ByteArray -> result
            is Fail -> JSONObject().put("ok", 0).put("code", result.code).put("msg", result.message).toString().toByteArray()
            else -> JSONObject().put("ok", 1).put("code", 200).put("msg", "ok").put("data", if (result == Unit) null else result).toString().toByteArray()
        }
        exchange.responseHeaders.add("Content-Type", if (result is ByteArray) "application/octet-stream" else "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** The recordings on a date: [] when there are none, as the cloud answers. */
    private fun Call.records(): Any {
        val found = onDate(data.getJSONArray("records"))
        if (found.isEmpty()) return JSONArray()
        return JSONObject().put("events", JSONArray(found.sortedBy { time(it.getLong("start_time")) }.map {
            JSONObject().put("start_time", time(it.getLong("start_time"))).put("end_time", time(it.getLong("end_time"))).put("ossid", it.getString("ossid"))
        }))
    }

    /** The items of the asked device that start on the asked date, in the device's time zone. */
    private fun Call.onDate(items: JSONArray): List<JSONObject> {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = zone(device()) }
        return list(items).filter { it.getString("uuid") == str("uuid") && day.format(Date(time(it.getLong("start_time")) * 1000)) == str("date") }
    }

    private fun Call.str(key: String): String = params.optString(key).takeIf { params.has(key) } ?: throw Fail(400, "$key missing")

    private fun Call.user(): JSONObject = userId?.let { account(it) } ?: throw Fail(401, "unauthorized")

    private fun Call.checkCode() {
        if (codes[str("account")] != str("code")) throw Fail(40003, "wrong verification code")
        codes.remove(str("account"))
    }

    /** The devices the user owns or was shared. */
    private fun Call.mine(): List<JSONObject> {
        val me = user().getInt("id")
        return list(devices).filter { accessible(it, me) }.sortedBy { it.getInt("id") }
    }

    private fun Call.device(): JSONObject = find(str("uuid"))?.takeIf { accessible(it, user().getInt("id")) } ?: throw Fail(404, "no such device")

    private fun Call.owned(): JSONObject = device().takeIf { it.getInt("owner") == user().getInt("id") } ?: throw Fail(403, "not the owner")

    private fun Call.bound(uuid: String): JSONObject = find(uuid)?.takeIf { it.getInt("owner") != UNBOUND } ?: throw Fail(404, "device not bound")

    private fun Call.each(value: (JSONObject) -> Any): JSONObject {
        val result = JSONObject()
        val uuids = params.getJSONArray("uuids")
        mine().filter { device -> (0 until uuids.length()).any { uuids.getString(it) == device.getString("uuid") } }
            .forEach { result.put(it.getString("uuid"), value(it)) }
        return result
    }

    private fun Call.share(device: JSONObject, userId: Int, type: Int): Any? {
        if (device.getInt("owner") == userId || list(shares).any { it.getString("uuid") == device.getString("uuid") && it.getInt("user_id") == userId }) {
            throw Fail(40006, "already shared")
        }
        shares.put(JSONObject().put("share_id", list(shares).maxOfOrNull { it.getLong("share_id") }?.plus(1) ?: 1)
            .put("uuid", device.getString("uuid")).put("user_id", userId).put("share_type", type).put("share_time", System.currentTimeMillis() / 1000))
        return null
    }

    /** A share request (type 2) on a device the user owns. */
    private fun Call.request(): JSONObject {
        val me = user().getInt("id")
        return list(shares).firstOrNull { it.getLong("share_id") == params.getLong("share_id") && it.getInt("share_type") == 2 && find(it.getString("uuid"))?.getInt("owner") == me }
            ?: throw Fail(404, "no such share request")
    }

    private fun Call.accessibleMessage(): JSONObject {
        val me = user().getInt("id")
        return list(messages).firstOrNull { it.getString("id") == str("id") && find(it.getString("uuid"))?.let { d -> accessible(d, me) } == true }
            ?: throw Fail(404, "no such message")
    }

    private fun Call.page(items: List<JSONObject>) = items.drop(params.optInt("offset")).take(params.optInt("limit", 10))

    private fun removeShares(which: (JSONObject) -> Boolean): Any? {
        (shares.length() - 1 downTo 0).filter { which(shares.getJSONObject(it)) }.forEach { shares.remove(it) }
        return null
    }

    private fun accessible(device: JSONObject, userId: Int) = device.getInt("owner") == userId ||
        list(shares).any { it.getString("uuid") == device.getString("uuid") && it.getInt("user_id") == userId && it.getInt("share_type") != 2 }

    private fun message(message: JSONObject) = JSONObject(message.toString())
        .put("start_time", time(message.getLong("start_time")) * 1000).put("end_time", time(message.getLong("end_time")) * 1000)

    private fun token(userId: Int) = UUID.randomUUID().toString().also { tokens[it] = userId }

    private fun find(uuid: String?) = list(devices).firstOrNull { it.getString("uuid") == uuid }

    private fun account(name: String) = list(accounts).firstOrNull { it.getString("account") == name }

    private fun account(id: Int) = list(accounts).firstOrNull { it.getInt("id") == id }

    private fun zone(device: JSONObject) = TimeZone.getTimeZone(device.optString("system_time_zone").ifEmpty { device.optString("time_zone") })

    /** Times in the data file are seconds; 0 or less means that long before the stand-in started. */
    private fun time(seconds: Long) = if (seconds <= 0) startedAt + seconds else seconds

    private fun list(array: JSONArray) = (0 until array.length()).map { array.getJSONObject(it) }
}
