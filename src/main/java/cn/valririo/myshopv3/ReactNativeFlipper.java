/*
 * Gives callers a static Flipper setup hook that ignores its context and instance-manager
 * arguments and does nothing.
 */
package cn.valririo.myshopv3;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactNativeFlipper {
    public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
        // Stub implementation
    }
}
