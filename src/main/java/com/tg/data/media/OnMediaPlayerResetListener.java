/*
 * Single callback passing an int reset state to the implementer.
 */
package com.tg.data.media;

public interface OnMediaPlayerResetListener {
    void onMediaPlayerReset(int resetState);
}
