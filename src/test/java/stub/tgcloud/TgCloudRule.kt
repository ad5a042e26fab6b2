package stub.tgcloud

import android.os.Looper
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.builtin.account.BuiltinAccount
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Runs a fresh stand-in TG cloud for each test, with the app's base URL pointing at it.
 */
class TgCloudRule : ExternalResource() {
    lateinit var cloud: TgCloud

    override fun before() {
        cloud = TgCloud.start("http://127.0.0.1:0/")
        HttpConfigurations.getInstance().baseUrl = cloud.url
        HttpConfigurations.getInstance().userToken = ""
    }

    override fun after() {
        cloud.stop()
    }

    /** Signs in as a user of the data file. */
    fun login(account: String = "demo@example.com", password: String = "demo1234") {
        val resp = await { BuiltinAccount.login().login(account, password, "86", it) }
        HttpConfigurations.getInstance().userToken = resp.data!!.accessToken!!
    }
}

/** Runs the main looper until [call] answers. */
fun <T> await(call: ((T) -> Unit) -> Unit): T {
    val result = ArrayList<T>()
    call { result.add(it) }
    val end = System.currentTimeMillis() + 60_000
    while (result.isEmpty()) {
        check(System.currentTimeMillis() < end) { "no answer" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    return result[0]
}
