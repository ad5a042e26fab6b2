/*
 * Takes one account through register, reset and password change. Each form is submitted twice:
 * once to have a code sent, then again with that code. The code is read by reflection from the
 * rule's cloud object. After the reset, the test signs in with the second password, changes it to
 * a third, and proves the change by logging in with the third.
 */
package com.brirolin.ai.iot.client.sample.token

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import cn.valririo.myshopv3.R
import com.brirolin.ai.iot.client.sample.open
import com.brirolin.ai.iot.client.sample.toast
import com.brirolin.ai.iot.client.sample.waitUntil
import com.brirolin.core.builtin.account.BuiltinAccount
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.tgcloud.TgCloudRule
import stub.tgcloud.await

@RunWith(RobolectricTestRunner::class)
class InternalAccountTest {
    @get:Rule
    val cloud = TgCloudRule()

    /** The code the stand-in cloud sent to [account] (it has no mail to read it from). */
    @Suppress("UNCHECKED_CAST")
    private fun sentCode(account: String): String =
        (cloud.cloud.javaClass.getDeclaredField("codes").apply { isAccessible = true }.get(cloud.cloud) as Map<String, String>)[account]!!

    /** Fills the account form of [screen], submitting once for the code and once more with it. */
    private fun submitWithCode(screen: Activity, account: String, password: String, done: String) {
        // The form is filled before the first submit, which only asks for a code.
        screen.findViewById<TextView>(R.id.username).text = account
        screen.findViewById<TextView>(R.id.password).text = password
        screen.findViewById<android.view.View>(R.id.submit).performClick()
        // The code is read only after its toast, so it has been stored for the account.
        waitUntil("the code") { toast()?.startsWith("验证码已发送") == true }
        // sentCode throws if no code is stored for the account.
        screen.findViewById<TextView>(R.id.code).text = sentCode(account)
        screen.findViewById<android.view.View>(R.id.submit).performClick()
        // done is both the wait's label and the exact toast expected.
        waitUntil(done) { toast() == done }
        // A successful form also finishes its screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun registerResetAndModifyPassword() {
        val app = RuntimeEnvironment.getApplication()
        submitWithCode(open(Intent(app, InternalAccountRegisterActivity::class.java)), "new@example.com", "first", "注册成功，请登录~")
        // The reset uses the address just registered and sets "second".
        submitWithCode(open(Intent(app, InternalAccountForgotActivity::class.java)), "new@example.com", "second", "重置成功，请登录~")

        // Signs in with the reset password, which the modify form needs as its old password.
        cloud.login("new@example.com", "second")
        val modify = open<Activity>(Intent(app, InternalAccountModifyActivity::class.java))
        modify.findViewById<TextView>(R.id.old_pwd).text = "second"
        modify.findViewById<TextView>(R.id.new_pwd).text = "third"
        modify.findViewById<android.view.View>(R.id.submit).performClick()
        // This form's success is read from the screen finishing, not from a toast.
        waitUntil("the new password") { modify.isFinishing }
        // await blocks until the login callback answers; only a successful login with "third"
        // passes.
        assertTrue(await { BuiltinAccount.login().login("new@example.com", "third", "86", it) }.success)
    }
}
