/*
 * A React Native native module that lets JavaScript read, check and clear push message data held
 * by PushEventDispatcher. The constructor gives the dispatcher the React context, and each
 * JS-callable method then wraps one dispatcher call. Each of those methods settles its promise
 * exactly once: it resolves with the dispatcher's result or rejects with code "ERROR" and the
 * exception message. getInitialPushData takes the message through getPendingMessageAndClear, while
 * hasPendingPushData only asks whether one exists.
 */
package cn.valririo.myshopv3.packages.push;

import android.util.Log;

import androidx.annotation.NonNull;

import cn.valririo.myshopv3.helper.PushEventDispatcher;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;

/**
 * NAME feeds both this annotation and getName, so the registered module name and the name JS looks
 * up stay the same.
 */
@ReactModule(name = PushBridgeModule.NAME)
public class PushBridgeModule extends ReactContextBaseJavaModule {
    private static final String TAG = "PushBridgeModule";
    public static final String NAME = "PushBridgeModule";

    public PushBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);

        // Initialize the push event dispatcher with the React context
        try {
            // With a null context the dispatcher is not initialized at all. Exceptions from init
            // are only logged, so creating the module does not fail because of them.
            if (reactContext != null) {
                Log.i(TAG, "Initializing PushEventDispatcher with React context");
                PushEventDispatcher.init(reactContext);
            } else {
                Log.w(TAG, "React context is null during initialization");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error during PushBridgeModule initialization: " + e.getMessage());
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Returns the pending push message data, if any, and clears it.
     * Resolves with null when there is none.
     */
    @ReactMethod
    public void getInitialPushData(Promise promise) {
        try {
            Log.d(TAG, "Getting initial push data from JS");
            WritableMap pendingMessage = PushEventDispatcher.getPendingMessageAndClear();

            // No pending message still counts as success: JS gets null rather than a rejected
            // promise.
            if (pendingMessage != null) {
                Log.i(TAG, "Found initial push data, returning to JS");
                promise.resolve(pendingMessage);
            } else {
                Log.d(TAG, "No initial push data available");
                promise.resolve(null);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error getting initial push data: " + e.getMessage());
            // The rejection code is the same for every method here, so JS can tell which call
            // failed only from the message text.
            promise.reject("ERROR", "Failed to get initial push data: " + e.getMessage());
        }
    }

    /**
     * Checks if there is any pending push message data
     * without removing it
     */
    @ReactMethod
    public void hasPendingPushData(Promise promise) {
        try {
            boolean hasPending = PushEventDispatcher.hasPendingMessage();
            Log.d(TAG, "Checking pending push data: " + hasPending);
            // The boolean reaches JS as a plain true or false.
            promise.resolve(hasPending);
        } catch (Exception e) {
            Log.e(TAG, "Error checking pending push data: " + e.getMessage());
            promise.reject("ERROR", "Failed to check pending push data: " + e.getMessage());
        }
    }

    /**
     * Clears all push cache
     */
    @ReactMethod
    public void clearPushCache(Promise promise) {
        try {
            Log.d(TAG, "Clearing push cache");
            PushEventDispatcher.clearAllCache();
            // Resolving with true gives JS something to await, and it only means that
            // clearAllCache returned without throwing.
            promise.resolve(true);
        } catch (Exception e) {
            Log.e(TAG, "Error clearing push cache: " + e.getMessage());
            promise.reject("ERROR", "Failed to clear push cache: " + e.getMessage());
        }
    }

    // Event emitter hooks; intentionally empty
    @ReactMethod
    public void addListener(String eventName) {
    }

    /**
     * The count argument is ignored because no listener count is kept here.
     */
    @ReactMethod
    public void removeListeners(Integer count) {
    }
}
