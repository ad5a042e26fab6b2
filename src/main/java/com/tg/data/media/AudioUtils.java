package com.tg.data.media;

public class AudioUtils {

    /**
     * Halves the rate of 16-bit little-endian PCM from 16 kHz to 8 kHz by keeping every other
     * sample.
     */
    public static byte[] G711Resample16kTo8k(byte[] pcm) {
        byte[] out = new byte[pcm.length / 4 * 2];
        for (int i = 0; i < out.length; i += 2) {
            out[i] = pcm[i * 2];
            out[i + 1] = pcm[i * 2 + 1];
        }
        return out;
    }
}
