/*
 * The player behind AudioDecoder. It is reinitialized on a sample-rate change, takes 16-bit
 * samples with their timestamp, and can be cleared, muted, started and stopped.
 */
package com.tg.data.media;

/**
 * How decoded PCM reaches the speaker.
 */
public interface AudioPlayStrategy {
    void init();

    void initBySample(int sampleRate);

    void start();

    void stop();

    void clear();

    boolean isAudioReady();

    void play(short[] audio, long timestamp);

    void mute(boolean mute);

    void setAudioPlayInCommunicationMode(boolean audioPlayInCommunicationMode);
}
