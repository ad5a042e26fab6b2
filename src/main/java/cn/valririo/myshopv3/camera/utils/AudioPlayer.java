/*
 * Takes PCM chunks from a CustomBuffer and writes them to a streaming AudioTrack on a worker
 * thread. The thread loops only while playThread still points at it, so AudioPlayStop just clears
 * the field; the loop sees that on its next pass, leaves and releases the track, after which
 * AudioPlayStart can start a fresh thread.
 */
package cn.valririo.myshopv3.camera.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;

/**
 * Plays the camera's PCM (8 kHz, mono, 16 bit) from a CustomBuffer on its own thread, from
 * AudioPlayStart until AudioPlayStop.
 */
public class AudioPlayer {
    private final CustomBuffer audioBuffer;
    /**
     * Volatile so the play loop sees the null written by AudioPlayStop.
     */
    private volatile Thread playThread;

    public AudioPlayer(CustomBuffer audioBuffer) {
        this.audioBuffer = audioBuffer;
    }

    public boolean isAudioPlaying() {
        return playThread != null;
    }

    public synchronized void AudioPlayStart() {
        if (playThread != null) return;
        playThread = new Thread(this::play);
        playThread.start();
    }

    public synchronized void AudioPlayStop() {
        playThread = null;
    }

    private void play() {
        // 3200 bytes is 200 ms of audio (8000 samples/s × 2 bytes = 16000 bytes/s); the larger of
        // this and the device minimum is used.
        int bufferSize = Math.max(3200, AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT));
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        try {
            track.play();
            while (playThread == Thread.currentThread()) {
                CustomBufferData data = audioBuffer.RemoveData();
                if (data == null) {
                    // Polls every 10 ms while the buffer is empty, so a stop is seen within one
                    // sleep or one write.
                    SystemClock.sleep(10);
                } else {
                    // Caps the write at the array length, so a head length larger than the array
                    // cannot overrun it; e.g. head 320 and array 640 writes 320 bytes.
                    track.write(data.data, 0, Math.min(data.head.length, data.data.length));
                }
            }
        } catch (IllegalStateException e) {
            android.util.Log.e("AudioPlayer", "play failed", e);
        } finally {
            // Frees the native track whether the loop ends by stop or by an exception.
            track.release();
        }
    }
}
