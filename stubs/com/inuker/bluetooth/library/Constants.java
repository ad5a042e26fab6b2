// Stand-in for BluetoothKit (com.inuker.bluetooth.library), the BLE library, which no registry serves.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothProfile;

public class Constants {
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;
    public static final int STATUS_DEVICE_CONNECTED = BluetoothProfile.STATE_CONNECTED;
    public static final int STATUS_DEVICE_DISCONNECTED = BluetoothProfile.STATE_DISCONNECTED;
}
