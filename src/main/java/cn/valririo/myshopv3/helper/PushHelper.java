/*
 * Sets up the analytics, crash reporting and push SDKs, and routes arriving and tapped
 * notifications to voice playback or to PushEventDispatcher. preInit configures the ACCS client
 * and runs UMConfigure.preInit; outside the main process it also runs init right away, while the
 * main process must call init itself. init sets the wrapper type and crash logging, initializes
 * UMConfigure, installs the message handlers and registers the device. A successful registration
 * then registers the device vendor channels. Tapped notifications that aren't broadcast messages
 * reach PushEventDispatcher one second later on the main thread.
 */
package cn.valririo.myshopv3.helper;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.valririo.voicebroadcast.voice.VoicePlayManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.brinevan.exceptionhandler.NativeExceptionCoordinator;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.common.UPushNotificationChannel;
import com.umeng.message.entity.UMessage;
import com.umeng.umcrash.UMCrash;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.android.agoo.honor.HonorRegister;
import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONException;
import org.json.JSONObject;

public class PushHelper {

    private static final String TAG = "PushHelper";

    private static String getTag() {
        return TAG;
    }

    /**
     * Delegates the main-process check to UMUtils.isMainProgress.
     */
    public static boolean isMainProcess(Context context) {
        return UMUtils.isMainProgress(context);
    }

    /**
     * Uses the throwing getJSONObject and getString, so a missing "extra" or "body" lands in the
     * catch and an empty map is returned.
     */
    private static WritableMap toWritableMap(UMessage message) {
        WritableMap params = Arguments.createMap();
        try {
            JSONObject object = message.getRaw();
            JSONObject extra = object.getJSONObject("extra");
            params.putString("body", extra.getString("body"));
        } catch (JSONException e) {
            Log.e(getTag(), "convertUMessage" + message.getRaw().toString());
        }
        return params;
    }

    /**
     * Reaches UMConfigure's non-public static setWraperType through reflection, with a null
     * receiver because the method is static. Any lookup or invocation failure is printed and
     * ignored, so init carries on without it.
     */
    private static void setUmengWrapperType(String wrapperType, String wrapperVersion) {
        try {
            Class<?> umConfigureClass = Class.forName("com.umeng.commonsdk.UMConfigure");
            Method declaredMethod = umConfigureClass.getDeclaredMethod("setWraperType", String.class, String.class);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(null, new Object[]{wrapperType, wrapperVersion});
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断App是否在前台
     *
     * @param context 上下文
     * @return true-在前台, false-在后台
     */
    private static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns false, not an error, when the system service or the process list is unavailable.
        if (activityManager == null) return false;

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) return false;

        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            // Only the process whose name equals the package name counts. A foreground process
            // with a suffixed name, such as one ending in ":push", does not.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }


    // 注册各厂商推送通道
    private static void onRegisterSuccess(Context context) {
        // All five registrations share one try block, so an exception from one skips the ones
        // after it. For example, if HuaWeiRegister throws, the Vivo, Honor and Oppo channels are
        // not registered.
        try {
            MiPushRegistar.register(context, PushConstants.getMiAppCode(context), PushConstants.getMiAuthCode(context));
            HuaWeiRegister.register((Application) context.getApplicationContext());
            VivoRegister.register(context);
            HonorRegister.register(context);
            OppoRegister.register(context, PushConstants.getOppoAppCode(context), PushConstants.getOppoAuthCode(context));
        } catch (Exception e) {
            Log.e(TAG, "Register device channel error: " + e.getMessage());
        }
    }

    /**
     * Configure message handlers for receiving and clicking notifications
     */
    private static void configureMessageHandlers(final Context context) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.setDisplayNotificationNumber(0);

        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                try {
                    // The SDK's default handling runs first. Any exception is logged and not
                    // rethrown, so one bad message doesn't break later ones.
                    super.dealWithCustomMessage(context, msg);
                    Log.d(getTag(), "custom receiver:" + msg.getRaw().toString());
                } catch (Exception e) {
                    Log.e(getTag(), "Handle custom message error: " + e.getMessage());
                }
            }

            @Override
            public void dealWithNotificationMessage(final Context context, UMessage msg) {
                try {
                    super.dealWithNotificationMessage(context, msg);
                    Log.d(getTag(), "notification receiver:" + msg.getRaw().toString());
                    // Broadcast messages get voice playback in addition to the default
                    // notification handling done by super.
                    if (VoicePlayManager.isBroadcastMessage(msg)) {
                        VoicePlayManager.playPushMessageVoice(context, msg);

                    }
                } catch (Exception e) {
                    Log.e(getTag(), "Handle notification message error: " + e.getMessage());
                }
            }
        });

        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dismissNotification(Context context, UMessage msg) {
                super.dismissNotification(context, msg);
                Log.i(getTag(), "dismissNotification: " + msg.getRaw().toString());
            }

            @Override
            public void launchApp(final Context context, UMessage msg) {
                try {
                    super.launchApp(context, msg);
                    Log.d(getTag(), "click launchApp: " + msg.getRaw().toString());
                    // Broadcast messages are not forwarded on tap. For any other message, the
                    // payload goes to PushEventDispatcher after a one-second delay on the main
                    // looper; there it is sent straight to JS if React is ready, and cached
                    // otherwise.
                    if (!VoicePlayManager.isBroadcastMessage(msg)) {
                        // 延迟1秒后分发消息
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            dispatchLaunchMessage(msg);
                        }, 1000);
                    }
                } catch (Exception e) {
                    Log.e(getTag(), "Handle app launch error: " + e.getMessage());
                }
            }

            @Override
            public void openActivity(final Context context, UMessage msg) {
                try {
                    super.openActivity(context, msg);
                    Log.d(getTag(), "click openActivity: " + msg.getRaw().toString());
                    // Same gating and delay as launchApp, applied to notifications that open an
                    // activity.
                    if (!VoicePlayManager.isBroadcastMessage(msg)) {
                        // 延迟1秒后分发消息
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            dispatchOpenMessage(msg);
                        }, 1000);
                    }
                } catch (Exception e) {
                    Log.e(getTag(), "Handle notification click error: " + e.getMessage());
                }
            }

            // Both dispatch helpers make the same call, so launch and open taps reach JS through
            // one path.
            private static void dispatchLaunchMessage(final UMessage msg) {
                PushEventDispatcher.handlePushMessage(msg);
            }

            //android 点击打开Activity
            private static void dispatchOpenMessage(final UMessage msg) {
                PushEventDispatcher.handlePushMessage(msg);
            }
        });
    }

    public static void preInit(Context context) {

        // An ACCS setup failure is only printed; preInit still goes on to UMConfigure.preInit.
        try {
            String appKey = PushConstants.getUmengAppCode(context);
            String appSecret = PushConstants.getUmengMessageCode(context);
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            // The app key is passed to ACCS with a "umeng:" prefix, and the same "default" tag is
            // set on both the client config and TaobaoRegister.
            builder.setAppKey("umeng:" + appKey);
            builder.setAppSecret(appSecret);
            builder.setTag("default");
            ACCSClient.init(context, builder.build());
            TaobaoRegister.setAccsConfigTag(context, "default");
        } catch (Exception e) {
            e.printStackTrace();
        }

        UMConfigure.preInit(context, PushConstants.getUmengAppCode(context), PushConstants.CHANNEL);
        // 非主进程直接进行初始化
        if (!isMainProcess(context)) {
            // In the main process this branch is skipped, so init must be called elsewhere for
            // push to be set up there.
            init(context);
        }
    }

    public static void init(Context context) {
        try {
            setUmengWrapperType("react-native", "2.0");

            Bundle crashConfig = new Bundle();
            // 开启记录网络请求日志
            crashConfig.putBoolean("enableNetLog", true);
            // 开启记录Java层日志
            crashConfig.putBoolean("enableJavaLog", true);
            // 开启记录Native日志
            crashConfig.putBoolean("enableNativeLog", true);
            // 开启记录ANR日志
            crashConfig.putBoolean("enableANRLog", true);
            // The crash config, with all four log types enabled, is applied before
            // UMConfigure.init runs.
            UMCrash.initConfig(crashConfig);

            UMConfigure.init(context, PushConstants.getUmengAppCode(context), PushConstants.CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, PushConstants.getUmengMessageCode(context));
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

            PushAgent pushAgent = PushAgent.getInstance(context);
            // The message and click handlers are installed before register is called.
            configureMessageHandlers(context);

            // The returned channel objects are discarded.
            UPushNotificationChannel.getDefaultMode(context);
            UPushNotificationChannel.getSilenceMode(context);

            // Vendor channels are registered only from onSuccess. A failure is just logged, so
            // those channels stay unregistered.
            pushAgent.register(new UPushRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {
                    onRegisterSuccess(context);
                    Log.i(getTag(), "厂商通道注册成功：" + "deviceToken --> " + deviceToken);
                }

                @Override
                public void onFailure(String code, String desc) {
                    Log.e(getTag(), "register failure：--> " + "code:" + code + ",desc:" + desc);
                }
            });

            // 清理已播报的消息ID集合
            VoicePlayManager.clearPlayedMsgIds();

        } catch (Exception e) {
            // An exception at any step skips every step after it; for example, if register throws,
            // clearPlayedMsgIds doesn't run.
            Log.e(TAG, "Push init error: " + e.getMessage());
        } finally {
            // Runs whether init succeeded or threw, so the coordinator is always marked ready once
            // init returns.
            NativeExceptionCoordinator.markExternalHandlersReady();
        }
    }
}
