/*
 * Checks that the timestamp extensions format millisecond values in the zone they are given, and
 * give no text for zero.
 */
package com.brirolin.base.toolkit

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.TimeZone

class ToolkitTest {

    @Test
    fun timestampsFormatInTheGivenTimeZone() {
        val shanghai = TimeZone.getTimeZone("Asia/Shanghai")
        // 86,400,000 ms is one day after the epoch at 00:00 UTC. That is 08:00 in Shanghai, UTC+8,
        // and 03:00 in GMT+3.
        assertEquals("1970-01-02 08:00:00", 86_400_000L.asTime(shanghai))
        assertEquals("03:00:00", 86_400_000L.asTimeWithoutDate(TimeZone.getTimeZone("GMT+03:00")))
        // zero and negative timestamps give no text
        assertEquals("", 0L.asTime(shanghai))
    }
}
