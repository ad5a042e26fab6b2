package com.tg.app.camera;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The 8-byte header before each command on channel 0: type, then body size, little-endian.
 */
public class IOCtrlHeaderMsg {
    public static byte[] parseContent(int type, int size) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(type).putInt(size).array();
    }
}
