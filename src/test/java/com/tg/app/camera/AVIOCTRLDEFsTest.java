package com.tg.app.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AVIOCTRLDEFsTest {

    private static ByteBuffer le(byte[] data) {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Test
    public void commandsAreLittleEndian() {
        assertArrayEquals(new byte[]{2, 0, 0, 0, 1, 0, 0, 0}, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(2, 1));
        assertArrayEquals(new byte[]{0x02, (byte) 0x80, 0, 0, 4, 0, 0, 0}, IOCtrlHeaderMsg.parseContent(32770, 4));

        ByteBuffer play = le(AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(3, 16, 2, 1_700_000_000_000L, 7));
        assertEquals(24, play.capacity());
        assertEquals(3, play.getInt(0));
        assertEquals(16, play.getInt(4));
        assertEquals(2, play.getInt(8));
        assertEquals(1_700_000_000_000L, play.getLong(12));
        assertEquals(7, play.getInt(20));

        ByteBuffer pwd = le(AVIOCTRLDEFs.SMsgAVIoctrlExPassWordReq.parseContent("abc".getBytes(), 1));
        assertEquals(68, pwd.capacity());
        assertEquals('c', pwd.get(2));
        assertEquals(0, pwd.get(3));
        assertEquals(1, pwd.getInt(64));

        ByteBuffer ptz = le(AVIOCTRLDEFs.Tcis_SetPtzPosReq.parseContent(-1f, 0.5f, 2f, 0, 1));
        assertEquals(0.5f, ptz.getFloat(4), 0f);
        assertEquals(1, ptz.getInt(16));

        AVIOCTRLDEFs.Tcis_ErrorResp resp = new AVIOCTRLDEFs.Tcis_ErrorResp(new byte[]{0x32, 0x03, 0, 0, 7, 0, 0, 0});
        assertEquals(818, resp.cmd);
        assertEquals(7, resp.err);
    }
}
