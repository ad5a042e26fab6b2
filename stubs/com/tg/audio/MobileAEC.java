package com.tg.audio;

/**
 * Stand-in for the native echo-cancelling and noise-suppressing audio library: its noise
 * suppression passes the audio through unchanged.
 */
public class MobileAEC {

    public enum SamplingFrequency {
        FS_8000Hz(8000);

        public final int fs;

        SamplingFrequency(int fs) {
            this.fs = fs;
        }
    }

    public MobileAEC(SamplingFrequency frequency) {
    }

    public MobileAEC prepare() {
        return this;
    }

    public void nsxProcess(short[] in, short[] out) {
        System.arraycopy(in, 0, out, 0, Math.min(in.length, out.length));
    }

    public void close() {
    }
}
