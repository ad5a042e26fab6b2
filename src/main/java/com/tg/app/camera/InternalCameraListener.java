/*
 * Relays each command reply and connection-state change, unchanged and on the calling thread, to
 * every listener in the camera's onICameraListenerList, in list order.
 */
package com.tg.app.camera;

import com.tg.data.media.OnICameraListener;

/**
 * Forwards what one camera hears to every listener registered on it.
 */
public class InternalCameraListener implements OnICameraListener {
    private final Camera camera;
    private final String uid;

    public InternalCameraListener(Camera camera, String uid) {
        this.camera = camera;
        this.uid = uid;
    }

    @Override
    public void receiveIOCtrlData(int type, byte[] data) {
        // A listener that throws stops delivery to the listeners after it.
        for (OnICameraListener l : camera.onICameraListenerList) {
            l.receiveIOCtrlData(type, data);
        }
    }

    @Override
    public void receiveUpdateConnectStates(int state) {
        for (OnICameraListener l : camera.onICameraListenerList) {
            l.receiveUpdateConnectStates(state);
        }
    }
}
