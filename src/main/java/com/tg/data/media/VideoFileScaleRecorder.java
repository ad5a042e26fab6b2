/*
 * Writes a re-scaled MP4 through Mp4Core's scale API. Video frames are decoded to YUV by a
 * YuvDecoder whose callback writes each picture, and audio goes to the file directly. begin opens
 * the file at the configured width and height and creates the decoder only for formats 13 and 1.
 * Without a decoder, writeVideo and writeAudio write nothing. end releases the decoder before
 * calling scaleEnd.
 */
package com.tg.data.media;

import com.brirolin.core.video.Mp4Core;
import com.brirolin.core.video.YuvPic;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.util.ArrayList;
import java.util.List;

public class VideoFileScaleRecorder extends VideoFileBaseRecorder {

    private String TAG = "VideoFileScaleRecorder";

    private YuvDecoder yuvDecoder;

    /**
     * Set by the first decoder callback. Until then audio frames are held in framesList, so no
     * audio reaches the file before the first decoded picture.
     */
    private boolean isYuvVideoCallback = false;

    private List<AVFrames> framesList = new ArrayList<>();

    private void initYuvDecoder() {
        isYuvVideoCallback = false;
        yuvDecoder = new YuvDecoder();
        TGLog.i(getName(), " [initYuvDecoder]");
        // The callback stamps each picture with fmt and writes it under the current recordIndex.
        yuvDecoder.setListener((yuvPic, timestamp) -> {
            isYuvVideoCallback = true;
            if (yuvPic != null) {
                yuvPic.fmt = fmt;
                TGLog.d(getName(), " VideoFileRecorder  getTimestamp:" + timestamp);
                Mp4Core.scaleWriteVideo(recordIndex, yuvPic, timestamp);
            }
        });
        yuvDecoder.setMediatype(fmt);
        yuvDecoder.setWidth(width);
        yuvDecoder.setHeight(height);
        yuvDecoder.initCodec();

    }

    @Override
    public long begin(String recordFile, int fmt) {
        this.fmt = fmt;
        recordIndex = create(recordFile);
        if (fmt == 13 || fmt == 1) {
            initYuvDecoder();
        }
        TGLog.i(getName(), " [begin] recordIndex: " + recordIndex);
        TGLog.i(getName(), " [begin] fmt: " + fmt);
        return recordIndex;
    }

    @Override
    public void end() {
        if (yuvDecoder != null) {
            yuvDecoder.release();
            yuvDecoder = null;
        }
        Mp4Core.scaleEnd(recordIndex);
        isYuvVideoCallback = false;
        recordIndex = 0;
        TGLog.i(getName(), " [end]");
    }


    public int scaleWriteAudio(byte[] buf, long timestamp) {
        int ret = Mp4Core.scaleWriteAudio(recordIndex, buf, timestamp);
        TGLog.d(getName(), " scaleWriteAudio  getTimestamp:" + timestamp + " size " + buf.length + " ret:" + ret);
        return ret;
    }

    public void scaleWriteVideo(YuvPic yuvPic, long timestamp) {
        TGLog.d(getName(), " scaleWriteVideo  getTimestamp:" + timestamp);
        Mp4Core.scaleWriteVideo(recordIndex, yuvPic, timestamp);
    }

    @Override
    public int writeAudio(AVFrames avFrames) {
        int ret = -1;
        if (yuvDecoder != null) {
            // Example: three audio frames arriving before the first decoded picture are queued,
            // and each returns -1. The fourth, arriving after the callback, writes the three
            // queued frames in order, then itself, and returns its own result.
            if (!isYuvVideoCallback) {
                framesList.add(avFrames);
                return -1;
            }
            if (framesList.size() > 0) {
                for (AVFrames temp : framesList) {
                    ret = scaleWriteAudio(temp.getData(), temp.getTimestamp());
                    TGLog.d(getName(), "VideoFileRecorder  scaleWriteAudio  getTimestamp:" + temp.getTimestamp() + " ret:" + ret);
                }
                framesList.clear();
            }
            ret = scaleWriteAudio(avFrames.getData(), avFrames.getTimestamp());
            return ret;
        }
        return ret;
    }

    @Override
    public void writeVideo(AVFrames avFrames) {
        if (yuvDecoder != null) {
            yuvDecoder.decode(avFrames);
        }
    }

    /***
     * 创建录制文件
     * */
    public long create(String recordFile) {
        // Uses the width and height set before begin; fmt is not passed to the file here.
        return Mp4Core.scaleBegin(recordFile, width, height);
    }

    @Override
    public String getName() {
        return TAG;
    }
}
