/*
 * Only selected and currentChannel have setters, so they are the only fields that can change after
 * the JSON is parsed; identity, credentials and channels stay as read.
 */
package cn.valririo.myshopv3.camera.bean;

import java.util.List;

/**
 * One Hikvision camera of the camera screen's JSON (Gson bean), with its channels and the channel
 * shown.
 */
public class Camera {
    private String deviceId;
    private String deviceSN;
    private String deviceName;
    private String devicePass;
    private String showName;
    private boolean enable;
    private boolean selected;
    /**
     * Null when the JSON has no channels key, so check it before iterating.
     */
    private List<Channel> channels;
    /**
     * 0 when the JSON leaves it out; nothing here ties it to a channelNo or to a position in
     * channels.
     */
    private int currentChannel;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDevicePass() {
        return devicePass;
    }

    public String getShowName() {
        return showName;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public int getCurrentChannel() {
        return currentChannel;
    }

    public void setCurrentChannel(int currentChannel) {
        this.currentChannel = currentChannel;
    }
}
