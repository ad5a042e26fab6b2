/*
 * Reads 640-byte chunks from an AudioRecord on a worker thread and hands a copy of each to the
 * AudioRecordResult on that same thread. StopRecord only clears recordThread; the loop notices
 * once its current read returns, then stops and releases the recorder. An error in creating or
 * starting the recorder is logged and ends the thread, but recordThread stays set, so StartRecord
 * does nothing until StopRecord runs.
 */
package cn.valririo.myshopv3.camera.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the microphone (8 kHz, mono, 16 bit) on its own thread, from StartRecord until
 * StopRecord, and hands each chunk read to its AudioRecordResult.
 */
public class CustomAudioRecorder {
    private final AudioRecordResult audioResult;
    /**
     * Volatile so the read loop sees the null written by StopRecord.
     */
    private volatile Thread recordThread;

    public interface AudioRecordResult {
        void AudioRecordData(byte[] data, int length);
    }

    public CustomAudioRecorder(AudioRecordResult audioResult) {
        this.audioResult = audioResult;
    }

    public synchronized void StartRecord() {
        if (recordThread != null) return;
        recordThread = new Thread(this::record);
        recordThread.start();
    }

    public synchronized void StopRecord() {
        recordThread = null;
    }

    private void record() {
        // 640 bytes is 320 16-bit samples, 40 ms at 8 kHz; the larger of this and the device
        // minimum sizes the recorder's internal buffer.
        int bufferSize = Math.max(640, AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        AudioRecord recorder = null;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            recorder.startRecording();
            // Chunks stay 640 bytes whatever bufferSize turns out to be.
            byte[] chunk = new byte[640];
            while (recordThread == Thread.currentThread()) {
                int length = recorder.read(chunk, 0, chunk.length);
                // The clone gives the callback its own array, since chunk is refilled on the next
                // read; 0 and negative results, which AudioRecord returns as error codes, are
                // skipped.
                if (length > 0) audioResult.AudioRecordData(chunk.clone(), length);
            }
            // Reached only when the loop ends normally; release in finally runs in every case once
            // the recorder exists.
            recorder.stop();
        } catch (RuntimeException e) {
            // no microphone, or RECORD_AUDIO not granted
            android.util.Log.e("CustomAudioRecorder", "record failed", e);
        } finally {
            if (recorder != null) recorder.release();
        }
    }
}
