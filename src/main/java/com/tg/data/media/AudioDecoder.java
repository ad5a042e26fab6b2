/*
 * addAudio routes each frame by codec. AAC goes through a lazily built AacDecoder whose callback
 * is render, G.711a is expanded here to little-endian PCM, and anything else is taken as PCM
 * already. render reinitializes the play strategy when the sample rate changes, then reports each
 * played timestamp to the AvSyncController. stop resets the remembered rate so the next played
 * frame reinitializes.
 */
package com.tg.data.media;

import androidx.core.util.Consumer;

import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Turns received audio (G.711a, AAC, or PCM) into 16-bit PCM, hands it to onRecordFile, and plays
 * it while started, enabled, not paused and at normal speed. Played audio sets the sync position
 * that video follows.
 */
public class AudioDecoder {

    private static final String TAG = "AudioDecoder";

    public static final int MEDIA_CODEC_AUDIO_G711A = 0x8A;

    /**
     * Whether played audio drives the audio/video sync, switched from the debugging assistant.
     */
    public static boolean ENABLE_MEDIA_SYNC_BY_ASSISTANT = true;

    public Consumer<AVFrames> onRecordFile;

    public boolean paused = false;

    private final AudioPlayStrategy playStrategy = new AudioRealPlayStrategy();
    private AacDecoder aacDecoder;
    private AvSyncController avSyncController;
    private boolean enableAudio = true;
    private volatile boolean started = false;
    private int sampleRate = 0;
    private int speed = 1;
    private long videoSyncPts = 0;

    public void addAudio(AVFrames frames) {
        if (frames == null || frames.getData() == null) {
            return;
        }
        if (frames.isAudioAac()) {
            if (aacDecoder == null) {
                aacDecoder = new AacDecoder();
                aacDecoder.setOnAacDecoderListener(this::render);
            }
            // start is retried whenever the decoder reports it is not ready, such as after stop
            // has released it.
            if (!aacDecoder.isDecoderReady()) {
                aacDecoder.start();
            }
            aacDecoder.decode(frames);
        } else if (frames.getMediaCodec() == MEDIA_CODEC_AUDIO_G711A) {
            int len = frames.getData().length;
            // Each A-law byte becomes one 16-bit sample, so len bytes give len samples and len * 2
            // PCM bytes: 320 bytes become 640.
            short[] pcm = new short[len];
            G711Code.G711aDecoder(pcm, frames.getData(), len);
            ByteBuffer bytes = ByteBuffer.allocate(len * 2).order(ByteOrder.LITTLE_ENDIAN);
            bytes.asShortBuffer().put(pcm);
            render(new AVFrames(frames.getFlags(), bytes.array(), frames.getTimestamp()));
        } else {
            render(frames);
        }
    }

    private void render(AVFrames frames) {
        if (onRecordFile != null) {
            onRecordFile.accept(frames);
        }
        // onRecordFile has already run, so recording still gets audio that is paused, disabled, or
        // at a speed other than 1.
        if (!started || paused || !enableAudio || speed != 1) {
            return;
        }
        // Audio that arrives more than a second behind the video shown is dropped.
        if (ENABLE_MEDIA_SYNC_BY_ASSISTANT && videoSyncPts > 0 && frames.getTimestamp() + 1000 < videoSyncPts) {
            return;
        }
        int rate = frames.getAudioSample();
        // sampleRate starts at 0 and is reset by stop, so the first frame after start always
        // reinitializes. A switch from 8000 to 16000 mid-stream reinitializes once.
        if (rate != sampleRate) {
            playStrategy.initBySample(rate);
            playStrategy.init();
            sampleRate = rate;
        }
        // Bytes are read as little-endian shorts, and the integer division drops an odd trailing
        // byte.
        short[] pcm = new short[frames.getData().length / 2];
        ByteBuffer.wrap(frames.getData()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
        playStrategy.play(pcm, frames.getTimestamp());
        if (avSyncController != null && ENABLE_MEDIA_SYNC_BY_ASSISTANT) {
            avSyncController.setAudioSyncTimeUs(frames.getTimestamp());
            // This marks that played audio now drives the shared clock that video follows.
            avSyncController.setHasAudioSync(true);
        }
    }

    public void start() {
        TGLog.i(TAG, "[start]");
        playStrategy.start();
        started = true;
    }

    public void stop() {
        TGLog.i(TAG, "[stop]");
        started = false;
        sampleRate = 0;
        playStrategy.stop();
        if (aacDecoder != null) {
            aacDecoder.stop();
        }
    }

    public void setEnableAudio(boolean enableAudio) {
        this.enableAudio = enableAudio;
    }

    public void setMuteOn(boolean mute) {
        playStrategy.mute(mute);
    }

    public void setAvSyncController(AvSyncController avSyncController) {
        this.avSyncController = avSyncController;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Also drops the audio queued at the former speed.
     */
    public void setPlaySpeed(int speed) {
        setSpeed(speed);
        playStrategy.clear();
    }

    public void setVideoSyncPts(long pts) {
        // With a value of 0, render never drops late audio.
        videoSyncPts = pts;
    }

    public void setAudioPlayInCommunicationMode(boolean audioPlayInCommunicationMode) {
        playStrategy.setAudioPlayInCommunicationMode(audioPlayInCommunicationMode);
    }
}
