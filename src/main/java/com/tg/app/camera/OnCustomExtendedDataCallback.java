/*
 * Receives extended data, either with a command type or with a frame head.
 */
package com.tg.app.camera;

public interface OnCustomExtendedDataCallback {
    void onCommandExtendedData(int type, byte[] data);

    void onFrameExtendedData(byte[] head, byte[] data);
}
