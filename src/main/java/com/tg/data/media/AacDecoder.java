/*
 * Wraps a platform AAC decoder set up for ADTS input at 16 kHz mono. start builds and starts the
 * codec once, and decode records the input's flags before handing the frame to PlatformDecoder.
 * onOutput copies each decoded buffer into a new frame for the listener, and stop releases the
 * codec.
 */
package com.tg.data.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

/**
 * Decodes AAC (ADTS) frames to 16-bit little-endian PCM with the platform decoder. Each decoded
 * buffer goes to the listener as a frame with the input's flags and timestamp.
 */
public class AacDecoder extends PlatformDecoder {

    private static final String TAG = "AacDecoder";

    public interface OnAacDecoderListener {
        void onDecoded(AVFrames frames);
    }

    private OnAacDecoderListener listener;
    private int flags;

    public void setOnAacDecoderListener(OnAacDecoderListener listener) {
        this.listener = listener;
    }

    public boolean isDecoderReady() {
        return codec != null;
    }

    public synchronized void start() {
        if (codec != null) {
            return;
        }
        try {
            // KEY_IS_ADTS tells the decoder that each input buffer starts with an ADTS header.
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 16000, 1);
            format.setInteger(MediaFormat.KEY_IS_ADTS, 1);
            codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, 0);
            codec.start();
        } catch (Exception e) {
            TGLog.e(TAG, "[start] " + e);
            release();
        }
    }

    public void stop() {
        release();
    }

    @Override
    public synchronized void decode(AVFrames frames) {
        // Only the latest input's flags are kept, so a decoded buffer carries the flags of the
        // frame most recently passed in.
        flags = frames.getFlags();
        super.decode(frames);
    }

    @Override
    protected void onOutput(int index, MediaCodec.BufferInfo info) {
        byte[] pcm = new byte[info.size];
        codec.getOutputBuffer(index).get(pcm);
        // The buffer goes back to the codec right after copying. It is not rendered, since the PCM
        // goes to the listener and not to a surface.
        codec.releaseOutputBuffer(index, false);
        if (listener != null && pcm.length > 0) {
            // presentationTimeUs is divided by 1000 to give milliseconds: 2,000,000 µs becomes
            // 2000.
            listener.onDecoded(new AVFrames(flags, pcm, info.presentationTimeUs / 1000));
        }
    }
}
