/*
 * Single callback carrying a long timestamp to the implementer.
 */
package com.tg.data.media;

public interface OnICameraPlaybackListener {
    void receivePlaybackNext(long timestamp);
}
