// Stand-in for React Native's Arguments: makes the maps and arrays native code sends to JS.
package com.facebook.react.bridge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    /** Stand-in only: a JSON value as JS would hand it to native code (objects become ReadableMap, arrays ReadableArray). */
    public static Object fromJson(Object json) {
        if (json instanceof JSONObject) {
            JavaOnlyMap map = new JavaOnlyMap();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) json).opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JavaOnlyArray array = new JavaOnlyArray();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                array.push(fromJson(((JSONArray) json).opt(i)));
            }
            return array;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
