/*
 * Sets up and feeds a platform MediaCodec for H.264 or HEVC and reports what comes out. Callers
 * set the media type, surface, listener and size callback, then call initCodec; after that the
 * inherited decode drives onFormatChanged and onOutput. With a surface the codec renders each
 * buffer to it; without one, each output Image is copied into a YuvPic for the listener. width and
 * height hold any preset size until the codec reports its own.
 */
package com.tg.data.media;

import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.view.Surface;

import com.brirolin.core.video.YuvPic;
import com.tg.appcommon.android.TGLog;

import java.util.Arrays;

/**
 * Decodes H.264 (media type 1) or HEVC (13) frames with the platform decoder (a software one when
 * MediaDecoderConfig asks for it): onto a Surface when one is set, otherwise into I420 pictures
 * for the listener.
 */
public class YuvDecoder extends PlatformDecoder {

    private static final String TAG = "YuvDecoder";

    public interface OnYuvDecodedListener {
        void onDecoded(YuvPic yuvPic, long timestamp);
    }

    private OnYuvDecodedListener listener;
    private Runnable onSizeChanged;
    private Surface surface;
    private int mediatype = 1;
    private int width;
    private int height;

    public void setListener(OnYuvDecodedListener listener) {
        this.listener = listener;
    }

    public void setOnSizeChanged(Runnable onSizeChanged) {
        this.onSizeChanged = onSizeChanged;
    }

    /**
     * Releases the Surface held before, so a surface passed in here belongs to this decoder from
     * then on.
     */
    public void setSurface(Surface surface) {
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = surface;
    }

    public void setMediatype(int mediatype) {
        this.mediatype = mediatype;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public synchronized boolean initCodec() {
        String mime = mediatype == 13 ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
        try {
            // With no size known yet the format says 1920x1080; the codec reports the real size
            // later through onFormatChanged.
            MediaFormat format = MediaFormat.createVideoFormat(mime, width > 0 ? width : 1920, height > 0 ? height : 1080);
            if (surface == null) {
                // Flexible YUV is requested only when output is read as Image; with a surface the
                // format is left to the codec.
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            }
            // When no software-only decoder supports the type, the default decoder for the type is
            // used.
            String software = MediaDecoderConfig.getInstance().isUseSoftDecoder() ? softwareDecoder(mime) : null;
            codec = software != null ? MediaCodec.createByCodecName(software) : MediaCodec.createDecoderByType(mime);
            codec.configure(format, surface, null, 0);
            codec.start();
            return true;
        } catch (Exception e) {
            TGLog.e(TAG, "[initCodec] " + mime + " " + e);
            // Clears any codec made before the failure, so decode stays a no-op.
            release();
            return false;
        }
    }

    private static String softwareDecoder(String mime) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            // Returns the first matching software-only decoder in the list's order.
            if (!info.isEncoder() && info.isSoftwareOnly() && Arrays.asList(info.getSupportedTypes()).contains(mime)) {
                return info.getName();
            }
        }
        return null;
    }

    @Override
    protected void onFormatChanged(MediaFormat format) {
        width = format.getInteger(MediaFormat.KEY_WIDTH);
        height = format.getInteger(MediaFormat.KEY_HEIGHT);
        if (onSizeChanged != null) {
            onSizeChanged.run();
        }
    }

    @Override
    protected void onOutput(int index, MediaCodec.BufferInfo info) {
        if (surface == null && listener != null) {
            Image image = codec.getOutputImage(index);
            if (image != null) {
                listener.onDecoded(toYuvPic(image), info.presentationTimeUs / 1000);
                image.close();
            }
        }
        // Renders to the surface when one is set; otherwise the buffer is only returned to the
        // codec.
        codec.releaseOutputBuffer(index, surface != null);
    }

    private static YuvPic toYuvPic(Image image) {
        int w = image.getWidth();
        int h = image.getHeight();
        // Y takes w*h bytes and each chroma plane (w/2)*(h/2); for 640x480 that is 307200 + 76800
        // + 76800 = 460800 bytes.
        byte[] data = new byte[w * h * 3 / 2];
        int offset = 0;
        for (int p = 0; p < 3; p++) {
            Image.Plane plane = image.getPlanes()[p];
            int pw = p == 0 ? w : w / 2;
            int ph = p == 0 ? h : h / 2;
            for (int y = 0; y < ph; y++) {
                for (int x = 0; x < pw; x++) {
                    // The strides skip row padding and interleaved chroma: with a pixel stride of
                    // 2, every second byte of the plane is taken.
                    data[offset++] = plane.getBuffer().get(y * plane.getRowStride() + x * plane.getPixelStride());
                }
            }
        }
        return new YuvPic(w, h, data);
    }
}
