/*
 * Carries one camera between the React side and the native screens, bound by fastjson through its
 * getters and setters. MyCameraModule reads the same keys (deviceId, deviceName, devicePass,
 * deviceDesc, themeColor, backText, navbarBackgroudColor) when it opens playback. deviceList lets
 * one object also bring the other cameras of a live screen, and clone makes shallow copies.
 */
package cn.valririo.myshopv3.camera.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One camera as the React side describes it, for the vstc2 screens (deviceId, deviceName
 * as the account, devicePass) and the Hikvision ones (deviceType 3, deviceSerial, channelNo,
 * token, verifyCode). isSetting and isUnattended keep those JSON names.
 */
public class CameraDevice implements Cloneable {
    private String deviceId;
    private String deviceName;
    private String devicePass;
    private String deviceDesc;
    private String showName;
    private int deviceType;
    private String deviceSerial;
    /**
     * deviceType and channelNo become 0 when the JSON omits them, which reads as a real value
     * rather than as missing.
     */
    private int channelNo;
    private String token;
    private String verifyCode;
    private String themeColor;
    /**
     * The key is spelled this way both in the JSON and in MyCameraModule's lookup; renaming the
     * field or its accessors changes the key fastjson binds.
     */
    private String navbarBackgroudColor;
    private String backText;
    private String backPlayText;
    private boolean isSetting;
    private boolean isUnattended;
    /**
     * Nested entries are parsed as CameraDevice too, each with every field here, including a
     * deviceList of its own.
     */
    private List<CameraDevice> deviceList;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDevicePass() {
        return devicePass;
    }

    public void setDevicePass(String devicePass) {
        this.devicePass = devicePass;
    }

    public String getDeviceDesc() {
        return deviceDesc;
    }

    public void setDeviceDesc(String deviceDesc) {
        this.deviceDesc = deviceDesc;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public String getNavbarBackgroudColor() {
        return navbarBackgroudColor;
    }

    public void setNavbarBackgroudColor(String navbarBackgroudColor) {
        this.navbarBackgroudColor = navbarBackgroudColor;
    }

    public String getBackText() {
        return backText;
    }

    public void setBackText(String backText) {
        this.backText = backText;
    }

    public String getBackPlayText() {
        return backPlayText;
    }

    public void setBackPlayText(String backPlayText) {
        this.backPlayText = backPlayText;
    }

    /**
     * Without the annotation fastjson drops the "is" prefix and names this property setting, so
     * the key isSetting would not bind; getter and setter both need it so reading and writing use
     * one key.
     */
    @JSONField(name = "isSetting")
    public boolean isSetting() {
        return isSetting;
    }

    @JSONField(name = "isSetting")
    public void setSetting(boolean isSetting) {
        this.isSetting = isSetting;
    }

    /**
     * Same reason as isSetting: keeps the key isUnattended instead of unattended, on both getter
     * and setter.
     */
    @JSONField(name = "isUnattended")
    public boolean isUnattended() {
        return isUnattended;
    }

    @JSONField(name = "isUnattended")
    public void setUnattended(boolean isUnattended) {
        this.isUnattended = isUnattended;
    }

    public List<CameraDevice> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<CameraDevice> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * super.clone copies each field, so the copy shares the deviceList object and its elements
     * with the original; changes to that list show in both. The declared exception cannot occur
     * because the class implements Cloneable, though callers must still handle it.
     */
    @Override
    public CameraDevice clone() throws CloneNotSupportedException {
        return (CameraDevice) super.clone();
    }
}
