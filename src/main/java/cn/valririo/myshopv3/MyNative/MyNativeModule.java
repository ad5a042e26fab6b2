/*
 * Bridges native Android code and the React Native JavaScript side with two toast methods,
 * duration constants and a static helper that pushes named events to JavaScript. The constructor
 * stores the application context in a static field, and mySendEvent and showToast read it, so
 * nothing reaches JavaScript before a module has been constructed. Event failures are logged
 * rather than thrown.
 */
package cn.valririo.myshopv3.MyNative;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.valririo.myshopv3.R;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class MyNativeModule extends ReactContextBaseJavaModule {
    private static final String DURATION_SHORT_KEY = "SHORT";
    private static final String DURATION_LONG_KEY = "LONG";
    /**
     * Shared by all instances and by the static mySendEvent; it stays null until the first
     * construction, and each later construction overwrites it.
     */
    private static ReactApplicationContext reactContext;

    public MyNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        MyNativeModule.reactContext = reactContext;
    }


    /**
     * 将JAVA的事件发送给RN
     *
     * @param eventName 事件名称
     * @param params    事件参数,可为null
     */
    public static void mySendEvent(String eventName, @Nullable WritableMap params) {
        ReactContext context = reactContext;
        // With no context yet or no current activity, the event is dropped silently.
        if (context == null || !context.hasCurrentActivity()) {
            return;
        }
        // Any failure while looking up or calling the emitter is caught and logged, so native
        // callers never see an exception.
        try {
            DeviceEventManagerModule.RCTDeviceEventEmitter deviceEventEmitter = context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
            deviceEventEmitter.emit(eventName, params);

        } catch (Exception e) {
            Log.e("MyNativeModule", "Failed to send event: " + e.getMessage());
        }
    }

    @Override
    public Map<String, Object> getConstants() {
        // JavaScript reads these as SHORT and LONG and passes them back as the duration argument
        // of showToast and toast.
        final Map<String, Object> constants = new HashMap<>();
        constants.put(DURATION_SHORT_KEY, Toast.LENGTH_SHORT);
        constants.put(DURATION_LONG_KEY, Toast.LENGTH_LONG);
        return constants;
    }

    @Override
    public String getName() {
        return "MyNativeModule";
    }

    /**
     * JavaScript calls this when a subscriber is added; nothing is tracked here, because
     * mySendEvent emits whether or not anyone listens.
     */
    @ReactMethod
    public void addListener(String eventName) {
    }

    /**
     * Counterpart of addListener and likewise does nothing.
     */
    @ReactMethod
    public void removeListeners(Integer count) {
    }

    /**
     * 自定义Toast
     *
     * @param msg      toast的内容
     * @param duration toast时间,自行选择LONG或者SHORT
     * @param icon     toast的图标
     */
    @ReactMethod
    public void showToast(final String msg, int duration, final String icon) {
        //1.创建Toast
        final Toast toast = new Toast(reactContext);
        // Inflated with no parent, the custom layout becomes the whole toast view.
        final View view = LayoutInflater.from(reactContext).inflate(R.layout.toast, null);
        ImageView iconIv = view.findViewById(R.id.icon_iv);
        TextView msgTv = view.findViewById(R.id.msg_tv);
        // Only these two names change the image, and any other name keeps the image from the
        // layout; a null icon throws NullPointerException, as a switch on a null String does.
        switch (icon) {
            case "icon_failure":
                iconIv.setImageResource(R.mipmap.icon_failure);
                break;
            case "icon_checked":
                iconIv.setImageResource(R.mipmap.icon_checked);
                break;
        }

        msgTv.setText(msg);

        toast.setView(view);
        // The int is passed on unchecked, so callers should pass the SHORT or LONG constant.
        toast.setDuration(duration);
        //居中显示
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    @ReactMethod
    public void toast(String msg, int duration, Callback callback) {

        Toast.makeText(getReactApplicationContext(), msg, duration).show();
        // Runs right after the toast is shown, not when it closes, and passes two fixed strings; a
        // null callback throws NullPointerException here.
        callback.invoke("测试回调1", "测试回调2");
    }

    /**
     * Forwards to mySendEvent with the same arguments.
     */
    private static void emitEvent(String eventName, @Nullable WritableMap params) {
        mySendEvent(eventName, params);
    }
}
