// Stand-in for React Native's NativeModule (no React Native runtime here): only the members the app calls.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void invalidate();
}
