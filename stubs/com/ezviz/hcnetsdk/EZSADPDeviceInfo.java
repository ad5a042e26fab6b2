// Stand-in for the EZVIZ SDK's record of a device found on the LAN by SADP.
package com.ezviz.hcnetsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class EZSADPDeviceInfo implements Parcelable {
    private String deviceSerial;
    private boolean actived;
    private String localIp;
    private int localPort;

    public EZSADPDeviceInfo() {
    }

    protected EZSADPDeviceInfo(Parcel in) {
        deviceSerial = in.readString();
        actived = in.readInt() != 0;
        localIp = in.readString();
        localPort = in.readInt();
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public boolean isActived() {
        return actived;
    }

    public void setActived(boolean actived) {
        this.actived = actived;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceSerial);
        dest.writeInt(actived ? 1 : 0);
        dest.writeString(localIp);
        dest.writeInt(localPort);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EZSADPDeviceInfo> CREATOR = new Creator<EZSADPDeviceInfo>() {
        @Override
        public EZSADPDeviceInfo createFromParcel(Parcel in) {
            return new EZSADPDeviceInfo(in);
        }

        @Override
        public EZSADPDeviceInfo[] newArray(int size) {
            return new EZSADPDeviceInfo[size];
        }
    };
}
