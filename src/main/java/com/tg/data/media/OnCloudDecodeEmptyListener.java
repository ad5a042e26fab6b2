/*
 * One no-argument callback that an implementer receives; the caller decides when.
 */
package com.tg.data.media;

public interface OnCloudDecodeEmptyListener {
    void onCloudDecodeEmpty();
}
