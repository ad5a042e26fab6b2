/*
 * Writes frames straight into an MP4 file through the native Mp4Core library, using the handle
 * that begin returns. width and height must be set before begin, because they are passed to
 * Mp4Core.begin. All writes and end use that handle, and end resets it to 0.
 */
package com.tg.data.media;

import com.brirolin.core.video.Mp4Core;
import com.tg.data.http.entity.AVFrames;

public class VideoFileBaseRecorder implements VideoFileRecorderListener {
    private String TAG = "VideoFileBaseRecorder";

    protected int fmt;
    protected int width;
    protected int height;

    protected long recordIndex;

    @Override
    public void end() {
        Mp4Core.end(recordIndex);
        recordIndex = 0;
    }

    @Override
    public long begin(String recordFile, int fmt) {

        recordIndex = Mp4Core.begin(recordFile, fmt, width, height);

        return recordIndex;
    }

    @Override
    public String getName() {
        return TAG;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int writeAudio(AVFrames avFrames) {

        return Mp4Core.writeAudio(recordIndex, avFrames.getData(), avFrames.getTimestamp());
    }

    @Override
    public void writeVideo(AVFrames avFrames) {
        // The video timestamp is narrowed to int here, while writeAudio passes the full long.
        Mp4Core.writeVideo(recordIndex, avFrames.getData(), avFrames.getData().length, (int) avFrames.getTimestamp(), avFrames.getFlags());
    }
}
