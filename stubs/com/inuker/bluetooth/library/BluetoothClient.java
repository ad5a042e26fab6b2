// Stand-in for BluetoothKit's client (com.inuker.bluetooth.library), the BLE library, which no
// registry serves; it stands for the phone's Bluetooth and the cameras on it. The radio is
// Android's BluetoothAdapter; the devices around are the cameras of stub.tgcamera.BindingPeer that
// have a "bluetooth" address. A connected camera offers one service with one writable
// characteristic: what is written there is the Wi-Fi configuration it joins once it is complete.
// Responses come on the main thread; a connection to an unknown address fails after its timeout.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleMtuResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import stub.tgcamera.BindingPeer;

public class BluetoothClient {
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTER = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** What each connected camera has been written so far. */
    private final Map<String, StringBuilder> connected = new HashMap<>();
    private SearchResponse searching;

    private static JSONObject camera(String mac) {
        for (JSONObject camera : BindingPeer.cameras()) {
            if (mac.equals(camera.optString("bluetooth"))) {
                return camera;
            }
        }
        return null;
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @SuppressWarnings("MissingPermission")
    public boolean openBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.enable();
    }

    public int getConnectStatus(String mac) {
        return connected.containsKey(mac) ? Constants.STATUS_DEVICE_CONNECTED : Constants.STATUS_DEVICE_DISCONNECTED;
    }

    /**
     * Reports every camera that has a Bluetooth address at once, as soon as the search starts,
     * where a real scan reports devices as they are found during the search time.
     */
    public void search(SearchRequest request, SearchResponse response) {
        stopSearch();
        searching = response;
        handler.postAtTime(() -> {
            response.onSearchStarted();
            for (JSONObject camera : BindingPeer.cameras()) {
                if (camera.has("bluetooth")) {
                    response.onDeviceFounded(new SearchResult(camera.optString("name"), camera.optString("bluetooth")));
                }
            }
        }, response, SystemClock.uptimeMillis());
        handler.postAtTime(() -> {
            searching = null;
            response.onSearchStopped();
        }, response, SystemClock.uptimeMillis() + request.getDuration());
    }

    public void stopSearch() {
        if (searching != null) {
            handler.removeCallbacksAndMessages(searching);
            searching.onSearchCanceled();
            searching = null;
        }
    }

    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        if (camera(mac) == null) {
            handler.postDelayed(() -> response.onResponse(Constants.REQUEST_FAILED, null), options.getConnectTimeout());
            return;
        }
        if (!connected.containsKey(mac)) {
            connected.put(mac, new StringBuilder());
        }
        BleGattCharacter character = new BleGattCharacter(CHARACTER,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        BleGattProfile profile = new BleGattProfile(Collections.singletonList(
                new BleGattService(SERVICE, Collections.singletonList(character))));
        handler.post(() -> response.onResponse(Constants.REQUEST_SUCCESS, profile));
    }

    /**
     * On success this echoes the MTU that was asked for, where the real client reports the MTU the
     * device agrees to, which can be smaller.
     */
    public void requestMtu(String mac, int mtu, BleMtuResponse response) {
        int code = connected.containsKey(mac) ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED;
        handler.post(() -> response.onResponse(code, mtu));
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        StringBuilder received = connected.get(mac);
        if (received == null || !SERVICE.equals(service) || !CHARACTER.equals(character)) {
            handler.post(() -> response.onResponse(Constants.REQUEST_FAILED));
            return;
        }
        received.append(new String(value, StandardCharsets.UTF_8));
        try {
            new JSONObject(received.toString());
            BindingPeer.join(camera(mac), received.toString());
            received.setLength(0);
        } catch (JSONException e) {
            // not complete yet
        }
        handler.post(() -> response.onResponse(Constants.REQUEST_SUCCESS));
    }
}
