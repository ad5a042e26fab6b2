/*
 * Logs named business events through TGLog. uploadEventStart records a start time per event name
 * in a concurrent map, and the matching uploadEventEnd removes it and adds the elapsed
 * milliseconds.
 */
package com.tg.app.util;

import com.tg.appcommon.android.TGLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Business event log: an event's start and end go to the log with the time between them.
 */
public class BizLogWrapper {
    private static final String TAG = "BizLog";
    private static final Map<String, Long> startTimes = new ConcurrentHashMap<>();

    public static void uploadEventStart(String event) {
        // Starting the same event again overwrites its earlier start time.
        startTimes.put(event, System.currentTimeMillis());
        TGLog.i(TAG, "[" + event + "] start");
    }

    public static void uploadEventEnd(String event, HashMap<String, String> info) {
        // String.valueOf turns a null map into the text "null".
        uploadEventEnd(event, String.valueOf(info));
    }

    public static void uploadEventEnd(String event, String info) {
        Long start = startTimes.remove(event);
        // An end with no recorded start logs no cost. For example, a start at 1000 and an end at
        // 1250 gives " cost 250 ms".
        String cost = start == null ? "" : " cost " + (System.currentTimeMillis() - start) + " ms";
        TGLog.i(TAG, "[" + event + "] end" + cost + ", " + info);
    }

    public static void uploadLogN(String event, String message) {
        TGLog.i(TAG, "[" + event + "] " + message);
    }
}
