/*
 * create gives a new instance, and request sends the uuid to the bind endpoint and maps the
 * outcome onto Callback. A successful answer is parsed into BindDeviceBean for onSuccess. A failed
 * answer passes its code, -1 when absent, and its message. A transport failure gives -1 with the
 * exception's message.
 */
package com.brirolin.module.add.bind;

import com.brirolin.core.backend.service.request.CallBack;
import com.brirolin.core.backend.service.request.Http;
import com.brirolin.core.backend.service.request.HttpResponse;
import com.tg.data.http.entity.BindDeviceBean;

/**
 * Binds a device to the user by its uuid. Error 51934: the device is bound already.
 */
public class DeviceBinding {

    public interface Callback {
        void onSuccess(BindDeviceBean ret);

        void onError(int code, String msg);
    }

    public static DeviceBinding create() {
        return new DeviceBinding();
    }

    public void request(String uuid, Callback callback) {
        Http.create().url("/app/device/bind").param("uuid", uuid).enqueue(new CallBack() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.isSuccess()) {
                    callback.onSuccess(response.parse(BindDeviceBean.class));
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
