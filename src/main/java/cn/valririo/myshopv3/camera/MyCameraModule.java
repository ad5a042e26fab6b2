package cn.valririo.myshopv3.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import cn.valririo.myshopv3.MainApplication;
import cn.valririo.myshopv3.MyNative.MyNativeModule;
import cn.valririo.myshopv3.camera.bean.LogEvent;
import cn.valririo.myshopv3.camera.bean.SortOrderDetailEvent;
import cn.valririo.myshopv3.camera.bean.SortOrderEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.hikvision.cloud.backplay.PlayBackActivityHikvision;
import com.hikvision.cloud.realplay.PlayActivityHikvision;
import com.hikvision.cloud.ui.activity.backplay.BackPlayActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets JavaScript open the camera screens, pause the camera page while it covers it, and answer
 * the requests the screens send as events (the answer goes back to them on EventBus). Tells
 * JavaScript when the EZVIZ player page closes ("ezvizPlayerClosed").
 */
public class MyCameraModule extends ReactContextBaseJavaModule {

    public MyCameraModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "MyCameraModule";
    }

    /**
     * The camera page: json is the Cameras JSON (type, cameras, token, doors, ticket...); "tg": true
     * marks its cameras as TG devices, whose user token is then the accessToken.
     */
    @ReactMethod
    public void openCameraPage(String json) {
        MainApplication.getInstance().setTGMode(JSON.parseObject(json).getBooleanValue("tg"));
        open(new Intent(getReactApplicationContext(), BackPlayActivity.class).putExtra("json", json));
    }

    /** Hikvision live: json is a CameraDevice JSON with its deviceList. */
    @ReactMethod
    public void openHikvisionLive(String json) {
        open(new Intent(getReactApplicationContext(), PlayActivityHikvision.class).putExtra("json", json));
    }

    /** Hikvision playback: json is a CameraDevice JSON with the startTime ("yyyy-MM-dd HH:mm:ss"). */
    @ReactMethod
    public void openHikvisionPlayback(String json) {
        open(new Intent(getReactApplicationContext(), PlayBackActivityHikvision.class).putExtra("json", json));
    }

    /** vstc2 live: json is a CameraDevice JSON with its deviceList. */
    @ReactMethod
    public void openLive(String json) {
        open(new Intent(getReactApplicationContext(), PlayActivity.class).putExtra("json", json));
    }

    /** vstc2 playback of the CameraDevice JSON's camera at time ("yyyyMMddHHmmss"). */
    @ReactMethod
    public void openPlayback(String json, String time) {
        JSONObject device = JSON.parseObject(json);
        open(new Intent(getReactApplicationContext(), PlayBackActivity.class)
                .putExtra("DeviceID", device.getString("deviceId"))
                .putExtra("DeviceName", device.getString("deviceName"))
                .putExtra("DevicePass", device.getString("devicePass"))
                .putExtra("DeviceDesc", device.getString("deviceDesc"))
                .putExtra("ThemeColor", device.getString("themeColor"))
                .putExtra("BackText", device.getString("backText"))
                .putExtra("NavbarBackgroudColor", device.getString("navbarBackgroudColor"))
                .putExtra("Time", time));
    }

    /** Pauses the open camera page (a JavaScript page covers it). */
    @ReactMethod
    public void suspendCameraPage() {
        BackPlayActivity page = BackPlayActivity.instance;
        if (page != null) {
            page.suspendForRN();
        }
    }

    @ReactMethod
    public void resumeCameraPage() {
        BackPlayActivity page = BackPlayActivity.instance;
        if (page != null) {
            page.resumeFromRN();
        }
    }

    /**
     * The answer to a screen's request event: GET_NO_PEOPLE_NOTIFICATION_LOG_V2 (a duty-log page),
     * GET_SORT_ORDER_LOG (a sort order's log) or GET_TICKET_ORDER_DETAIL (a ticket).
     */
    @ReactMethod
    public void answer(String event, String json) {
        switch (event) {
            case "GET_NO_PEOPLE_NOTIFICATION_LOG_V2":
                EventBus.getDefault().post(new LogEvent(json));
                break;
            case "GET_SORT_ORDER_LOG":
                EventBus.getDefault().post(new SortOrderEvent(json));
                break;
            case "GET_TICKET_ORDER_DETAIL":
                EventBus.getDefault().post(new SortOrderDetailEvent(json));
                break;
        }
    }

    public static void emitEzvizPlayerClosed() {
        MyNativeModule.mySendEvent("ezvizPlayerClosed", null);
    }

    private void open(Intent intent) {
        Activity activity = getCurrentActivity();
        Context context = activity != null ? activity : getReactApplicationContext();
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
