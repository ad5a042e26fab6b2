// Stand-in for BluetoothKit (com.inuker.bluetooth.library), the BLE library, which no registry serves.
package com.inuker.bluetooth.library;

public class ClientManager {
    private static final BluetoothClient CLIENT = new BluetoothClient();

    public static BluetoothClient getClient() {
        return CLIENT;
    }
}
