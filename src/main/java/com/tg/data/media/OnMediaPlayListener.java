/*
 * Four callbacks: a start or stop flag and three kinds of pts.
 */
package com.tg.data.media;

public interface OnMediaPlayListener {
    void onMediaPlayChanged(boolean isStart);

    void onMediaCloudPlayUpdated(long pts);

    void onMediaPlayUpdated(long pts);

    void onMediaPlayFirstTimestamp(long pts);
}
