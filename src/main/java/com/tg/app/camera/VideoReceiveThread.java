/*
 * Runs on its own thread to pull the video stream of one channel of a P2pCamera. For each frame it
 * reads a 16-byte header and then the payload, and dispatches on the codec id. Codec id 0 carries
 * control frames (call state, disconnect request, end of event playback, frame type 3, playback
 * progress, live UTC time, custom extended data), which go to callbacks held on the camera. Any
 * other codec id is a video frame; once a key frame has been seen, it is passed to the receive
 * monitor, the capture assistant and VideoBuffering, whose ready frames go to frameCallback. The
 * loop runs while the camera reports the channel as being read. On exit the thread reports lag
 * totals, tears down buffering and monitor, and drops its channel from the camera's
 * videoThreadMap.
 */
package com.tg.app.camera;

import androidx.core.util.Consumer;

import com.brirolin.base.toolkit.functions.Observer;
import com.brirolin.core.buffering.VideoBuffering;
import com.brirolin.core.buffering.VideoRenderDelayStatistic;
import com.brirolin.core.camera.base.tookit.MediaCaptureAssistant;
import com.brirolin.core.camera.base.tookit.VideoReceiveMonitor;
import com.brirolin.iot.core.data.statistics.Statistics;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.OnICameraAVListener;
import com.tg.data.media.OnICameraPlaybackListener;

import java.util.HashMap;

/**
 * Reads the video stream of one channel and passes the received frames on to the buffering,
 * which hands them over for rendering.
 */
public final class VideoReceiveThread implements Runnable {

    /**
     * Camera whose session, listeners and flags this thread reads and writes; run resets
     * iFrameFirst, isPlaybackPause and lagStartPts on it before reading.
     */
    public final P2pCamera camera;

    /**
     * Passed to every readP2PData call and compared with ChannelModeVideoMini and
     * ChannelModePlayBackVideo to pick branches.
     */
    public final int channel;

    /**
     * Sort-number counters keyed by subtype, used only when renumbering playback frames that are
     * not going to a showing channel; key 0 counts frames without a subtype. Cleared when run
     * ends.
     */
    public final transient HashMap<Integer, Integer> sortNoMap;

    /**
     * Launched and updated only for channels other than ChannelModeVideoMini, but cancelled at the
     * end of run on every channel.
     */
    public final VideoReceiveMonitor videoReceiveMonitor;

    public final VideoBuffering videoBuffering;

    /**
     * Set as the buffering's ready-frame target before the buffering is launched.
     */
    public final VideoFrameCallback frameCallback;

    /**
     * Latches to true on the first header with a nonzero subtype and is never reset, so from then
     * on playback renumbering uses per-subtype counters for frames with a nonzero subtype.
     */
    public boolean subTypeSeen;

    /**
     * Sort number of the latest subtype-0 playback frame before renumbering, kept only for
     * logging; the local lastSortNo in run shadows it and is a separate value.
     */
    public int lastSortNo;

    /**
     * Only builds the monitor and buffering, keyed by the camera uid; nothing is read or launched
     * until run is called.
     */
    public VideoReceiveThread(P2pCamera camera, int channel) {
        this.camera = camera;
        this.sortNoMap = new HashMap<>();
        this.videoReceiveMonitor = new VideoReceiveMonitor(camera.uid);
        this.videoBuffering = new VideoBuffering(camera.uid);
        this.frameCallback = new VideoFrameCallback(this);
        this.channel = channel;
    }

    @Override
    public final void run() {
        // lagMs sums stall time and lags counts stalls; both go to onRunningRecvVideoStopped when
        // the loop ends.
        long lagMs;
        int lags;
        TGLog.i("CameraLog", camera.getTag() + " Video (%s) Start .....  %s", this.camera.deviceName, Thread.currentThread().getName());
        // Posts a statistics event with the camera uid, channel and thread id when the thread
        // starts; a matching event is posted on exit.
        Statistics.INSTANCE.create("client_device_connect", "数据线程状态").deviceId(this.camera.uid).ext("读取视频流的线程启动了, , 通道：" + this.channel + ", 线程：" + Thread.currentThread().getId()).enqueue();
        lagMs = 0;
        // Clears the key-frame flag so no video frame is forwarded until a frame of type 1 arrives
        // in this run.
        this.camera.iFrameFirst = false;

        this.camera.isPlaybackPause = false;
        if (this.channel != Camera.ChannelModeVideoMini) {
            this.videoReceiveMonitor.launch();
        }

        lags = 0;
        int lastSortNo = 0;
        // The callback is set before launch so the buffering already has a target when it starts.
        this.videoBuffering.setOnFrameReady(this.frameCallback);
        this.videoBuffering.launch(this.channel);

        // With a negative sessionID the read loop is skipped, but teardown and removal from
        // videoThreadMap still run.
        if (camera.sessionID >= 0) {
            long startTime = System.currentTimeMillis();
            this.camera.lagStartPts = 0;
            // Each pass reads one header; a null header counts as a receive error and the loop
            // simply tries again while the channel is still running.
            while (this.camera.isReadChannelRuning(this.channel)) {
                // 16 byte frame header
                byte[] headData = this.camera.readP2PData((byte) this.channel, 16);
                if (headData != null) {
                    // Header layout as parsed here: byte 0 codec id, byte 1 subtype, byte 2 frame
                    // type, bytes 4–7 little-endian info (codec 0 only), byte 4 also the record
                    // flag, bytes 5–7 a 24-bit sort number, bytes 8–11 payload size, bytes 12–15
                    // timestamp.
                    int codecId = headData[0] & 0xff;
                    int subtype = headData[1] & 0xff;
                    int frameType = headData[2] & 0xff;
                    int info = 0;

                    // Info is read only for control frames; if reading fails it stays 0.
                    if (codecId == 0 && headData.length >= 8) {
                        try {
                            info = Packet.byteArrayToInt_Little(headData, 4);
                        } catch (Throwable ignored) {
                            info = 0;
                        }
                    }

                    byte recordEnable = headData[4];

                    // Raw record byte 0 becomes 1 and 1 becomes 2; any other value passes through
                    // unchanged, e.g. 5 stays 5.
                    if (recordEnable == (byte) 0) {
                        recordEnable = (byte) 1;
                    } else if (recordEnable == (byte) 1) {
                        recordEnable = (byte) 2;
                    }

                    TGLog.d("CameraLog", "receiveIOCtrlData enable ==  " + recordEnable);
                    // Little-endian over bytes 5–7, e.g. 0x10, 0x02, 0x00 gives 0x10 | 0x0200 =
                    // 528.
                    int sortNo = (((headData[5] & 0xff) | ((headData[6] & 0xff) << 8)) | ((headData[7] & 0xff) << 16));
                    int recvSize = Packet.byteArrayToInt_Little(headData, 8);
                    int timestamp = Packet.byteArrayToInt_Little(headData, 12);
                    // Forcing subtype 1 here, before subTypeSeen is checked, makes subTypeSeen
                    // true on the mini channel's first header.
                    if (this.channel == Camera.ChannelModeVideoMini) {
                        subtype = 1;
                    }

                    TGLog.d("CameraLog", camera.getTag() + " Video sessionID:%d  channel:%d ,nCodecId:%x ,  recvSize :%d timestamp :%s  sortNum:%d Resolution frameType：%d  subType:%d lastSortNo:%d %s", new Object[]{this.camera.sessionID, this.channel, codecId, recvSize, timestamp, sortNo, frameType, subtype, this.lastSortNo, Thread.currentThread().getName()});

                    if (!this.subTypeSeen) {
                        this.subTypeSeen = subtype != 0;
                    }

                    long frameTimestamp = timestamp;
                    VideoRenderDelayStatistic.setLastReceivedFrameTimestamp(frameTimestamp);
                    if (codecId == 0) {
                        // With no payload, frame type and timestamp select exactly one handler in
                        // this order. On the playback channel any positive timestamp is taken as
                        // playback progress before the later checks, so the key-frame check there
                        // only sees timestamp 0 and the live UTC branch never applies to playback.
                        if (recvSize == 0) {
                            if (frameType == Camera.FRAME_TYPE_DEVICE_UPDATE_CALL_STATE) {
                                TGLog.i("CameraLog", "[FRAME_TYPE_DEVICE_UPDATE_CALL_STATE] " + info);
                                final Consumer<Integer> onDeviceUpdateCallState = this.camera.onDeviceUpdateCallState;
                                if (onDeviceUpdateCallState != null) {
                                    onDeviceUpdateCallState.accept(info);
                                }
                            } else if (frameType == Camera.FRAME_TYPE_DEVICE_REQUEST_DISCONNECT) {
                                // Only this channel is stopped if it is showing; otherwise the
                                // whole display is stopped.
                                this.camera.connectionState = Camera.CONNECTION_STATE_DEVICE_REQUEST_DISCONNECT;
                                // The state is both stored on the camera and reported through
                                // receiveUpdateConnectStates before any display is stopped.
                                this.camera.receiveUpdateConnectStates(Camera.CONNECTION_STATE_DEVICE_REQUEST_DISCONNECT);
                                if (this.camera.isChannelShowing(this.channel)) {
                                    this.camera.stopLiveShow(this.channel);
                                } else {
                                    this.camera.stopShow();
                                }
                            } else if (frameType == Camera.FRAME_TYPE_END_OF_EVENT_VIDEO_PLAY) {
                                TGLog.i("CameraLog", "[FRAME_TYPE_END_OF_EVENT_VIDEO_PLAY] ");
                                final Observer observer = this.camera.onEventVideoPlaybackFinished;
                                if (observer != null) {
                                    observer.onChanged();
                                }
                            } else if (frameType == 3) {
                                Camera.OnFrameType3ArriveCallback callback = this.camera.onFrameType3ArriveCallback;
                                if (callback != null) {
                                    // Frame type 3 passes only the header timestamp to the
                                    // callback.
                                    callback.onArrive(timestamp);
                                }
                            } else if (this.channel == Camera.ChannelModePlayBackVideo && timestamp > 0) {
                                OnICameraPlaybackListener onICameraPlaybackListener = this.camera.playbackListener;
                                if (onICameraPlaybackListener != null) {
                                    onICameraPlaybackListener.receivePlaybackNext(frameTimestamp);
                                }
                            } else if (frameType == 1 && timestamp == 0) {
                                // A payload-free type-1 frame with zero timestamp goes straight to
                                // cameraAVListener as an AVFrames with no data, bypassing
                                // buffering; it carries flags, codec and record flag.
                                AVFrames frame = new AVFrames();
                                frame.setFlags(frameType);
                                frame.setMediaCodec(codecId);
                                frame.setRecordEnable(recordEnable);
                                OnICameraAVListener onICameraAVListener = this.camera.cameraAVListener;
                                if (onICameraAVListener != null) {
                                    onICameraAVListener.receiveVideoData(frame);
                                }
                            } else if (this.channel != Camera.ChannelModePlayBackVideo && timestamp > 0) {
                                TGLog.i("CameraLog", "[onLiveUtcTimeReceived] " + timestamp);
                                Consumer<Integer> onLiveUtcTimeReceived = this.camera.onLiveUtcTimeReceived;
                                if (onLiveUtcTimeReceived != null) {
                                    onLiveUtcTimeReceived.accept(timestamp);
                                }
                            }
                        } else if (frameType == 255 && recvSize > 0) {
                            // custom extended data following the header
                            byte[] frameData;
                            // Extended data must be under 1048576 bytes (1 MiB); a larger size is
                            // only logged and none of its payload is read.
                            if (recvSize < 1048576) {
                                // If the header read already returned header plus payload, the
                                // payload is copied out instead of read again; e.g. recvSize 100
                                // with a 116-byte headData.
                                if (headData.length == (recvSize + 16)) {
                                    frameData = new byte[recvSize];
                                    System.arraycopy(headData, 16, frameData, 0, recvSize);
                                } else {
                                    frameData = this.camera.readP2PData((byte) this.channel, recvSize);
                                }
                                // The callback gets both the header and the payload; a null
                                // payload or a missing callback drops the data without logging.
                                if (this.camera.onCustomExtendedDataCallback != null && frameData != null) {
                                    TGLog.i(this.camera.getTag(), "[onCustomExtendedData] data length: " + frameData.length);
                                    this.camera.onCustomExtendedDataCallback.onFrameExtendedData(headData, frameData);
                                }
                            } else {
                                TGLog.i(this.camera.getTag(), "[onCustomExtendedData] error: The buffer size  too big, recvSize :" + recvSize);
                            }
                        }
                    } else {
                        AVFrames frame;
                        byte[] videoBuffer;

                        // An unknown codec or a size outside 0..1048576 clears the key-frame flag
                        // and calls findAVFrames for the channel; the null frame then counts as a
                        // receive error below.
                        if (!this.camera.isVideoCodec(codecId) || recvSize < 0 || recvSize > 1048576) {
                            this.camera.iFrameFirst = false;
                            this.camera.findAVFrames(this.channel);
                            frame = null;
                        } else {
                            if (headData.length == (recvSize + 16)) {
                                videoBuffer = new byte[recvSize];
                                System.arraycopy(headData, 16, videoBuffer, 0, recvSize);
                            } else {
                                videoBuffer = this.camera.readP2PData((byte) this.channel, recvSize);
                            }
                            if (videoBuffer != null) {
                                // A payload read of the wrong length is logged and the frame
                                // dropped, which also counts as a receive error.
                                if (videoBuffer.length == recvSize) {
                                    frame = new AVFrames(frameType, videoBuffer, frameTimestamp);
                                    frame.setMediaCodec(codecId);
                                    frame.setSortNo(sortNo);
                                    frame.setSubType(subtype);
                                } else {
                                    TGLog.i(this.camera.getTag(), this.camera.getTag() + " sessionID:%d,channel:%d,nCodecId:%x,recvSize:%d,timestamp :%d , videoBuffer:%d %s", new Object[]{this.camera.sessionID, this.channel, codecId, recvSize, timestamp, videoBuffer.length, Thread.currentThread().getName()});
                                    frame = null;
                                }
                            } else {
                                TGLog.i(this.camera.getTag(), this.camera.getTag() + " sessionID:%d,channel:%d,nCodecId:%x,recvSize:%d,timestamp:%d,videoBuffer null %s", new Object[]{this.camera.sessionID, this.channel, codecId, recvSize, timestamp, Thread.currentThread().getName()});
                                frame = null;
                            }
                        }
                        if (frame != null) {
                            // A frame of type 1 sets the key-frame flag; until one arrives, frames
                            // are dropped quietly without counting an error.
                            if (frameType == 1) {
                                this.camera.iFrameFirst = true;
                            }
                            if (this.camera.iFrameFirst) {
                                // A nonzero lagStartPts marks a stall start; the time since then
                                // is added to lagMs and one stall is counted. E.g. set 1000 ms
                                // before this frame adds 1000 to lagMs and 1 to lags.
                                if (this.camera.lagStartPts > 0) {
                                    lagMs = ((System.currentTimeMillis() - this.camera.lagStartPts) + lagMs);
                                    this.camera.lagStartPts = 0;
                                    lags++;
                                    TGLog.d(this.camera.getTag(), "[video_lag ]  jankTotal");
                                }
                                if (this.channel != Camera.ChannelModeVideoMini) {
                                    // The monitor receives isRunningRecvVideoThread_P as 1 or 0
                                    // together with the header fields and the frame.
                                    this.videoReceiveMonitor.update(
                                            codecId,
                                            this.camera.isRunningRecvVideoThread_P ? 1 : 0,
                                            sortNo,
                                            timestamp,
                                            subtype,
                                            frame
                                    );
                                }
                                MediaCaptureAssistant assistant = MediaCaptureAssistant.INSTANCE;
                                // Frames reach the capture assistant whenever it is enabled, even
                                // while playback is paused.
                                if (assistant.getEnabled()) {
                                    assistant.enqueueReceivedVideo(
                                            frame.getMediaCodec(),
                                            frame.isKeyFrame(),
                                            frame.getData(),
                                            subtype
                                    );
                                }
                                // While playback is paused, frames are still monitored and
                                // captured but never buffered.
                                if (!this.camera.isPlaybackPause) {
                                    // A showing channel with its own listener in
                                    // onICameraAVListenerMap gets frames with their header sort
                                    // numbers, without renumbering.
                                    if (this.camera.isChannelShowing(this.channel) && this.camera.onICameraAVListenerMap.containsKey(this.channel)) {
                                        frame.setRecordEnable(recordEnable);
                                        this.videoBuffering.enqueue(frame);
                                    } else {
                                        if (this.channel == Camera.ChannelModePlayBackVideo) {
                                            // playback: sort numbers continue per subtype
                                            if (this.subTypeSeen && subtype != 0) {
                                                if (!this.sortNoMap.containsKey(subtype)) {
                                                    lastSortNo = subtype * 10000;
                                                    this.sortNoMap.put(subtype, lastSortNo);
                                                    frame.setSortNo(lastSortNo);
                                                } else {
                                                    lastSortNo = this.sortNoMap.get(subtype) + 1;
                                                    frame.setSortNo(lastSortNo);
                                                    this.sortNoMap.put(subtype, lastSortNo);
                                                    TGLog.d("CameraLog", this.camera.getTag() + " Video lastSortNo:%d,subtype:%d,sortNum:%d,nCodecId:%x,recvSize:%d,timestamp:%d   Resolution frameType：%d ", new Object[]{this.lastSortNo, subtype, lastSortNo, codecId, recvSize, timestamp, frameType});
                                                }
                                            } else {
                                                // Without a subtype, the first frame keeps its
                                                // header sort number and seeds the counter; later
                                                // frames get counter plus 1 whatever their header
                                                // says, e.g. 528 and then 529.
                                                this.lastSortNo = frame.getSortNo();
                                                if (!this.sortNoMap.containsKey(0)) {
                                                    this.sortNoMap.put(0, this.lastSortNo);
                                                } else {
                                                    lastSortNo = this.sortNoMap.get(0) + 1;
                                                    frame.setSortNo(lastSortNo);
                                                    this.sortNoMap.put(0, lastSortNo);
                                                    TGLog.d("CameraLog", this.camera.getTag() + " Video lastSortNo:%d,subtype:%d,sortNum:%d,nCodecId:%x recvSize:%d,timestamp:%d Resolution frameType：%d ", new Object[]{this.lastSortNo, subtype, lastSortNo, codecId, recvSize, timestamp, frameType});
                                                }
                                            }
                                            frame.setPlayback(true);
                                        }
                                        frame.setSubType(subtype);
                                        // In this path frames are buffered only if the camera-wide
                                        // cameraAVListener is set; otherwise they are dropped.
                                        if (this.camera.cameraAVListener != null) {
                                            frame.setRecordEnable(recordEnable);
                                            this.videoBuffering.enqueue(frame);
                                        }
                                    }
                                }
                            }
                        } else {
                            P2pCamera.onReceiveVideoFrameError(this.camera);
                        }
                    }
                } else {
                    P2pCamera.onReceiveVideoFrameError(this.camera);
                }
            }
            // Reports the start time of the loop together with the total stall time and stall
            // count.
            P2pCamera.onRunningRecvVideoStopped(this.camera, startTime, lagMs, lags);
        }
        // Buffering and monitor are torn down only after the loop has stopped, so nothing is
        // enqueued into a destroyed buffer.
        this.videoBuffering.destroy();
        this.videoReceiveMonitor.cancel();
        TGLog.i("CameraLog", this.camera.getTag() + " Video (%s)  Exit ..... %s ", this.camera.deviceName, Thread.currentThread().getName());
        Statistics.INSTANCE.create("client_device_connect", "数据线程状态").deviceId(this.camera.uid).ext("读取视频流的线程退出了, , 通道：" + this.channel + ", 线程：" + Thread.currentThread().getId()).enqueue();
        this.sortNoMap.clear();
        // Removes this channel's entry from videoThreadMap whatever thread it maps to.
        if (this.camera.videoThreadMap.containsKey(this.channel)) {
            this.camera.videoThreadMap.remove(this.channel);
        }
    }

}
