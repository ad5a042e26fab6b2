/*
 * Sends one asynchronous cloud request per call and routes each answer to exactly one callback:
 * the parsed type on success, onUuidNotFound for a 404, onError otherwise.
 */
package com.brirolin.module.add.query;

import com.brirolin.core.backend.service.request.CallBack;
import com.brirolin.core.backend.service.request.Http;
import com.brirolin.core.backend.service.request.HttpResponse;

/**
 * Asks the cloud for the type of the device with a uuid.
 */
public class DeviceTypeQuery {
    private static final int CODE_NOT_FOUND = 404;

    public interface Callback {
        void onSuccess(String type);

        void onUuidNotFound();

        void onError(int errorCode, String errorMsg);
    }

    public static DeviceTypeQuery create() {
        return new DeviceTypeQuery();
    }

    public void request(String uuid, Callback callback) {
        Http.build().url("/app/device/type").param("uuid", uuid).enqueue(new CallBack() {
            @Override
            public void onResponse(HttpResponse response) {
                // The code is boxed and may be null, so both the 404 test and the error branch
                // guard it; a missing code is reported as -1.
                Integer code = response.getCode();
                if (response.isSuccess()) {
                    callback.onSuccess(response.parse(String.class));
                } else if (code != null && code == CODE_NOT_FOUND) {
                    callback.onUuidNotFound();
                } else {
                    callback.onError(code == null ? -1 : code, response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A transport failure has no server code, so it is reported as -1.
                callback.onError(-1, e.getMessage());
            }
        });
    }
}
