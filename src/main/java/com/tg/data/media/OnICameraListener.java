package com.tg.data.media;

/**
 * Receives the commands a camera answers with and its connection state changes.
 */
public interface OnICameraListener {
    void receiveIOCtrlData(int type, byte[] data);

    void receiveUpdateConnectStates(int state);
}
