/*
 * Opens the value-added service screen of one device and checks the exact row texts of its list.
 * It also checks the lists of the plan and order screens that its buttons start, against the data
 * that TgCloudRule serves after login.
 */
package com.brirolin.ai.iot.client.sample.service

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.R
import com.brirolin.ai.iot.client.sample.follow
import com.brirolin.ai.iot.client.sample.rows
import com.brirolin.ai.iot.client.sample.launched
import com.brirolin.ai.iot.client.sample.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.tgcloud.TgCloudRule

@RunWith(RobolectricTestRunner::class)
class ValueAddedServiceActivityTest {
    @get:Rule
    val cloud = TgCloudRule()

    /** The texts of [id] in the rows of [screen]'s list, once it has some. */
    private fun texts(screen: Activity, id: Int): List<String> {
        // Every screen used here must have a list with this id.
        val list = screen.findViewById<RecyclerView>(R.id.service_list)
        // Waits for at least one item; every row must then hold a TextView with the given id.
        waitUntil("the list of ${screen.javaClass.simpleName}") { (list.adapter?.itemCount ?: 0) > 0 }
        return rows(list).map { it.findViewById<TextView>(id).text.toString() }
    }

    @Test
    fun servicesPlansAndOrders() {
        cloud.login()
        val services = launched<ValueAddedServiceActivity> { ValueAddedServiceActivity.launch(it, "TG0000000001") }
        assertEquals(listOf("【生效中】云存储（事件录像）"), texts(services, R.id.name))

        services.findViewById<View>(R.id.plan).performClick()
        // follow gives the activity that the plan click started.
        assertEquals(listOf("7天云存储（月）"), texts(follow(services), R.id.name))

        services.findViewById<View>(R.id.order).performClick()
        val orders = follow<Activity>(services)
        // On the orders screen the amount is in the name view and the order's status in the end
        // view.
        assertEquals(listOf("9.9 CNY"), texts(orders, R.id.name))
        assertEquals(listOf("待支付"), texts(orders, R.id.end))
    }
}
