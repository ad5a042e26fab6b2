// Stand-in for React Native's ViewManager: makes and drops the native views of one JS component.
package com.facebook.react.uimanager;

import android.view.View;

import java.util.Map;

public abstract class ViewManager<T extends View, C> {
    public abstract String getName();

    public abstract T createViewInstance(ThemedReactContext reactContext);

    public void onDropViewInstance(T view) {
    }

    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        return null;
    }
}
