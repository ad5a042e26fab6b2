/*
 * Single callback handing the implementer a byte array of data.
 */
package com.tg.data.media;

public interface OnICameraRecordListener {
    void onRecordData(byte[] data);
}
