// Stand-in support, not part of the app: the state shared by the Hikvision cloud, EZVIZ, SADP and
// HCNetSDK stand-ins. It holds stubs/data/hikvision.json (the cloud's devices and the LAN devices,
// changed in memory by activation, verify-code changes and calls), the access token, the HCNet
// logins, and the blank picture every player shows.
package stub.hikvision;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

import com.videogo.exception.BaseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import stub.data.StubData;

public final class Hikvision {
    public static volatile String token;
    public static final Map<Integer, JSONObject> LOGINS = new ConcurrentHashMap<>();
    private static JSONObject data;
    private static String dataDir;

    private Hikvision() {
    }

    public static synchronized JSONObject data() {
        String dir = System.getProperty("stub.data.dir", "");
        if (data == null || !dir.equals(dataDir)) {
            data = StubData.load("hikvision");
            dataDir = dir;
            LOGINS.clear();
        }
        return data;
    }

    /** The entry of list ("devices" or "lanDevices") whose key has the value, else null. */
    public static synchronized JSONObject find(String list, String key, Object value) {
        JSONArray array = data().optJSONArray(list);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && String.valueOf(value).equals(item.optString(key))) return item;
        }
        return null;
    }

    /** Changes the data in memory (activation, verify codes, call states). */
    public static synchronized void set(JSONObject item, String key, Object value) {
        try {
            item.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The cloud device with that serial; an unknown one is the cloud's "device does not exist". */
    public static JSONObject device(String serial) throws BaseException {
        JSONObject device = find("devices", "serial", serial);
        if (device == null) throw new BaseException(120002, "device " + serial + " does not exist");
        return device;
    }

    /** The cloud refuses every call until a token was given. */
    public static void checkToken() throws BaseException {
        if (token == null || token.isEmpty()) throw new BaseException(10002, "accessToken expired");
    }

    public static Bitmap blankFrame() {
        Bitmap frame = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        return frame;
    }

    /** Shows the blank picture on a player's surface, where it has one that can be drawn. */
    public static void draw(SurfaceHolder holder) {
        Canvas canvas = holder == null ? null : holder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.DKGRAY);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    public static boolean writeFrame(String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return blankFrame().compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            return false;
        }
    }
}
