package com.tg.app.camera;

/**
 * One queued command: its type and body. MSG_TYPE_BINARY marks a body that is already framed.
 */
public class IOCtrlMsg {
    public static final int MSG_TYPE_BINARY = -1;

    public final int ioType;
    public final byte[] ioCtrlBuf;
    public final int ioCtrlBufSize;

    public IOCtrlMsg(int ioType, byte[] ioCtrlBuf) {
        this.ioType = ioType;
        this.ioCtrlBuf = ioCtrlBuf == null ? new byte[0] : ioCtrlBuf;
        this.ioCtrlBufSize = this.ioCtrlBuf.length;
    }
}
