package com.hikvision.cloud.util;

/**
 * What SdkInitTool needs: the area, the app key, the access token and the device shown first.
 */
public class SdkInitParams {

    public ServerAreasEnum area;
    public String appKey;
    public String accessToken;
    public String specifiedDevice;

    public static SdkInitParams createBy(ServerAreasEnum area) {
        SdkInitParams params = new SdkInitParams();
        params.area = area;
        return params;
    }
}
