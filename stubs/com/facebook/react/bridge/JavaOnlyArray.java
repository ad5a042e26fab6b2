// Stand-in for React Native's JavaOnlyArray: a plain list-backed ReadableArray/WritableArray; toString gives JSON.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class JavaOnlyArray implements WritableArray {
    private final ArrayList<Object> values = new ArrayList<>();

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public String getString(int index) {
        return (String) values.get(index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : values) {
            list.add(toJava(value));
        }
        return list;
    }

    /** A value with the maps and arrays in it made HashMap and ArrayList (toHashMap, toArrayList). */
    static Object toJava(Object value) {
        return value instanceof ReadableMap ? ((ReadableMap) value).toHashMap()
                : value instanceof ReadableArray ? ((ReadableArray) value).toArrayList() : value;
    }

    @Override
    public void pushMap(ReadableMap map) {
        values.add(map);
    }

    /** Where a JSON value goes in an array. */
    void push(Object value) {
        values.add(value);
    }

    @Override
    public String toString() {
        return JsListener.toJson(this).toString();
    }
}
