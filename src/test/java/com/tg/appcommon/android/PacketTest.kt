package com.tg.appcommon.android

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class PacketTest {

    @Test
    fun intsPackLittleEndian() {
        assertArrayEquals(byteArrayOf(0x04, 0x03, 0x02, 0x01), Packet.intToByteArray_Little(0x01020304))
        val header = byteArrayOf(9, 9, 0x83.toByte(), 0x80.toByte(), 0, 0, -1, -1, -1, -1)
        assertEquals(32899, Packet.byteArrayToInt_Little(header, 2))
        assertEquals(-1, Packet.byteArrayToInt_Little(header, 6))
        assertEquals(0x01020304, Packet.byteArrayToInt_Little(Packet.intToByteArray_Little(0x01020304)))
    }
}
