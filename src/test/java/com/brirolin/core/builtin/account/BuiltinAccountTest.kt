package com.brirolin.core.builtin.account

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.tgcloud.TgCloudRule
import stub.tgcloud.await

@RunWith(RobolectricTestRunner::class)
class BuiltinAccountTest {
    @get:Rule
    val cloud = TgCloudRule()

    @Test
    fun wrongPasswordIsRefused() {
        val login = await { BuiltinAccount.login().login("demo@example.com", "wrong", "86", it) }
        assertFalse(login.success)
        assertEquals(null, login.data)
        assertEquals(40001, login.code)
    }
}
