package cn.valririo.myshopv3;

import android.app.Application;

import cn.valririo.myshopv3.camera.utils.MySharedPreferenceUtil;
import cn.valririo.myshopv3.helper.PushHelper;
import cn.valririo.myshopv3.util.FrescoCacheVersionManager;

import com.brinevan.exceptionhandler.NativeExceptionCoordinator;
import com.brirolin.ai.core.router.core.Router;
import com.brirolin.ai.iot.client.adapter.TGDeviceLiveMedia;
import com.brirolin.ai.iot.client.adapter.TGDeviceStorageMedia;
import com.brirolin.ai.iot.client.sample.configure.AppSettingsActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.ixnotor.get_image.VectorIconsPackage;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    public static MainApplication instance;

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            List<ReactPackage> packages = new ArrayList<>();
            packages.add(new MyReactPackage());
            packages.add(new VectorIconsPackage());
            return packages;
        }
    };

    /**
     * Whether the devices shown are TG-protocol devices; read once by the screens that play them.
     */
    private boolean tgMode;

    public static MainApplication getInstance() {
        return instance;
    }

    public boolean isTGMode() {
        return tgMode;
    }

    public void setTGMode(boolean tgMode) {
        this.tgMode = tgMode;
    }

    /**
     * The TG media of the camera page open now: the live media, whose device connections the
     * storage media shares.
     */
    private TGDeviceLiveMedia tgDeviceLiveMedia;
    private TGDeviceStorageMedia tgDeviceStorageMedia;

    public TGDeviceLiveMedia getTgDeviceLiveMedia() {
        return tgDeviceLiveMedia;
    }

    public void setTgDeviceLiveMedia(TGDeviceLiveMedia tgDeviceLiveMedia) {
        this.tgDeviceLiveMedia = tgDeviceLiveMedia;
    }

    public TGDeviceStorageMedia getTgDeviceStorageMedia() {
        return tgDeviceStorageMedia;
    }

    public void setTgDeviceStorageMedia(TGDeviceStorageMedia tgDeviceStorageMedia) {
        this.tgDeviceStorageMedia = tgDeviceStorageMedia;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Router.INSTANCE.init();
        // The TG SDK, set up as the TG sample's start does; the camera page hands it its user's token.
        AppSettingsActivity.Companion.initSdk(this);
        ReactNativeFlipper.initializeFlipper(this, reactNativeHost.getReactInstanceManager());
        Fresco.initialize(this);
        FrescoCacheVersionManager.checkAndClearCacheIfNeeded(this);
        NativeExceptionCoordinator.initialize(this);
        // Push starts only after the user agreed on the privacy screen.
        if (MySharedPreferenceUtil.hasAgreementAgreed(this)) {
            PushHelper.preInit(this);
            if (PushHelper.isMainProcess(this)) {
                PushHelper.init(this);
            }
        }
    }
}
