package com.tg.app.camera;

import com.brirolin.iot.core.data.statistics.Statistics;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.AudioDecoder;
import com.tg.data.media.OnICameraAVListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A camera reached over a P2P session with numbered channels: commands on channel 0, and video
 * and audio frames, each behind a 16-byte header, on the media channels. startShow, startLiveShow
 * and playback_startShow start one receive loop per channel on that channel's handler thread.
 */
public abstract class P2pCamera extends Camera {

    /**
     * When the current stall of video began, 0 while frames flow.
     */
    public long lagStartPts = 0;

    protected boolean isLPReconnect = false;

    private final Set<Integer> readingChannels = ConcurrentHashMap.newKeySet();

    private long lastDataReceivedTime = 0;
    private boolean sessionTimedOut = false;

    public P2pCamera(String uid, String p2pid, String deviceName, String checkPwd) {
        super(uid, p2pid, deviceName, checkPwd);
    }

    public abstract void clearBuffer(int channel);

    /**
     * Reads exactly size bytes from the channel, or returns null on a read error.
     */
    public abstract byte[] readP2PData(byte channel, int size);

    /**
     * Skips to the next whole frame after a corrupt header.
     */
    public abstract void findAVFrames(int channel);

    /**
     * Whether the loop reading this channel should go on.
     */
    public boolean isReadChannelRuning(int channel) {
        if (sessionID < 0) {
            return false;
        }
        switch (channel) {
            case ChannelModeCMD:
                return isRunningRecvIOCtrlThread;
            case ChannelModeAudio:
                return isRunningRecvAudioThread;
            case ChannelModePlayBackVideo:
                return isRunningRecvVideoThread_P;
            case ChannelModePlayBackAudio:
                return isRunningRecvAudioThread_P;
            case ChannelModeVideoMini:
                return isRunningRecvVideoMiniThread || isChannelShowing(channel);
            default:
                return (channel == avChannel && isRunningRecvVideoThread) || isChannelShowing(channel);
        }
    }

    /**
     * Called when a read timed out: a stream that sends nothing for dataReceiveTimeOut ms reports
     * SESSION_TIME_OUT once.
     */
    public void checkP2pSessionTimeOut() {
        if (!isRunningRecvVideoThread && !isRunningRecvVideoThread_P) {
            return;
        }
        long now = System.currentTimeMillis();
        if (lastDataReceivedTime == 0) {
            lastDataReceivedTime = now;
        } else if (!sessionTimedOut && now - lastDataReceivedTime > dataReceiveTimeOut) {
            sessionTimedOut = true;
            TGLog.i(getTag(), uid + " [checkP2pSessionTimeOut] no data for " + (now - lastDataReceivedTime) + " ms");
            receiveUpdateConnectStates(SESSION_TIME_OUT);
        }
    }

    /**
     * Called when a read on a channel timed out: on a video channel a stall begins.
     */
    public void checkP2pVideoTimeOut(byte channel) {
        if (channel != ChannelModeCMD && channel != ChannelModeAudio && channel != ChannelModePlayBackAudio
                && channel != ChannelModeSpeak && lagStartPts == 0) {
            lagStartPts = System.currentTimeMillis();
        }
    }

    /**
     * Called when data arrived: ends a reported session timeout.
     */
    public void sessionTimeOutFixed() {
        lastDataReceivedTime = System.currentTimeMillis();
        if (sessionTimedOut) {
            sessionTimedOut = false;
            receiveUpdateConnectStates(SESSION_TIME_OUT_FIXED);
        }
    }

    /**
     * Frames the A-law data of one talkback packet behind the 16-byte header.
     */
    public byte[] audioPacketG711aFrame(byte[] data, int len, int sampleRate) {
        return frame(AudioDecoder.MEDIA_CODEC_AUDIO_G711A, sampleRate == 16000 ? AVFrames.AUDIO_16K_16BITS_NONO : audioFlag(),
                data, Math.min(len, data.length), audioTimestamp());
    }

    /**
     * Puts the first size bytes of data behind the 16-byte header the device's frames have: codec,
     * flags, size and timestamp.
     */
    public static byte[] frame(int codec, int flags, byte[] data, int size, int timestamp) {
        ByteBuffer buf = ByteBuffer.allocate(16 + size).order(ByteOrder.LITTLE_ENDIAN);
        buf.put(0, (byte) codec);
        buf.put(2, (byte) flags);
        buf.putInt(8, size);
        buf.putInt(12, timestamp);
        buf.position(16);
        buf.put(data, 0, size);
        return buf.array();
    }

    public static void onReceiveVideoFrameError(P2pCamera camera) {
        TGLog.d(camera.getTag(), camera.uid + " [onReceiveVideoFrameError] sessionID = " + camera.sessionID);
    }

    /**
     * Reports how long the video loop ran and how often and how long video stalled.
     */
    public static void onRunningRecvVideoStopped(P2pCamera camera, long startTime, long lagMs, int lags) {
        long duration = System.currentTimeMillis() - startTime;
        TGLog.i(camera.getTag(), camera.uid + " [onRunningRecvVideoStopped] " + duration + " ms, lags " + lags + ", " + lagMs + " ms");
        Statistics.INSTANCE.create("client_device_connect", "数据线程状态").deviceId(camera.uid)
                .ext("视频接收 " + duration + " 毫秒, 卡顿 " + lags + " 次, 共 " + lagMs + " 毫秒").enqueue();
    }

    @Override
    public void disconnectInternal() {
        TGLog.i(getTag(), uid + " [disconnectInternal]");
        quitThread(true);
        sessionClose();
        lagStartPts = 0;
    }

    @Override
    public void startShow() {
        super.startShow();
        startReading(recvVideoHandler, avChannel, true);
        startReading(recvAudioHandler, chIndexForRecvAudio, false);
    }

    @Override
    public void startLiveShow(int expectAvChannel, int expectCameraIndex) {
        super.startLiveShow(expectAvChannel, expectCameraIndex);
        startReading(videoHandlerMap.get(expectAvChannel), expectAvChannel, true);
        startReading(recvAudioHandler, chIndexForRecvAudio, false);
    }

    @Override
    public void playBackRecvThread() {
        if (playbackVideoThread == null) {
            playbackVideoThread = new CameraHandlerThread("CS2PlaybackVideo-thread");
            playbackVideoThread.start();
            playbackVideoHandler = new CameraHandler(playbackVideoThread.getLooper());
        }
        if (playbackAudioThread == null) {
            playbackAudioThread = new CameraHandlerThread("CS2PlaybackAudio-thread");
            playbackAudioThread.start();
            playbackAudioHandler = new CameraHandler(playbackAudioThread.getLooper());
        }
        startReading(playbackVideoHandler, ChannelModePlayBackVideo, true);
        startReading(playbackAudioHandler, ChannelModePlayBackAudio, false);
    }

    @Override
    public void live_clearBuffer() {
        clearBuffer(avChannel);
        clearBuffer(chIndexForRecvAudio);
    }

    @Override
    public void playback_clearBuffer() {
        clearBuffer(ChannelModePlayBackVideo);
        clearBuffer(ChannelModePlayBackAudio);
    }

    /**
     * Posts the receive loop of a channel unless one is already reading it.
     */
    private void startReading(CameraHandler handler, int channel, boolean video) {
        if (handler == null || channel < 0 || readingChannels.contains(channel)) {
            return;
        }
        if (video) {
            lastDataReceivedTime = 0;
        }
        handler.post(() -> {
            if (!readingChannels.add(channel)) {
                return;
            }
            try {
                if (video) {
                    new VideoReceiveThread(this, channel).run();
                } else {
                    readAudio(channel);
                }
            } finally {
                readingChannels.remove(channel);
            }
        });
    }

    private void readAudio(int channel) {
        TGLog.i(getTag(), uid + " Audio (" + channel + ") Start");
        while (isReadChannelRuning(channel)) {
            byte[] head = readP2PData((byte) channel, 16);
            if (head == null) {
                continue;
            }
            int codecId = head[0] & 0xff;
            int size = Packet.byteArrayToInt_Little(head, 8);
            if (size < 0 || size > 1048576) {
                clearBuffer(channel);
                continue;
            }
            byte[] data = readP2PData((byte) channel, size);
            OnICameraAVListener listener = cameraAVListener;
            if (codecId == 0 || size == 0 || data == null || listener == null) {
                continue;
            }
            AVFrames frame = new AVFrames(head[2] & 0xff, data, Packet.byteArrayToInt_Little(head, 12));
            frame.setMediaCodec(codecId);
            frame.setPlayback(channel == ChannelModePlayBackAudio);
            listener.receiveAudioData(frame);
        }
        TGLog.i(getTag(), uid + " Audio (" + channel + ") Exit");
    }
}
