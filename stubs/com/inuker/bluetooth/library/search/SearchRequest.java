// Stand-in for BluetoothKit (com.inuker.bluetooth.library), the BLE library, which no registry serves.
package com.inuker.bluetooth.library.search;

public class SearchRequest {
    private final int duration;

    private SearchRequest(int duration) {
        this.duration = duration;
    }

    /** Milliseconds the search takes: its BLE and classic parts one after the other. */
    public int getDuration() {
        return duration;
    }

    public static class Builder {
        private int duration;

        public Builder searchBluetoothLeDevice(int duration) {
            this.duration += duration;
            return this;
        }

        public Builder searchBluetoothClassicDevice(int duration) {
            this.duration += duration;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration);
        }
    }
}
