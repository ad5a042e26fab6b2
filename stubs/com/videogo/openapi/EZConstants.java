// Stand-in for the EZVIZ SDK's constants: video levels, playback rates, talk abilities, player
// messages.
package com.videogo.openapi;

public class EZConstants {
    public enum EZVideoLevel {
        VIDEO_LEVEL_FLUNET, VIDEO_LEVEL_BALANCED, VIDEO_LEVEL_HD, VIDEO_LEVEL_SUPERCLEAR;

        public int getVideoLevel() {
            return ordinal();
        }
    }

    public enum EZPlaybackRate {
        EZ_PLAYBACK_RATE_1(1), EZ_PLAYBACK_RATE_2(2), EZ_PLAYBACK_RATE_4(4), EZ_PLAYBACK_RATE_8(8),
        EZ_PLAYBACK_RATE_4_1(0.25), EZ_PLAYBACK_RATE_8_1(0.125);

        final double speed;

        EZPlaybackRate(double speed) {
            this.speed = speed;
        }
    }

    public enum EZTalkbackCapability {
        EZTalkbackNoSupport, EZTalkbackFullDuplex, EZTalkbackHalfDuplex
    }

    /** What the player reports to the handler it is given (Message.what). */
    public static class EZRealPlayConstants {
        public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
        public static final int MSG_REALPLAY_PLAY_FAIL = 103;
        public static final int MSG_REALPLAY_VOICETALK_SUCCESS = 113;
        public static final int MSG_REALPLAY_VOICETALK_FAIL = 114;
        public static final int MSG_REALPLAY_VOICETALK_STOP = 115;
        public static final int MSG_REALPLAY_STOP_SUCCESS = 133;
        public static final int MSG_VIDEO_SIZE_CHANGED = 134;
    }

    public static class EZPlaybackConstants {
        public static final int MSG_REMOTEPLAYBACK_PLAY_FINISH = 201;
        public static final int MSG_REMOTEPLAYBACK_PLAY_SUCCUSS = 205;
        public static final int MSG_REMOTEPLAYBACK_PLAY_FAIL = 206;
        public static final int MSG_REMOTEPLAYBACK_STOP_SUCCESS = 221;
    }
}
