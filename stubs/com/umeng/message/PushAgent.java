// Stand-in for Umeng push's PushAgent. There is no push cloud here: register answers with the device
// token of stubs/data/push.json ("deviceToken"), and a message reaches the app only when someone hands
// it to getMessageHandler().handleMessage (it arrived) or getNotificationClickHandler().handleMessage
// (its notification was clicked), as the push service would.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushRegisterCallback;

import stub.data.StubData;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void register(UPushRegisterCallback callback) {
        String token = StubData.load("push").optString("deviceToken");
        if (token.isEmpty()) {
            callback.onFailure("-1", "no device token");
        } else {
            callback.onSuccess(token);
        }
    }
}
