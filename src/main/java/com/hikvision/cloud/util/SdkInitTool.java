package com.hikvision.cloud.util;

import android.app.Application;

import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.videogo.openapi.EZOpenSDK;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Starts the cloud SDKs with an app key and token. Blocks until the SDK answers, so it runs on a
 * background thread; throws when it refuses.
 */
public class SdkInitTool {

    public static void initSdk(Application application, SdkInitParams params) throws Exception {
        if (!EZOpenSDK.initLib(application, params.appKey)) {
            throw new IllegalStateException("SDK init failed: no app key");
        }
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Exception> failure = new AtomicReference<>();
        CloudOpenSDK.getInstance().init(application, params.accessToken, new OnCommonCallBack() {
            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void onFailed(Exception e) {
                failure.set(e);
                done.countDown();
            }
        });
        done.await();
        if (failure.get() != null) {
            throw failure.get();
        }
    }
}
