// Stand-in for the Hikvision cloud open SDK's LAN player of a device logged in through HCNetSDK: it
// reports to its listener on the main thread and shows a blank picture; capture and recording write
// that picture to the file. A user id that is not logged in fails with HCNet error 47.
package com.hikvision.cloud.sdk.core;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import stub.hikvision.Hikvision;

public class LanVideoPlayer {
    private final int userId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private SurfaceHolder surfaceHolder;
    private CloudOpenSDKListener.OnLanRealPlayListener listener;
    private volatile boolean playing;

    public LanVideoPlayer(int userId) {
        this.userId = userId;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    public void setLanPlayListener(CloudOpenSDKListener.OnLanRealPlayListener listener) {
        this.listener = listener;
    }

    public void startRealPlay() {
        main.post(() -> {
            playing = Hikvision.LOGINS.containsKey(userId);
            if (listener == null) return;
            if (!playing) {
                listener.onRealPlayFailed(47, "", "user " + userId + " is not logged in", "");
                return;
            }
            listener.onRealPlaySuccess();
            listener.onVideoSizeChanged(640, 360);
            Hikvision.draw(surfaceHolder);
        });
    }

    public void stopRealPlay() {
        playing = false;
        main.post(() -> {
            if (listener != null) listener.onStopRealPlaySuccess();
        });
    }

    public boolean openSound() {
        return playing;
    }

    public boolean closeSound() {
        return playing;
    }

    public boolean startRecordingEx(String path) {
        return playing && Hikvision.writeFrame(path);
    }

    public boolean stopRecordingEx() {
        return playing;
    }

    /** 0 when the picture was written to the file. */
    public int capturePicture(String path) {
        return playing && Hikvision.writeFrame(path) ? 0 : -1;
    }

    public void release() {
        playing = false;
        listener = null;
    }
}
