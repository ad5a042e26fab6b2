/*
 * Sets an expired user token and makes a basic device query. The test then checks that the 401
 * answer from the rule's server reaches the observer registered with observeOnVerificationFailed.
 */
package com.brirolin.core.access.token

import com.brirolin.core.backend.service.http.HttpConfigurations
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
    fun unauthorizedAnswerReachesTheVerificationObserver() {
        HttpConfigurations.getInstance().userToken = "expired"
        val error = await<Error> {
            // The observer is registered before the query, and await finishes with the first error
            // it passes on; the query's own callback is ignored.
            Authentication.observeOnVerificationFailed { e -> it(e) }
            DeviceInfoQuery.requireBasic(0, 10, "") {}
        }
        assertEquals(401, error.code)
    }
}
