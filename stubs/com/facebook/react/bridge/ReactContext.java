// Stand-in for React Native's ReactContext: the host's current activity and lifecycle listeners, and
// JS modules whose calls reach JsListener (there is no JavaScript here).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactContext extends ContextWrapper {
    private final CopyOnWriteArraySet<LifecycleEventListener> lifecycleListeners = new CopyOnWriteArraySet<>();
    private volatile Activity currentActivity;
    private volatile Map<String, NativeModule> modules;

    public ReactContext(Context base) {
        super(base);
    }

    /**
     * Unlike React Native, no active instance is needed: each proxy call reaches JsListener and
     * returns null.
     */
    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    JsListener.send(jsInterface.getSimpleName() + "." + method.getName(), args == null ? new Object[0] : args);
                    return null;
                }));
    }

    /** Stand-in: the running instance's modules by name (no JS instance is behind them); null ends it. */
    public void initializeWithInstance(Map<String, NativeModule> modules) {
        this.modules = modules;
    }

    public NativeModule getNativeModule(String name) {
        Map<String, NativeModule> current = modules;
        return current == null ? null : current.get(name);
    }

    public boolean hasActiveReactInstance() {
        return modules != null;
    }

    public boolean hasCurrentActivity() {
        return currentActivity != null;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * React Native calls onHostResume at once on a listener added while resumed; this stub waits
     * for the next resume.
     */
    public void addLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleListeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleListeners.remove(listener);
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        currentActivity = null;
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostDestroy();
        }
    }
}
