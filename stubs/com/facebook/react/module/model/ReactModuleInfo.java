// Stand-in for React Native's ReactModuleInfo (the 7-argument form): what a TurboReactPackage offers.
package com.facebook.react.module.model;

public class ReactModuleInfo {
    public ReactModuleInfo(String name, String className, boolean canOverrideExistingModule, boolean needsEagerInit,
                           boolean hasConstants, boolean isCxxModule, boolean isTurboModule) {
    }
}
