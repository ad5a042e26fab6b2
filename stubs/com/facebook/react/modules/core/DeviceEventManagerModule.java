// Stand-in for React Native's DeviceEventManagerModule: its JS module RCTDeviceEventEmitter carries
// native events to JS (here, to JsListener through ReactContext.getJSModule).
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
