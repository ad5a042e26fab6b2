package com.hikvision.netsdk;

/** Stand-in for the HCNetSDK device information a login fills (the serial number). */
public class NET_DVR_DEVICEINFO_V30 {
    public byte[] sSerialNumber = new byte[48];
}
