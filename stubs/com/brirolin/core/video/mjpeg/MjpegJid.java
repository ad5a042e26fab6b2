package com.brirolin.core.video.mjpeg;

import android.graphics.BitmapFactory;

import com.brirolin.core.video.YuvPic;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native JPEG decoder of the video core: decodes with Android's BitmapFactory.
 */
public class MjpegJid {
    private static final AtomicLong nextHandle = new AtomicLong(1);

    public static long create() {
        return nextHandle.getAndIncrement();
    }

    public static void destroy(long handle) {
    }

    public static YuvPic decompressToYuv(long handle, int flags, byte[] data, int length) {
        return YuvPic.bitmapToYuvPic(BitmapFactory.decodeByteArray(data, 0, length));
    }
}
