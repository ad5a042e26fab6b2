/*
 * Wraps a native video decoder that is reached through a numeric handle. The static block loads
 * the native library, and the constructor creates the decoder and stores its handle. setSurface,
 * both decoder overloads and the size getters pass that handle to their native counterparts, and
 * release frees it. Each public method first checks the handle and does nothing, or returns 0,
 * when it is zero. Calls therefore only take effect between a successful constructor call and
 * release.
 */
package com.brirolin.core.video;

import android.util.Log;
import android.view.Surface;

public class TGPlayer {

    private static final String TAG = "TGPlayer";

    public static final int MEDIA_CODEC_VIDEO_HEVC = 80;

    /**
     * Handle returned by init. Zero means either that no native decoder exists or that it has
     * already been released.
     */
    private long nativeContext;

    static {
        // Runs once, when the class is first initialized, so the library is loaded before the
        // constructor calls init.
        System.loadLibrary("TGVideoCore");
    }

    /**
     * Any type other than MEDIA_CODEC_VIDEO_HEVC falls back to mediaType 1. For example, passing
     * 80 gives 13, and passing 0 gives 1.
     */
    public TGPlayer(int type, int isMediaCodec) {
        // Native media type: 13 for HEVC, 1 for anything else
        int mediaType = 1;
        if (type == MEDIA_CODEC_VIDEO_HEVC)
            mediaType = 13;

        Log.d(TAG, " [init] mediaType = " + mediaType + " isMediaCodec = " + isMediaCodec);
        nativeContext = init(mediaType, isMediaCodec);
    }

    /**
     * Set surface
     *
     * @param surface surface to render into
     */
    public void setSurface(Surface surface) {
        if (nativeContext == 0)
            return;
        setSurface(nativeContext, surface);
    }

    /**
     * send buffer
     *
     * @param buffer encoded data
     */
    public void decoder(byte[] buffer) {
        if (nativeContext == 0)
            return;
        // Sends the packet with timestamp and type both set to 0. A null buffer throws
        // NullPointerException at buffer.length.
        sendPacket(nativeContext, buffer, buffer.length, 0, 0);
    }

    public void decoder(byte[] buffer, long timestamp, int type) {
        if (nativeContext == 0)
            return;
        sendPacket(nativeContext, buffer, buffer.length, timestamp, type);
    }

    /**
     * @return get video width
     */
    public int getVideoWidth() {
        if (nativeContext == 0)
            return 0;
        return getWidth(nativeContext);
    }

    /**
     * @return get video height
     */
    public int getVideoHeight() {
        if (nativeContext == 0)
            return 0;
        return getHeight(nativeContext);
    }


    /**
     * release
     */
    public void release() {
        if (nativeContext == 0)
            return;
        release(nativeContext);
        // Zeroing the handle turns a second release, or any later call, into a no-op instead of
        // passing a freed handle to native code.
        nativeContext = 0;
    }

    private native long init(int videoType, int isMediaCodec);

    private native void setSurface(long nativeContext, Surface surface);

    private native void release(long nativeContext);

    private native void sendPacket(long nativeContext, byte[] data, int len, long timestamp, int type);

    private native int getWidth(long nativeContext);

    private native int getHeight(long nativeContext);

}
