/*
 * A process-wide singleton that owns one MP4 recording session at a time and routes audio and
 * video frames to a writer chosen for the stream. init picks the file path, maps the codec id to a
 * format, chooses a scaling, plain or Mp4Writer listener, and opens the file. start() must then be
 * called before any frame is written, and audio waits until the first video frame has set the
 * start timestamp. writeAudio and writeVideo recheck recordIndex and mRecordStarted under the
 * lock, so end(), which clears them under the same lock, stops further writes before the file is
 * finalized on a pool thread.
 */
package com.tg.data.media;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.brirolin.base.toolkit.FileUtil;
import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.video.Mp4Core;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class VideoFileRecorder {

    private static final String TAG = "VideoFileRecorder";

    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static VideoFileRecorder recorder;

    private VideoFileRecorderListener listener;

    /**
     * Held by writeAudio, writeVideo, init and end() around the session state and listener writes.
     */
    private Lock lock = new ReentrantLock();

    /**
     * Timestamp of the first video frame written; 0 means none yet. Audio frames are dropped until
     * it is set, so the file starts with video.
     */
    private long recordStartTimestamp = 0;

    private String sdpath;
    /**
     * 要保存的文件路径
     */
    private String saveFile;
    /**
     * 录制开始
     */
    private boolean mRecordStarted;

    /**
     * 要保存的文件时长
     */
    private long recordDuration = 0;

    private int fmt;

    private int width;
    private int height;
    /***
     * 是否缩放录制
     * */
    private boolean isScaleVideo = false;

    // 是否写过数据
    private boolean isWriteEmptyAudio = false;

    private boolean isStartedByDecoder = true;

    /**
     * Handle returned by listener.begin. A value of 0 means no open file and makes every write and
     * end() return without doing anything.
     */
    private long recordIndex;

    private VideoFileRecorder() {
    }

    /**
     * Uses the app's external files directory when external storage is mounted or not removable,
     * otherwise the internal files directory. The returned File is not created on disk.
     */
    public static File getDiskFileDir(Context context, String uniqueName) {
        String cachePath;
        if ("mounted".equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalFilesDir(null).getPath();
        } else {
            cachePath = context.getFilesDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    public static VideoFileRecorder getInstance() {
        if (recorder == null) {
            synchronized (VideoFileRecorder.class) {
                if (recorder == null) {
                    recorder = new VideoFileRecorder();
                }
            }
        }
        return recorder;
    }

    /**
     * Scaling uses VideoFileScaleRecorder for codec ids 80 and 78 and the JPEG variant for any
     * other id, and scaleWitdh/scaleHeight replace width/height only when both are non-zero.
     * Without scaling, a known size selects the plain Mp4Core writer, and a zero in either
     * dimension selects VideoFileMp4WriterRecorder.
     */
    private void initRecorder(int nCodecId) {
        if (isScale()) {
            int recordWidth = width;
            int recordHeight = height;
            VideoFileScaleRecorder scaleRecorder;
            if (nCodecId == 80 || nCodecId == 78) {
                scaleRecorder = new VideoFileScaleRecorder();
            } else {
                scaleRecorder = new VideoFileScaleJpgRecorder();
            }
            if (this.scaleWitdh != 0 & this.scaleHeight != 0) {
                recordWidth = this.scaleWitdh;
                recordHeight = this.scaleHeight;
            }
            scaleRecorder.setHeight(recordHeight);
            scaleRecorder.setWidth(recordWidth);
            TGLog.i(TAG, "[initRecorder]  " + scaleRecorder.getName() + " witdh:" + recordWidth + " height:" + recordHeight);
            listener = scaleRecorder;
        } else {
            if (width != 0 && height != 0) {
                TGLog.i(TAG, "[initRecorder] BaseRecorder, fmt:" + fmt);
                TGLog.i(TAG, "[initRecorder]  BaseRecorder witdh:" + width + " height:" + height);
                VideoFileBaseRecorder baseRecorder =new VideoFileBaseRecorder();
                baseRecorder.setHeight(height);
                baseRecorder.setWidth(width);
                listener = baseRecorder;
            } else {
                listener = new VideoFileMp4WriterRecorder();
                TGLog.i(TAG, "[initRecorder]  Mp4WriterRecorder witdh:" + width + " height:" + height);
            }
        }

    }


    /**
     * 初始化视频录制
     */
    public boolean init(int nCodecId) {
        SimpleDateFormat dfs = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String nowtime = dfs.format(new Date());
        // The DCIM path is only a fallback; it is replaced by the app's external files directory
        // whenever that is available.
        sdpath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM;

        File ablum = GlobalApplicationContext.application().getExternalFilesDir(null);
        if (ablum != null) {
            sdpath = ablum.getAbsolutePath();
        }
        // A path given through setSaveFile before init is kept. Otherwise the default name ends
        // with the millisecond timestamp. end() empties saveFile, so the next session gets a fresh
        // default.
        if (TextUtils.isEmpty(saveFile)) {
            saveFile = String.format("%s/%s%s.mp4", sdpath, "icam365Record", nowtime);
        }

        Mp4Core.init();

        // fmt must be set before initRecorder and begin, because begin receives it and the scaling
        // recorder uses it to decide whether to create a decoder.
        fmt = videoType(nCodecId);
        initRecorder(nCodecId);
        recordIndex = listener.begin(saveFile, fmt);
        TGLog.i(TAG, "name:" + listener.getName() + " recordIndex:" + recordIndex + " saveFile:" + saveFile);


        // The session is opened but not started: writes are ignored until start() sets
        // mRecordStarted, and audio is also ignored until the first video frame arrives.
        mRecordStarted = false;
        isWriteEmptyAudio = false;

        recordStartTimestamp = 0;

        // A zero handle from begin is reported as failure; recordDuration is reset only on
        // success.
        if (recordIndex != 0) {
            lock.lock();
            recordDuration = 0;
            lock.unlock();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 结束视频录制
     *
     */
    public boolean end(long recordDuration, boolean autoSaveToDCIM) {
        boolean isShow = false;
        // Nothing is finalized unless a file is open. recordIndex is
        // cleared under the lock before the pooled listener.end() so that later writes return early. Once the
        // file is finalized, a duration of 0 or less deletes it, and a positive duration with
        // autoSaveToDCIM moves it to DCIM (true is returned at once).
        if (!TextUtils.isEmpty(saveFile) && recordIndex != 0) {
            lock.lock();
            mRecordStarted = false;
            recordIndex = 0;
            lock.unlock();
            final VideoFileRecorderListener endingListener = listener;
            final String endingFile = saveFile;
            final boolean moveToDCIM = recordDuration > 0 && autoSaveToDCIM;
            TGThreadPool.execute(() -> {
                endingListener.end();
                if (moveToDCIM) {
                    VideoFileRecorderUtil.moveVideoFile2DCIM(endingFile, new File(endingFile).getName());
                } else if (recordDuration <= 0) {
                    FileUtil.delete(endingFile);
                }
            });
            if (moveToDCIM) {
                TGLog.i(TAG, "[end] autoSaveToDCIM saveFile");
                isShow = true;
            }
        }

        // The size is cleared whether or not a file was open, so the next session's
        // setWidth/setHeight calls take effect again.
        width = 0;
        height = 0;
        saveFile = "";

        return isShow;
    }


    /**
     * Ignored once a non-zero height is set. Only end() resets it, so the first caller in each
     * session wins.
     */
    public void setHeight(int height) {
        if (this.height != 0) return;

        this.height = height;

    }

    public void setWidth(int width) {
        if (this.width != 0) return;
        this.width = width;
    }

    /**
     * 写入音频数据
     *
     */
    public void writeAudio(AVFrames avFrames) {
        if (avFrames == null) {
            return;
        }

        // This pre-check without the lock skips locking while idle. The state is checked again
        // under the lock because end() may clear it in between.
        if (recordIndex == 0 || !mRecordStarted || recordStartTimestamp == 0) {
            return;
        }

        lock.lock();
        if (recordIndex == 0 || !mRecordStarted) {
            lock.unlock();
            return;
        }

        int nEncType = avFrames.getFlags();
        byte[] byData = avFrames.getData();

        // For encoding type 10 the payload goes through AudioUtils.G711Resample16kTo8k. It is
        // swapped in with setData, so the caller's frame object is changed.
        if (nEncType == 10) {
            byte[] trans = AudioUtils.G711Resample16kTo8k(byData);
            avFrames.setData(trans);
        }

        long pts = avFrames.getTimestamp();

        TGLog.d(TAG, listener.getName() + " writeAudio mp4core getTimestamp:" + avFrames.getTimestamp() + " size :" + avFrames.getData().length + " Flags " + avFrames.getFlags());

        listener.writeAudio(avFrames);

        isWriteEmptyAudio = true;

        lock.unlock();
    }

    /**
     * 写入视频数据
     *
     */
    public void writeVideo(AVFrames mem) {
        int nCodecId = mem.getMediaCodec();

        // Frames whose codec id is 0 are dropped.
        if (recordIndex == 0 || nCodecId == 0 || !mRecordStarted) return;

        lock.lock();
        if (recordIndex == 0 || !mRecordStarted) {
            lock.unlock();
            return;
        }

        // The first video frame written sets the session start timestamp, and from then on
        // writeAudio stops dropping frames.
        if (recordStartTimestamp == 0) {
            recordStartTimestamp = mem.getTimestamp();
        }

        TGLog.d(TAG, listener.getName() + " writeVideo mp4core getTimestamp:" + mem.getTimestamp() + " size :" + mem.getData().length + " Flags " + mem.getFlags());

        listener.writeVideo(mem);

        lock.unlock();
    }

    private boolean isScale() {
        return isScaleVideo;
    }

    /**
     * Maps codec ids to the Mp4Core format: 80→13, 78→1, 79→12. Any other id, 10 included, is
     * passed through unchanged.
     */
    private int videoType(int nCodecId) {
        int fmt = nCodecId;
        if (nCodecId == 80) {
            fmt = 13;
        } else if (nCodecId == 78) {
            fmt = 1;
        } else if (nCodecId == 79) {
            fmt = 12;
        } else if (nCodecId == 10) {
            fmt = 10;
        }
        return fmt;
    }


    public long getRecordIndex() {
        return recordIndex;
    }

    public String getSaveFile() {
        return saveFile;
    }

    public boolean isStartedByDecoder() {
        return isStartedByDecoder;
    }

    public void setSaveFile(String saveFile) {
        this.saveFile = saveFile;
    }

    private int scaleWitdh;
    private int scaleHeight;

    public void setScaleHeight(int height) {
        this.scaleHeight = height;
    }

    /**
     * Read in init through isScale, so it must be set before init. end() does not reset it.
     */
    public void setScaleVideo(boolean scaleVideo) {
        isScaleVideo = scaleVideo;
    }

    public void setScaleWitdh(int witdh) {
        this.scaleWitdh = witdh;
    }

    public void setStartedByDecoder(boolean startedByDecoder) {
        isStartedByDecoder = startedByDecoder;
    }

    /**
     * Must follow a successful init, because init resets mRecordStarted to false.
     */
    public void start() {
        mRecordStarted = true;
    }
}
