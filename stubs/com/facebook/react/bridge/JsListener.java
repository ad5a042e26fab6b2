// Stand-in for the JavaScript side of React Native, which does not run here: every event, promise
// result, callback answer and synchronous return that native code sends to JS reaches the one
// listener set here. By default it prints each as a line "JS <- what [args as JSON]"; tests set their own.
package com.facebook.react.bridge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public interface JsListener {
    /** what: "RCTDeviceEventEmitter.emit", "RCTEventEmitter.receiveEvent", "Promise.resolve", "Promise.reject", "Callback.invoke" or "return". */
    void receive(String what, Object[] args);

    static void set(JsListener listener) {
        Holder.current = listener;
    }

    static void send(String what, Object... args) {
        Holder.current.receive(what, args);
    }

    /** The JSON text JS would see for a value native code sends. */
    static Object toJson(Object value) {
        if (value instanceof ReadableMap) {
            return new JSONObject(((ReadableMap) value).toHashMap());
        }
        if (value instanceof ReadableArray) {
            return new JSONArray(((ReadableArray) value).toArrayList());
        }
        if (value instanceof Object[]) {
            JSONArray array = new JSONArray();
            for (Object item : (Object[]) value) {
                array.put(item == null ? JSONObject.NULL : toJson(item));
            }
            return array;
        }
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value);
        }
        return value;
    }

    final class Holder {
        static volatile JsListener current = (what, args) -> System.out.println("JS <- " + what + " " + toJson(args).toString().replace("\\/", "/"));
    }
}
