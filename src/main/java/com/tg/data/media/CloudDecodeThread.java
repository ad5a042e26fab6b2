/*
 * Runs as the body of a worker thread. It sleeps in 100 ms steps until resume sets running, then
 * takes queued files with a 100 ms poll so that stop and interrupts are noticed soon. Each file is
 * decrypted whole, then walked frame by frame into the listener's callbacks. stop ends both the
 * loop and the current walk. forceStopped abandons file walks until the next addData clears it.
 */
package com.tg.data.media;

import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decodes downloaded cloud recording files, one at a time in the order added. A file is
 * DES/ECB/PKCS5-encrypted with the device's key (its first 8 UTF-8 bytes); decrypted it is a run
 * of frames, each a 16-byte header (codec @0, sub type @1, flags @2, sort number @5-7, size @8,
 * timestamp @12, little-endian) and its payload. Codec 0 and video codecs go to the video
 * callback, other codecs to the audio callback. When no file is left, the empty listener hears
 * it.
 */
public class CloudDecodeThread implements Runnable {

    private static final String TAG = "CloudDecodeThread";

    private final LinkedBlockingQueue<byte[]> files = new LinkedBlockingQueue<>();
    private OnCloudDecodeListener listener;
    private OnCloudDecodeEmptyListener emptyListener;
    private String desKey = "";
    private volatile boolean running = false;
    private volatile boolean stopped = false;
    public volatile boolean forceStopped = false;

    public void setListener(OnCloudDecodeListener listener) {
        this.listener = listener;
    }

    public void setEmptyListener(OnCloudDecodeEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public void setDesKey(String desKey) {
        this.desKey = desKey;
    }

    public void resume() {
        running = true;
    }

    public void stop() {
        stopped = true;
    }

    public void clearData() {
        files.clear();
    }

    public void addData(byte[] data) {
        // Clearing forceStopped here lets the newly queued file, and the ones after it, be
        // decoded.
        forceStopped = false;
        files.add(data);
    }

    @Override
    public void run() {
        while (!stopped && !Thread.currentThread().isInterrupted()) {
            try {
                if (!running) {
                    Thread.sleep(100);
                    continue;
                }
                byte[] file = files.poll(100, TimeUnit.MILLISECONDS);
                if (file == null) {
                    continue;
                }
                decode(file);
                // This fires after every file that leaves the queue empty, including a file that
                // failed, so it can fire several times when files arrive one by one.
                if (files.isEmpty() && emptyListener != null && !stopped) {
                    emptyListener.onCloudDecodeEmpty();
                }
            } catch (InterruptedException e) {
                break;
            }
        }
        TGLog.i(TAG, "[run] exit");
    }

    private void decode(byte[] file) {
        byte[] plain;
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // Arrays.copyOf cuts or zero-pads the key's UTF-8 bytes to the 8 bytes DES needs. For
            // example, a 12-byte key keeps its first 8.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(desKey.getBytes(StandardCharsets.UTF_8), 8), "DES"));
            plain = cipher.doFinal(file);
        } catch (Exception e) {
            TGLog.e(TAG, "[decode] " + e);
            if (listener != null) {
                listener.onCloudDecodeFileError();
            }
            return;
        }
        if (listener != null) {
            listener.onCloudDecodeFileStart();
        }
        int offset = 0;
        // The walk stops when fewer than 16 bytes remain, so a short tail after the last frame is
        // ignored without an error.
        while (offset + 16 <= plain.length && !forceStopped && !stopped) {
            int size = Packet.byteArrayToInt_Little(plain, offset + 8);
            // A negative size, or one that runs past the end, stops the whole file with one error;
            // frames already delivered stay delivered. For example, at offset 0 in 100 bytes, a
            // size of 90 needs 106 and fails.
            if (size < 0 || offset + 16 + size > plain.length) {
                if (listener != null) {
                    listener.onCloudDecodeFileError();
                }
                return;
            }
            AVFrames frame = new AVFrames(plain[offset + 2] & 0xff,
                    Arrays.copyOfRange(plain, offset + 16, offset + 16 + size),
                    Packet.byteArrayToInt_Little(plain, offset + 12));
            frame.setMediaCodec(plain[offset] & 0xff);
            frame.setSubType(plain[offset + 1] & 0xff);
            // The sort number is three little-endian bytes: 0x01, 0x02, 0x00 give 0x0201 = 513.
            frame.setSortNo((plain[offset + 5] & 0xff) | ((plain[offset + 6] & 0xff) << 8) | ((plain[offset + 7] & 0xff) << 16));
            // The offset advances before the listener check, so frames are still stepped over
            // correctly with no listener.
            offset += 16 + size;
            if (listener == null) {
                continue;
            }
            if (frame.getMediaCodec() == 0 || frame.isVideoMediaFormat()) {
                listener.onCloudDecodeVideoData(frame);
            } else {
                listener.onCloudDecodeAudioData(frame);
            }
        }
    }
}
