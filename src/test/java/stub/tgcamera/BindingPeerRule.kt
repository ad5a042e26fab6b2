package stub.tgcamera

import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.module.add.match.DeviceMatchQuery
import com.tg.data.http.entity.DeviceMatchBean
import org.junit.rules.ExternalResource
import stub.tgcloud.await

/**
 * Runs the stand-in cameras for each test, with the app pointed at them; the app's user is the
 * data file's demo account (1001), which the test signs in with TgCloudRule.
 */
class BindingPeerRule : ExternalResource() {
    lateinit var peer: BindingPeer

    override fun before() {
        peer = BindingPeer.start(0)
        System.setProperty("tg.camera.address", peer.address)
        HttpConfigurations.getInstance().setUserId(1001)
    }

    override fun after() {
        peer.stop()
        System.clearProperty("tg.camera.address")
    }

    /** Asks the cloud, until it knows, which device reported [bindToken]. */
    fun matched(bindToken: String): DeviceMatchBean {
        repeat(50) {
            val match = await<DeviceMatchBean?> { done ->
                DeviceMatchQuery.create().request(bindToken, object : DeviceMatchQuery.Callback {
                    override fun onSuccess(match: DeviceMatchBean?) = done(match)

                    override fun onError(code: Int, msg: String?) = done(null)
                })
            }
            if (match != null) return match
            Thread.sleep(100)
        }
        error("no device reported $bindToken")
    }
}
