package com.tg.data.media;

/**
 * Shares the play positions of the audio and the video decoder of one player (or of several
 * players shown together), so video can follow audio.
 */
public class AvSyncController {
    private volatile long audioSyncTimeUs = 0;
    private volatile long videoSyncTimeUs = 0;
    private volatile boolean hasAudioSync = false;

    public long getAudioSyncTimeUs() {
        return audioSyncTimeUs;
    }

    public void setAudioSyncTimeUs(long audioSyncTimeUs) {
        this.audioSyncTimeUs = audioSyncTimeUs;
    }

    public void setVideoSyncTimeUs(long videoSyncTimeUs) {
        this.videoSyncTimeUs = videoSyncTimeUs;
    }

    public boolean isHasAudioSync() {
        return hasAudioSync;
    }

    public void setHasAudioSync(boolean hasAudioSync) {
        this.hasAudioSync = hasAudioSync;
    }
}
