package com.brirolin.core.access.token

import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.builtin.account.BuiltinAccount
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.manage.DeviceInfoQuery
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.tgcloud.TgCloudRule
import stub.tgcloud.await

@RunWith(RobolectricTestRunner::class)
class AuthenticationTest {
    @get:Rule
    val cloud = TgCloudRule()

    @Test
    fun loginThenTokenThenDevicePage() {
        val login = await { BuiltinAccount.login().login("demo@example.com", "demo1234", "86", it) }
        val token = await<Resp<Token>> { Authentication.configure(login.data!!.accessToken!!) { r -> it(r) } }
        assertEquals(1001, token.data!!.id)
        assertEquals(1001, HttpConfigurations.getInstance().userId())

        val page = await { DeviceInfoQuery.requireBasic(0, 2, "", it) }
        assertEquals(3, page.data!!.total)
        assertEquals(listOf("TG0000000001", "TG0000000002"), page.data!!.list!!.map { it.deviceId })
        assertEquals(listOf(true, true), page.data!!.list!!.map { it.isOwner })
    }

    @Test
    fun unauthorizedAnswerReachesTheVerificationObserver() {
        HttpConfigurations.getInstance().userToken = "expired"
        val error = await<Error> {
            Authentication.observeOnVerificationFailed { e -> it(e) }
            DeviceInfoQuery.requireBasic(0, 10, "") {}
        }
        assertEquals(401, error.code)
    }
}
