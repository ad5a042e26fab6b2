// Stand-in for the vstc2 (PPPP) camera SDK and its cameras, from stubs/data/vstc2.json: devices
// with id, user, password, online, and SD-card record files (file "yyyyMMddHHmmss...", size,
// seconds). Like the native library it calls back, by method name, the object given to
// PPPPSetCallbackContext (the app's BridgeService): PPPPMsgNotify(did, 0, status) after a connect
// (2 connected, 5 invalid id, 6 offline, 8 wrong user or password); CallBack_VideoData with small
// blank YUV420 frames, and CallBack_AudioData with silent PCM while audio is on, while a live
// stream runs; CallBack_RecordFileSearchResult for each file of the page asked for;
// CallBack_PlaybackVideoData with frames and positions while a file plays. PTZ and talk are
// accepted and logged.
package vstc2.nativecaller;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import stub.data.StubData;

public class NativeCaller {
    public static final String VSTA_SERVER = "VSTA";
    public static final String VSTB_SERVER = "VSTB";
    public static final String VSTC_SERVER = "VSTC";
    public static final String VSTD_SERVER = "VSTD";
    public static final String VSTE_SERVER = "VSTE";
    public static final String VSTF_SERVER = "VSTF";
    public static final String VSTG_SERVER = "VSTG";
    public static final String VSTH_SERVER = "VSTH";
    public static final String VSTK_SERVER = "VSTK";
    public static final String VSTL_SERVER = "VSTL";
    public static final String VSTM_SERVER = "VSTM";
    public static final String VSTN_SERVER = "VSTN";
    public static final String VSTP_SERVER = "VSTP";
    public static final String PISR_SERVER = "PISR";
    private static final String TAG = "NativeCaller";
    private static final int WIDTH = 320;
    private static final int HEIGHT = 180;
    private static final int FRAME_MS = 200;
    private static volatile Object callbackContext;
    private static volatile JSONObject data;
    private static final Set<String> connected = ConcurrentHashMap.newKeySet();
    private static final Set<String> audio = ConcurrentHashMap.newKeySet();
    /** The running live stream or playback of each device ("live:" or "playback:" + did). */
    private static final Map<String, Thread> streams = new ConcurrentHashMap<>();
    /** Playback of each device: file start (s), length (ms), position (ms). */
    private static final Map<String, long[]> playbacks = new ConcurrentHashMap<>();

    public static void PPPPSetCallbackContext(Object context) {
        callbackContext = context;
    }

    public static int PPPPInitialOther(String initString) {
        return 0;
    }

    public static void Init() {
        data = StubData.load("vstc2");
    }

    public static void Free() {
        connected.clear();
        audio.clear();
        streams.clear();
        playbacks.clear();
    }

    public static int StartPPPP(String did, String user, String pwd, int p2p, String server, int mode) {
        return connect(did, user, pwd);
    }

    public static int StartPPPPExt(String did, String user, String pwd, int p2p, String server, String connectServer, int mode) {
        return connect(did, user, pwd);
    }

    /** -2 for an id that is not a device. */
    public static int StartVUID(String user, String pwd, int p2p, String server, String connectServer, int mode, String vuid, long reserved) {
        return device(vuid) == null ? -2 : connect(vuid, null, pwd);
    }

    public static int StopPPPP(String did) {
        connected.remove(did);
        audio.remove(did);
        streams.remove("live:" + did);
        streams.remove("playback:" + did);
        return 0;
    }

    public static int StartPPPPLivestream(String did, int streamType, int substream) {
        if (!connected.contains(did)) return -1;
        byte[] frame = blankFrame();
        byte[] pcm = new byte[640];
        stream("live:" + did, () -> {
            callBack("CallBack_VideoData", did, frame, 1, frame.length, WIDTH, HEIGHT);
            if (audio.contains(did)) callBack("CallBack_AudioData", did, pcm, pcm.length);
            return true;
        });
        return 0;
    }

    public static int StopPPPPLivestream(String did) {
        streams.remove("live:" + did);
        return 0;
    }

    public static int PPPPStartAudio(String did) {
        audio.add(did);
        return 0;
    }

    public static int PPPPStopAudio(String did) {
        audio.remove(did);
        return 0;
    }

    public static int PPPPStartTalk(String did) {
        Log.i(TAG, "talk start " + did);
        return 0;
    }

    public static int PPPPStopTalk(String did) {
        Log.i(TAG, "talk stop " + did);
        return 0;
    }

    public static int PPPPTalkAudioData(String did, byte[] data, int length) {
        return connected.contains(did) ? 0 : -1;
    }

    public static int PPPPPTZControl(String did, int command) {
        Log.i(TAG, "PTZ " + did + " " + command);
        return connected.contains(did) ? 0 : -1;
    }

    /** I420 (YUV 4:2:0 planar) to RGB 565, two bytes a pixel, low byte first. */
    public static int YUV4202RGB565(byte[] yuv, byte[] rgb, int width, int height) {
        int size = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int chroma = (y / 2) * (width / 2) + x / 2;
                int c = 298 * ((yuv[y * width + x] & 0xff) - 16);
                int u = (yuv[size + chroma] & 0xff) - 128;
                int v = (yuv[size + size / 4 + chroma] & 0xff) - 128;
                int r = Math.max(0, Math.min(255, (c + 409 * v + 128) >> 8));
                int g = Math.max(0, Math.min(255, (c - 100 * u - 208 * v + 128) >> 8));
                int b = Math.max(0, Math.min(255, (c + 516 * u + 128) >> 8));
                int pixel = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
                rgb[2 * (y * width + x)] = (byte) pixel;
                rgb[2 * (y * width + x) + 1] = (byte) (pixel >> 8);
            }
        }
        return 1;
    }

    /** Answers, on its own thread, the files of that page, the last one marked as the end. */
    public static int PPPPGetSDCardRecordFileList(String did, int page, int pageSize) {
        JSONObject device = device(did);
        if (!connected.contains(did) || device == null) return -1;
        JSONArray files = device.optJSONArray("records");
        int total = files == null ? 0 : files.length();
        int first = page * pageSize;
        int count = Math.max(0, Math.min(pageSize, total - first));
        int pages = (total + pageSize - 1) / pageSize;
        new Thread(() -> {
            if (count == 0) callBack("CallBack_RecordFileSearchResult", did, null, 0, total, pages, page, 0, 1);
            for (int i = 0; i < count; i++) {
                JSONObject file = files.optJSONObject(first + i);
                callBack("CallBack_RecordFileSearchResult", did, file.optString("file"), file.optInt("size"),
                        total, pages, page, count, i == count - 1 ? 1 : 0);
            }
        }).start();
        return 0;
    }

    public static int StartPlayBack(String did, String fileName, int offset, int size, String cacheDir, int sdk, int hd) {
        JSONObject device = device(did);
        JSONArray files = device == null ? null : device.optJSONArray("records");
        for (int i = 0; connected.contains(did) && files != null && i < files.length(); i++) {
            JSONObject file = files.optJSONObject(i);
            if (!file.optString("file").equals(fileName)) continue;
            long start;
            try {
                start = new java.text.SimpleDateFormat("yyyyMMddHHmmss").parse(fileName.substring(0, 14)).getTime() / 1000;
            } catch (Exception e) {
                throw new IllegalStateException("vstc2.json: record file name must start with yyyyMMddHHmmss: " + fileName, e);
            }
            long[] playback = {start, file.optLong("seconds", 60) * 1000, 0};
            playbacks.put(did, playback);
            byte[] frame = blankFrame();
            stream("playback:" + did, () -> {
                float pos = (float) playback[2] / playback[1];
                callBack("CallBack_PlaybackVideoData", frame, 1, frame.length, WIDTH, HEIGHT,
                        (int) (playback[0] + playback[2] / 1000), 1, 0, pos, 1f);
                playback[2] += FRAME_MS;
                return playback[2] <= playback[1];
            });
            return 0;
        }
        return -1;
    }

    public static int StopPlayBack(String did) {
        streams.remove("playback:" + did);
        return 0;
    }

    /** The position (ms into the file) at that fraction of it. */
    public static long PlayBackMovePos(String did, float pos) {
        long[] playback = playbacks.get(did);
        return playback == null ? 0 : (long) (Math.max(0f, Math.min(1f, pos)) * playback[1]);
    }

    public static int SetPlayBackPos(String did, long position) {
        long[] playback = playbacks.get(did);
        if (playback != null) playback[2] = position;
        return 0;
    }

    private interface Frame {
        boolean send();
    }

    /** Sends a frame every FRAME_MS until the stream is stopped or the frame says it was the last. */
    private static void stream(String key, Frame frame) {
        Thread thread = new Thread(() -> {
            try {
                while (streams.get(key) == Thread.currentThread() && frame.send()) {
                    Thread.sleep(FRAME_MS);
                }
            } catch (InterruptedException ignored) {
            }
            streams.remove(key, Thread.currentThread());
        });
        thread.setDaemon(true);
        streams.put(key, thread);
        thread.start();
    }

    private static int connect(String did, String user, String pwd) {
        JSONObject device = device(did);
        int status = device == null ? 5 : !device.optBoolean("online", true) ? 6
                : (user != null && !user.equals(device.optString("user", "admin"))) || !String.valueOf(pwd).equals(device.optString("password")) ? 8 : 2;
        if (status == 2) connected.add(did);
        callBack("PPPPMsgNotify", did, 0, status);
        return 0;
    }

    private static JSONObject device(String did) {
        JSONArray devices = data == null ? null : data.optJSONArray("devices");
        for (int i = 0; devices != null && i < devices.length(); i++) {
            JSONObject device = devices.optJSONObject(i);
            if (device.optString("id").equalsIgnoreCase(did)) return device;
        }
        return null;
    }

    /** A mid-grey YUV420 picture. */
    private static byte[] blankFrame() {
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        return frame;
    }

    private static void callBack(String name, Object... args) {
        Object target = callbackContext;
        if (target == null) return;
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                try {
                    method.invoke(target, args);
                } catch (Exception e) {
                    Log.e(TAG, name, e);
                }
                return;
            }
        }
    }
}
