package com.tg.data.media;

import com.tg.data.http.entity.AVFrames;

public class VideoDecoderFactory {

    /**
     * JPEG-coded streams (MJPEG, IJPG) are drawn frame by frame; H.264 and HEVC go to the
     * platform decoder.
     */
    public static VideoDecoder create(int codecId, boolean capability) {
        if (codecId == AVFrames.MEDIA_CODEC_VIDEO_MJPEG || codecId == AVFrames.MEDIA_CODEC_VIDEO_IJPG) {
            return new MjpegVideoDecoder();
        }
        return new MediaCodecVideoDecoder(codecId);
    }
}
