/*
 * Decodes each incoming frame as a standalone JPEG into a Bitmap, paints it onto an Android
 * Surface, and then passes the same frame on for recording. initMediaSync wraps a TextureView in a
 * Surface, and initSurface stores the display size rounded to even numbers and starts the worker
 * thread and the video. After that, each videoSync call decodes, draws and records one frame. The
 * first drawn frame fixes videoWidth/videoHeight and the align size and fires the format-changed
 * listener. recordStart uses the latest decoded size to set up the shared VideoFileRecorder for
 * scaled recording.
 */
package com.tg.data.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.Surface;
import android.view.TextureView;

import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

public class MjpegVideoDecoder extends VideoDecoder {

    private static final String TAG = "MjpegVideoDecoder_";

    private Surface mSurface;

    /**
     * Display modes checked by destRect. SIZE_STANDARD and SIZE_FULLSCREEN both stretch the frame
     * over the whole display; only SIZE_BEST_FIT keeps the aspect ratio. Nothing in this class
     * changes displayMode after its initializer.
     */
    public static final int SIZE_STANDARD = 1;
    public static final int SIZE_BEST_FIT = 4;
    public static final int SIZE_FULLSCREEN = 8;

    public static final int POSITION_UPPER_LEFT = 9;
    public static final int POSITION_UPPER_RIGHT = 3;
    public static final int POSITION_LOWER_LEFT = 12;
    public static final int POSITION_LOWER_RIGHT = 6;

    private static final int UPSCALE_FACTOR = 2;

    private int displayMode = SIZE_STANDARD;


    /**
     * Display size in pixels, rounded by toEvenNumber before being stored, both in initSurface and
     * in the two setters.
     */
    protected int dispWidth;
    protected int dispHeight;

    /* video width */
    protected int videoWidth = 0;
    /* video height */
    protected int videoHeight = 0;

    public int IMG_WIDTH = 640;
    public int IMG_HEIGHT = 480;
    private PorterDuffXfermode mode = null;
    private Bitmap bmp = null;

    /**
     * Size of the most recently decoded JPEG, updated on every successful decode. A zero height
     * means nothing has decoded yet.
     */
    protected int originalWidth = 0;
    protected int originalHeight = 0;

    public MjpegVideoDecoder() {
        mode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
    }

    /**
     * Must run before frames arrive, because drawBitmap draws through mSurface. The isStart and
     * isInit flags are set before startVideo() is called, so they already hold when it runs.
     */
    public void initSurface(Surface surface, int surfaceWidth, int surfaceHeight, int codecId) {
        dispWidth = surfaceWidth;
        dispHeight = surfaceHeight;

        dispWidth = toEvenNumber(dispWidth);
        dispHeight = toEvenNumber(dispHeight);

        TGLog.i(TAG, "initSurface: dispWidth = " + dispWidth);
        TGLog.i(TAG, "initSurface: dispHeight = " + dispHeight);

        mSurface = surface;

        initThread();

        isStart = true;
        isInit = true;

        startVideo();
    }

    @Override
    public void start() {
        super.start();

    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void recordStart() {
        // originalHeight is non-zero only once a JPEG has decoded, so a recording started before
        // the first frame is not marked as scaled. VideoFileRecorder ignores setWidth/setHeight
        // once it holds a non-zero size, so the first size set wins until its end() clears it. All
        // of this is set before super.recordStart() is called.
        if (originalHeight != 0) {
            VideoFileRecorder recorder = VideoFileRecorder.getInstance();
            recorder.setScaleVideo(true);
            recorder.setWidth(originalWidth);
            recorder.setHeight(originalHeight);
        }
        super.recordStart();
    }

    @Override
    public void videoSync(AVFrames avFrames) {
        // Decode and draw both run on the calling thread. A frame that fails to decode yields
        // null, and drawBitmap then returns without drawing or recording it.
        Bitmap bitmap = decodeByteArray(avFrames);
        drawBitmap(avFrames, bitmap);
    }

    public Bitmap decodeByteArray(AVFrames avFrames) {
        // Decodes the whole payload as an image. For bytes BitmapFactory cannot decode it returns
        // null, and the remembered original size is left unchanged.
        Bitmap bitmap = BitmapFactory.decodeByteArray(avFrames.getData(), 0, avFrames.getData().length);
        if (bitmap != null) {
            this.originalWidth = bitmap.getWidth();
            this.originalHeight = bitmap.getHeight();
        }
        return bitmap;
    }

    public void drawBitmap(AVFrames avFrames, Bitmap bitmap) {
        // canvas stays null until lockCanvas returns, so the finally block posts only a canvas
        // that was actually locked. The early return for a null bitmap therefore posts nothing.
        Canvas canvas = null;
        try {
            Paint paint = new Paint();
            if (bitmap == null) {
                TGLog.i(getTag(), "videoSync: bitmap empty !");
                return;
            }
            // These size checks only log; the frame still goes on to destRect and drawing.
            if (bitmap.getWidth() <= 0) {
                TGLog.i(getTag(), "videoSync: bitmap width <= 0 !");
            }
            if (bitmap.getHeight() <= 0) {
                TGLog.i(getTag(), "videoSync: bitmap height <= 0 !");
            }
            // destRect is computed from each bitmap's own size, so in best-fit mode every frame is
            // centred by its own aspect ratio.
            Rect dest = destRect(bitmap.getWidth(), bitmap.getHeight());

            // videoWidth == 0 marks the first drawn frame. The size is latched once and the
            // listener fires only then; later frames of another size do not update it.
            if (videoWidth == 0) {
                videoWidth = bitmap.getWidth();
                videoHeight = bitmap.getHeight();

                ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, "", "video-size-changed",
                        videoWidth + "x" + videoHeight);
                if (null != formatChangedListener) {
                    formatChangedListener.onMediaFormatChanged();
                }
            }

            // The inherited align fields are filled from the first frame only while alignHight is
            // still zero.
            if (alignHight == 0) {

                alignHight = bitmap.getHeight();
                alignWidth = bitmap.getWidth();
            }

            TGLog.d(getTag(), getTag() + " alignHight:" + alignHight + " alignWidth:" + alignWidth);

            // Locks only the dest region. The null source rect in drawBitmap means the whole
            // bitmap is scaled into dest.
            canvas = mSurface.lockCanvas(dest);
            synchronized (mSurface) {
                canvas.drawBitmap(bitmap, null, dest, paint);
            }

            // Recording happens only after a successful draw, so frames that fail to decode are
            // never recorded.
            recordJpegFile(avFrames);
        } finally {
            if (canvas != null) {
                mSurface.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * 根据显示模式计算目标rect
     *
     * @param width  帧宽
     * @param height 帧高
     * @return 返回目标尺寸
     */
    private Rect destRect(int width, int height) {
        Rect dest = null;
        float vr = 0;
        if (displayMode == SIZE_STANDARD) {
            dest = new Rect(0, 0, dispWidth, dispHeight);
        } else if (displayMode == SIZE_BEST_FIT) {
            // Example: a 1920x1080 frame on a 1080x1920 display gives vr ≈ 1.778, w = 1080 and h =
            // 607. That fits under 1920, so left = 0 and top = 960 - 303 = 657, giving Rect(0,
            // 657, 1080, 1264).
            vr = (float) width / (float) height;
            int left, top, right, bottom, w, h;
            w = dispWidth;
            h = (int) (w / vr);
            // Example: a 640x480 frame on a 1280x720 display first gives h = 960 > 720. The height
            // then becomes the base: h = 720, w = 960, left = 160.
            if (h > dispHeight) { //以高为基准
                h = dispHeight;
                w = (int) (h * vr);
            }
            left = dispWidth / 2 - w / 2;
            top = dispHeight / 2 - h / 2;
            right = left + w;
            bottom = top + h;
            dest = new Rect(left, top, right, bottom);
        } else if (displayMode == SIZE_FULLSCREEN) {
            dest = new Rect(0, 0, dispWidth, dispHeight);
        }

        return dest;
    }


    @Override
    public synchronized void initMediaSync(TextureView surface, int codecId) {
        super.initMediaSync(surface, codecId);

        TGLog.i(getTag(), "nCodeId " + codecId);

        // The old Surface is released only after initSurface has switched mSurface to the new one.
        // The method is synchronized so two swaps cannot interleave.
        Surface previous = mSurface;
        Surface sf = new Surface(surface.getSurfaceTexture());
        this.initSurface(sf, surface.getWidth(), surface.getHeight(), codecId);
        if (previous != null && previous != sf) {
            previous.release();
        }

    }

    @Override
    public String getTag() {
        return "MjpegMedia";
    }


    @Override
    public boolean isIFrame(AVFrames avFrames) {
        return true; //mjpeg设备都是IFrame
    }

    public void recordJpegFile(AVFrames avFrames) {
        // Hands each successfully drawn frame to the inherited recordFile.
        recordFile(avFrames);
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void setDispHeight(int dispHeight) {
        // Applies the same even rounding as initSurface, so later size changes keep that rule.
        this.dispHeight = toEvenNumber(dispHeight);
    }

    @Override
    public void setDispWidth(int dispWidth) {
        this.dispWidth = toEvenNumber(dispWidth);
    }
}
