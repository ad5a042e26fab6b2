/*
 * Single no-argument callback; MediaCodecVideoDecoder fires it after the decoded size changes.
 */
package com.tg.data.media;

public interface OnMediaFormatChangedListener {
    void onMediaFormatChanged();
}
