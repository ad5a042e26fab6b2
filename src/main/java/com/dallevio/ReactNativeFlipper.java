/*
 * Same static Flipper setup hook for this package; both arguments go unused and the call returns
 * at once.
 */
package com.dallevio;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactNativeFlipper {
    public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
        // Stub implementation
    }
}
