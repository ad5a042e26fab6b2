// Stand-in for the Hikvision cloud open SDK: token, players, PTZ and the intercom call state of the
// devices of stubs/data/hikvision.json ("callStatus": idle, ring or onCall; answering makes it
// onCall, hanging up or rejecting idle). Init and refresh take any non-empty token; without one the
// cloud answers 10002 (token expired). Callbacks of init, refresh and call signals run on the main
// thread.
package com.hikvision.cloud.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.LanVideoPlayer;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.core.TalkCallInfo;
import com.hikvision.cloud.sdk.core.ptz.PTZAction;
import com.hikvision.cloud.sdk.core.ptz.PTZCommand;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import stub.hikvision.Hikvision;

public class CloudOpenSDK {
    private static final CloudOpenSDK INSTANCE = new CloudOpenSDK();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static CloudOpenSDK getInstance() {
        return INSTANCE;
    }

    public static EZOpenSDK getEZOpenSDK() {
        return EZOpenSDK.getInstance();
    }

    public static EZDeviceInfo getEZDeviceInfo(String deviceSerial) throws BaseException {
        return EZOpenSDK.getInstance().getDeviceInfo(deviceSerial);
    }

    public CloudOpenSDK setLogDebugMode(boolean debug) {
        return this;
    }

    public CloudOpenSDK setDataCacheEncrypt(boolean encrypt, String key) {
        return this;
    }

    public void init(Application application, String token, OnCommonCallBack callBack) {
        refreshToken(token, callBack);
    }

    public void refreshToken(String token, OnCommonCallBack callBack) {
        main.post(() -> {
            if (token == null || token.isEmpty()) {
                callBack.onFailed(new BaseException(10002, "accessToken expired"));
                return;
            }
            EZOpenSDK.getInstance().setAccessToken(token);
            callBack.onSuccess();
        });
    }

    public String getAccessToken() {
        return Hikvision.token;
    }

    public CloudVideoPlayer createPlayer(String deviceSerial, int channelNo) {
        return new CloudVideoPlayer(deviceSerial, channelNo);
    }

    /**
     * Channel number and stream type are ignored and the player keeps only the user id, where the
     * real SDK plays that channel and stream.
     */
    public LanVideoPlayer createLanPlayer(int userId, int channelNo, int streamType) {
        return new LanVideoPlayer(userId);
    }

    /**
     * Only checks that the device supports PTZ and then reports success; command, action and speed
     * are ignored, so nothing moves, where the real SDK sends the command to the camera.
     */
    public void controlPTZ(String deviceSerial, int channelNo, PTZCommand command, PTZAction action, int speed, OnCommonCallBack callBack) {
        try {
            if (!getEZDeviceInfo(deviceSerial).isSupportPTZ()) throw new BaseException(160000, "device does not support PTZ");
        } catch (BaseException e) {
            callBack.onFailed(e);
            return;
        }
        callBack.onSuccess();
    }

    public String getVideoIntercomCallStatus(String deviceSerial) throws BaseException {
        Hikvision.checkToken();
        return Hikvision.device(deviceSerial).optString("callStatus", "idle");
    }

    /** signal: answer, hangUp or reject. */
    public void sendVideoIntercomCallSignal(TalkCallInfo info, String signal, OnCommonCallBack callBack) {
        main.post(() -> {
            try {
                Hikvision.checkToken();
                Hikvision.set(Hikvision.device(info.getDeviceSerial()), "callStatus", "answer".equals(signal) ? "onCall" : "idle");
            } catch (BaseException e) {
                callBack.onFailed(e);
                return;
            }
            callBack.onSuccess();
        });
    }
}
