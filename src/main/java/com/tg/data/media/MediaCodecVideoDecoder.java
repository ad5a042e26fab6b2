/*
 * Plays H.264 or HEVC camera frames through YuvDecoder straight onto a TextureView's surface.
 * initMediaSync releases any previous codec, gives YuvDecoder a new Surface and clears codecReady.
 * videoSync then skips frames until a key frame arrives, creates the codec on it and passes each
 * later frame to it. When the decoded size changes, YuvDecoder's callback copies it into
 * alignWidth and alignHight and notifies the format listener. stop releases the codec and clears
 * codecReady, so the next session again waits for a key frame.
 */
package com.tg.data.media;

import android.view.Surface;
import android.view.TextureView;

import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.tg.data.http.entity.AVFrames;

/**
 * Decoder for H.264 and HEVC streams: frames go to the platform decoder, which renders onto the
 * TextureView's Surface. Decoding starts at the first key frame.
 */
public class MediaCodecVideoDecoder extends VideoDecoder {

    private final YuvDecoder decoder = new YuvDecoder();
    private boolean codecReady = false;

    public MediaCodecVideoDecoder(int codecId) {
        decoder.setMediatype(codecId == AVFrames.MEDIA_CODEC_VIDEO_HEVC ? 13 : 1);
        decoder.setOnSizeChanged(() -> {
            alignWidth = decoder.getWidth();
            alignHight = decoder.getHeight();
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, deviceId, "video-size-changed",
                    decoder.getWidth() + "x" + decoder.getHeight());
            if (formatChangedListener != null) {
                formatChangedListener.onMediaFormatChanged();
            }
        });
    }

    @Override
    public synchronized void initMediaSync(TextureView textureView, int codecId) {
        super.initMediaSync(textureView, codecId);
        decoder.release();
        decoder.setSurface(new Surface(textureView.getSurfaceTexture()));
        codecReady = false;
        initThread();
        isStart = true;
        isInit = true;
        startVideo();
    }

    @Override
    public void videoSync(AVFrames avFrames) {
        // A failed initCodec leaves codecReady false, so the next key frame tries again.
        if (!codecReady && isIFrame(avFrames)) {
            codecReady = decoder.initCodec();
        }
        if (codecReady) {
            decoder.decode(avFrames);
        }
        // Frames reach recordFile even while the codec is not ready yet.
        recordFile(avFrames);
    }

    @Override
    public void stop() {
        super.stop();
        decoder.release();
        codecReady = false;
    }

    @Override
    public boolean isIFrame(AVFrames avFrames) {
        return avFrames.isKeyFrame();
    }

    @Override
    public int getVideoWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getVideoHeight() {
        return decoder.getHeight();
    }

    @Override
    public String getTag() {
        return "MediaCodecVideoDecoder";
    }
}
