/*
 * Constant key strings, each beginning with an underscore, for stored values: the SDK-initialised
 * flag, the SDK token, and the device serial, verification code and channel number that match
 * ConfigCst's device fields.
 */
package com.hikvision.cloud.cst;

public class SPKeys {

    /**
     * sdk是否初始化成功
     */
    public static final String SP_SDK_INIT_SUCCESS = "_SP_SDK_INIT_SUCCESS";

    /**
     * sdk中token值
     */
    public static final String SP_SDK_OUATH_TOKEN_VAL = "_SP_SDK_OUATH_TOKEN_VAL";

    /**
     * 设备序列号
     */
    public static final String DEVICE_SERIAL = "_DEVICE_SERIAL";

    /**
     * 设备的验证码
     */
    public static final String DEVICE_VERIFY_CODE = "_DEVICE_VERIFY_CODE";

    /**
     * 设备通道号
     */
    public static final String DEVICE_CHANNEL_NO = "_DEVICE_CHANNEL_NO";
}
