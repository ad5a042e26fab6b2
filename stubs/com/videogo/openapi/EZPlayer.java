// Stand-in for the EZVIZ SDK's player of one device channel. It "plays" by reporting to the handler
// it is given (the message codes of EZConstants) and drawing a blank picture on its surface.
// Playback runs a clock over the record segment, at the chosen rate, and reports the end. Capture
// and local recording write that picture to the file. Failures carry an ErrorInfo: no token 10002,
// unknown device 120002, an encrypted device without or with a wrong verify code 400035 / 400036, a
// device without talk 160020.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import org.json.JSONObject;

import java.util.Calendar;

import stub.hikvision.Hikvision;

import static com.videogo.openapi.EZConstants.EZPlaybackConstants.*;
import static com.videogo.openapi.EZConstants.EZRealPlayConstants.*;

public class EZPlayer {
    private final String deviceSerial;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Handler handler;
    private String verifyCode;
    private SurfaceTexture surfaceTexture;
    private SurfaceHolder surfaceHolder;
    private boolean playing;
    private boolean playback;
    private boolean paused;
    private long position;
    private long end;
    private long clockStart;
    private double speed = 1;
    private String recordPath;
    private EZOpenSDKListener.EZStreamDownloadCallback downloadCallback;
    private final Runnable finish = () -> {
        position = end;
        playback = false;
        send(MSG_REMOTEPLAYBACK_PLAY_FINISH, null);
    };

    EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
    }

    /**
     * Ignored, since this stub decodes no stream and so has no hardware or software decoder to
     * choose.
     */
    public void setHardDecode(boolean hardDecode) {
    }

    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setSurfaceEx(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    public void setSurfaceHold(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * This and closeSound always return true, because the stub plays no audio at all.
     */
    public boolean openSound() {
        return true;
    }

    public boolean closeSound() {
        return true;
    }

    public boolean startRealPlay() {
        start(MSG_REALPLAY_PLAY_SUCCESS, MSG_REALPLAY_PLAY_FAIL);
        return true;
    }

    public boolean stopRealPlay() {
        playing = false;
        send(MSG_REALPLAY_STOP_SUCCESS, null);
        return true;
    }

    public boolean startPlayback(EZDeviceRecordFile file) {
        return startPlayback(file.getStartTime(), file.getStopTime());
    }

    public boolean startPlayback(EZCloudRecordFile file) {
        return startPlayback(file.getStartTime(), file.getStopTime());
    }

    private boolean startPlayback(Calendar from, Calendar to) {
        position = from.getTimeInMillis();
        end = to.getTimeInMillis();
        paused = false;
        playback = start(MSG_REMOTEPLAYBACK_PLAY_SUCCUSS, MSG_REMOTEPLAYBACK_PLAY_FAIL);
        restartClock();
        return true;
    }

    public boolean stopPlayback() {
        position = getOSDTime().getTimeInMillis();
        playback = false;
        playing = false;
        restartClock();
        send(MSG_REMOTEPLAYBACK_STOP_SUCCESS, null);
        return true;
    }

    public boolean pausePlayback() {
        position = getOSDTime().getTimeInMillis();
        paused = true;
        restartClock();
        return playback;
    }

    public boolean resumePlayback() {
        paused = false;
        restartClock();
        return playback;
    }

    public void seekPlayback(Calendar time) {
        position = time.getTimeInMillis();
        restartClock();
    }

    public boolean setPlaybackRate(EZConstants.EZPlaybackRate rate) {
        position = getOSDTime().getTimeInMillis();
        speed = rate.speed;
        restartClock();
        return playback;
    }

    /** The time of the picture being played back. */
    public Calendar getOSDTime() {
        long time = position;
        if (playback && !paused) {
            time = Math.min(end, position + (long) ((SystemClock.elapsedRealtime() - clockStart) * speed));
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    public boolean startVoiceTalk() {
        ErrorInfo error = check();
        JSONObject device = Hikvision.find("devices", "serial", deviceSerial);
        if (error == null && device.optInt("talk") == 0) error = new ErrorInfo(160020, "device does not support talk");
        send(error == null ? MSG_REALPLAY_VOICETALK_SUCCESS : MSG_REALPLAY_VOICETALK_FAIL, error);
        return error == null;
    }

    public boolean stopVoiceTalk() {
        send(MSG_REALPLAY_VOICETALK_STOP, null);
        return true;
    }

    /**
     * Does nothing in this stub, which sends and receives no voice during a talk.
     */
    public void setVoiceTalkStatus(boolean talking) {
    }

    public Bitmap capturePicture() {
        return playing ? Hikvision.blankFrame() : null;
    }

    /** 0 when the picture was written to the file. */
    public int capturePicture(String path) {
        return playing && Hikvision.writeFrame(path) ? 0 : -1;
    }

    public void setStreamDownloadCallback(EZOpenSDKListener.EZStreamDownloadCallback callback) {
        downloadCallback = callback;
    }

    public boolean startLocalRecordWithFile(String path) {
        recordPath = playing && Hikvision.writeFrame(path) ? path : null;
        return recordPath != null;
    }

    public boolean stopLocalRecord() {
        String path = recordPath;
        recordPath = null;
        // The callback's onError is never called by this stub: stopping a recording that started
        // always reports success, with a file holding only the one frame written at start.
        if (path != null && downloadCallback != null) downloadCallback.onSuccess(path);
        return path != null;
    }

    public void release() {
        playing = false;
        playback = false;
        main.removeCallbacks(finish);
        handler = null;
    }

    /** Checks the token, the device and its verify code, then reports success or failure. */
    private boolean start(int success, int failure) {
        ErrorInfo error = check();
        playing = error == null;
        if (!playing) {
            send(failure, error);
            return false;
        }
        send(success, null);
        send(MSG_VIDEO_SIZE_CHANGED, "640:360");
        draw();
        return true;
    }

    private ErrorInfo check() {
        try {
            Hikvision.checkToken();
            JSONObject device = Hikvision.device(deviceSerial);
            if (device.optBoolean("encrypted") && verifyCode == null) return new ErrorInfo(400035, "verify code needed");
            if (device.optBoolean("encrypted") && !verifyCode.equals(device.optString("verifyCode"))) {
                return new ErrorInfo(400036, "wrong verify code");
            }
            return null;
        } catch (BaseException e) {
            return e.getErrorInfo();
        }
    }

    private void restartClock() {
        clockStart = SystemClock.elapsedRealtime();
        main.removeCallbacks(finish);
        if (playback && !paused) main.postDelayed(finish, (long) ((end - position) / speed));
    }

    private void send(int what, Object obj) {
        Handler target = handler;
        if (target != null) target.obtainMessage(what, obj).sendToTarget();
    }

    private void draw() {
        Hikvision.draw(surfaceHolder);
        if (surfaceTexture == null) return;
        Surface surface = new Surface(surfaceTexture);
        try {
            Canvas canvas = surface.lockCanvas(null);
            canvas.drawColor(Color.DKGRAY);
            surface.unlockCanvasAndPost(canvas);
        } catch (RuntimeException e) {
            // a surface that went away shows nothing
        } finally {
            surface.release();
        }
    }
}
