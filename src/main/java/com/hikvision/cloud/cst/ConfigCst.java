/*
 * Mutable static fields, readable and writable process-wide, hold the device serial, channel
 * number (default 1), verification code and access token.
 */
package com.hikvision.cloud.cst;

public class ConfigCst {

    /**
     * 设备序列号
     */
    public static String DEVICE_SERIAL = "";
    /**
     * 设置通道号
     */
    public static int DEVICE_CHANNEL_NO = 1;
    /**
     * 设备的验证码
     */
    public static String VERIFY_CODE = "";
    /**
     * 从萤石云获取的Access Token
     */
    public static String OAUTH_TOKEN = "";
}
