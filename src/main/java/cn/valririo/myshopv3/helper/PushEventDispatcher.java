/*
 * Delivers push payloads to the React Native JS side as a "PushMessageClickEvent", or keeps the
 * latest payload in a static cache until JS asks for it. Both handlePushMessage overloads feed the
 * Map version: a UMessage is first reduced to a content string and a msgId. All state is static
 * and shared: the ReactContext and flags set by init, and a one-payload cache with a timestamp
 * used for a five-minute expiry. Until init has run with a live React instance, every payload is
 * cached. JS then collects it through getPendingMessageAndClear.
 */
package cn.valririo.myshopv3.helper;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class PushEventDispatcher {
    private static final String TAG = "PushEventDispatcher";


    // 静态缓存，存储待发送的消息数据
    private static final ConcurrentHashMap<String, String> pendingCache = new ConcurrentHashMap<>();

    // 静态引用，存储ReactContext用于发送事件
    private static volatile ReactContext reactContext = null;

    // 初始化状态标记
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static final AtomicBoolean reactReady = new AtomicBoolean(false);

    // 缓存过期时间（毫秒）- 5分钟
    private static final long CACHE_TTL_MS = 5 * 60 * 1000L;
    /**
     * A value of 0 means no payload is cached. Otherwise it holds the wall-clock time of the last
     * cacheMessages call.
     */
    private static volatile long lastCacheTime = 0L;

    /**
     * 初始化PushEventDispatcher
     *
     * @param context React Native上下文
     */
    public static void init(ReactContext context) {
        // A null context leaves all state unchanged, so later messages keep going to the cache.
        if (context == null) {
            Log.w(TAG, "Attempting to init with null context");
            return;
        }

        reactContext = context;
        // Nothing in this class resets initialized or reactContext, so once this has run,
        // isReactReady stays true for the life of the process.
        initialized.set(true);

        // 标记RN容器已经加载完毕
        reactReady.set(true);

    }

    /**
     * 判断RN是否加载完毕
     *
     * @return true表示RN已准备就绪，false表示未准备就绪
     */
    private static boolean isReactReady() {
        // Doesn't check that the React instance is still alive; handlePushMessage adds the
        // hasActiveReactInstance check itself.
        return initialized.get() && reactContext != null;
    }

    /**
     * 处理推送消息
     * 如果RN已加载完毕，直接发送；否则先缓存
     *
     * @param data 推送消息数据
     */
    public static void handlePushMessage(Map<String, String> data) {
        if (data == null || data.isEmpty()) {
            Log.w(TAG, "Attempting to handle null or empty push data");
            return;
        }

        Log.d(TAG, "Handling push message: " + data.toString());

        // Sending directly needs both init and an active instance. For example, after init but
        // with no active React instance, the payload is cached instead.
        if (isReactReady() && reactContext != null && reactContext.hasActiveReactInstance()) {
            // RN已加载完毕，直接发送推送信息
            Log.d(TAG, "React Native ready, sending push message immediately");
            sendToJs(data);
        } else {
            // 未加载完则直接缓存推送
            Log.d(TAG, "React Native not ready, caching push message");
            // The new payload replaces any payload cached earlier, so the cache never holds more
            // than one.
            cacheMessages(data);
        }
    }

    /**
     * 处理推送消息 (UMessage 重载版本)
     * 支持直接传入 UMessage 对象
     *
     * @param message UMessage 推送消息对象
     */
    public static void handlePushMessage(UMessage message) {
        if (message == null) {
            Log.w(TAG, "Attempting to handle null UMessage");
            return;
        }

        Log.d(TAG, "Handling UMessage: " + message.getRaw().toString());

        try {
            // 将 UMessage 转换为 Map<String, String>
            Map<String, String> data = convertToMap(message);

            // An empty map results when the raw message has no "extra" object. Such a message is
            // neither sent nor cached.
            if (!data.isEmpty()) {
                // 找到了可转换的 Map 对象，调用已有的 handlePushMessage(Map) 方法
                handlePushMessage(data);
            } else {
                // 没找到可转换的数据
                Log.w(TAG, "Failed to convert UMessage to map data");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error handling UMessage: " + e.getMessage());
        }
    }

    /**
     * 将 UMessage 转换为 Map<String, String>
     *
     * @param message UMessage 推送消息对象
     * @return 转换后的 Map<String, String>
     */
    private static Map<String, String> convertToMap(UMessage message) {
        // Example: raw {"extra":{"body":"hi"}} with msg_id "m1" gives {content:"hi", msgId:"m1"}.
        // A missing body gives content "". Raw data without "extra" gives an empty map even when
        // msg_id is set.
        Map<String, String> data = new HashMap<>();

        try {
            // 从原始数据的 extra 中取出 body 和消息ID
            JSONObject extra = message.getRaw().optJSONObject("extra");
            if (extra != null) {
                data.put("content", extra.optString("body", ""));
                if (message.msg_id != null) {
                    data.put("msgId", message.msg_id);
                }
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, and the method returns whatever entries were
            // already added.
            Log.e(TAG, "Error converting UMessage to map: " + e.getMessage());
        }

        return data;
    }


    /**
     * 取出缓存的推送数据并清空缓存
     *
     * @return WritableMap containing pending push data or null if no data available
     */
    public static synchronized WritableMap getPendingMessageAndClear() {
        // 查询缓存数据，当消息为空，则直接返回null
        if (pendingCache.isEmpty()) {
            // Returns null rather than an empty map, so callers must handle null.
            Log.d(TAG, "No pending push data available");
            return null;
        }

        try {
            // 转化response参数
            WritableMap params = Arguments.createMap();

            // A ConcurrentHashMap can't hold null keys or values, so this check never filters an
            // entry out here.
            for (Map.Entry<String, String> entry : pendingCache.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    params.putString(entry.getKey(), entry.getValue());
                }
            }

            // 清除对应缓存
            pendingCache.clear();
            // Expiry is not checked here; a payload older than five minutes is still returned,
            // because only cacheMessages runs the expiry check.
            lastCacheTime = 0L;

            Log.i(TAG, "Retrieved and cleared pending push data");
            return params;
        } catch (Exception e) {
            Log.e(TAG, "Error getting pending message: " + e.getMessage());
            return null;
        }
    }

    /**
     * 从缓存中判断是否存在启动时的PendingMessage
     *
     * @return 判断pendingCache是否为空
     */
    public static boolean hasPendingMessage() {
        // Reads the map without the class lock and without checking the payload's age.
        return !pendingCache.isEmpty();
    }


    /**
     * 通过PushMessageClickEvent事件发送数据到JS
     *
     * @param data 要发送的数据
     */
    private static void sendToJs(Map<String, String> data) {
        // Can be reached through flushPendingData even before init, so it guards against a missing
        // context on its own.
        if (reactContext == null) {
            Log.w(TAG, "React context is null, cannot send data to JS");
            return;
        }

        try {
            WritableMap params = Arguments.createMap();

            // The map here can be a plain HashMap from convertToMap, so entries with null keys or
            // values are skipped.
            for (Map.Entry<String, String> entry : data.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    params.putString(entry.getKey(), entry.getValue());
                }
            }

            // 调用JS的PushMessageClickEvent事件
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("PushMessageClickEvent", params);

            Log.d(TAG, "Push message sent to JS successfully");
        } catch (Exception e) {
            // Errors are logged and swallowed; the payload is not cached for a retry.
            Log.e(TAG, "Error sending push message to JS: " + e.getMessage());
        }
    }

    /**
     * 缓存推送消息数据，替换已有缓存
     *
     * @param data 要缓存的数据
     */
    private static synchronized void cacheMessages(Map<String, String> data) {

        // 检查缓存是否过期，超过5分钟的消息，则清理
        expireCacheIfStale();

        // 清理旧数据，保持缓存整洁
        pendingCache.clear();
        // 缓存message信息
        pendingCache.putAll(data);

        // Stamps the new payload, so it starts its own five-minute expiry window.
        lastCacheTime = System.currentTimeMillis();
        Log.d(TAG, "Push data cached successfully");
    }

    /**
     * 检查缓存是否过期
     */
    private static void expireCacheIfStale() {
        // Example: a payload cached at t and checked at t plus six minutes exceeds 300000 ms and
        // is cleared. While lastCacheTime is 0, the difference is always large, so the check
        // clears a cache that is already empty.
        long now = System.currentTimeMillis();
        // 判断消息时间，当消息超过5分钟，则清除历史消息副本
        if (now - lastCacheTime > CACHE_TTL_MS) {
            pendingCache.clear();
            lastCacheTime = 0L;
            Log.d(TAG, "Cleared expired push cache");
        }
    }

    /**
     * 将缓存的消息发送给JS并清空缓存（内部使用）
     */
    private static void flushPendingData() {
        // 判断缓存消息是否为空
        if (pendingCache.isEmpty()) {
            return;
        }

        try {
            // 复制一份当前的缓存
            Map<String, String> cacheCopy = new ConcurrentHashMap<>(pendingCache);
            // 发送给JS
            sendToJs(cacheCopy);

            pendingCache.clear();
            lastCacheTime = 0L;

            Log.i(TAG, "Pending push data sent to JS successfully");
        } catch (Exception e) {
            Log.e(TAG, "Failed to send pending data to JS: " + e.getMessage());
        }
    }

    /**
     * 清理所有缓存数据
     */
    public static void clearAllCache() {
        // Unlike cacheMessages and getPendingMessageAndClear, this runs without the class lock.
        pendingCache.clear();
        lastCacheTime = 0L;
        Log.d(TAG, "All push cache cleared");
    }

    /**
     * 检查缓存状态
     *
     * @return 缓存统计信息
     */
    public static String getCacheStatus() {
        // Before init, with nothing cached, it reads "PendingData: 0, LastCacheTime: 0,
        // IsInitialized: false, IsReactReady: false".
        return String.format(
                "PendingData: %d, LastCacheTime: %d, IsInitialized: %s, IsReactReady: %s",
                pendingCache.size(),
                lastCacheTime,
                initialized.get(),
                isReactReady()
        );
    }

}
