/*
 * A scaled recorder variant that turns each video frame into a YUV picture itself and hands it to
 * the scaled MP4 writer. begin creates a MjpegJid handle before opening the file, and end destroys
 * it after the file is closed. writeVideo drops frames while no handle exists.
 */
package com.tg.data.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brirolin.core.video.YuvPic;
import com.brirolin.core.video.mjpeg.MjpegJid;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

public class VideoFileScaleJpgRecorder extends VideoFileScaleRecorder {

    private String TAG = "VideoFileScaleJpgRecorder";
    private long jidRecordIndex = 0;

    @Override
    public long begin(String recordFile, int fmt) {
        jidRecordIndex = MjpegJid.create();
        TGLog.i(getName(), " [begin] jidRecordIndex: " + jidRecordIndex);
        return super.begin(recordFile, fmt);
    }


    @Override
    public void end() {
        super.end();
        if (jidRecordIndex != 0) {
            MjpegJid.destroy(jidRecordIndex);
        }
        jidRecordIndex = 0;
    }

    @Override
    public void writeVideo(AVFrames avFrames) {
        if (jidRecordIndex != 0) {
            YuvPic yuvPic;
            int avCodeId = avFrames.getMediaCodec();
            // Codec ids 79 and 12 go through an Android Bitmap decode and conversion; all others
            // use the MjpegJid decompressor with the frame flags. A null picture skips the frame.
            if (avCodeId == 79 || avCodeId == 12) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(avFrames.getData(), 0, avFrames.getData().length);
                yuvPic = YuvPic.bitmapToYuvPic(bitmap);
            } else {
                yuvPic = MjpegJid.decompressToYuv(jidRecordIndex, avFrames.getFlags(), avFrames.getData(), avFrames.getData().length);
            }

            if (yuvPic != null) {
                scaleWriteVideo(yuvPic, avFrames.getTimestamp());
            }
        }
    }

    @Override
    public String getName() {
        return TAG;
    }


    @Override
    public int writeAudio(AVFrames avFrames) {
        // Replaces the parent's buffering, so audio is written as soon as it arrives, whether or
        // not any video has been written.
        return +scaleWriteAudio(avFrames.getData(), avFrames.getTimestamp());
    }
}
