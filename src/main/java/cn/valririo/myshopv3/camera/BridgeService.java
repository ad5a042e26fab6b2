package cn.valririo.myshopv3.camera;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import vstc2.nativecaller.NativeCaller;

/**
 * Receives the vstc2 SDK's callbacks (the SDK calls these methods by name on the context it was
 * given) and forwards them to the listeners the camera screens set. The listeners are static, so a
 * screen that registers before the service is created still gets every callback.
 */
public class BridgeService extends Service {
    private static PlayInterface playInterface;
    private static IpcamClientInterface ipcamClientInterface;
    private static PlayBackTFInterface playBackTFInterface;
    private static PlayBackInterface playBackInterface;

    public static void setPlayInterface(PlayInterface pi) {
        playInterface = pi;
    }

    public static void setIpcamClientInterface(IpcamClientInterface ipcInterface) {
        ipcamClientInterface = ipcInterface;
    }

    public static void setPlayBackTFInterface(PlayBackTFInterface pbTFInterface) {
        playBackTFInterface = pbTFInterface;
    }

    public static void setPlayBackInterface(PlayBackInterface pbInterface) {
        playBackInterface = pbInterface;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NativeCaller.PPPPSetCallbackContext(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void PPPPMsgNotify(String did, int type, int param) {
        if (ipcamClientInterface != null) ipcamClientInterface.BSMsgNotifyData(did, type, param);
    }

    public void CallBack_VideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height) {
        if (playInterface != null) playInterface.callBackVideoData(did, videobuf, h264Data, len, width, height);
    }

    public void CallBack_AudioData(String did, byte[] pcm, int len) {
        if (playInterface != null) playInterface.callBackAudioData(pcm, len);
    }

    public void CallBack_RecordFileSearchResult(String did, String filename, int size, int recordcount, int pageCount,
                                                int pageIndex, int pageSize, int bEnd) {
        if (playBackTFInterface != null) {
            playBackTFInterface.callBackRecordFileSearchResult(did, filename, size, recordcount, pageCount, pageIndex, pageSize, bEnd);
        }
    }

    public void CallBack_PlaybackVideoData(byte[] videobuf, int h264Data, int len, int width, int height, int time,
                                           int frameType, int originFrameLen, float pos, float cachePos) {
        if (playBackInterface != null) {
            playBackInterface.callBackPlaybackVideoData(videobuf, h264Data, len, width, height, time, frameType, originFrameLen, pos, cachePos);
        }
    }

    /** Connection state and user settings of a camera. */
    public interface IpcamClientInterface {
        /** type 0 or 7; param 2 ok, 3 failed, 4 disconnected, 5 invalid id, 6 offline, 7 timeout, 8 wrong password. */
        void BSMsgNotifyData(String did, int type, int param);

        void BSSnapshotNotify(String did, byte[] bImage, int len);

        void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3);

        void CameraStatus(String did, int status);
    }

    /** Live stream of a camera. */
    public interface PlayInterface {
        void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue, int saturation, int mode, int flip);

        /** h264Data 1: videobuf is a YUV420 picture of width x height. */
        void callBackVideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height);

        void callBackMessageNotify(String did, int msgType, int param);

        void callBackAudioData(byte[] pcm, int size);

        void callBackH264Data(byte[] h264, int type, int size);
    }

    /** SD-card record search: one call per file, ending 1 on the last. */
    public interface PlayBackTFInterface {
        void callBackRecordFileSearchResult(String did, String filename, int size, int recordcount, int allpage, int nowpage, int pagerecord, int ending);
    }

    /** SD-card playback frames with the play and cache positions (0 to 1). */
    public interface PlayBackInterface {
        void callBackPlaybackVideoData(byte[] buf, int dataType, int length, int width, int height, int timestamp, int frameType, int reserved, float POS, float cachePOS);
    }
}
