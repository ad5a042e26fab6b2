// Stand-in for Alibaba cloud push's PushServiceFactory: the service's device id is "deviceId" of
// stubs/data/push.json (there is no push cloud to hand one out).
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

import stub.data.StubData;

public class PushServiceFactory {
    public static CloudPushService getCloudPushService() {
        return () -> StubData.load("push").optString("deviceId");
    }
}
