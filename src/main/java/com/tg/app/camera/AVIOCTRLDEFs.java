package com.tg.app.camera;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Bodies of the commands sent on the command channel, each laid out little-endian.
 */
public class AVIOCTRLDEFs {

    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static byte[] ints(int... values) {
        ByteBuffer buf = buffer(values.length * 4);
        for (int v : values) {
            buf.putInt(v);
        }
        return buf.array();
    }

    /** channel, camera index. */
    public static class SMsgAVIoctrlAVStream {
        public static byte[] parseContent(int channel, int index) {
            return ints(channel, index);
        }
    }

    /** start and end time in ms, event type, status, 3 reserved bytes. */
    public static class SMsgAVIoctrlExListEventReq {
        public static byte[] parseContent(long startTime, long endTime, int event, byte status) {
            return buffer(24).putLong(startTime).putLong(endTime).putInt(event).put(status).array();
        }
    }

    /** channel, command, parameter, time in ms, offset. */
    public static class SMsgAVIoctrlPlayRecord {
        public static byte[] parseContent(int channel, int command, int param, long time, int offset) {
            return buffer(24).putInt(channel).putInt(command).putInt(param).putLong(time).putInt(offset).array();
        }
    }

    /** password, zero-padded to 64 bytes, then the LAN-search flag. */
    public static class SMsgAVIoctrlExPassWordReq {
        public static final int PASSWORD_SIZE = 64;

        public static byte[] parseContent(byte[] password, int flag) {
            ByteBuffer buf = buffer(PASSWORD_SIZE + 4);
            buf.put(password, 0, Math.min(password.length, PASSWORD_SIZE));
            return buf.putInt(PASSWORD_SIZE, flag).array();
        }
    }

    /** channel, quality, 3 reserved bytes. */
    public static class SMsgAVIoctrlSetStreamCtrlReq {
        public static byte[] parseContent(int channel, byte quality) {
            return buffer(8).putInt(channel).put(quality).array();
        }
    }

    /** control, speed, point, limit, aux, channel, 2 reserved bytes. */
    public static class SMsgAVIoctrlPtzCmd {
        public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel) {
            return new byte[]{control, speed, point, limit, aux, channel, 0, 0};
        }
    }

    /** horizontal, vertical, zoom, step. */
    public static class SMsgAVIoctrlPtzShortCmd {
        public static byte[] parseContent(int horizontal, int vertical, int zoom, int step) {
            return ints(horizontal, vertical, zoom, step);
        }
    }

    public static class Tcis_AnswerToCall {
        public static byte[] parseContent(int type) {
            return ints(type);
        }
    }

    /** x, y, zoom as floats, then channel and mode. */
    public static class Tcis_SetPtzPosReq {
        public static byte[] parseContent(float x, float y, float zoom, int channel, int mode) {
            return buffer(20).putFloat(x).putFloat(y).putFloat(zoom).putInt(channel).putInt(mode).array();
        }
    }

    public static class Tcis_AlarmLightState {
        public static byte[] parseContent(int state) {
            return ints(state);
        }
    }

    public static class Tcis_SetCameraStatus {
        public static byte[] parseContent(int state) {
            return ints(state);
        }
    }

    public static class Tcis_SetMicroPhoneReq {
        public static byte[] parseContent(int state) {
            return ints(state);
        }
    }

    public static class Tcis_SetPrimaryView {
        public static byte[] parseContent(int index) {
            return ints(index);
        }
    }

    /** The answer to a command that reports only a result: the command, then the error code. */
    public static class Tcis_ErrorResp {
        public final int cmd;
        public final int err;

        public Tcis_ErrorResp(byte[] data) {
            ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            cmd = data.length >= 4 ? buf.getInt(0) : 0;
            err = data.length >= 8 ? buf.getInt(4) : 0;
        }
    }
}
