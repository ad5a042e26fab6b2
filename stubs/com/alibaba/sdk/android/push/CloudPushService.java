// Stand-in for Alibaba cloud push's CloudPushService: the device id push messages are addressed to.
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    String getDeviceId();
}
