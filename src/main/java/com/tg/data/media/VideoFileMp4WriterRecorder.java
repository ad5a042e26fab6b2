package com.tg.data.media;

/**
 * The base writer for a recording whose picture size is not known yet: the MP4 takes the size the
 * stream's parameter sets carry.
 */
public class VideoFileMp4WriterRecorder extends VideoFileBaseRecorder {

    @Override
    public String getName() {
        return "VideoFileMp4WriterRecorder";
    }
}
