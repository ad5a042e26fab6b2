// Stand-in for the Hikvision cloud open SDK's player: an EZPlayer of the device channel whose
// messages it turns into calls of the listeners, on the main thread.
package com.hikvision.cloud.sdk.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

public class CloudVideoPlayer {
    private final String deviceSerial;
    private final int channelNo;
    private final EZPlayer ezPlayer;
    private CloudOpenSDKListener.OnRealPlayListener realPlayListener;
    private CloudOpenSDKListener.OnBackPlayListener backPlayListener;
    private CloudOpenSDKListener.OnVoiceTalkListener voiceTalkListener;

    public CloudVideoPlayer(String deviceSerial, int channelNo) {
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
        ezPlayer = EZOpenSDK.getInstance().createPlayer(deviceSerial, channelNo, true);
        ezPlayer.setHandler(new Handler(Looper.getMainLooper(), this::dispatch));
    }

    private boolean dispatch(Message msg) {
        ErrorInfo error = msg.obj instanceof ErrorInfo ? (ErrorInfo) msg.obj : new ErrorInfo(0, "");
        CloudOpenSDKListener.OnRealPlayListener live = realPlayListener;
        CloudOpenSDKListener.OnBackPlayListener back = backPlayListener;
        CloudOpenSDKListener.OnVoiceTalkListener talk = voiceTalkListener;
        switch (msg.what) {
            case EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS:
                if (live != null) live.onRealPlaySuccess();
                break;
            case EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL:
                if (live != null) live.onRealPlayFailed(error.errorCode, "", error.description, "");
                break;
            case EZConstants.EZRealPlayConstants.MSG_REALPLAY_STOP_SUCCESS:
                if (live != null) live.onStopRealPlaySuccess();
                break;
            case EZConstants.EZRealPlayConstants.MSG_VIDEO_SIZE_CHANGED:
                String[] size = ((String) msg.obj).split(":");
                if (live != null) live.onVideoSizeChanged(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
                if (back != null) back.onVideoSizeChanged(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
                break;
            case EZConstants.EZPlaybackConstants.MSG_REMOTEPLAYBACK_PLAY_SUCCUSS:
                if (back != null) back.onBackPlaySuccess();
                break;
            case EZConstants.EZPlaybackConstants.MSG_REMOTEPLAYBACK_PLAY_FAIL:
                if (back != null) back.onBackPlayFailed(error.errorCode, "", error.description, "");
                break;
            case EZConstants.EZPlaybackConstants.MSG_REMOTEPLAYBACK_PLAY_FINISH:
                if (back != null) back.onBackPlayFinish();
                break;
            case EZConstants.EZPlaybackConstants.MSG_REMOTEPLAYBACK_STOP_SUCCESS:
                if (back != null) back.onStopBackPlaySuccess();
                break;
            case EZConstants.EZRealPlayConstants.MSG_REALPLAY_VOICETALK_SUCCESS:
                if (talk != null) talk.onStartVoiceTalkSuccess();
                break;
            case EZConstants.EZRealPlayConstants.MSG_REALPLAY_VOICETALK_FAIL:
                if (talk != null) talk.onVoiceTalkFail(error.errorCode, "", error.description, "");
                break;
            case EZConstants.EZRealPlayConstants.MSG_REALPLAY_VOICETALK_STOP:
                if (talk != null) talk.onStopVoiceTalkSuccess();
                break;
        }
        return true;
    }

    public EZPlayer getEzPlayer() {
        return ezPlayer;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        ezPlayer.setSurfaceHold(holder);
    }

    public void setOnRealPlayListener(CloudOpenSDKListener.OnRealPlayListener listener) {
        realPlayListener = listener;
    }

    public void setOnBackPlayListener(CloudOpenSDKListener.OnBackPlayListener listener) {
        backPlayListener = listener;
    }

    public void setOnVoicTalkListener(CloudOpenSDKListener.OnVoiceTalkListener listener) {
        voiceTalkListener = listener;
    }

    public void setPlayVerifyCode(String verifyCode) {
        ezPlayer.setPlayVerifyCode(verifyCode);
    }

    public boolean openSound() {
        return ezPlayer.openSound();
    }

    public boolean closeSound() {
        return ezPlayer.closeSound();
    }

    public boolean startRealPlay() {
        return ezPlayer.startRealPlay();
    }

    public boolean stopRealPlay() {
        return ezPlayer.stopRealPlay();
    }

    public boolean startPlayback(EZDeviceRecordFile file) {
        return ezPlayer.startPlayback(file);
    }

    public boolean startPlayback(EZCloudRecordFile file) {
        return ezPlayer.startPlayback(file);
    }

    public boolean stopPlayback() {
        return ezPlayer.stopPlayback();
    }

    public boolean startVoiceTalk() {
        return ezPlayer.startVoiceTalk();
    }

    public boolean stopVoiceTalk() {
        return ezPlayer.stopVoiceTalk();
    }

    public void setVoiceTalkStatus(boolean talking) {
        ezPlayer.setVoiceTalkStatus(talking);
    }

    public boolean setVideoLevel(int videoLevel) throws BaseException {
        return EZOpenSDK.getInstance().setVideoLevel(deviceSerial, channelNo, videoLevel);
    }

    public boolean setPlaybackRate(EZConstants.EZPlaybackRate rate) {
        return ezPlayer.setPlaybackRate(rate);
    }

    public Bitmap capturePicture() {
        return ezPlayer.capturePicture();
    }

    public boolean startLocalRecordWithFile(String path) {
        return ezPlayer.startLocalRecordWithFile(path);
    }

    public boolean stopLocalRecord() {
        return ezPlayer.stopLocalRecord();
    }

    public void release() {
        ezPlayer.release();
    }
}
