/*
 * Plays 16-bit mono PCM through an Android AudioTrack in stream mode. Call
 * initAudioTrackBySampeRate first if the rate is not the 8000 Hz default, and setEnableTalkback if
 * needed, since initAudioTrack reads both. playAudioTrack collects incoming frames until they
 * exceed minBufSize samples, then writes them as one chunk and starts playback.
 * rawPlaybackHeadSize counts every sample handed in, including held ones, so
 * isAudioMinBufferFulled can compare it with the track's play position. clear and
 * releaseAudioTrack reset that counter.
 */
package com.tg.data.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.camera.base.tookit.MediaCaptureAssistant;
import com.tg.appcommon.android.TGLog;

public class AVPlayerUtils {
    public static final int CHANNEL_OUT_CONFIG = android.media.AudioFormat.CHANNEL_OUT_MONO;// 单声道
    public static final int AUDIO_FORMAT_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private AudioTrack mAudioTrack;
    /**
     * Sample rate in Hz used to build the track; changing it only takes effect on the next
     * initAudioTrack.
     */
    private int mFrequency = 8000;
    private boolean isMute = false;
    private static final String TAG = "AVPlayerUtils";
    private boolean enableTalkback = false;
    public static final String TALK_BACK_2_WAY = "talk_back_2_way";
    private boolean isInit = false;
    private boolean mStopped = true;
    /**
     * Threshold in 16-bit samples: a held batch must exceed it before it is written.
     */
    private int minBufSize;
    /**
     * Samples held back from the track, or null when nothing is pending.
     */
    private short[] audioBuffer;

    public void initAudioTrack() {
        if (mAudioTrack != null) {
            releaseAudioTrack();
        }
        // The platform minimum is in bytes, so halving it gives 16-bit samples.
        minBufSize = getMinBufferSize() / 2;
        int bufferlength = bufferDurationLength(mFrequency);
        // At 8000 Hz, 150 ms is 1200 samples; the larger of that and the platform minimum is kept,
        // and the track buffer becomes twice that in bytes.
        minBufSize = Math.max(minBufSize, bufferlength);
        TGLog.i(TAG, "AudioRecorder minBuffersize = " + minBufSize + " bufferLength:" + bufferlength);
        rawPlaybackHeadSize = 0;
        audioBuffer = null;
        TGLog.i(TAG, "AVPlayerutils initAudioTrack success");
        // Talkback, whether from the saved preference or the flag, routes audio through the
        // voice-call stream with a new session id; otherwise the music stream is used.
        if (PreferenceUtil.getBoolean(GlobalApplicationContext.application(), TALK_BACK_2_WAY, false) || enableTalkback) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_VOICE_CALL)
                    .build();
            AudioFormat audioFormat = new AudioFormat.Builder()
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(mFrequency)
                    .build();
            AudioManager audioManager = (AudioManager) GlobalApplicationContext.application()
                    .getSystemService(Context.AUDIO_SERVICE);
            int audioSessionId = audioManager.generateAudioSessionId();
            mAudioTrack = new AudioTrack(audioAttributes, audioFormat, minBufSize * 2, AudioTrack.MODE_STREAM,
                    audioSessionId);
        } else {
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    mFrequency, CHANNEL_OUT_CONFIG, AUDIO_FORMAT_ENCODING,
                    minBufSize * 2, AudioTrack.MODE_STREAM);
        }
        // Reapplies a mute state set before this track existed.
        mute(isMute);
    }

    public synchronized boolean isAudioMinBufferFulled() {
        if (null == mAudioTrack) {
            return true;
        }
        try {
            long numFramesPlayed = mAudioTrack.getPlaybackHeadPosition();

            // With mono audio one sample is one frame, so this is the number of samples written or
            // held but not yet played.
            long framesRemaining = rawPlaybackHeadSize - numFramesPlayed;
            int bufferSizeInFrames = mAudioTrack.getBufferSizeInFrames();
            TGLog.d(TAG, "getAudioTimeUs numFramesPlayed = " + numFramesPlayed + " bufferSizeInFrames:" + bufferSizeInFrames + " framesRemaining:" + framesRemaining);
            if (framesRemaining > bufferSizeInFrames) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            TGLog.e(TAG, "getAudioTimeUs error:" + e.getMessage());
        }
        return false;
    }

    public void mute(boolean mute) {
        TGLog.i(TAG, "AudioDecoder [mute] " + mute);
        isMute = mute;
        if (mAudioTrack != null) {
            try {
                if (mute) {
                    mAudioTrack.setVolume(0);
                } else {
                    mAudioTrack.setVolume(1);
                }
            } catch (Throwable e) {
                TGLog.i(TAG, "[mute] ERROR " + Log.getStackTraceString(e));
            }
        } else {
            TGLog.i(TAG, "AudioDecoder [mute] mAudioTrack is null");
        }
    }

    /**
     * Returns null while samples are still being collected. The first frame after an empty buffer
     * is always held. Later frames are appended, and once the total exceeds minBufSize the whole
     * batch is returned and the buffer emptied. With minBufSize 1200 and 320-sample frames, the
     * fourth call returns 1280 samples.
     */
    private short[] getAudioBuffer(short[] pcm) {
        if (audioBuffer != null) {
            int length = audioBuffer.length + pcm.length;
            short[] audioBufferTemp = new short[length];
            System.arraycopy(audioBuffer, 0, audioBufferTemp, 0, audioBuffer.length);
            System.arraycopy(pcm, 0, audioBufferTemp, audioBuffer.length, pcm.length);
            audioBuffer = null;
            if (length > minBufSize) {
                return audioBufferTemp;
            } else {
                audioBuffer = audioBufferTemp;
            }
        } else {
            audioBuffer = pcm;
            return null;
        }
        return null;
    }

    public void playAudioTrack(short[] pcm, int offset, long pts) {
        if (pcm == null || pcm.length == 0) {
            return;
        }

        boolean result = isAudioReady();
        if (!result) {
            return;
        }
        try {
            // Counted before buffering, so held samples already count as pending in
            // isAudioMinBufferFulled.
            rawPlaybackHeadSize += pcm.length;
            short[] newAudioBuffer = getAudioBuffer(pcm);
            if (newAudioBuffer != null) {
                mAudioTrack.write(newAudioBuffer, offset, newAudioBuffer.length);
                mAudioTrack.play();
            }
            // The capture hook gets every incoming frame at once, even while it is still held back
            // from the track.
            MediaCaptureAssistant instance = MediaCaptureAssistant.INSTANCE;
            if (instance.getEnabled()) {
                instance.enqueuePlayedAudio(pcm);
            }

            TGLog.d(TAG, "AudioSync play pts:" + pts + " minBufSize " + minBufSize + " audioBuffer size:" + (audioBuffer == null ? 0 : audioBuffer.length));
        } catch (Exception e) {
            TGLog.e(TAG, "AudioSync play error:" + e.getMessage());
        }
    }

    public void releaseAudioTrack() {
        // The track is flushed, stopped and released only if it initialised; the reference is
        // dropped either way.
        if (isAudioReady()) {
            mAudioTrack.flush();
            mAudioTrack.stop();
            mAudioTrack.release();
        }
        rawPlaybackHeadSize = 0;
        mAudioTrack = null;
    }

    /**
     * Keeps the track but stops it and discards held samples; a later write calls play() again.
     */
    public void clear() {
        rawPlaybackHeadSize = 0;
        boolean result = isAudioReady();
        if (!result) {
            return;
        }
        mAudioTrack.pause();
        mAudioTrack.flush();
        mAudioTrack.stop();
        audioBuffer = null;
        TGLog.d("AudioSync pause");
    }

    public void startAudioTrack() {
        if (mAudioTrack != null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            mAudioTrack.play();
        }
    }

    public static int bufferDurationLength(int audioSampleRate) {
        return audioSampleRate * 1 * 150 / 1000;
    }

    private int getMinBufferSize() {
        return AudioTrack.getMinBufferSize(mFrequency, CHANNEL_OUT_CONFIG,
                AUDIO_FORMAT_ENCODING);
    }

    /**
     * 根据sampeRate 设置缓冲帧数
     */
    public void initAudioTrackBySampeRate(int sampeRate) {
        // Only records the rate; initAudioTrack must run afterwards to rebuild the track.
        mFrequency = sampeRate;
    }

    public boolean isAudioReady() {
        return mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED;
    }

    private long rawPlaybackHeadSize = 0;

    /**
     * Read only by initAudioTrack, so set it before that call.
     */
    public void setEnableTalkback(boolean talkback) {
        enableTalkback = talkback;
    }


}
