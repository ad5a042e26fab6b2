// Stand-in for the TG cameras a user binds (not part of the app): on their own access point and
// on the LAN, a TCP/UDP peer on 127.0.0.1; on Bluetooth, through the com.inuker.bluetooth.library
// stand-in. The cameras are the "binding" part of stubs/data/tgcamera.json: each has its uuid, its
// name (the SSID of its access point and its Bluetooth name), optionally its Bluetooth address,
// and whether it is wired to the LAN; "networks" are the Wi-Fi networks around it with their
// passwords. A camera given a Wi-Fi configuration joins that Wi-Fi when its name and password fit
// one of them, and then reports its bind token to the cloud the app uses (POST device/bind_token),
// which binds it to the user.
package stub.tgcamera

import com.brirolin.core.backend.service.http.HttpConfigurations
import org.json.JSONObject
import stub.data.StubData
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL
import kotlin.concurrent.thread

class BindingPeer private constructor(port: Int) {

    companion object {
        /**
         * Serves at [port] (0: any free port); [address] tells where, for the system property
         * "tg.camera.address" with which the app finds its cameras.
         */
        @JvmStatic
        fun start(port: Int): BindingPeer = BindingPeer(port)

        @JvmStatic
        fun cameras(): List<JSONObject> = data().getJSONArray("cameras").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

        private fun data() = StubData.load("tgcamera").getJSONObject("binding")

        /**
         * The camera got [configuration]: from a QR code it read, on its access point or on Bluetooth.
         */
        @JvmStatic
        fun join(camera: JSONObject, configuration: String) {
            val config = JSONObject(configuration)
            val password = config.optString("password").takeUnless { it == "null" }.orEmpty()
            val networks = data().getJSONArray("networks")
            val fits = (0 until networks.length()).map { networks.getJSONObject(it) }
                .any { it.getString("ssid") == config.optString("ssid") && it.getString("password") == password }
            if (!fits) {
                println("[tgcamera] ${camera.getString("uuid")} cannot join Wi-Fi ${config.optString("ssid")}")
                return
            }
            thread {
                val report = JSONObject().put("uuid", camera.getString("uuid")).put("bind_token", config.optString("bind_token"))
                    .put("user_id", config.optString("user_id").toIntOrNull() ?: 0)
                val connection = URL(HttpConfigurations.getInstance().baseUrl.trimEnd('/') + "/device/bind_token").openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(report.toString().toByteArray()) }
                println("[tgcamera] ${camera.getString("uuid")} joined ${config.optString("ssid")}, cloud: " +
                    connection.inputStream.bufferedReader().use { it.readText() })
            }
        }
    }

    private val tcp = ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))
    private val udp = DatagramSocket(InetSocketAddress("127.0.0.1", tcp.localPort))

    val address = "127.0.0.1:${tcp.localPort}"

    init {
        // Access point: one JSON line with the Wi-Fi configuration and the access point's name;
        // the answer is 0, or 3 when no camera has that access point.
        thread(isDaemon = true) {
            while (!tcp.isClosed) {
                val socket = try { tcp.accept() } catch (e: Exception) { break }
                socket.use {
                    val line = it.getInputStream().bufferedReader().readLine() ?: return@use
                    val camera = cameras().firstOrNull { c -> c.getString("name") == JSONObject(line).optString("ap") }
                    it.getOutputStream().write(if (camera == null) "3\n".toByteArray() else "0\n".toByteArray())
                    camera?.let { c -> join(c, line) }
                }
            }
        }
        // LAN: every wired camera answers a search datagram with its uuid.
        thread(isDaemon = true) {
            val buffer = ByteArray(256)
            while (!udp.isClosed) {
                val packet = DatagramPacket(buffer, buffer.size)
                try { udp.receive(packet) } catch (e: Exception) { break }
                cameras().filter { it.optBoolean("lan") }.forEach {
                    val uuid = it.getString("uuid").toByteArray()
                    udp.send(DatagramPacket(uuid, uuid.size, packet.socketAddress))
                }
            }
        }
    }

    fun stop() {
        tcp.close()
        udp.close()
    }
}
