/*
 * Gives React Native the app's native modules and its two EZVIZ player view managers;
 * MainApplication's host puts this package in its list next to the vector icons package, and React
 * Native calls both factory methods when it builds its bridge.
 */
package cn.valririo.myshopv3;

import cn.valririo.androidsystem.AndroidSystemModule;
import cn.valririo.audiofeedback.AudioFeedbackModule;
import cn.valririo.keepawake.KeepAwakeModule;
import cn.valririo.monitordevices.ezviz.EzvizFrozenFrameViewManager;
import cn.valririo.monitordevices.ezviz.EzvizLivePlayerViewManager;
import cn.valririo.myshopv3.camera.MyCameraModule;
import cn.valririo.myshopv3.MyNative.MyNativeModule;
import cn.valririo.myshopv3.packages.push.PushBridgeModule;

import com.brinevan.exceptionhandler.ReactNativeExceptionHandlerModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own native modules and view managers, one line each.
 */
public class MyReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call makes new module objects bound to the given context, so a module keeps nothing
        // from an earlier React context; JavaScript finds each one by the name its getName
        // returns.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new MyNativeModule(reactContext));
        modules.add(new MyCameraModule(reactContext));
        modules.add(new PushBridgeModule(reactContext));
        modules.add(new AndroidSystemModule(reactContext));
        modules.add(new AudioFeedbackModule(reactContext));
        modules.add(new KeepAwakeModule(reactContext));
        modules.add(new ReactNativeExceptionHandlerModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // View managers take no context; React Native picks one by the name it reports when
        // JavaScript renders that native component.
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new EzvizLivePlayerViewManager());
        managers.add(new EzvizFrozenFrameViewManager());
        return managers;
    }
}
