/*
 * Four callbacks: file start and error carry nothing; video and audio frames arrive as AVFrames.
 */
package com.tg.data.media;

import com.tg.data.http.entity.AVFrames;

public interface OnCloudDecodeListener {
    void onCloudDecodeFileStart();

    void onCloudDecodeFileError();

    void onCloudDecodeVideoData(AVFrames avFrames);

    void onCloudDecodeAudioData(AVFrames avFrames);
}
