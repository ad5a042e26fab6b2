// Stand-in for the EZVIZ SDK's video quality of a channel (level 0..3 and its name).
package com.videogo.openapi.bean;

public class EZVideoQualityInfo {
    private final int videoLevel;
    private final String videoQualityName;

    public EZVideoQualityInfo(int videoLevel, String videoQualityName) {
        this.videoLevel = videoLevel;
        this.videoQualityName = videoQualityName;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public String getVideoQualityName() {
        return videoQualityName;
    }
}
