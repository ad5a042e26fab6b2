package com.tg.app.camera;

import androidx.core.util.Consumer;

import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.OnICameraAVListener;

/**
 * Hands the paced frames of one receive thread to the listener of its channel, or else to the
 * camera's listener, by stream.
 */
public class VideoFrameCallback implements Consumer<AVFrames> {
    private final VideoReceiveThread thread;

    public VideoFrameCallback(VideoReceiveThread thread) {
        this.thread = thread;
    }

    @Override
    public void accept(AVFrames frame) {
        OnICameraAVListener listener = thread.camera.onICameraAVListenerMap.get(thread.channel);
        if (listener == null) {
            listener = thread.camera.cameraAVListener;
        }
        if (listener == null) {
            return;
        }
        if (frame.getSubType() == 0) {
            listener.receiveVideoData(frame);
        } else {
            listener.receiveSubVideoData(frame);
        }
    }
}
