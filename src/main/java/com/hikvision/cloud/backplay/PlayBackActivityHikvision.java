/*
 * Plays back a camera's stored recording around a requested moment, inside a React Native host
 * activity. onCreate reads a JSON intent extra that describes the camera and a start time, then
 * initializes the cloud SDK with the device token. On success it searches the device for record
 * files in a window from two minutes before to one minute after that time, clips the first file to
 * the window and starts playback. A once-per-second timer copies the player's OSD time onto a seek
 * bar of MAX_PROGRESS steps, and dragging the bar either seeks within the clipped range or
 * restarts playback from the chosen time. The fields videoBeginTime, videoEndTime and videoMillis
 * link the query, the player callbacks and the seek bar, so they must be set before playback
 * succeeds.
 */
package com.hikvision.cloud.backplay;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.valririo.myshopv3.MainApplication;
import cn.valririo.myshopv3.R;
import cn.valririo.myshopv3.camera.bean.CameraDevice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactActivity;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.util.LogUtils;
import com.hikvision.cloud.ui.widget.timeRulerView.TimeRulerView;
import com.hikvision.cloud.util.RxUtils;
import com.hikvision.cloud.util.UIUtils;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.observers.DisposableObserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Owns one CloudVideoPlayer at a time and listens to its own seek bar, so the seek callbacks and
 * the player callbacks share the state fields below.
 */
public class PlayBackActivityHikvision extends ReactActivity implements SeekBar.OnSeekBarChangeListener {

    private static final int FIND_VIDEO = 0X88;
    private static final int PLAY_VIDEO = 0X99;
    /**
     * Number of seek bar steps across the clipped range; a three-minute range of 180000 ms gives
     * 900 ms per step.
     */
    public static final int MAX_PROGRESS = 200;

    public void start(){

    }

    public void stop(){

    }

    /**
     * True while the user drags the bar; it stops the timer from overwriting the bar and lets
     * onProgressChanged preview the target time.
     */
    boolean mSliding = false;
    float mCachePOS = 0;
    /**
     * Parses the JSON startTime; its pattern must match that string exactly, or parsing fails and
     * _timeLong stays 0.
     */
    SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Display format for every time label; it shows no date, so times are only meaningful within
     * the short query window.
     */
    SimpleDateFormat showTimeFormat = new SimpleDateFormat("HH:mm:ss");

    private TextView current_time_tv, all_time_tv, tv_title, tv_back;
    private TextView video_time_tv;
    private SeekBar seekBar;
    private LinearLayout seek_time_ll;
    private LinearLayout ll_loading_container;
    private TextView position_time_tv;
    private TextView tv_loading;
    private ProgressBar progressBar;
    private LinearLayout ll_nav_container;
    private String _time;
    // 发起回放的时间戳
    private long _timeLong;

    /**
     * Set after a drag so that onStopBackPlaySuccess shows the jump message instead of the stopped
     * message; it is cleared by every player callback and by each new player.
     */
    boolean isSeeking;

    private TimerTask mPointLocationTask;
    private Timer mPointLocationTimer;

    private CloudVideoPlayer mBackPlayer;
    private SurfaceView vidoeView;

    // 是否处于播放状态
    private boolean isPlayOpenStatus = false;
    // 发起回放视频流的设备
    private CameraDevice currentCameraDevice;
    // 回放视频流是否加密
    private boolean isEncry = false;
    // 开启视频声音
    private boolean isSoundOpenStatus = false;
    // 查询的本地视频文件
    List<EZDeviceRecordFile> ezDeviceRecordFiles;
    private boolean isOldPlaying;

    /**
     * Bounds of the clipped playback range, set in queryLocal and read as the zero point of the
     * seek bar.
     */
    private Calendar videoBeginTime = null;
    private Calendar videoEndTime = null;
    /**
     * Length of the clipped range in ms, computed in onBackPlaySuccess; the timer divides by it
     * and the seek handlers multiply by it.
     */
    private long videoMillis = 0;

    // 当前开启的本地视频文件
    private EZDeviceRecordFile mEZDeviceRecordFile;
    /**
     * Kept so that onDestroy can dispose a device search that is still running.
     */
    private DisposableObserver<EZDeviceRecordFile> mSearchObserver;

    @Override
    public boolean moveDatabaseFrom(Context context, String name) {
        return super.moveDatabaseFrom(context, name);
    }

    /**
     * Logging helper with a fixed tag; the lowercase android Log.d calls elsewhere still resolve
     * to the android class.
     */
    private void Log(String msg){
        Log.d("监控", msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_back_hicloud);

        // The same JSON is parsed twice: once as a generic object to read startTime, and once into
        // the CameraDevice bean for serial, channel, token, name and verify code.
        String json = getIntent().getStringExtra("json");
        Log.d("PlayActivityV2", "json = " + json);
        JSONObject jsonObject = JSONObject.parseObject(json);
        currentCameraDevice = JSON.parseObject(json, CameraDevice.class);
        // The stream is encrypted when the JSON carries the device's verify code.
        isEncry = currentCameraDevice.getVerifyCode() != null && !currentCameraDevice.getVerifyCode().isEmpty();
        vidoeView = (SurfaceView) findViewById(R.id.vedioview);
        ll_nav_container = (LinearLayout) findViewById(R.id.ll_nav_container);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setMax(MAX_PROGRESS);
        seek_time_ll = (LinearLayout) findViewById(R.id.seek_time_ll);
        position_time_tv = (TextView) findViewById(R.id.position_time_tv);
        all_time_tv = (TextView) findViewById(R.id.all_time_tv);
        current_time_tv = (TextView) findViewById(R.id.current_time_tv);
        video_time_tv = (TextView) findViewById(R.id.video_time_tv);
        ll_loading_container = (LinearLayout)findViewById(R.id.ll_loading_container);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        tv_loading = (TextView)findViewById(R.id.tv_loading);

        _time = jsonObject.getString("startTime");
        Log.i("DevLog", "_time = " + _time);
        try {
            // If parsing fails, _timeLong stays 0, and the search later takes the first file
            // without clipping it around a time.
            _timeLong = mDateFormat.parse(_time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Time controls stay hidden and the loading view stays shown until onBackPlaySuccess fills
        // in the range.
        all_time_tv.setVisibility(View.GONE);
        seek_time_ll.setVisibility(View.INVISIBLE);
        ll_loading_container.setVisibility(View.VISIBLE);

        tv_title.setText(currentCameraDevice.getShowName());

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
                finish();
            }
        });

        // Starts the whole chain: SDK init, then device search, then playback.
        initCloudOpenSDKConfig(currentCameraDevice.getToken());
    }

    /**
     * Builds the search window around a moment; for 10:00:00 it returns 09:58:00 and 10:01:00,
     * three minutes in total.
     */
    private Calendar[] getQueryDate(long backTimeMillis) {
        Calendar mBeforeCalendar = Calendar.getInstance();  //得到日历
        Calendar mAfterCalendar = Calendar.getInstance();
        mBeforeCalendar.setTimeInMillis(backTimeMillis);
        mAfterCalendar.setTimeInMillis(backTimeMillis);
        mBeforeCalendar.add(Calendar.MINUTE, -2);
        mAfterCalendar.add(Calendar.MINUTE, 1);
        return new Calendar[]{mBeforeCalendar, mAfterCalendar};
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes the activity on back, and still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Preview only while dragging; for progress 100 and videoMillis 180000, gap is 100 *
        // 180000 / 200 = 90000 ms, so the label shows begin time plus 1:30. The product is
        // computed as a long because videoMillis is long.
        if (mSliding) {
            long gap = progress * videoMillis / MAX_PROGRESS;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(gap + videoBeginTime.getTimeInMillis());
            position_time_tv.setText(showTimeFormat.format(calendar.getTime()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Shows the time label so that the preview is visible during the drag.
        mSliding = true;
        seek_time_ll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Ignores the drag until a player exists, since the range and record file are set up only
        // on the way to creating it.
        if(mBackPlayer == null){
            return;
        }
        long gap = seekBar.getProgress() * videoMillis / MAX_PROGRESS;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(gap + videoBeginTime.getTimeInMillis());
        // While the stream is open it seeks in place; otherwise it moves the stored file's start
        // to the chosen time and builds a new player from there.
        if (isPlayOpenStatus) {
            mBackPlayer.getEzPlayer().seekPlayback(calendar);
        }else {
            mEZDeviceRecordFile.setStartTime(calendar);
            startBackPlay(isEncry, mEZDeviceRecordFile, null);
        }
        // Marked after the seek request so that a following stop callback reports a jump; mSliding
        // is cleared last, which lets the timer resume updating the bar.
        isSeeking = true;
        mSliding = false;
    }

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 配置海康SDK
     * @param sdkToken
     */
    private void initCloudOpenSDKConfig(String sdkToken) {
        // The wait dialog is cancelled in both callbacks, so it never outlives init.
        UIUtils.showWaitDialog(PlayBackActivityHikvision.this, "正在初始化...");
        CloudOpenSDK.getInstance()
                .setLogDebugMode(false)
                .setDataCacheEncrypt(true, "<data-cache-key>")
                .init(MainApplication.getInstance(), sdkToken, new OnCommonCallBack() {
                    @Override
                    public void onSuccess() {
                        UIUtils.cancelWaitDialog();
                        // Rebuilds the window from the requested moment and searches that device
                        // and channel.
                        Calendar[] queryDate = getQueryDate(_timeLong);
                        getLocalBackFile(_timeLong,
                                currentCameraDevice.getDeviceSerial(),
                                currentCameraDevice.getChannelNo(),
                                queryDate);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        UIUtils.cancelWaitDialog();
                        Toast.makeText(getApplicationContext(), "SDK初始化失败", Toast.LENGTH_SHORT).show();
                        Log.d("initCloudOpenSDKConfig", "SDK初始化失败:" + e.getMessage());
                    }
                });
    }

    /**
     * 加载萤石云设备中的视频文件
     */
    public void getLocalBackFile(long backTimeMillis, String deviceSerial,int  channelNos, Calendar[] queryDate) {
        // The blocking device search runs inside create, on whichever scheduler RxUtils.io2Main
        // subscribes on, and emits one list.
        mSearchObserver = Observable.create((ObservableEmitter<List<EZDeviceRecordFile>> emitter) -> {
            List<EZDeviceRecordFile> result = CloudOpenSDK.getEZOpenSDK()
                    .searchRecordFileFromDevice(deviceSerial, channelNos, queryDate[0], queryDate[1]);
            emitter.onNext(result);
        })
                .compose(RxUtils.io2Main())
                .flatMap(ezDeviceRecordFileList -> {
                    // A null or empty result becomes an error, which onError turns into a toast
                    // and a finish.
                    if (ezDeviceRecordFileList == null || ezDeviceRecordFileList.size() <= 0) {
                        throw new Exception(MainApplication.getInstance().getString(R.string.no_back_file));
                    }
                    // Clips every file in the list to the window before one is chosen.
                    getLocalBackSuccess(queryDate, ezDeviceRecordFileList);

                    // With a known moment the first file is narrowed to the window; with 0 the
                    // first file is played as returned.
                    if (backTimeMillis != 0){
                        return queryLocal(true, backTimeMillis, ezDeviceRecordFileList);
                    }
                    return Observable.just(ezDeviceRecordFileList.get(0));
                })
                .subscribeWith(new DisposableObserver<EZDeviceRecordFile>() {
                    @Override
                    public void onNext(EZDeviceRecordFile ezDeviceRecordFile) {
                        // Exactly one file is expected, so the observer disposes itself after
                        // starting playback.
                        queryLocalBackSuccess(true, ezDeviceRecordFile);
                        if (!isDisposed()) {
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Every branch ends in the same no-file toast: the NullPointerException
                        // branch reaches it through queryLocalBackSuccess with null, and the other
                        // branches toast directly.
                        if (e instanceof BaseException) {
                            BaseException baseException = (BaseException) e;
                            toast(MainApplication.getInstance().getString(R.string.no_back_file));
                        } else if (e instanceof NullPointerException) {
                            queryLocalBackSuccess(true, null);
                        } else if(e instanceof RuntimeException){
                            toast(MainApplication.getInstance().getString(R.string.no_back_file));
                        } else {
                            toast(MainApplication.getInstance().getString(R.string.no_back_file));
                        }

                        if (isDisposed()) {
                            dispose();
                        }

                        // Any search or selection error closes the activity, so no playback
                        // starts.
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取设备的录像文件成功
     */
    public void getLocalBackSuccess(Calendar[] queryDate, List<EZDeviceRecordFile> ezDeviceRecordFileList) {
        // Clips each file's start and stop in place to the window; for a file from 09:50 to 10:05
        // and a window from 09:58 to 10:01, the stored file becomes 09:58 to 10:01.
        ezDeviceRecordFiles = ezDeviceRecordFileList;
        ArrayList timeInfoList = new ArrayList<TimeRulerView.TimeInfo>();
        // 获取视频的开始时间与结束时间
        for (EZDeviceRecordFile ezDeviceRecordFile : ezDeviceRecordFiles) {
            if (ezDeviceRecordFile.getStartTime().getTimeInMillis() < queryDate[0].getTimeInMillis()) {
                ezDeviceRecordFile.setStartTime(queryDate[0]);
            }
            if (ezDeviceRecordFile.getStopTime().getTimeInMillis() > queryDate[1].getTimeInMillis()) {
                ezDeviceRecordFile.setStopTime(queryDate[1]);
            }
            timeInfoList.add(new TimeRulerView.TimeInfo(ezDeviceRecordFile.getStartTime(), ezDeviceRecordFile.getStopTime()));
        }
    }

    /**
     * Builds a new record file from the first file in the list. With isLocal it keeps the
     * intersection of that file and the window and publishes it as the seek bar range; without it,
     * playback runs from backTimeMillies to the file's stop.
     */
    private ObservableSource<EZDeviceRecordFile> queryLocal(boolean isLocal, final long backTimeMillies, List<EZDeviceRecordFile> ezDeviceRecordFileList) {
        ezDeviceRecordFiles = ezDeviceRecordFileList;
        List<EZDeviceRecordFile> ezDeviceRecordFiles = ezDeviceRecordFileList;
        EZDeviceRecordFile ezDeviceRecordFile = ezDeviceRecordFiles.get(0);
        // A null first element turns into an error, so onError shows the no-file toast and
        // finishes.
        if (ezDeviceRecordFile == null) {
            throw new RuntimeException();
        }
        EZDeviceRecordFile finalBackFile = new EZDeviceRecordFile();
        Calendar calendar = Calendar.getInstance();
        if (isLocal) {
            Calendar[] timeQuery = getQueryDate(backTimeMillies);
            finalBackFile.setStartTime(ezDeviceRecordFile.getStartTime());
            finalBackFile.setStopTime(ezDeviceRecordFile.getStopTime());
            // compareTo greater than 0 means the window starts later than the file, so the window
            // start wins.
            if (timeQuery[0].compareTo(finalBackFile.getStartTime()) > 0) {
                finalBackFile.setStartTime(timeQuery[0]);
            }
            // compareTo less than 0 means the window ends earlier than the file, so the window end
            // wins.
            if (timeQuery[1].compareTo(finalBackFile.getStopTime()) < 0) {
                finalBackFile.setStopTime(timeQuery[1]);
            }
            videoBeginTime = finalBackFile.getStartTime();
            videoEndTime = finalBackFile.getStopTime();
        } else {
            calendar.setTimeInMillis(backTimeMillies);
            finalBackFile.setStartTime(calendar);
            finalBackFile.setStopTime(ezDeviceRecordFile.getStopTime());
        }

        return Observable.just(finalBackFile);
    }

    /**
     * 查询回放成功
     */
    public void queryLocalBackSuccess(boolean isLocal, EZDeviceRecordFile ezDeviceRecordFile) {

        // A null file only shows the no-file toast; the current player is left as it is.
        if (ezDeviceRecordFile == null) {
            toast(MainApplication.getInstance().getString(R.string.no_back_file));
        } else {
            // Closes an open stream before the stored file is replaced and playback restarts.
            if (isPlayOpenStatus) {
                stopBackPlay();
            }
            this.mEZDeviceRecordFile = ezDeviceRecordFile;
            startBackPlay(isEncry, mEZDeviceRecordFile, null);
        }
    }

    /**
     * Replaces any player with a fresh one for this device and channel; a device file takes
     * priority over a cloud file when both are given.
     */
    private void startBackPlay(boolean isEncry, EZDeviceRecordFile mEZDeviceRecordFile, EZCloudRecordFile mEZCloudRecordFile) {
        if (mEZDeviceRecordFile == null && mEZCloudRecordFile == null)    //如果视频文件均为空则不展示播放视频
            return;

        // Stops and releases the old player first, so that only one player renders to the surface.
        stopBackPlay();
        if (mBackPlayer != null) {
            mBackPlayer.release();
        }
        isSeeking = false;
        //播放录像前先停止录像回放
        mBackPlayer = CloudOpenSDK.getInstance().createPlayer(currentCameraDevice.getDeviceSerial(), currentCameraDevice.getChannelNo());
        mBackPlayer.setSurfaceHolder(vidoeView.getHolder());
        // The verify code is set only when the device JSON carried one.
        if (isEncry)
            mBackPlayer.setPlayVerifyCode(currentCameraDevice.getVerifyCode());

        mBackPlayer.setOnBackPlayListener(new CloudOpenSDKListener.OnBackPlayListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                super.onVideoSizeChanged(width, height);
                Log.d("PlayBackActivityHik", "onVideoSizeChanged");
            }

            @Override
            public void onBackPlaySuccess() {
                super.onBackPlaySuccess();
                ll_loading_container.setVisibility(View.INVISIBLE);
                // 视频播放成功的回调
                videoMillis = (videoEndTime.getTimeInMillis() - videoBeginTime.getTimeInMillis());
                String videoBeginText = (showTimeFormat.format(videoBeginTime.getTime()));
                String videoEndText = showTimeFormat.format(videoEndTime.getTime());
                position_time_tv.setText(videoBeginText);
                current_time_tv.setText(videoBeginText);
                all_time_tv.setText(videoEndText);
                video_time_tv.setText(videoEndText);
                seek_time_ll.setVisibility(View.VISIBLE);

                LogUtils.deBug("onBackPlaySuccess");
                // Marks the stream as open, which makes later drags seek in place instead of
                // rebuilding the player.
                isPlayOpenStatus = true;
                isSoundOpenStatus = true;
                //默认开启声音
                mBackPlayer.openSound();
                Log.d("PlayBackActivityHik", "onBackPlaySuccess");
                // Starts the timer only after videoMillis is set, because each tick divides by it.
                startAutoUpdateTimeRulerViewPointLocation();
                isSeeking = false;
            }

            @Override
            public void onStopBackPlaySuccess() {
                super.onStopBackPlaySuccess();
                ll_loading_container.setVisibility(View.VISIBLE);

                // The message depends on the state: a jump after a drag shows a spinner and the
                // jump text, while a plain stop hides the spinner.
                if (isPlayOpenStatus) {
                    if (isSeeking) {
                        progressBar.setVisibility(View.VISIBLE);
                        tv_loading.setText("跳转中");
                    } else {
                        progressBar.setVisibility(View.GONE);
                        tv_loading.setText("停止播放");

                    }
                }
                isSeeking = false;
                stopAutoUpdateTimeRulerViewPointLocation();
                Log.d("PlayBackActivityHik", "onStopBackPlaySuccess");
            }

            @Override
            public void onBackPlayFinish() {
                super.onBackPlayFinish();
                // 视频播放停止的回调
                stopBackPlay();
                ll_loading_container.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tv_loading.setText("播放结束");
                Log.d("PlayBackActivityHik", "onBackPlayFinish");
                isSeeking = false;
            }

            @Override
            public void onBackPlayFailed(int errorCode, String moduleCode, String message, String idx) {
                super.onBackPlayFailed(errorCode, moduleCode, message, idx);
                // 视频播放失败的回调
                LogUtils.deBug("onBackPlayFailed");
                // Shows the SDK's error code and message, then stops playback and clears the seek
                // flag.
                toast(String.format("errorCode：%d, %s", errorCode, message));
                stopBackPlay();
                isSeeking = false;
                // Only these two codes skip the debug log; every other code logs.
                switch (errorCode) {
                    case 400035:
                    case 400036:
                        break;
                    default:
                        Log.d("PlayBackActivityHik", "onBackPlayFailed");
                }
            }
        });
        // Plays the device file when present, otherwise the cloud file; the early return above
        // guarantees that one of them is non-null.
        if (mEZDeviceRecordFile != null) {
            mBackPlayer.startPlayback(mEZDeviceRecordFile);
        } else {
            mBackPlayer.startPlayback(mEZCloudRecordFile);
        }

    }

    /**
     * Clears the playing and sound flags before stopping, so callbacks that follow see a closed
     * stream; it works when no player exists yet and always stops the timer.
     */
    private void stopBackPlay() {
        isPlayOpenStatus = false;
        isSoundOpenStatus = false;
        if (mBackPlayer != null) {
            mBackPlayer.closeSound();
            mBackPlayer.stopPlayback();
        }
        stopAutoUpdateTimeRulerViewPointLocation();
    }

    /**
     * Disposes a pending search, stops and releases the player, then stops the timer, so that no
     * callback or tick updates views after destruction.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        if (mSearchObserver != null) {
            mSearchObserver.dispose();
        }
        if (isPlayOpenStatus) {
            stopBackPlay();
        }
        if (mBackPlayer != null) {
            mBackPlayer.release();
        }
        stopAutoUpdateTimeRulerViewPointLocation();
    }

    /**
     * Creates a new Timer whose task fires at once and then every 1000 ms, posting the update to
     * the UI thread. For an OSD time of 09:59:30 with a begin time of 09:58:00 and videoMillis
     * 180000, the progress is 90000 * 200 / 180000 = 100.
     */
    public void startAutoUpdateTimeRulerViewPointLocation() {
        mPointLocationTimer = new Timer();
        mPointLocationTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update while the user drags, so the thumb is not pulled back
                        // under the finger.
                        if (mBackPlayer != null && !mSliding) {
                            Calendar calendar = mBackPlayer.getEzPlayer().getOSDTime();
                            Log.d("seekBar", calendar.getTimeInMillis() + "");

                            String videoNowText = showTimeFormat.format(calendar.getTime());
                            position_time_tv.setText(videoNowText);
                            long process = (calendar.getTimeInMillis() - videoBeginTime.getTimeInMillis()) * MAX_PROGRESS / videoMillis;
                            seekBar.setProgress((int) process);
                        }
                    }
                });
            }
        };
        mPointLocationTimer.schedule(mPointLocationTask, 0, 1000);
    }

    /**
     * Cancels and clears both the timer and the task, so repeated calls do nothing and a later
     * start creates fresh ones.
     */
    public void stopAutoUpdateTimeRulerViewPointLocation() {
        if (mPointLocationTimer != null) {
            mPointLocationTimer.cancel();
            mPointLocationTimer = null;
        }
        if (null != mPointLocationTask) {
            mPointLocationTask.cancel();
            mPointLocationTask = null;
        }
    }
}
