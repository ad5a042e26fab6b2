/*
 * Buffers incoming video frames in a deque and releases them one at a time on a background handler
 * thread, pacing each frame by timestamps, sort numbers, audio sync and fast-forward before
 * handing it to the subclass's videoSync. addVideo enqueues a frame and calls startVideo, which
 * posts the videoSyncThread runnable once start() has set isStart, isInit is true, playback is not
 * paused and enough frames are buffered. Each pass polls one frame, computes the delay before the
 * next pass, and reposts itself. It also re-arms a 3 s watchdog message that clears isVideoStart
 * if the loop stalls. Separately, recordFile merges split I-frame pieces and writes frames to the
 * recorder from the first I-frame onward.
 */
package com.tg.data.media;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;

import androidx.core.util.Consumer;

import com.brirolin.core.buffering.VideoRenderDelayStatistic;
import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.brirolin.iot.core.data.statistics.Statistics;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Subclasses supply videoSync to render a frame and isIFrame to classify one; this base class owns
 * the queue, the pacing state and the recording state.
 */
public abstract class VideoDecoder {

    private static final String TAG = "VideoDecoder";
    /**
     * 播放最小缓冲，不宜过小
     */
    protected int frameBufferMin = 0;//<= 0 立即播放
    /**
     * Lead, in frame-timestamp milliseconds, that checkCache waits for past the first cached frame
     * before playback may start.
     */
    private static final int CACHE_DURATION_TIME = 1000;
    private static final int MIN_TIMESTAMP_SAMPLE_INTERVAL_MS = 500;
    /**
     * 播放顺序控制，队列缓冲
     */
    protected LinkedBlockingDeque<AVFrames> videoQueue = new LinkedBlockingDeque<>();
    /**
     * 时间戳差
     */
    protected long videoTimedifference = 0;

    /**
     * Used only as the device tag on the interval statistics sent by frameIntervalObserver.
     */
    public String deviceId = "";
    /**
     * Receives every frame returned by recordIFrameBuild, whether or not a recording is running.
     */
    public Consumer<AVFrames> onRecordFile;

    /**
     * Wall-clock start of the current frameIntervalObserver window; 0 until the first frame is
     * observed.
     */
    private long lastVideoTimestampMonitorMoment = 0;
    /**
     * Count of gaps over 200 ms seen in the current window; reset after each report.
     */
    private long videoIntervalErrorCount = 0;
    private long maxInterval = 0;
    /**
     * 帧播放间隔
     */
    protected int frameControltime = 10;

    /**
     * Element at index 5 of the last 9 sorted delays; diffTime caps delays against it, and 0 means
     * no cap yet.
     */
    protected long frameControlMiddTime = 0;

    protected HandlerThread videoThread;
    protected Handler videoHandler;

    /**
     * One pass handles one frame, then reposts itself with the computed delay, so only the
     * handler's message queue keeps the loop alive.
     */
    protected Runnable videoSyncThread = new Runnable() {

        @Override
        public void run() {
            // The lock is the anonymous Runnable itself, not the VideoDecoder that addVideo and
            // startVideo lock on, so it does not exclude those methods.
            synchronized (this) {
                if (isStart && !isVideoPause) {
                    if (videoHandler != null) {
                        // Drops the pending watchdog; it is re-armed at the end of a pass that
                        // reposts the loop.
                        videoHandler.removeMessages(EVENT_COUNT_TIMER);
                    }

                    if (isVideoStart && !videoQueue.isEmpty()) {
                        // Spins the video thread on the volatile paused flag, holding the frame
                        // unpolled until another thread clears it.
                        while (paused) {
                            // 暂停时，要暂停内部计时的更新
                        }
                        AVFrames avFrames = videoQueue.poll();
                        // Fires only for a positive starter UTC timestamp that differs from the
                        // last one reported, and runs on this thread.
                        if (onUtcTimestampUpdate != null && avFrames != null
                                && avFrames.starterUtcTimestamp > 0
                                && lastStarterUtcTimestamp != avFrames.starterUtcTimestamp
                        ) {
                            onUtcTimestampUpdate.accept(avFrames.starterUtcTimestamp);
                            lastStarterUtcTimestamp = avFrames.starterUtcTimestamp;
                        }
                        if (onTimestampUpdate != null && avFrames != null) {
                            // Posted to the main looper; the listener is re-read there, so
                            // clearing it before the post runs skips the call.
                            timestampUpdateHandler.post(() -> {
                                if (onTimestampUpdate != null) {
                                    onTimestampUpdate.accept(avFrames.getTimestamp());
                                }
                            });
                        }
                        if (null != avFrames) {
                            TGLog.d(getTag(), "[videoSyncThread-run] === " + avFrames.getTimes() + ", "
                                    + avFrames.isUpdatedIfNoKeyFrame()
                                    + "," + avFrames.getMediaCodec());
                            AVFrames tmpRameInfo = avFrames;
                            // Frames with media codec 0 never reach videoSync: null data with flag
                            // 1 sets isOverScaleFrame, and frames with data only report a cloud
                            // play time with no delay before the next pass.
                            if (avFrames.getMediaCodec() == 0) {
                                if (avFrames.getData() == null && avFrames.getFlags() == 1) {
                                    TGLog.d(getTag(), "[run] analogZoom Index isOverScaleFrame");
                                    isOverScaleFrame = true;
                                } else if (tmpRameInfo.getData() != null) {
                                    videoTimedifference = 0;
                                    if (playListener != null) {
                                        if (tmpRameInfo.isCloudPlayUpdateFromCloudData()) {
                                            // For cloud-data updates, the payload converted by
                                            // Packet.byteArrayToInt_Little is the reported time,
                                            // not the frame's own time.
                                            final int times = Packet.byteArrayToInt_Little(tmpRameInfo.getData());
                                            playListener.onMediaCloudPlayUpdated(times);
                                        } else {
                                            playListener.onMediaCloudPlayUpdated(avFrames.getTimes());
                                        }
                                    }
                                }
                            } else {
                                // Taken before rendering so the time spent in videoSync and the
                                // listeners is subtracted from the delay below.
                                long startTickCount = System.currentTimeMillis();
                                findKeyFrame(tmpRameInfo);
                                // Until a key frame arrives, frames are dropped with zero delay,
                                // so the queue drains quickly toward the next key frame.
                                if (!hasKeyFrame) {
                                    videoTimedifference = 0;
                                    TGLog.d(getTag(), "Resolution videoSyncThread " + avFrames.getTimestamp() + ", "
                                            + avFrames.isUpdatedIfNoKeyFrame()
                                            + ",hasKeyFrame " + hasKeyFrame + " sortNo: " + tmpRameInfo.getSortNo()
                                            + " " + Thread.currentThread().getName());
                                    if (avFrames.isUpdatedIfNoKeyFrame()) {
                                        if (playListener != null) {
                                            playListener.onMediaPlayUpdated(avFrames.getTimes());
                                        }
                                    }
                                } else {
                                    // Order matters: nextFrames sets defaultTs from the gap to the
                                    // next queued frame, diffTime switches fast-forward and caps
                                    // it, and avSyncTime may then replace it with an audio-based
                                    // delay.
                                    videoEmptyCount = 0;
                                    nextFrames(tmpRameInfo);
                                    videoTimedifference = defaultTs;
                                    diffTime();
                                    avSyncTime(tmpRameInfo);
                                    VideoRenderDelayStatistic.setLastRenderedFrameTimestamp(tmpRameInfo.getTimestamp());
                                    if (onVideoPlayDelay != null) {
                                        double delayTimeMs = VideoRenderDelayStatistic.calculate();
                                        onVideoPlayDelay.accept(delayTimeMs);
                                    }
                                    // Render happens only after the delay is settled, so a slow
                                    // videoSync shortens the wait at the subtraction below rather
                                    // than adding to it.
                                    VideoDecoder.this.videoSync(avFrames);
                                    if (playListener != null) {
                                        playListener.onMediaPlayUpdated(avFrames.getTimes());
                                    }
                                    if (VideoDecoder.this.isStart) {
                                        //视频同步
                                        long mCurTickTime = System.currentTimeMillis();
                                        // Example: delay 120 and render took 30 gives 90; with
                                        // fast-forward and 7 queued, 7/3 = 2 halves it to 45; at
                                        // speed 2 the post is delayed 22 ms.
                                        videoTimedifference -= (mCurTickTime - startTickCount);
                                        if (isFastForward) {
                                            videoTimedifference = getFastForwardTime(videoTimedifference);
                                        }
                                        if (videoTimedifference < 0) {
                                            videoTimedifference = 0;
                                        }
                                        TGLog.d(getTag(), getTag() + " Resolution videoSyncThread  "
                                                + "isVideoStart: " + isVideoStart + " isFastForward: " + isFastForward + " video: " + (videoTimedifference / speed) + " size :"
                                                + videoQueue.size() + " ts: " + avFrames.getTimestamp() + " " + playType + " sortNo: " + avFrames.getSortNo()
                                                + " speed:" + speed + " Flag:" + avFrames.getFlags() + " nCodecId:" + avFrames.getMediaCodec()
                                                + " recvSize:" + (avFrames.getData() != null ? avFrames.getData().length : 0) + " subType:" + avFrames.getSubType() + " "
                                                + Thread.currentThread().getName());

                                    }
                                    // lastSortNo and lastTimestamp feed findKeyFrame and
                                    // startVideo's continuity checks; only rendered frames update
                                    // them.
                                    lastSortNo = avFrames.getSortNo();
                                    lastTimestamp = avFrames.getTimestamp();
                                }
                            }
                        } else {
                            // A null poll from a queue just seen non-empty retries after 80 ms.
                            videoTimedifference = 80;
                        }
                        if (videoHandler != null) {
                            // stop or clear may have run during this pass; returning leaves the
                            // loop unposted and isVideoStart as it was.
                            if (!VideoDecoder.this.isStart) return;
                            TGLog.d("Resolution videoSyncThread  videoTimedifference " + videoTimedifference / speed);
                            // Integer division by speed, so speed must be non-zero; a delay of 0
                            // runs the next pass as soon as the looper is free.
                            videoHandler.postDelayed(videoSyncThread, videoTimedifference / speed);
                            // If no later pass removes this message within 3 s, MediaSyncHandler
                            // clears isVideoStart so startVideo can post a fresh loop.
                            videoHandler.sendEmptyMessageDelayed(EVENT_COUNT_TIMER, 3000);
                        }
                    } else {
                        TGLog.i(getTag(), " videoSyncThread videoQueue size:" + (videoQueue.isEmpty() ? " empty" : videoQueue.size()) + " " + Thread.currentThread().getName());
                        ConsoleEvents.enqueue(
                                ConsoleEvents.Level.DEBUG,
                                "",
                                "video-render-queue-empty",
                                ""
                        );
                        // Empty queue or not yet started: retry a few times before treating
                        // playback as stopped.
                        videoSyncEmpty();
                    }
                } else {
                    // Paused or stopped: reports the stop and returns without reposting, which
                    // ends the loop.
                    onMediaPlayStop();
                }
            }
        }
    };

    /**
     * Shared with the audio side; null makes avSyncTime a no-op so delays come only from video
     * timestamps.
     */
    private AvSyncController avSyncController;
    private long mLastTimestampSampleTimeMs;
    /**
     * playType values: cloud skips fast-forward switching and falls back to TIMESTAMP_MAX gaps,
     * only live may turn fast-forward on, and live or SD card count as device playback.
     */
    public final static int MEDIA_PLAY_TYPE_CLOUD = 1; // 云存
    public final static int MEDIA_PLAY_TYPE_LIVE = 2; // 直播
    public final static int MEDIA_PLAY_TYPE_SDCARD = 3;// 卡中
    /**
     * Set by pause, cleared by resume and clear; while true the loop stops and startVideo and
     * recorderInit do nothing.
     */
    protected boolean isVideoPause = false;
    /**
     * 快进
     */
    protected boolean isFastForward = false;
    /**
     * 启动快进的最小缓存帧数
     */
    protected int FRAME_FAST_SIZE_MAX = 5;
    /**
     * 快进缓存最小帧数
     */
    protected int FRAME_FAST_SIZE_MIN = 3;
    /**
     * Collects the last delays; emptied every TIME_COUNT_MAX entries after sampling index 5.
     */
    private List<Long> timeList = new ArrayList<>();
    private int TIME_COUNT_MAX = 9;
    /**
     * startVideo requires this to be true before it posts anything.
     */
    protected volatile boolean isInit = false;
    /**
     * Set by start, cleared by stop and clear; the loop stops reposting as soon as it is false.
     */
    protected volatile boolean isStart = false;
    /**
     * True while a loop is scheduled; it keeps startVideo from posting a second loop, and the
     * watchdog clears it after a stall.
     */
    protected volatile boolean isVideoStart = false;
    /**
     * Frames reach videoSync only while true; set by a flag-1 frame or a consecutive first frame,
     * cleared on a sort-number gap or timestamp jump.
     */
    protected volatile boolean hasKeyFrame = false;
    protected volatile boolean mRecordStarted = false;
    /**
     * Consecutive empty passes tolerated before onMediaPlayStop; the count resets whenever a frame
     * is rendered.
     */
    private final int VIDEO_EMPTY_MAX = 3;
    private int videoEmptyCount = 0;
    /**
     * Divisor applied to every delay; 2 halves all waits.
     */
    protected int speed = 1;
    protected OnMediaFormatChangedListener formatChangedListener;

    protected int alignWidth;
    protected int alignHight;
    /**
     * Codec id handed to the recorder's init in recorderInit.
     */
    protected int nCodeId = 0;
    protected boolean isOverScaleFrame;
    protected OnScreencapListener screencapListener;
    protected OnMediaPlayerResetListener resetListener;
    protected OnMediaPlayListener playListener;
    // 当前播放类型
    protected int playType = 0;
    public Consumer<Long> onTimestampUpdate; // run this function in the main thread
    public Consumer<Long> onUtcTimestampUpdate; // run this function in the video thread
    public Consumer<Double> onVideoPlayDelay; // run this function in the video thread
    /**
     * Last starter UTC timestamp passed to onUtcTimestampUpdate, used to skip repeats.
     */
    public long lastStarterUtcTimestamp = 0;
    /**
     * Sum of timestamp gaps written since the first recorded I-frame, reported through
     * recordingUpdate and recordEnd.
     */
    protected long recordDuration = 0;
    private long lastRecordTimestamp = 0;
    /**
     * False until the first I-frame after recorderInit; frames before it are not written.
     */
    protected boolean recordIFrame = false;
    protected OnMediaScaleChangedListener onMediaScaleChangedListener;
    /**
     * Main-thread handler used only to deliver onTimestampUpdate.
     */
    private final Handler timestampUpdateHandler = new Handler(Looper.getMainLooper());
    public VideoDecoder() {

    }

    /**
     * Off by default, so every addVideo call may start playback at once.
     */
    private boolean isUseCache = false;
    private long cacheAudioTimestamp = 0;

    /**
     * When caching is on, the first frame only records the reference timestamp and returns false.
     * Later frames start playback once their timestamp is more than 1000 ms past it. The reference
     * is reset only by clear() and stop(), so until then this stays true. A first timestamp of 0
     * makes the next frame the reference.
     */
    private boolean checkCache(AVFrames avFrames) {
        if (!isUseCache) return true;
        if (this.cacheAudioTimestamp == 0) {
            this.cacheAudioTimestamp = avFrames.getTimestamp();
        } else {
            // Example: reference 5000, a frame at 6001 gives 1001 > 1000 and starts playback; a
            // frame at 6000 does not.
            return (avFrames.getTimestamp() - this.cacheAudioTimestamp) > CACHE_DURATION_TIME;
        }
        return false;
    }

    /**
     * Takes effect for the next frame; the reference timestamp is kept until clear or stop.
     */
    public void setUseCache(boolean isUseCache) {
        TGLog.i(getTag(), "[setUseCache] " + isUseCache);
        this.isUseCache = isUseCache;
    }

    /**
     * A flag-1 frame marks a key frame. For a numbered frame, a sort number one past lastSortNo
     * keeps the stream usable and sets defaultTs to the timestamp gap, e.g. 41 to 42 at 1000 to
     * 1040 gives 40. Any other jump waits for the next key frame. Frames with sort number 0 change
     * nothing here.
     */
    private void findKeyFrame(AVFrames avFrames) {
        if (avFrames.getFlags() == 1) {
            hasKeyFrame = true;
        } else if (avFrames.getSortNo() > 0) {
            TGLog.i(getTag(), "avFramesSortNo " + avFrames.getSortNo() + " lastSortNo:" + lastSortNo + " hasKeyFrame:" + hasKeyFrame);
            // 序号连续时用时间戳差作为帧间隔，否则等待下一个关键帧
            if (avFrames.getSortNo() - lastSortNo == 1) {
                defaultTs = avFrames.getTimestamp() - lastTimestamp;
            } else {
                hasKeyFrame = false;
            }
        }
    }

    /**
     * Runs for every queued frame, rendered or not. Gaps over 200 ms between consecutive frame
     * timestamps are counted. A report is sent only when such a gap arrives more than 3000 ms
     * after the window began. After that the window and counters restart. Example: 7 large gaps
     * with a largest of 450 ms over 4 s yield one report with the extra warning, since 7 > 5.
     */
    private void frameIntervalObserver(AVFrames frame) {
        if (lastVideoTimestampMonitorMoment == 0) {
            lastVideoTimestampMonitorMoment = System.currentTimeMillis();
        }
        long video_interval = 0;
        if (lastVideoFrameTimestamp != 0) {
            video_interval = frame.getTimestamp() - lastVideoFrameTimestamp;
            // 相邻视频帧的间隔大于200ms，认为卡顿，会导致起播慢和播放卡顿
            int videoIntervalThreshold = 200;// ms
            if (video_interval > videoIntervalThreshold) {
                if (video_interval > maxInterval) {
                    maxInterval = video_interval;
                }
                videoIntervalErrorCount++;
                long nowMoment = System.currentTimeMillis();
                // 观察存在监测的窗口时间
                int windowObserverDuration = 3000;// ms
                if ((nowMoment - lastVideoTimestampMonitorMoment) > windowObserverDuration) {
                    long videoIntervalFrameErrorObserveDuration = (nowMoment - lastVideoTimestampMonitorMoment);
                    String observeDuration = "";
                    if (lastVideoTimestampMonitorMoment > 0) {
                        observeDuration = (videoIntervalFrameErrorObserveDuration / 1000) + " 秒内";
                    }
                    String msg = "";
                    msg = observeDuration + "出现 "
                            + videoIntervalErrorCount
                            + " 次视频帧相邻间隔太大"
                            + "（阈值=" + videoIntervalThreshold + "毫秒），最大差值为 "
                            + maxInterval + " 毫秒。";
                    // The warning is appended only when more than 5 large gaps fell in one window.
                    if (videoIntervalErrorCount > 5) {
                        msg += "注意！若频繁发生，会导致播放卡顿。";
                    }
                    Statistics.INSTANCE.create("client_media_monitor", "视频时间异常")
                            .deviceId(deviceId)
                            .ext(msg)
                            .enqueue();

                    lastVideoTimestampMonitorMoment = System.currentTimeMillis();
                    videoIntervalErrorCount = 0;
                    maxInterval = 0;
                }
            }
        }
        // Updated for every frame, so the next gap is measured against the previous frame queued,
        // not the previous one rendered.
        lastVideoFrameTimestamp = frame.getTimestamp();
        lastVideoFrameNo = frame.getSortNo();
    }

    /**
     * Only sets the flag; the loop sees it on its next pass and calls onMediaPlayStop.
     */
    public void pause() {
        isVideoPause = true;
    }

    /**
     * 时间戳差为负或超过 TIMESTAMP_MAX 时视为跳变
     *
     * @param diffTime 帧之间的时间差
     */
    public boolean isPassTimestampThreshold(long diffTime) {
        // With TIMESTAMP_MAX 300, gaps of -1 or 301 count as jumps and 0 or 300 do not.
        return diffTime < 0 || diffTime > TIMESTAMP_MAX;
    }

    /**
     * 根据缓存帧数切换快进，并限制帧间隔不超过中位值的1.5倍
     */
    public void diffTime() {
        // Cloud playback and an empty queue leave isFastForward unchanged, but the delay is still
        // sampled and capped below.
        if (videoQueue.size() != 0 && playType != MEDIA_PLAY_TYPE_CLOUD) {
            if (videoQueue.size() >= 2) {
                // Only delays longer than frameControltime switch modes. At 5 or more queued in
                // live it turns on, at 3 or fewer it turns off, and 4 keeps the current state.
                if (videoTimedifference > frameControltime) {
                    if (videoQueue.size() >= FRAME_FAST_SIZE_MAX && playType == MEDIA_PLAY_TYPE_LIVE) {
                        isFastForward = true;
                    } else if (videoQueue.size() <= FRAME_FAST_SIZE_MIN) {
                        isFastForward = false;
                    }
                }
            }
        }
        timeList.add(videoTimedifference);
        if (timeList.size() == TIME_COUNT_MAX) {
            // Sorts in place, then takes the sixth smallest of the nine samples.
            Collections.sort(timeList);
            frameControlMiddTime = timeList.get(5);
            timeList.clear();
        }
        // Example: with a sampled value of 40, a delay of 70 exceeds 60 and becomes 40, while 55
        // is kept.
        if (frameControlMiddTime != 0 && videoTimedifference > 1.5 * frameControlMiddTime) {
            videoTimedifference = frameControlMiddTime;
        }
    }

    public void setOnScreencapListener(OnScreencapListener listener) {
        screencapListener = listener;
    }

    /**
     * Same as recorderInit.
     */
    public void recordStart() {
        recorderInit();
    }

    /**
     * Does nothing while a recording is running or playback is paused. mRecordStarted takes the
     * recorder's init result, and the duration and I-frame gate are reset so writing starts at the
     * next I-frame.
     */
    public void recorderInit() {
        TGLog.i(getTag(), "[recordStart] VideoFileRecorder mRecordStarted:" + mRecordStarted + " isVideoPause:" + isVideoPause);
        if (!mRecordStarted && !isVideoPause) {
            mRecordStarted = VideoFileRecorder.getInstance().init(nCodeId);
            recordDuration = 0;
            recordIFrame = false;
            if (screencapListener != null) {
                screencapListener.recordStart(mRecordStarted);
            }
        }
    }

    /**
     * Hands the accumulated duration to the recorder and clears the started flag whatever end
     * returns.
     */
    public void recordEnd(Context context) {
        boolean ret = VideoFileRecorder.getInstance().end(recordDuration, true);
        mRecordStarted = false;
        recordDuration = 0;
        if (screencapListener != null) {
            screencapListener.recordEnd(ret);
        }
    }

    /**
     * Rounds odd values up with integer division: 7 gives 8, 8 stays 8, and -3 gives -2.
     */
    public int toEvenNumber(int number) {
        return ((number + 1) / 2) * 2;
    }

    public void setOnMediaScaleChangedListener(OnMediaScaleChangedListener onMediaScaleChangedListener) {
        this.onMediaScaleChangedListener = onMediaScaleChangedListener;
    }

    public void setFrameBufferMin(int frameBufferMin) {
    }

    /**
     * Called on the video thread once per renderable frame, after its delay is computed and before
     * onMediaPlayUpdated.
     */
    public abstract void videoSync(AVFrames avFrames);

    /**
     * Counts 0, 1, 2 each repost a pass after 200 ms; the pass that finds the count at 3 resets it
     * and stops, so about 600 ms of empty queue ends playback.
     */
    private void videoSyncEmpty() {
        if (videoEmptyCount < VIDEO_EMPTY_MAX) {
            if (videoHandler != null) {
                if (!VideoDecoder.this.isStart) return;
                videoEmptyCount++;
                videoHandler.postDelayed(videoSyncThread, 200);
            }
        } else {
            videoEmptyCount = 0;
            onMediaPlayStop();
        }
    }

    /**
     * Notifies only if a loop was running, then resets the loop state so the next start must find
     * a key frame again.
     */
    private void onMediaPlayStop() {
        TGLog.i(getTag(), "onMediaPlayStop isVideoPause = " + isVideoPause);
        if (playListener != null & isVideoStart) {
            playListener.onMediaPlayChanged(false);
        }
        isVideoStart = false;
        isFastForward = false;
        hasKeyFrame = false;
        videoTimeEmptyCount = 0;
    }

    private int videoTimeEmptyCount = 0;
    private static final int VIDEO_TIME_EMPTY_NUM = 10;

    /**
     * Derives the delay from the audio clock when one is present. If the controller reports no
     * audio sync and a zero time for 10 rendered frames, subType-0 frames seed its audio time
     * themselves. A clock value unchanged since the last call counts as 0 and leaves the delay
     * alone. Otherwise the delay is the frame's lead over the clock, clamped to 0..500: ts 10000
     * vs clock 9880 gives 120; 11000 vs 10000 gives 500; 10000 vs 10700 is over 500 behind and
     * gives 0.
     */
    private void avSyncTime(AVFrames avFrames) {
        if (avSyncController == null) return;
        long currentTimeUs = avSyncController.getAudioSyncTimeUs();
        if (!avSyncController.isHasAudioSync()) {
            // Counting stops at the limit, so once reached the override below runs for every frame
            // until audio sync returns or playback stops.
            if (videoTimeEmptyCount < VIDEO_TIME_EMPTY_NUM) {
                if (currentTimeUs == 0) {
                    videoTimeEmptyCount++;
                } else {
                    videoTimeEmptyCount = 0;
                }
            } else {
                if (avFrames.getSubType() == 0) {
                    avSyncController.setAudioSyncTimeUs(avFrames.getTimestamp());
                    avSyncController.setHasAudioSync(false);
                    currentTimeUs = 0;
                }
            }
        } else {
            videoTimeEmptyCount = 0;
        }
        if (avFrames.getSubType() == 0) {
            avSyncController.setVideoSyncTimeUs(avFrames.getTimestamp());
        }
        // Compares against the previous raw reading, so an audio clock that has not advanced does
        // not steer video.
        long audioSyncTimeMs = (lastAudioSyncTimeMs == currentTimeUs) ? 0 : currentTimeUs;
        lastAudioSyncTimeMs = currentTimeUs;
        if (audioSyncTimeMs != 0) {
            if (avFrames.getTimestamp() + 500 < audioSyncTimeMs) {
                videoTimedifference = 0;
            } else {
                videoTimedifference = Math.min(500, Math.max(0, avFrames.getTimestamp() - audioSyncTimeMs));
            }
        }
        TGLog.d(getTag() + " getAudioSyncTimeUs videoSyncThread  " + (videoTimedifference / speed) + " size :"
                + videoQueue.size() + " ts: " + avFrames.getTimestamp() + " getSubType: " + avFrames.getSubType() + " sortNo: " + avFrames.getSortNo() + " audioSyncTimeMs: " + audioSyncTimeMs);
    }

    /**
     * True for live and SD card playback, the cases where gaps are reported through
     * onMediaPlayFirstTimestamp.
     */
    private boolean isDevice() {
        return playType == MEDIA_PLAY_TYPE_LIVE || playType == MEDIA_PLAY_TYPE_SDCARD;
    }

    protected long lastTimestamp = 0;/*上一帧的时间戳*/
    /**
     * Set to -1 by clear, so no positive sort number counts as consecutive with it: n - (-1) is at
     * least 2.
     */
    protected long lastSortNo = 0;
    /**
     * Delay in ms for the current frame before diffTime and audio adjustments; 120 until a usable
     * gap is measured.
     */
    protected long defaultTs = 120;
    /**
     * Largest gap between frame timestamps accepted as a normal interval.
     */
    protected int TIMESTAMP_MAX = 300;

    /**
     * Peeks at the next queued frame to set defaultTs to the gap between the two frames. An empty
     * queue keeps the previous value. Without sort numbers a jumping gap means a lost key frame.
     * With sort numbers a skip of more than one does the same, except for sort number 16777215 or
     * a next frame numbered 1. Example: 10 at 2000 then 11 at 2066 gives 66 even if outside the
     * threshold; 10 then 13 clears hasKeyFrame and uses the gap only if it is in range.
     */
    private void nextFrames(AVFrames avFrames) {
        if (!videoQueue.isEmpty()) {
            long nextTimestamp = 0;
            boolean sortNo = false;
            AVFrames nextFrames = videoQueue.peek();
            if (nextFrames != null) {
                nextTimestamp = nextFrames.getTimestamp();
                if (avFrames.getSortNo() == 0) {//无序号时按时间戳判断
                    if (isPassTimestampThreshold(nextTimestamp - avFrames.getTimestamp())) {
                        this.hasKeyFrame = false;//丢失关键帧
                        if (playListener != null && isDevice()) {
                            playListener.onMediaPlayFirstTimestamp(nextFrames.getTimes());
                        }
                    }
                } else if (avFrames.getSortNo() != 16777215 && nextFrames.getSortNo() != 1) {
                    if (nextFrames.getSortNo() - avFrames.getSortNo() > 1) {//过滤丢帧,需要重新关键帧
                        this.hasKeyFrame = false;
                        if (playListener != null && isDevice()) {
                            playListener.onMediaPlayFirstTimestamp(nextFrames.getTimes());
                        }
                    } else {
                        sortNo = true;
                    }
                }
            }
            // For cloud playback an out-of-range gap falls back to TIMESTAMP_MAX instead of the
            // previous frame's delay.
            if (playType == MEDIA_PLAY_TYPE_CLOUD) {
                defaultTs = TIMESTAMP_MAX;//云存图片及其他兜底
            }
            long diff = nextTimestamp - avFrames.getTimestamp();
            TGLog.d(getTag() + " ts: " + (nextTimestamp) + " avTs :" + avFrames.getTimestamp() + " diffMs:" + diff);
            if (sortNo || !isPassTimestampThreshold(diff)) {
                defaultTs = diff;
            }
        }
    }

    public abstract boolean isIFrame(AVFrames avFrames);

    /**
     * Last timestamp seen by frameIntervalObserver; clear resets it to 0 so the first frame after
     * it is not measured.
     */
    private long lastVideoFrameTimestamp = 0;
    private long lastVideoFrameNo = 0;
    private List<AVFrames> videoIFrames = new ArrayList<>();// 帧合并，拼接被拆分的I帧

    /**
     * Returns null while pieces are being collected. An I-frame under 200 bytes starts a group,
     * and later frames under 200 bytes join it. The first frame over 200 bytes closes it: all
     * pieces are concatenated into that frame's data, and it takes the first piece's timestamp and
     * flags. Example: a 120-byte I-frame at 1000 then a 3000-byte frame at 1040 yields one
     * 3120-byte frame at 1000.
     */
    private AVFrames recordIFrameBuild(AVFrames avFrames) {
        long videoSize = avFrames.getData().length;
        if (videoIFrames.isEmpty() && isIFrame(avFrames) && videoSize < 200) {
            videoIFrames.add(avFrames);
            return null;
        } else if (!videoIFrames.isEmpty() && videoSize < 200) {
            videoIFrames.add(avFrames);
            return null;
        } else if (!videoIFrames.isEmpty() && videoSize > 200) {
            byte[] videoData = new byte[0];
            videoIFrames.add(avFrames);

            for (AVFrames mAVFrames : videoIFrames) {
                // Reallocates for each piece and copies the bytes so far, then appends the piece,
                // keeping the pieces in arrival order.
                ByteBuffer buffer = ByteBuffer.allocate(videoData.length + mAVFrames.getData().length);
                if (videoData.length > 0) {
                    buffer.put(videoData);
                } else {
                    avFrames.setTimestamp(mAVFrames.getTimestamp());
                    avFrames.setFlags(mAVFrames.getFlags());
                }
                buffer.put(mAVFrames.getData());
                videoData = buffer.array();
            }
            avFrames.setData(videoData);
            videoIFrames.clear();
        }

        return avFrames;
    }

    /**
     * Works independently of the playback queue; pieces held for merging produce no callback and
     * no write.
     */
    public void recordFile(AVFrames avFrames) {
        AVFrames frames = recordIFrameBuild(avFrames);
        if (frames == null) return;
        if (onRecordFile != null) {
            onRecordFile.accept(frames);
        }
        if (mRecordStarted) {
            TGLog.d("recordFile>>");
            // Frames before the first I-frame after recorderInit are skipped, so a file never
            // starts mid-group.
            if (!recordIFrame && isIFrame(frames)) {
                // 从第一个I帧开始录制
                recordIFrame = true;
                lastRecordTimestamp = frames.getTimestamp();
                VideoFileRecorder.getInstance().start();
            }
            // The first I-frame adds 0 because lastRecordTimestamp was just set to it; a next
            // frame at +40 adds 40.
            if (recordIFrame) {
                VideoFileRecorder.getInstance().writeVideo(frames);
                // Duration grows by the gap to the previously recorded frame.
                recordDuration += frames.getTimestamp() - lastRecordTimestamp;
                lastRecordTimestamp = frames.getTimestamp();
                if (screencapListener != null) {
                    screencapListener.recordingUpdate(recordDuration);
                }
            }
        }
    }

    /**
     * While true, the loop spins before polling, so the frame it is about to handle is held.
     */
    public volatile boolean paused = false;

    public boolean isVideoPause() {
        return isVideoPause;
    }

    public String getTag() {
        return TAG;
    }

    /**
     * The loop restarts only if start() was called, isInit is set and no loop is already
     * scheduled.
     */
    public void resume() {
        isVideoPause = false;
        startVideo();
    }

    /**
     * 按缓存帧数的倍数缩短帧间隔
     *
     * @param time 当前帧间隔
     * @return 不能快进时为0，其他同步时间戳差
     */
    public long getFastForwardTime(long time) {
        // Example: 7 queued divided by 3 gives 2, so the delay halves; with fewer than 3 queued
        // the result is 0 and the next frame follows at once.
        int multiples = videoQueue.size() / FRAME_FAST_SIZE_MIN;
        if (multiples != 0) {
            return time / multiples;
        }
        return 0;
    }

    /**
     * Creates a fresh looper thread named with the current thread CPU time and binds
     * MediaSyncHandler to it; each call replaces videoThread and videoHandler.
     */
    public void initThread() {
        videoThread = new HandlerThread("media_sync_video_thread" + SystemClock.currentThreadTimeMillis());
        videoThread.start();
        videoHandler = new MediaSyncHandler(videoThread.getLooper());
    }

    /**
     * Locks the decoder, so concurrent producers enqueue one at a time. Every accepted frame
     * retries startVideo, which does nothing while a loop is already running.
     */
    public synchronized void addVideo(AVFrames avFrames) {
        TGLog.d(getTag(), "addVideo ==== " + avFrames.getTimes() + "  " + avFrames.getSortNo() + " " + avFrames.getTimestamp() + " getFlags: " + avFrames.getFlags() + ", size = " + videoQueue.size());
        videoQueue.offer(avFrames);
        if (checkCache(avFrames)) {
            startVideo();
        }
        // 视频帧间隔监测
        frameIntervalObserver(avFrames);
    }

    /**
     * Previous raw audio clock reading, used by avSyncTime to spot a clock that has not advanced.
     */
    private long lastAudioSyncTimeMs = 0;

    public synchronized void startVideo() {
        if (isStart && isInit && !isVideoPause && !isVideoStart) {
            TGLog.d(getTag() + " videoSyncThread start " + videoQueue.size());
            // With frameBufferMin 0, a single queued frame is enough.
            if (videoQueue.size() > frameBufferMin) {
                if (playListener != null && videoQueue != null && !videoQueue.isEmpty()) {
                    AVFrames firstVideo = null;
                    try {
                        firstVideo = videoQueue.getFirst();
                        if (firstVideo.getSortNo() > 0) {
                            // A first frame one past lastSortNo continues the previous stream, so
                            // it plays without waiting for a key frame; any other number forces a
                            // wait. This check runs only when playListener is set.
                            hasKeyFrame = firstVideo.getSortNo() - lastSortNo == 1;
                            TGLog.d(getTag(), "[startVideo] " + hasKeyFrame);
                        }
                    } catch (Throwable e) {

                    }
                    if (firstVideo != null) {
                        playListener.onMediaPlayFirstTimestamp(firstVideo.getTimes());
                    }
                }

                if (videoHandler != null && videoThread != null && videoThread.isAlive()) {
                    isVideoStart = true;
                    // Drops any stale watchdog or pending pass so exactly one loop runs on the
                    // thread.
                    videoHandler.removeCallbacksAndMessages(null);
                    videoHandler.post(videoSyncThread);
                } else {
                    // When no live thread exists, this call only creates one and leaves
                    // isVideoStart false; the next startVideo posts the loop.
                    initThread();
                }
                if (playListener != null) {
                    // Reported on both branches, including the one that only created the thread.
                    playListener.onMediaPlayChanged(true);
                }
            }
        }
    }

    /**
     * Enables playback without touching the queue, so frames queued earlier play once startVideo
     * runs.
     */
    public void start() {
        isStart = true;
        isVideoStart = false;
        isFastForward = false;
        TGLog.i(getTag(), " videoSyncThread  start");
    }


    /**
     * Ends the thread after pending messages, clears the queue and the cache reference; startVideo
     * builds a new thread later. lastSortNo and hasKeyFrame are kept.
     */
    public void stop() {
        isVideoStart = false;
        mRecordStarted = false;
        isStart = false;
        isFastForward = false;
        videoQueue.clear();
        videoTimeEmptyCount = 0;
        cacheAudioTimestamp = 0;
        TGLog.d(getTag(), " videoSyncThread  stop");
        if (videoHandler != null) {
            videoHandler.removeCallbacksAndMessages(null);
        }
        if (videoThread != null) {
            videoThread.quitSafely();
        }
    }

    /**
     * Unlike stop, keeps the thread alive and lifts pause, but resets continuity (lastSortNo -1),
     * key-frame state and interval tracking, so playback starts fresh after the next start().
     */
    public void clear() {
        isVideoPause = false;
        videoQueue.clear();
        TGLog.d(getTag(), " videoSyncThread  clear");
        if (videoHandler != null) {
            videoHandler.removeCallbacksAndMessages(null);
        }

        if (playListener != null & isVideoStart) {
            playListener.onMediaPlayChanged(false);
        }
        lastVideoFrameTimestamp = 0;
        cacheAudioTimestamp = 0;
        isStart = false;
        lastSortNo = -1;
        isVideoStart = false;
        hasKeyFrame = false;
        isFastForward = false;
        TGLog.d(getTag(), " videoSyncThread clear");
    }

    /**
     * The same controller instance is read and written from the video thread in avSyncTime.
     */
    public void setAvSyncController(AvSyncController avSyncController) {
        this.avSyncController = avSyncController;
    }

    public void setPlayListener(OnMediaPlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Read on the video thread by diffTime, nextFrames and isDevice.
     */
    public void setPlayType(int playType) {
        this.playType = playType;
        TGLog.i(getTag(), "[setPlayType] playType: " + playType);
    }

    public void setResetListener(OnMediaPlayerResetListener resetListener) {
        this.resetListener = resetListener;
    }

    public void setFormatChangedListener(OnMediaFormatChangedListener formatChangedListener) {
        this.formatChangedListener = formatChangedListener;
    }

    public int getAlignHight() {
        return alignHight;
    }

    public int getAlignWidth() {
        return alignWidth;
    }

    /**
     * Frames queued but not yet polled by the loop.
     */
    public int getVideoBufferSize() {
        return videoQueue.size();
    }

    public int getVideoWidth() {

        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    /**
     * Stores the codec id for recording and turns recorder scaling off.
     */
    public synchronized void initMediaSync(TextureView displayView, int nCodeId) {
        this.nCodeId = nCodeId;
        VideoFileRecorder.getInstance().setScaleVideo(false);
    }

    /**
     * Stores the codec id for recording and turns recorder scaling off.
     */
    public synchronized void initMediaSync(Surface displayView, int width, int height, int nCodeId) {
        this.nCodeId = nCodeId;
        VideoFileRecorder.getInstance().setScaleVideo(false);
    }

    /**
     * Divisor for every delay; must be non-zero.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setDispWidth(int width) {

    }

    public void setDispHeight(int height) {

    }

    /**
     * Runs on the video thread and handles only the watchdog message.
     */
    public class MediaSyncHandler extends Handler {

        public MediaSyncHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_COUNT_TIMER:
                    // Fires only after 3 s without a pass re-arming it; clearing the flag lets the
                    // next startVideo post a new loop.
                    isVideoStart = false;
                    break;
            }
        }
    }

    /**
     * What value of the watchdog message posted each pass and handled by MediaSyncHandler.
     */
    protected static final int EVENT_COUNT_TIMER = 0x0;
}
