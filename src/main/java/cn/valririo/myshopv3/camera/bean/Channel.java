package cn.valririo.myshopv3.camera.bean;

/**
 * One channel of a camera (Gson bean of the camera JSON).
 */
public class Channel {
    private int channelNo;
    private String channelName;
    private boolean selected;

    public int getChannelNo() {
        return channelNo;
    }

    public String getChannelName() {
        return channelName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
