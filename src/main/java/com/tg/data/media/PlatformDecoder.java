/*
 * Drives a MediaCodec decoder synchronously: decode pushes one frame in, then drains every output
 * ready at that moment, and release stops and frees the codec. Subclasses fill the codec field;
 * while it is null both calls return at once. Both share the object's lock, so a release cannot
 * run in the middle of a decode.
 */
package com.tg.data.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.nio.ByteBuffer;

/**
 * A platform decoder fed one frame at a time; each output buffer and format change goes to the
 * subclass, which releases the buffer.
 */
abstract class PlatformDecoder {

    protected MediaCodec codec;

    /**
     * Called for each output buffer index; the implementer must release the buffer back to the
     * codec.
     */
    protected abstract void onOutput(int index, MediaCodec.BufferInfo info);

    protected void onFormatChanged(MediaFormat format) {
    }

    public synchronized void decode(AVFrames frames) {
        if (codec == null || frames.getData() == null) {
            return;
        }
        try {
            // Waits up to 10 ms for an input slot; if none frees up, this frame is dropped but
            // output is still drained.
            int in = codec.dequeueInputBuffer(10000);
            if (in >= 0) {
                ByteBuffer buffer = codec.getInputBuffer(in);
                // Data beyond the buffer's remaining space is not copied.
                int size = Math.min(frames.getData().length, buffer.remaining());
                buffer.put(frames.getData(), 0, size);
                codec.queueInputBuffer(in, 0, size, frames.getTimestamp() * 1000, 0);
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int out;
            while ((out = codec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    onFormatChanged(codec.getOutputFormat());
                } else if (out >= 0) {
                    onOutput(out, info);
                }
            }
        } catch (RuntimeException e) {
            TGLog.e(getClass().getSimpleName(), "[decode] " + e);
        }
    }

    public synchronized void release() {
        if (codec == null) {
            return;
        }
        try {
            codec.stop();
        } catch (RuntimeException ignored) {
        }
        codec.release();
        codec = null;
    }
}
