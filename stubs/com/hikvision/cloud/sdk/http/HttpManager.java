// Stand-in for the Hikvision cloud open SDK's HTTP client; the stand-in cloud needs no connection.
package com.hikvision.cloud.sdk.http;

import android.app.Application;

public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }
}
