// Stand-in for React Native's RCTEventEmitter: events of one native view to JS (here, to JsListener).
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter {
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
