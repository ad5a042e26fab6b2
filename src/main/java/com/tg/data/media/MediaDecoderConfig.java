/*
 * Holds one process-wide flag, read by YuvDecoder.initCodec, asking for a software decoder; a
 * change applies from the next codec creation.
 */
package com.tg.data.media;

/**
 * Process-wide decoder choice, switched from the debugging assistant.
 */
public class MediaDecoderConfig {
    private static final MediaDecoderConfig INSTANCE = new MediaDecoderConfig();

    private boolean useSoftDecoder = false;

    public static MediaDecoderConfig getInstance() {
        return INSTANCE;
    }

    public boolean isUseSoftDecoder() {
        return useSoftDecoder;
    }

    public void setUseSoftDecoder(boolean useSoftDecoder) {
        this.useSoftDecoder = useSoftDecoder;
    }
}
