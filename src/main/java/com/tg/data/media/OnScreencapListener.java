/*
 * Three recording callbacks: start result, end with a saved flag, elapsed duration.
 */
package com.tg.data.media;

public interface OnScreencapListener {
    void recordStart(boolean started);

    void recordEnd(boolean saved);

    void recordingUpdate(long duration);
}
