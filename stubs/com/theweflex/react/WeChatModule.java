// Stand-in for the WeChat React Native library's WeChatModule. WeChat cannot be reached here, so
// every result WeChat hands back is answered as a payment the user cancelled (unpaid): the
// "WeChat_Resp" event reaches JS with errCode -2.
package com.theweflex.react;

import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JsListener;
import com.facebook.react.bridge.WritableMap;

public class WeChatModule {
    public static void handleIntent(Intent intent) {
        WritableMap map = Arguments.createMap();
        map.putString("type", "PayReq.Resp");
        map.putInt("errCode", -2);
        map.putString("errStr", "cancelled");
        JsListener.send("RCTDeviceEventEmitter.emit", "WeChat_Resp", map);
    }
}
