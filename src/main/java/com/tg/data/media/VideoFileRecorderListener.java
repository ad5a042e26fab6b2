package com.tg.data.media;

import com.tg.data.http.entity.AVFrames;

/**
 * One MP4 writer: begin returns the handle of the opened file, 0 when it could not be opened.
 */
public interface VideoFileRecorderListener {
    long begin(String recordFile, int fmt);

    void end();

    String getName();

    int writeAudio(AVFrames avFrames);

    void writeVideo(AVFrames avFrames);
}
