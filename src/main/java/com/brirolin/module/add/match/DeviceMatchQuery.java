package com.brirolin.module.add.match;

import com.brirolin.core.backend.service.request.CallBack;
import com.brirolin.core.backend.service.request.Http;
import com.brirolin.core.backend.service.request.HttpResponse;
import com.tg.data.http.entity.DeviceMatchBean;

/**
 * Asks the cloud for the device that reported a bind token, and that the cloud then bound to the
 * user. An error until a device did.
 */
public class DeviceMatchQuery {

    public interface Callback {
        void onSuccess(DeviceMatchBean match);

        void onError(int code, String msg);
    }

    public static DeviceMatchQuery create() {
        return new DeviceMatchQuery();
    }

    public void request(String bindToken, Callback callback) {
        Http.create().url("/app/device/match").param("bind_token", bindToken).enqueue(new CallBack() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.isSuccess()) {
                    callback.onSuccess(response.parse(DeviceMatchBean.class));
                } else {
                    callback.onError(response.getCode() == null ? -1 : response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(-1, e.getMessage());
            }
        });
    }
}
