/*
 * Converts between an int and four little-endian bytes, least significant byte first.
 */
package com.tg.appcommon.android;

/**
 * Little-endian conversions between int and bytes.
 */
public class Packet {

    public static int byteArrayToInt_Little(byte[] b) {
        return byteArrayToInt_Little(b, 0);
    }

    /**
     * Masking each byte with 0xff stops sign extension. For example, the bytes 0x10, 0x27, 0, 0
     * give 0x2710 = 10000.
     */
    public static int byteArrayToInt_Little(byte[] b, int offset) {
        return (b[offset] & 0xff)
                | (b[offset + 1] & 0xff) << 8
                | (b[offset + 2] & 0xff) << 16
                | (b[offset + 3] & 0xff) << 24;
    }

    public static byte[] intToByteArray_Little(int value) {
        return new byte[]{(byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24)};
    }
}
