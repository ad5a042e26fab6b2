/*
 * Hosts a camera screen that shows live view and recorded playback for a list of cameras parsed
 * from the "json" Intent extra. A ViewPager2 holds up to two tabs: the first depends on deviceType
 * (live controls, duty log, or playback only) and the second is BackPlayFragment, which picks
 * record files and reports them through the OnBackPlayFileSelected callbacks. Each selection ends
 * in startPlaybackFile, which lazily creates a player and starts it. In TG mode the player is
 * TGDeviceStorageMedia drawing into a TextureView; otherwise it is the EZ CloudVideoPlayer drawing
 * into the SurfaceView. The shared OnBackPlayListener drives the isPlaying, isPaused and soundOn
 * flags and the button icons. The activity also suspends and resumes playback for React Native
 * callers, seeks again when the surface is lost, and handles snapshots, local recording, playback
 * speed and landscape/portrait layout.
 */
package com.hikvision.cloud.ui.activity.backplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.valririo.myshopv3.MainApplication;
import cn.valririo.myshopv3.MyNative.MyNativeModule;
import cn.valririo.myshopv3.R;
import cn.valririo.myshopv3.camera.MyCameraModule;
import cn.valririo.myshopv3.camera.bean.AboutTicket;
import cn.valririo.myshopv3.camera.bean.Camera;
import cn.valririo.myshopv3.camera.bean.Cameras;
import cn.valririo.myshopv3.camera.bean.Channel;
import cn.valririo.myshopv3.camera.bean.DutyLog;
import cn.valririo.myshopv3.camera.bean.SortOrder;
import cn.valririo.myshopv3.camera.bean.SortOrderDetailEvent;
import cn.valririo.myshopv3.camera.utils.MediaAlbumStorage;

import com.bumptech.glide.Glide;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.hikvision.cloud.base.BaseActivity;
import com.hikvision.cloud.base.BaseFragment;
import com.hikvision.cloud.cst.ConfigCst;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.util.LogUtils;
import com.hikvision.cloud.ui.activity.realplay.LogFragment;
import com.hikvision.cloud.ui.activity.realplay.RealPlayCtrFragment;
import com.hikvision.cloud.ui.activity.realplay.RealPlayFragment;
import com.hikvision.cloud.ui.widget.TitleBar;
import com.hikvision.cloud.ui.widget.TripleSpeedPopupWindow;
import com.hikvision.cloud.ui.widget.zoomlayout.ZoomLayout;
import com.hikvision.cloud.util.DisplayUtils;
import com.hikvision.cloud.util.FragmentUtils;
import com.hikvision.cloud.util.RxUtils;
import com.hikvision.cloud.util.SPUtils;
import com.hikvision.cloud.util.ScreenOrientationHelper;
import com.hikvision.cloud.util.SdkInitParams;
import com.hikvision.cloud.util.SdkInitTool;
import com.hikvision.cloud.util.ServerAreasEnum;
import com.hikvision.cloud.util.ThreadUtils;
import com.hikvision.cloud.util.UIUtils;
import com.brirolin.ai.iot.client.adapter.TGDeviceLiveMedia;
import com.brirolin.ai.iot.client.adapter.TGDeviceStorageMedia;
import com.brirolin.core.access.token.Authentication;
import com.brirolin.core.trouble.shooting.entry.DebuggingAssistant;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.widget.CheckTextButton;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

/**
 * <pre>
 *     desc  : 录像回放页面
 * </pre>
 */

public class BackPlayActivity extends BaseActivity
        implements OnBackPlayFileSelected, TripleSpeedPopupWindow.TripleSpeedPopupWindowListener {
    /**
     * 三倍速弹窗
     */
    private TripleSpeedPopupWindow speedPopup;
    /**
     * Starts at -1 so that loadCamerasFromIntent's single increment selects index 0 when the JSON
     * marks no default camera.
     */
    private int cameraIndex = -1;

    /**
     * Points at the live activity so static callers can reach suspendForRN, resumeFromRN and
     * getTgDeviceLiveMedia. onDestroy clears it only while it still refers to this instance, so a
     * later instance stays reachable when an earlier one is destroyed.
     */
    public static BackPlayActivity instance;

    private BackPlayFragment backPlayFragment;
    private RealPlayFragment realPlayFragment;
    private LinearLayout bottomLayout;
    private NestedScrollView scrollView;
    private Rect visibleRect;
    private ImageView arrowIv;
    private LinearLayout recordLayout;
    private ScreenOrientationHelper orientationHelper;
    private ImageView recordImage;
    private TextView recordTimeText;

    /**
     * Read once at construction and never changed. Almost every playback, sound, recording and
     * capture branch below chooses between storageMedia and player on this flag.
     */
    private final boolean isTgMode = MainApplication.getInstance().isTGMode();//当前是否tg协议设备
    /**
     * Set by restorePlayback when a paused EZ session lost its surface during suspension. The next
     * resume tap in togglePlayPause consumes it and calls seekToTime(seekTime, keepSoundOnSeek)
     * instead of resuming the dead session.
     */
    private boolean pendingRestart = false;//下次恢复播放时需要重新seek
    /**
     * Raised by seekToTime and consumed by whichever comes first: onStopBackPlaySuccess, or the
     * 300 ms delayed seekIfPending. seekToPendingTime clears it at once, so the second trigger
     * does nothing.
     */
    private boolean seekAfterStop = false;//停止回放完成后重新seek标志
    private String devicePass;
    /**
     * Taken from Cameras.getType(). It decides the tab count (one page for 2, otherwise two), what
     * the first tab shows, and several auto-start rules in onLocalBackFileSelected.
     */
    private int deviceType = 0;// 0 实时播放, 1 值班日志, 2 仅回放
    /**
     * Tracks whether sound is open on the current session. It is cleared by every stop, pause and
     * suspend, while TG mode keeps the user's lasting choice in soundEnabled.
     */
    private boolean soundOn = false;// 声音打开标志
    /**
     * When true, the next onBackPlaySuccess on EZ closes sound and clears this flag. When false,
     * the success callback opens sound.
     */
    private boolean seekRestartNeeded = false;//回放成功后保持静音
    private boolean keepSoundOnSeek = false;//seek时保持声音状态
    /**
     * One-way latch for releasePlayer(true). finish() and onDestroy both request a full release,
     * and only the first one releases the TG storage player and disconnects the live media.
     */
    private boolean storageReleased = false;
    /**
     * Target time for the stop-then-restart seek. It is cloned in and out so later edits to the
     * caller's Calendar have no effect, and seekToPendingTime sets it to null once used.
     */
    private Calendar seekTime;       // seek 目标时间
    private TGDeviceStorageMedia storageMedia;
    private TGDeviceLiveMedia liveMedia;
    /**
     * Filled in loadCamerasFromIntent with the app key, access token and default device serial,
     * then read by initSdkAndPlay and saveCameraInfo.
     */
    private SdkInitParams sdkInitParams = SdkInitParams.createBy(ServerAreasEnum.ASIA_CHINA);

    /**
     * 播放按钮
     */
    private RelativeLayout playBtnLayout;
    /**
     * 回放页面控制条（全屏播放时动态控制是否显示）
     */
    private LinearLayout controlBar;

    private CheckTextButton fullscreenButton;//全屏按钮

    private ViewPager2 viewPager;

    private ImageView playStopBtn;//播放和停止

    private ImageView soundBtn;//声音按钮

    private LinearLayout captureBgLayout;
    private RelativeLayout recordBgLayout;
    private ImageView recordIcon;
    private boolean isRecording;
    private Timer recordTimer;
    private TimerTask recordTimerTask;
    /**
     * Incremented on the Timer thread and read on the UI thread by showRecordTime, hence volatile.
     */
    private volatile int elapsedSeconds = 0;
    /**
     * Non-null from the moment an EZ recording file is created until it is published, fails or is
     * deleted. startVideoRecord refuses to begin while it is set, so a new recording waits for the
     * previous file's callback.
     */
    private File recordFile;
    //倍速
    private RelativeLayout beisuBgLayout;
    private TextView beisuText;

    private PopupWindow capturePopup;
    private PhotoView capturePhotoView;

    // First entry into the page is set to true
    private boolean isSurfaceFirstCreate = true;

    private String deviceSerial;
    private ProgressBar loadingBar;
    private SurfaceView surfaceView;

    private AlertDialog verifyDialog;
    private EZDeviceInfo deviceInfo;
    private int channelNo;
    private CloudVideoPlayer player;
    /**
     * Last EZ playback rate chosen in the speed popup. stopPlaybackState resets it to the x1 rate
     * for EZ, and showSpeedDialog passes it so the popup can mark the current choice.
     */
    private EZConstants.EZPlaybackRate playbackRate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_1;
    private Disposable playbackRateDisposable;
    /**
     * Becomes true once a code is confirmed in the verify dialog. Every later startPlaybackFile
     * call then pushes ConfigCst.VERIFY_CODE into the EZ player.
     */
    private boolean verifyCodeEntered;
    private Cameras cameras;
    private RxPermissions rxPermissions;
    private Disposable pendingDisposable;
    /**
     * Time of the last accepted speed-button press, used for the 2-second repeat guard in
     * showSpeedDialog.
     */
    long lastBeisuTime = 0L;
    private FrameLayout rootLayout;//最外层布局容器
    /**
     * 回放视频布局
     */
    private FrameLayout backplayContainer;
    private HorizontalScrollView deviceScrollView;
    private LinearLayout deviceListLayout;
    private LinearLayout channelLayout;
    /**
     * True only after onBackPlaySuccess or onPlaybackStarted, and false after any stop. Sound,
     * capture, record and speed actions all refuse to run while it is false.
     */
    private boolean isPlaying;
    /**
     * When true, startPlaybackFile builds a new player first. releasePlayer sets it back to true
     * after tearing the player down.
     */
    boolean isNeedCreate = true;// 是否需要重新创建播放器
    /**
     * Chooses which list and which current file (device or cloud) replays, advances and seeks use.
     */
    private boolean isDeviceRecord = true;
    private List<EZDeviceRecordFile> deviceRecordFiles;
    private List<EZCloudRecordFile> cloudRecordFiles;
    private EZDeviceRecordFile currentDeviceFile;
    private EZCloudRecordFile currentCloudFile;
    private RelativeLayout playerArea;

    private boolean isPaused;
    private View playControlAll;
    private BaseFragment currentTabFragment;
    private Camera currentCamera;
    private View line0;
    private View line1;
    private View line2;
    private View devicesNav;
    private FrameLayout fragmentContainer;
    /**
     * Suspension state for React Native callers. While it is true, the surface callbacks only
     * record what happened instead of stopping playback.
     */
    private boolean isSuspended;
    private boolean wasPlayingBeforeSuspend;
    private boolean wasRealPlayingBeforeSuspend;
    private Calendar pendingPlaybackTime;
    /**
     * Set when the surface was destroyed during suspension. An EZ session then cannot simply
     * resume, so restorePlayback seeks to pendingPlaybackTime instead.
     */
    private boolean resumeSeekPending;
    /**
     * True when playback was already paused by the user at suspension time. restorePlayback then
     * leaves it paused rather than resuming it.
     */
    private boolean skipResume;
    private boolean surfaceDestroyed;
    /**
     * Set when restorePlayback had to wait for a valid surface. surfaceCreated calls resumeFromRN
     * again once the surface exists.
     */
    private boolean pendingRnResume;
    //音量
    private boolean soundWasOn;
    /**
     * TG mode's lasting sound preference. It starts on, survives stops, and is applied by
     * onBackPlaySuccess each time a session starts.
     */
    private boolean soundEnabled = true;
    /**
     * 快退快进按钮布局
     */
    private View recordBackForward;
    private TabLayout tabLayout;
    private TextView emptyTips;
    private View emptyTipsSecond;
    private ImageView backward10sBtn;
    private ImageView backward5sBtn;
    private ImageView forward5sBtn;
    private ImageView forward10sBtn;

    /**
     * Written by surfaceDestroyed with the isPlaying value at that moment. The next non-first
     * surfaceCreated restarts the current file only if it is true.
     */
    private boolean pendingSeek;

    private Timer rulerTimer;
    private TimerTask rulerTimerTask;

    /**
     * 接收工单详情事件并刷新票据信息
     */
    @Subscribe
    public void onLogResult(SortOrderDetailEvent event) {
        // EventBus delivers on the posting thread by default, so the work is posted to the
        // ViewPager to run on the main thread after any pending layout.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // The event can arrive while the activity is closing; touching the fragment then
                // is skipped.
                if (isFinishing()) {
                    return;
                }
                String result = event.getJson();
                Cameras cameras = new Gson().fromJson(result, Cameras.class);
                // Only the ticket from the parsed JSON is copied into the fragment's existing
                // Cameras object. A null parse, a missing ticket or a fragment without cameras
                // leaves the fragment untouched.
                if (backPlayFragment.getCameras() != null && cameras != null && cameras.getTicket() != null) {
                    AboutTicket ticket = cameras.getTicket();
                    backPlayFragment.getCameras().setTicket(ticket);
                    backPlayFragment.update();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Publishes this instance before the media objects are built.
        instance = this;
        // 初始化直播和回放
        liveMedia = new TGDeviceLiveMedia(this);
        MainApplication.getInstance().setTgDeviceLiveMedia(liveMedia);
        storageMedia = new TGDeviceStorageMedia(this);
        MainApplication.getInstance().setTgDeviceStorageMedia(storageMedia);

        rootLayout = findViewById(R.id.root);
        setTransparentStatusbar(rootLayout);
        TitleBar.with(this)
                .setCenterTitle(R.string.func_back_play)
                .setLeftAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        if (isTgMode) {
            DebuggingAssistant.attach(this, TitleBar.with(this), false);
        }
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The settings icon sends a "pushToTGSettingPage" event with the current camera's device
        // id and channel. Before any camera is chosen getCurrentCamera returns null and the tap
        // does nothing.
        TitleBar.with(this).setRightImage(R.drawable.ic_setting).setRightAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Camera camera = getCurrentCamera();
                if (null != camera) {
                    WritableMap params = Arguments.createMap();
                    params.putString("deviceId", camera.getDeviceId());
                    params.putInt("currentChannel", camera.getCurrentChannel());
                    MyNativeModule.mySendEvent("pushToTGSettingPage", params);
                }
            }
        });

        rxPermissions = new RxPermissions(this);
        surfaceView = findViewById(R.id.backplay_id_surface_v);
        loadingBar = findViewById(R.id.backplay_id_pb);
        playBtnLayout = findViewById(R.id.player_play_btn);
        playPlayIcon = findViewById(R.id.player_play_iv);
        //回放视频布局
        backplayContainer = findViewById(R.id.backplay_ll);
        //实时播放布局
        fragmentContainer = findViewById(R.id.fragment_containter);
        fragmentContainer.setVisibility(View.VISIBLE);
        //回放控件
        playControlAll = findViewById(R.id.play_control_all);
        //bottomLayout Fragment 布局容器
        bottomLayout = findViewById(R.id.bottom_layout);
        //通道页面
        channelLayout = findViewById(R.id.channel_ll);
        //视频页面
        playerArea = findViewById(R.id.backplay_player_area);
        //控制条
        controlBar = findViewById(R.id.play_control_bar);

        //播放停止
        playStopBtn = findViewById(R.id.play_stop_btn);
        //声音
        soundBtn = findViewById(R.id.play_sound_btn);
        //全屏
        fullscreenButton = findViewById(R.id.fullscreen_button);
        //通知
        emptyTips = findViewById(R.id.empty_tips);
        emptyTipsSecond = findViewById(R.id.empty_tips_1);
        line0 = findViewById(R.id.line0);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);

        recordBackForward = findViewById(R.id.record_back_forward);
        backward10sBtn = findViewById(R.id.record_back_10s);
        backward5sBtn = findViewById(R.id.record_back_5s);
        forward5sBtn = findViewById(R.id.record_forward_5s);
        forward10sBtn = findViewById(R.id.record_forward_10s);

        recordLayout = findViewById(R.id.backplay_record_ly);
        recordImage = findViewById(R.id.backplay_record_iv);
        recordTimeText = findViewById(R.id.backplay_record_tv);
        captureBgLayout = findViewById(R.id.video_capture_bg_ll);
        recordBgLayout = findViewById(R.id.video_record_bg_ll);
        recordBgLayout.setVisibility(View.VISIBLE);
        recordIcon = findViewById(R.id.video_record);
        beisuBgLayout = findViewById(R.id.video_beisu_bg_ll);
        beisuBgLayout.setVisibility(View.VISIBLE);
        beisuText = findViewById(R.id.video_beisu);

        //ScrollView
        devicesNav = findViewById(R.id.devices_nav);
        scrollView = findViewById(R.id.scroll_view);
        visibleRect = new Rect();

        deviceScrollView = findViewById(R.id.hs);
        deviceListLayout = findViewById(R.id.hs_ll);
        arrowIv = findViewById(R.id.arrow_iv);
        orientationHelper = new ScreenOrientationHelper(this);
        speedPopup = new TripleSpeedPopupWindow(this, this);

        //实时播放 实例
        realPlayFragment = new RealPlayFragment();
        realPlayFragment.setPlayerListener(new RealPlayFragment.PlayerListener() {
            @Override
            public void onRealPlaySuccess() {
                orientationHelper.enableSensorOrientation();
            }

            @Override
            public void onStopPlay() {

            }
        });

        // The live-view fragment is added to its container for every deviceType; initTabFragment
        // later decides whether that container is shown.
        FragmentUtils.showFragment(getSupportFragmentManager(), realPlayFragment, R.id.fragment_containter);


        //设备验证码
        View editView = LayoutInflater.from(BackPlayActivity.this).inflate(R.layout.item_edit_view, null);
        EditText editText = editView.findViewById(R.id.input_id_et);
        editText.setText(ConfigCst.VERIFY_CODE);
        verifyDialog = new AlertDialog.Builder(BackPlayActivity.this)
                .setTitle("设备验证码")
                .setIcon(R.mipmap.ic_launcher)
                .setView(editView)
                .setPositiveButton("确定", (dialog, which) -> onVerifyCodeConfirmed(editText, dialog, which))
                .setNegativeButton("取消", (dialog, which) -> onVerifyCodeCancelled(dialog, which))
                .create();
        verifyDialog.setCanceledOnTouchOutside(false);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp2);
        // Swiping is disabled, so pages change only through the tab bar or setCurrentItem calls.
        viewPager.setUserInputEnabled(false);
        // Cameras must be parsed before the ViewPager is set up, because the adapter reads
        // deviceType and cameras when it creates its pages.
        loadCamerasFromIntent();
        initViewPager();

        // The arrow works in one of two modes. When the scroll content is taller than the scroll
        // view it scrolls between the top and the control area; otherwise it collapses or expands
        // the player container of the visible tab.
        arrowIv.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {

                // Reopening the bottom panel also removes any channel list left by
                // buildChannelList.
                if (bottomLayout.getVisibility() == View.GONE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    channelLayout.removeAllViews();
                }
                if (hasScrollableContent()) {
                    // For example, with playControlAll's top at 600 px and scrollY at 0, the view
                    // scrolls to 600 and the arrow points down. A second tap at scrollY 600
                    // scrolls back to 0 and the arrow points up.
                    if (scrollView.getScrollY() >= 0 && scrollView.getScrollY() < playControlAll.getTop()) {
                        scrollView.smoothScrollTo(0, playControlAll.getTop());
                        arrowIv.setImageResource(R.drawable.ic_arrow_down);
                    } else {
                        scrollView.smoothScrollTo(0, 0);
                        arrowIv.setImageResource(R.drawable.ic_arrow_up);
                    }
                } else {
                    if (isRealPlayTabSelected()) {
                        if (fragmentContainer.getVisibility() == View.VISIBLE) {
                            arrowIv.setImageResource(R.drawable.ic_arrow_down);
                            fragmentContainer.setVisibility(View.GONE);
                        } else {
                            arrowIv.setImageResource(R.drawable.ic_arrow_up);
                            fragmentContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (backplayContainer.getVisibility() == View.VISIBLE) {
                            arrowIv.setImageResource(R.drawable.ic_arrow_down);
                            backplayContainer.setVisibility(View.GONE);
                        } else {
                            arrowIv.setImageResource(R.drawable.ic_arrow_up);
                            backplayContainer.setVisibility(View.VISIBLE);
                            // Expanding the playback container replays the current device or cloud
                            // file if nothing is playing.
                            if (!isPlaying) {
                                startPlaybackFile(verifyCodeEntered, isDeviceRecord ? currentDeviceFile : null, isDeviceRecord ? null : currentCloudFile);
                            }
                        }
                        if (currentTabFragment != null) {
                            currentTabFragment.requsetLoyout();
                        }
                    }
                    // The control block's top margin toggles between 0 and 248 dp, the same 248 dp
                    // height that applyOrientation gives the player container in portrait.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playControlAll.getLayoutParams();
                    layoutParams.topMargin = layoutParams.topMargin == 0 ? DisplayUtils.dp2px(playControlAll.getContext(), 248) : 0;
                }

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initListeners() {
        super.initListeners();
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // While suspended, the new surface is only handed to the EZ player. If
                // restorePlayback was deferred for lack of a surface, it now runs again through
                // resumeFromRN.
                if (isSuspended) {
                    if (!isTgMode && player != null) {
                        player.setSurfaceHolder(holder);
                    }
                    surfaceDestroyed = false;
                    if (pendingRnResume) {
                        pendingRnResume = false;
                        resumeFromRN();
                    }
                    return;
                }
                // The first creation at page entry is ignored. Later creations restart the current
                // file only when surfaceDestroyed recorded that playback was running.
                if (isSurfaceFirstCreate) {
                    isSurfaceFirstCreate = false;
                } else if (pendingSeek) {
                    if (isDeviceRecord) {
                        startPlaybackFile(verifyCodeEntered, currentDeviceFile, null);
                    } else {
                        startPlaybackFile(verifyCodeEntered, null, currentCloudFile);
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // During suspension the session is kept. The lost surface is only noted, so the
                // restore path seeks instead of resuming.
                if (isSuspended) {
                    surfaceDestroyed = true;
                    resumeSeekPending = true;
                    return;
                }
                // Outside suspension, playback stops because it cannot render without a surface.
                // pendingSeek remembers whether it was running so surfaceCreated can restart it.
                pendingSeek = isPlaying;
                stopPlaybackState();
            }


        });
        // The large play overlay forwards to the small play/stop button so both share
        // onPlayOrPauseClick.
        playBtnLayout.setOnClickListener(v -> onPlayStopBtnClick(v));
        playStopBtn.setOnClickListener(v -> onPlayOrPauseClick(v));
        soundBtn.setOnClickListener(v -> onSoundClick(v));
        captureBgLayout.setOnClickListener(v -> onCaptureButtonClick(v));
        recordBgLayout.setOnClickListener(v -> onRecordButtonClick(v));
        beisuBgLayout.setOnClickListener(v -> onSpeedButtonClick(v));
        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopVideoRecord();
            }
        });
        //快退
        backward10sBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPlayFragment.record_back_10s.performClick();
            }
        });

        backward5sBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPlayFragment.record_back_5s.performClick();
            }
        });
        //快进
        forward5sBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPlayFragment.record_forward_5s.performClick();
            }
        });

        forward10sBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPlayFragment.record_forward_10s.performClick();
            }
        });
    }

    private void onPlayStopBtnClick(View v) {
        playStopBtn.performClick();
    }

    private void onPlayOrPauseClick(View v) {
        // In TG mode a playback request still in flight counts as playing, so a tap pauses or
        // resumes it instead of issuing a second start.
        if (isPlaying || (isTgMode && storageMedia.hasPendingPlaybackRequest())) {
            // 播放中或已发起回放请求时，点击表达“暂停/恢复”语义。
            togglePlayPause();
        } else {
            startPlaybackFile(verifyCodeEntered, isDeviceRecord ? currentDeviceFile : null, isDeviceRecord ? null : currentCloudFile);
        }
    }

    private void onSoundClick(View v) {
        // Sound taps are ignored while nothing plays. TG reads its state from soundEnabled and EZ
        // reads it from soundOn. The flags and icon change only when the SDK call reports success,
        // and a toast shows either outcome.
        if (!isPlaying) return;
        String tips;
        if (isTgMode ? soundEnabled : soundOn) {
            if (isTgMode ? storageMedia.closeSound() : player.closeSound()) {
                soundOn = false;
                if (isTgMode) soundEnabled = false;
                soundBtn.setBackgroundResource(R.drawable.ic_sound_off);
                tips = "声音关闭成功";
            } else {
                tips = "声音关闭失败";
            }
        } else if (isTgMode ? storageMedia.openSound() : player.openSound()) {
            soundOn = true;
            if (isTgMode) soundEnabled = true;
            soundBtn.setBackgroundResource(R.drawable.ic_sound_on);
            tips = "声音开启成功";
        } else {
            tips = "声音开启失败";
        }
        Toast.makeText(BackPlayActivity.this, tips, Toast.LENGTH_SHORT).show();
    }

    private void onCaptureButtonClick(View v) {
        captureWithPermission();
    }

    private void onRecordButtonClick(View v) {
        // The record button toggles: a tap while recording stops it, otherwise recording starts
        // after the storage-permission check.
        if (isRecording) {
            stopVideoRecord();
            return;
        }

        runWithStoragePermission(this::startVideoRecord);
    }

    private void onSpeedButtonClick(View v) {
        showSpeedDialog();
    }

    private boolean isRealPlayTabSelected() {
        // True only for deviceType 0 with the first page showing, the one case in which the
        // live-view fragment is on screen.
        return deviceType == 0 && viewPager.getCurrentItem() == 0;
    }

    private void runWithStoragePermission(Runnable action) {
        // On Android 10 (API 29) and later the action runs without requesting
        // WRITE_EXTERNAL_STORAGE. On older versions requestEach emits one Permission result for
        // the single requested permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            action.run();
            return;
        }

        rxPermissions.requestEach("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(permission -> runIfPermitted(action, permission));
    }

    /**
     * A denied permission only shows the storage-required toast; the action is dropped.
     */
    private void runIfPermitted(Runnable action, Permission permission) throws Exception {
        if (permission.granted) {
            action.run();
            return;
        }

        toast(getString(R.string.monitor_storage_permission_required));
    }

    /**
     * 播放/暂停切换
     */
    private void togglePlayPause() {
        // With no player created there is nothing to pause or resume.
        if (isNeedCreate) {
            return;
        }
        if (isTgMode) {
            if (isPaused) {
                storageMedia.resumePlayback();
                // A TG resume can leave a request in flight. The buffering look is then shown, and
                // onBackPlaySuccess later completes the playing state.
                if (storageMedia.hasPendingPlayback()) {
                    showBufferingState();
                } else {
                    loadingBar.setVisibility(View.GONE);
                    startAutoUpdateTimeRulerViewPointLocation();
                    playStopBtn.setBackgroundResource(R.drawable.ic_playing);
                    soundBtn.setBackgroundResource(soundEnabled ? R.drawable.ic_sound_on : R.drawable.ic_sound_off);
                    playBtnLayout.setVisibility(View.GONE);
                    isPaused = false;
                }
            } else {
                storageMedia.pausePlayback();
                loadingBar.setVisibility(View.GONE);
                stopAutoUpdateTimeRulerViewPointLocation();
                playStopBtn.setBackgroundResource(R.drawable.ic_play);
                soundBtn.setBackgroundResource(soundEnabled ? R.drawable.ic_sound_on : R.drawable.ic_sound_off);
                playBtnLayout.setVisibility(View.VISIBLE);
                isPaused = true;
            }
        } else if (isPaused) {
            // A seek recorded by restorePlayback takes priority over resuming. The session it
            // belonged to lost its surface, so the tap seeks to the stored time with the stored
            // sound choice.
            if (pendingRestart) {
                pendingRestart = false;
                seekToTime(seekTime, keepSoundOnSeek);
                return;
            }
            loadingBar.setVisibility(View.VISIBLE);
            // EZ pause and resume run on ThreadUtils' single background thread. isPaused and the
            // icons change only in onSuccess, so a failed call leaves the UI as it was.
            ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Object>() {
                @Override
                public Object doInBackground() throws Throwable {
                    player.getEzPlayer().resumePlayback();
                    return null;
                }

                @Override
                public void onSuccess(Object result) {
                    loadingBar.setVisibility(View.GONE);
                    startAutoUpdateTimeRulerViewPointLocation();
                    playStopBtn.setBackgroundResource(R.drawable.ic_playing);
                    soundBtn.setBackgroundResource(soundOn ? R.drawable.ic_sound_on : R.drawable.ic_sound_off);
                    playBtnLayout.setVisibility(View.GONE);
                    isPaused = false;
                }
            });
        } else {
            loadingBar.setVisibility(View.VISIBLE);
            ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Object>() {
                @Override
                public Object doInBackground() throws Throwable {
                    player.getEzPlayer().pausePlayback();
                    return null;
                }

                @Override
                public void onSuccess(Object result) {
                    loadingBar.setVisibility(View.GONE);
                    stopAutoUpdateTimeRulerViewPointLocation();
                    playStopBtn.setBackgroundResource(R.drawable.ic_play);
                    // Pausing EZ always shows the sound-off icon. The resume path restores the
                    // icon from soundOn.
                    soundBtn.setBackgroundResource(R.drawable.ic_sound_off);
                    playBtnLayout.setVisibility(View.VISIBLE);
                    isPaused = true;
                }
            });
        }
    }

    /**
     * 播放完成后切换到下一个录像文件
     */
    private void playNextRecordFile() {
        // Called after a file finishes. It moves to the entry after the current one in the
        // matching list, restarts playback and moves the time ruler to that file's start. At the
        // end of the list nothing happens and playback stays stopped.
        if (isDeviceRecord) {
            EZDeviceRecordFile nextDeviceRecordFile = getNextDeviceRecordFile();
            if (nextDeviceRecordFile != null) {
                currentDeviceFile = nextDeviceRecordFile;
                startPlaybackFile(verifyCodeEntered, nextDeviceRecordFile, null);
                backPlayFragment.mTimeRulerView.setTime(currentDeviceFile.getStartTime());
                backPlayFragment.mTimeRulerView.invalidate();
            }
        } else {
            EZCloudRecordFile nextCloudRecordFile = getNextCloudRecordFile();
            if (nextCloudRecordFile != null) {
                currentCloudFile = nextCloudRecordFile;
                startPlaybackFile(verifyCodeEntered, null, nextCloudRecordFile);
                backPlayFragment.mTimeRulerView.setTime(currentCloudFile.getStartTime());
                backPlayFragment.mTimeRulerView.invalidate();
            }
        }
    }

    private void stopPlaybackState() {
        // Flags are cleared first, so callbacks fired by the stop see a stopped state. The player
        // itself is kept and isNeedCreate is unchanged, so the next startPlaybackFile reuses it.
        // Any recording is also stopped.
        isPlaying = false;
        soundOn = false;
        isPaused = false;
        stopAutoUpdateTimeRulerViewPointLocation();

        if (isTgMode) {
            storageMedia.closeSound();
            //调用回放提供的停止方法
            storageMedia.stopPlayback();
        } else if (player != null) {
            player.closeSound();
            player.stopPlayback();
        }
        stopVideoRecord();
        playStopBtn.setBackgroundResource(R.drawable.ic_play);
        soundBtn.setBackgroundResource(R.drawable.ic_sound_off);
        loadingBar.setVisibility(View.GONE);
        playBtnLayout.setVisibility(View.VISIBLE);

        // The speed popup is closed on every stop. EZ drops back to x1 with its label reset, while
        // TG keeps its current label.
        if (speedPopup != null) {
            speedPopup.dismiss();
            if (!isTgMode) {
                playbackRate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_1;
                updateSpeedLabel(playbackRate);
            }
        }
    }

    /**
     * Opens playback at a duty-log entry. It shows the player, scrolls to the top, moves the ruler
     * to startTime and asks the native side for ticket details when a serial is given; the reply
     * returns as a SortOrderDetailEvent to onLogResult. It then queries local files for that time
     * and, 1000 ms later, switches to the playback page with animation.
     */
    void backPlay(long startTime, String ticketSn, SortOrder sortOrder) {
        if (backplayContainer.getVisibility() == View.GONE) {
            arrowIv.setImageResource(R.drawable.ic_arrow_up);
            backplayContainer.setVisibility(View.VISIBLE);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        };
        scrollView.post(runnable);
        emptyTipsSecond.setVisibility(View.GONE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        backPlayFragment.mDate = 0L;
        backPlayFragment.mTimeRulerView.setTime(calendar);
        backPlayFragment.mTimeRulerView.invalidate();
        if (!TextUtils.isEmpty(ticketSn)) {
            WritableMap params = Arguments.createMap();
            params.putString("sn", ticketSn);
            MyNativeModule.mySendEvent("GET_TICKET_ORDER_DETAIL", params);
        }
        backPlayFragment.setSortOrder(sortOrder);
        backPlayFragment.queryLocalBackFile(startTime);
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                //延时1s跳转到回放页面
                viewPager.setCurrentItem(1, true);
            }
        }, 1000);
    }

    @Override
    public void finish() {
        // finish() and onDestroy both run this cleanup. storageReleased and the nulled EZ player
        // make the second pass harmless, and any exception is only logged so super.finish() always
        // runs.
        try {
            releasePlayer(true);
            cancelRecordTimer();
            stopAutoUpdateTimeRulerViewPointLocation();
            dismissCapturePopup();

            if (playbackRateDisposable != null && !playbackRateDisposable.isDisposed()) {
                playbackRateDisposable.dispose();
            }
        } catch (Exception e) {
            LogUtils.deBug("BackPlayActivity finish error: " + e.getMessage());
        }
        super.finish();
    }

    @Override
    protected void onStart() {
        // Sensor rotation stays off until playback succeeds; onBackPlaySuccess and
        // onRealPlaySuccess turn it on.
        super.onStart();
        orientationHelper.postOnStart();
        orientationHelper.disableSensorOrientation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        orientationHelper.postOnStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A recording running when the activity leaves the foreground is closed here.
        if (isRecording) {
            stopVideoRecord();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The live fragment's fullscreen button is linked only when deviceType is 0, the only type
        // with a live tab.
        orientationHelper.setButton(fullscreenButton, deviceType == 0 ? realPlayFragment.mPlayerFullScreenBtn : null);
        // 滑动监听动态修改箭头方向
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                View targetView;
                if (deviceType == 0) {
                    targetView = fragmentContainer;
                } else {
                    targetView = backplayContainer;
                }
                boolean isShowRealPlay = targetView.getGlobalVisibleRect(visibleRect);
                if (arrowIv.getTag() != null && (boolean) arrowIv.getTag() == isShowRealPlay) {
                    return;
                }
                arrowIv.setTag(isShowRealPlay);
                if (!isShowRealPlay) {
                    arrowIv.setImageResource(R.drawable.ic_arrow_down);
                } else {
                    arrowIv.setImageResource(R.drawable.ic_arrow_up);
                }
            }
        });

    }

    private View playPlayIcon;

    /**
     * 设备录像文件选中结果
     *
     * @param files            当前日期的设备录像文件列表
     * @param deviceRecordFile 选中的设备录像文件
     */
    @Override
    public void onLocalBackFileSelected(List<EZDeviceRecordFile> files, EZDeviceRecordFile deviceRecordFile) {
        // Any running session is stopped before the new list and file are stored, so two sessions
        // never overlap.
        if (isPlaying) {
            stopPlaybackState();
        }
        deviceRecordFiles = files;
        currentDeviceFile = deviceRecordFile;
        isDeviceRecord = true;
        // Whether playback starts depends on where the user is. Type 0 starts only on the playback
        // page. Type 1 on the log page starts only after emptyTipsSecond was hidden by a log item
        // or day pick. Type 2, or type 1 on the playback page, always starts.
        if (deviceType == 0) {
            if (viewPager.getCurrentItem() == 1) {
                startPlaybackFile(verifyCodeEntered, deviceRecordFile, null);
            }
        } else if (deviceType == 1) {
            if (viewPager.getCurrentItem() == 0) {
                if (emptyTipsSecond.getVisibility() == View.GONE) {
                    startPlaybackFile(verifyCodeEntered, deviceRecordFile, null);
                }
            } else {
                startPlaybackFile(verifyCodeEntered, deviceRecordFile, null);
            }
        } else {
            startPlaybackFile(verifyCodeEntered, deviceRecordFile, null);
        }

    }

    /**
     * 启动设备回放
     */
    private void startPlaybackFile(boolean codeEntered, EZDeviceRecordFile deviceRecordFile, EZCloudRecordFile file) {
        // Nothing to play when both files are null, for example after the device file list came
        // back empty, nor on TG without a device file (TG plays device records only).
        if (deviceRecordFile == null && (file == null || isTgMode)) {
            return;
        }
        // createPlayer begins with releasePlayer, which sets isNeedCreate back to true. The flag
        // must therefore be cleared after the call, not before it.
        if (isNeedCreate) {
            createPlayer();
            isNeedCreate = false;
        }
        // A code typed in the verify dialog replaces the device password the player was made with.
        if (codeEntered && !isTgMode) {
            player.setPlayVerifyCode(ConfigCst.VERIFY_CODE);
        }
        // The play overlay and empty tips are hidden and the spinner shown until the listener
        // reports success or failure.
        playBtnLayout.setVisibility(View.GONE);

        emptyTips.setVisibility(View.GONE);
        emptyTipsSecond.setVisibility(View.GONE);
        playPlayIcon.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);

        // TG always receives the device file; the guard above ensures it is non-null. EZ uses the
        // device file when present and otherwise the cloud file.
        if (isTgMode) {
            storageMedia.startPlayback(deviceRecordFile);
        } else if (deviceRecordFile != null) {
            player.startPlayback(deviceRecordFile);
        } else {
            player.startPlayback(file);
        }
    }

    /**
     * 创建播放器并设置回放监听
     */
    private void createPlayer() {
        // Releasing first drops any previous player and clears every seek and suspend flag. In TG
        // mode this also releases the live media's player, not only the storage player.
        releasePlayer();
        CloudOpenSDKListener.OnBackPlayListener backPlayListener = new CloudOpenSDKListener.OnBackPlayListener() {
            @Override
            public void onBackPlayFailed(int errorCode, String moduleCode, String description, String suggestion) {
                super.onBackPlayFailed(errorCode, moduleCode, description, suggestion);
                LogUtils.deBug("onBackPlayFailed");
                // Any error except the two listed codes releases the player, and a
                // "TG_SEEK_TIMEOUT" module code also toasts the description and suggestion. The
                // two listed codes instead show the verify dialog, unless it is already open.
                if (errorCode != 400035 && errorCode != 400036) {
                    if ("TG_SEEK_TIMEOUT".equals(moduleCode)) {
                        BackPlayActivity.this.toast(description + "，" + suggestion);
                    }
                    BackPlayActivity.this.releasePlayer();
                    return;
                }
                // 需要设备验证码时弹出输入框
                if (!verifyDialog.isShowing()) {
                    verifyDialog.show();
                }
            }

            @Override
            public void onBackPlayFinish() {
                // At the end of a file the state is stopped first, and then the next file in the
                // list is started.
                super.onBackPlayFinish();
                BackPlayActivity.this.stopPlaybackState();
                LogUtils.deBug("onBackPlayFinish");
                BackPlayActivity.this.playNextRecordFile();
            }

            @Override
            public void onBackPlaySuccess() {
                super.onBackPlaySuccess();
                LogUtils.deBug("onBackPlaySuccess");
                // TG resumes can end here, so isPaused is cleared for TG; EZ resumes clear it in
                // their own success paths.
                if (isTgMode) {
                    isPaused = false;
                }
                isPlaying = true;
                // TG applies the lasting soundEnabled preference. EZ opens sound unless a seek
                // asked for silence, and that request is consumed here so later starts open sound
                // again.
                if (isTgMode) {
                    soundOn = soundEnabled;
                    if (soundEnabled) {
                        storageMedia.openSound();
                    } else {
                        storageMedia.closeSound();
                    }
                } else {
                    soundOn = !seekRestartNeeded;
                    if (seekRestartNeeded) {
                        player.closeSound();
                        seekRestartNeeded = false;
                    } else {
                        player.openSound();
                    }
                }
                loadingBar.setVisibility(View.GONE);
                playStopBtn.setBackgroundResource(R.drawable.ic_playing);
                soundBtn.setBackgroundResource(soundOn ? R.drawable.ic_sound_on : R.drawable.ic_sound_off);
                // Rotation by sensor is allowed only once video is actually playing.
                orientationHelper.enableSensorOrientation();
                BackPlayActivity.this.startAutoUpdateTimeRulerViewPointLocation();
            }

            @Override
            public void onStopBackPlaySuccess() {
                super.onStopBackPlaySuccess();
                LogUtils.deBug("onStopBackPlaySuccess");
                // The stop issued by seekToTime lands here and triggers the deferred seek. Stops
                // from stopPlaybackState also arrive here, but seekAfterStop is false then, so
                // nothing happens.
                if (seekAfterStop) {
                    BackPlayActivity.this.seekToPendingTime();
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                super.onVideoSizeChanged(width, height);
            }
        };
        if (isTgMode) {
            // TG renders into the TextureView and receives the same listener. EZ is created per
            // device serial and channel, bound to the SurfaceView and given the device password as
            // its verify code.
            storageMedia.createPlayer(deviceSerial, (TextureView) findViewById(R.id.backplay_id_texture_v), backPlayListener,
                    new TGDeviceStorageMedia.UpdateUICallback() {
                        @Override
                        public void onVideoRecord(boolean recording) {
                            recordIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_record));
                        }
                    });
        } else {
            player = CloudOpenSDK.getInstance().createPlayer(deviceSerial, channelNo);
            player.setSurfaceHolder(surfaceView.getHolder());
            player.setPlayVerifyCode(devicePass);
            player.setOnBackPlayListener(backPlayListener);
        }
    }


    /**
     * 云存储录像文件
     */
    @Override
    public void onCloudBackFileSelected(List<EZCloudRecordFile> recordFiles, EZCloudRecordFile recordFile) {
        // Cloud picks always start at once, without the tab and deviceType checks used for device
        // files.
        if (isPlaying) {
            stopPlaybackState();
        }
        cloudRecordFiles = recordFiles;
        currentCloudFile = recordFile;
        isDeviceRecord = false;
        startPlaybackFile(verifyCodeEntered, null, recordFile);
    }

    /**
     * 当前时间没有录像文件时
     */
    @Override
    public void onSelectNon() {
        // Nothing is recorded at the ruler position. Playback stops, the empty tip appears, and
        // one second later the next device file after the ruler time starts.
        stopPlaybackState();
        playPlayIcon.setVisibility(View.GONE);
        emptyTips.setVisibility(View.VISIBLE);

        final List<EZDeviceRecordFile> backUpDeviceRecordFile = deviceRecordFiles;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The list reference captured above is compared by identity. If a new day or
                // device replaced the list within that second, the delayed jump is dropped.
                if (backUpDeviceRecordFile != deviceRecordFiles) {
                    return;
                }

                if (isDeviceRecord) {
                    // The jump is skipped on the duty-log page of type 1, and cloud playback never
                    // jumps.
                    if (deviceType != 1 || viewPager.getCurrentItem() != 0) {
                        EZDeviceRecordFile nextDeviceRecordFile = getNextDeviceRecordFileByTimeRuler();
                        if (nextDeviceRecordFile != null) {
                            currentDeviceFile = nextDeviceRecordFile;
                            startPlaybackFile(verifyCodeEntered, currentDeviceFile, null);
                            backPlayFragment.mTimeRulerView.setTime(currentDeviceFile.getStartTime());
                            backPlayFragment.mTimeRulerView.invalidate();
                        }
                    }
                }
            }
        };
        emptyTips.postDelayed(runnable, 1000);
    }

    /**
     * 选中了其他日期
     *
     * @param clickDot 是否点击了同一天的日期
     */
    @Override
    public void onSelectOtherDay(boolean clickDot, int year, int month, int day) {
        // Changing the day always stops playback. A real day change (not a tap on the same day's
        // dot) is also forwarded to the duty-log tab so both stay on the same date.
        stopPlaybackState();
        playPlayIcon.setVisibility(View.GONE);
        emptyTips.setVisibility(View.VISIBLE);

        if (currentTabFragment instanceof LogFragment && !clickDot) {
            ((LogFragment) currentTabFragment).selectedDayChange(true, year, month, day);
        }
    }

    @Override
    public void onLocalBackFileListChanged(List<EZDeviceRecordFile> backFiles) {
        // An empty or null list drops the current device file, so later replays hit
        // startPlaybackFile's null guard instead of replaying a file from another day.
        this.deviceRecordFiles = backFiles;
        if (backFiles == null || backFiles.isEmpty()) {
            currentDeviceFile = null;
        }
    }

    @Override
    public void hidLoading() {
        // Swaps the spinner for the play overlay; showLoading below does the reverse.
        playBtnLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        playBtnLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    public EZCloudRecordFile getNextCloudRecordFile() {
        // Finds the entry whose span covers the current file and returns the one after it. If no
        // entry covers it, index stays -1 and the first entry is returned. Null is returned when
        // the list is null or has no next entry.
        int index = -1;
        if (cloudRecordFiles != null) {
            for (int i = 0; i < cloudRecordFiles.size(); i++) {
                EZCloudRecordFile cloudRecordFile = cloudRecordFiles.get(i);
                // For example, with files 10:00–10:30 and 10:30–11:00 and the current file
                // 10:00–10:30, index becomes 0 and the 10:30 file is returned. With the current
                // file equal to the last entry, the result is null.
                if (cloudRecordFile.getStopTime().getTimeInMillis() >= currentCloudFile.getStopTime().getTimeInMillis()
                        && cloudRecordFile.getStartTime().getTimeInMillis() <= currentCloudFile.getStartTime().getTimeInMillis()) {
                    index = i;
                    break;
                }
            }
        }
        index++;
        if (cloudRecordFiles != null && cloudRecordFiles.size() > index) {
            return cloudRecordFiles.get(index);
        }
        return null;
    }

    /**
     * Same covering rule as the cloud version, applied to device files. For three files with the
     * current one matching the second, the third is returned; matching the third gives null;
     * matching none gives the first.
     */
    public EZDeviceRecordFile getNextDeviceRecordFile() {
        int index = -1;
        if (deviceRecordFiles != null) {
            for (int i = 0; i < deviceRecordFiles.size(); i++) {
                EZDeviceRecordFile backUpDeviceRecordFile = deviceRecordFiles.get(i);
                if (backUpDeviceRecordFile.getStopTime().getTimeInMillis() >= currentDeviceFile.getStopTime().getTimeInMillis()
                        && backUpDeviceRecordFile.getStartTime().getTimeInMillis() <= currentDeviceFile.getStartTime().getTimeInMillis()) {
                    index = i;
                    break;
                }
            }
        }
        index++;
        if (deviceRecordFiles != null && deviceRecordFiles.size() > index) {
            return deviceRecordFiles.get(index);
        }
        return null;
    }

    /**
     * Returns the first file in list order whose start is strictly later than the ruler's time, or
     * null. For example, with the ruler at 10:15 and files starting at 09:00, 10:30 and 11:00, the
     * 10:30 file is chosen; a file starting exactly at 10:15 is not.
     */
    public EZDeviceRecordFile getNextDeviceRecordFileByTimeRuler() {
        if (deviceRecordFiles != null) {
            for (int i = 0; i < deviceRecordFiles.size(); i++) {
                EZDeviceRecordFile backUpDeviceRecordFile = deviceRecordFiles.get(i);
                if (backUpDeviceRecordFile.getStartTime().getTimeInMillis() > backPlayFragment.mTimeRulerView.getCurrentTime()) {
                    return backUpDeviceRecordFile;
                }
            }
        }
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_back_play;
    }

    /**
     * 根据设备类型初始化第一个 Tab
     */
    private void initTabFragment() {
        // The first tab depends on deviceType: 0 live controls, 1 duty log, 2 the playback
        // fragment itself (the one a camera loaded first already made for its device). Any other
        // value leaves currentTabFragment null, and the adapter then shows an empty Fragment.
        switch (deviceType) {
            // The first tab is built once, when the adapter first asks for page 0.
            case 0:
                fragmentContainer.setVisibility(View.VISIBLE);
                backplayContainer.setVisibility(View.GONE);
                RealPlayCtrFragment fragment = new RealPlayCtrFragment();
                // setOnClickListener returns the fragment itself, which becomes the tab. The door
                // list may be null when cameras failed to parse. The talk button is routed to the
                // live fragment, and the door button opens a dialog over the door list.
                currentTabFragment = fragment.setOnClickListener(cameras != null ? cameras.getDoors() : null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.real_talk_btn) {
                            realPlayFragment.updateVoiceTalk(v);
                        } else if (id == R.id.open_door_btn) {
                            new OpenDoorTipsDialog(cameras.getDoors())
                                    .show(BackPlayActivity.this);
                        }
                    }
                });
                break;
            case 1:
                fragmentContainer.setVisibility(View.GONE);
                backplayContainer.setVisibility(View.VISIBLE);

                LogFragment logFragment = new LogFragment();
                // A day picked in the duty log expands the player, scrolls to the top and hides
                // emptyTipsSecond. onLocalBackFileSelected may then start playback on this page,
                // and the day is passed on to the playback fragment.
                logFragment.setOnDutyLogItemClick(new LogFragment.OnDutyLogItemClick() {
                    @Override
                    public void onSelectedDay(int year, int month, int day) {
                        if (backplayContainer.getVisibility() == View.GONE) {
                            arrowIv.setImageResource(R.drawable.ic_arrow_up);
                            backplayContainer.setVisibility(View.VISIBLE);
                        }
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                scrollView.smoothScrollTo(0, 0);
                            }
                        };
                        scrollView.post(runnable);
                        emptyTipsSecond.setVisibility(View.GONE);
                        backPlayFragment.selectedDayChange(true, year, month, day);
                    }

                    @Override
                    public void onItemClick(DutyLog dutyLog) {
                        // A log entry opens playback at its recorded time, with its serial and
                        // sort order.
                        backPlay(dutyLog.getTimeMillis(), dutyLog.getSn(), dutyLog.getSortOrder());
                    }
                });

                logFragment.setCameras(cameras);
                currentTabFragment = logFragment;

                break;
            case 2:
                fragmentContainer.setVisibility(View.GONE);
                backplayContainer.setVisibility(View.VISIBLE);
                // For the playback-only type, the first tab is the playback fragment itself,
                // created here if needed.
                if (backPlayFragment == null) {
                    initBackPlayFragment();
                }
                currentTabFragment = backPlayFragment;
                break;
        }
    }

    /**
     * 功能介绍：初始化回放页面
     */
    private void initBackPlayFragment() {
        // The layout fixes below are posted because the scroll view's measured height is known
        // only after layout.
        backPlayFragment = new BackPlayFragment();
        backPlayFragment.setCameras(cameras);
        if (deviceType == 1) {
            emptyTipsSecond.setVisibility(View.VISIBLE);
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    // 按滚动容器高度重置日志列表高度
                    int padding = DisplayUtils.dp2px(BackPlayActivity.this, 96 + 48);
                    // The log list is sized to the scroll view height minus 144 dp. For example,
                    // 1600 px measured at density 3 gives 1600 − 432 = 1168 px.
                    int viewTopHeight = scrollView.getMeasuredHeight() - padding;
                    if (currentTabFragment instanceof LogFragment) {
                        ((LogFragment) currentTabFragment).log_sv.getLayoutParams().height = viewTopHeight;
                        currentTabFragment.requsetLoyout();
                    }
                    emptyTipsSecond.setVisibility(View.VISIBLE);
                    playPlayIcon.setVisibility(View.GONE);
                    // 先切到回放页再切回第一页
                    viewPager.setCurrentItem(1);
                    // Page 1 is selected first. 100 ms later the arrow tap is simulated and page 0
                    // is selected again without animation.
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            arrowIv.performClick();
                            viewPager.setCurrentItem(0, false);
                        }
                    }, 100);
                }
            });
        } else if (deviceType == 2) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    // 按滚动容器高度重置回放页顶部高度
                    int padding = DisplayUtils.dp2px(BackPlayActivity.this, 64 - 16);
                    // The playback fragment's top area is sized to the scroll height minus 48 dp.
                    // For example, 1800 px at density 3 gives 1800 − 144 = 1656 px.
                    int viewTopHeight = scrollView.getMeasuredHeight() - padding;
                    if (currentTabFragment instanceof BackPlayFragment) {
                        ((BackPlayFragment) currentTabFragment).mViewTop.getLayoutParams().height = viewTopHeight;
                        currentTabFragment.requsetLoyout();
                    }
                }
            });
        }
    }

    private void switchToCamera(Camera camera) {
        playBtnLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);

        // The device serial, channel and password stored here are what createPlayer uses for the
        // next EZ player.
        deviceSerial = camera.getDeviceSN();
        channelNo = camera.getCurrentChannel();
        devicePass = camera.getDevicePass();

        if (deviceType == 0) {
            realPlayFragment.releasePlayer();
        }
        TitleBar.with(this).setCenterTitle(camera.getShowName());

        // An existing fragment gets the new device, the old playback player is released, and
        // getDeviceInfo reloads its records. Without a fragment, one is created and configured
        // instead.
        if (backPlayFragment != null) {
            backPlayFragment.setChannelNo(camera.getCurrentChannel());
            backPlayFragment.setDeviceSerial(camera.getDeviceSN());
            backPlayFragment.setDevicePass(camera.getDevicePass());
            releasePlayer();
            if (deviceType == 1 && backplayContainer.getVisibility() == View.GONE) {
                arrowIv.setImageResource(R.drawable.ic_arrow_up);
                backplayContainer.setVisibility(View.VISIBLE);
            }
            backPlayFragment.getDeviceInfo();
        } else {
            initBackPlayFragment();
            backPlayFragment.setChannelNo(camera.getCurrentChannel());
            backPlayFragment.setDeviceSerial(camera.getDeviceSN());
            backPlayFragment.setDevicePass(camera.getDevicePass());
        }
    }

    private void releasePlayer() {
        releasePlayer(false);
    }

    /**
     * Every suspend and seek flag is cleared before stopping, so no deferred seek or resume fires
     * against a released player.
     */
    private void releasePlayer(boolean fullRelease) {
        isSuspended = false;
        surfaceDestroyed = false;
        resumeSeekPending = false;
        pendingRnResume = false;
        seekRestartNeeded = false;
        seekAfterStop = false;
        pendingRestart = false;
        pendingPlaybackTime = null;
        seekTime = null;
        keepSoundOnSeek = false;
        stopPlaybackState();
        stopAutoUpdateTimeRulerViewPointLocation();
        isNeedCreate = true;
        // A full release happens once (see storageReleased) and disconnects the live media. A
        // partial release frees both TG players but keeps the connection for the next
        // createPlayer. EZ simply releases the player and drops the reference.
        if (isTgMode) {
            if (fullRelease) {
                if (storageReleased) return;
                storageReleased = true;
                storageMedia.releasePlayer();
                liveMedia.disconnect();
            } else {
                storageMedia.releasePlayer();
                liveMedia.releasePlayer();
            }
        } else {
            if (player != null) {
                player.release();
            }
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // TG voice talk is stopped before teardown. The cleanup matches finish(), plus
            // EventBus unregistration.
            if (isTgMode && realPlayFragment != null) {
                realPlayFragment.stopVoiceTalk();
            }
            releasePlayer(true);
            cancelRecordTimer();
            stopAutoUpdateTimeRulerViewPointLocation();
            dismissCapturePopup();

            if (playbackRateDisposable != null && !playbackRateDisposable.isDisposed()) {
                playbackRateDisposable.dispose();
            }

            EventBus.getDefault().unregister(this);

        } catch (Exception e) {
            LogUtils.deBug("BackPlayActivity onDestroy error: " + e.getMessage());
        }
        // EZ mode tells the camera module that its player closed.
        if (!isTgMode) {
            MyCameraModule.emitEzvizPlayerClosed();
        }
        if (instance == BackPlayActivity.this) {
            instance = null;
        }
    }

    /**
     * 挂起回放，已处于挂起状态时直接返回。
     */
    public void suspendForRN() {
        // Callable from any thread; the work runs on the UI thread.
        runOnUiThread(BackPlayActivity.this::suspendPlayback);
    }

    /**
     * 从挂起状态恢复回放。
     */
    public void resumeFromRN() {
        runOnUiThread(BackPlayActivity.this::restorePlayback);
    }

    private void suspendPlayback() {
        // Repeated or late calls are ignored.
        if (isSuspended || isFinishing() || isDestroyed()) return;
        isSuspended = true;

        // A TG request still in flight counts as playing, so it is paused and later resumed like a
        // running session.
        boolean hasPendingPlayback = isTgMode && storageMedia.hasPendingPlayback();
        wasPlayingBeforeSuspend = isPlaying || hasPendingPlayback;
        // TG remembers sound only when something was playing with sound enabled; EZ takes the
        // current soundOn.
        soundWasOn = isTgMode ? (wasPlayingBeforeSuspend && soundEnabled) : soundOn;
        // Rotation while already paused should stay paused even if a background
        // playback request is still in flight.
        skipResume = isPaused && !hasPendingPlayback;
        // Leftover seek state from before the suspension is discarded; the restore computes its
        // own.
        surfaceDestroyed = false;
        resumeSeekPending = false;
        pendingRnResume = false;
        seekRestartNeeded = false;
        seekAfterStop = false;
        pendingRestart = false;
        seekTime = null;
        keepSoundOnSeek = false;
        // Use the actual timeline position, not the streaming session start.
        pendingPlaybackTime = wasPlayingBeforeSuspend && !isTgMode ? getCurrentPlaybackTime() : null;
        pendingSeek = false;
        // The live view is suspended too, but only when its container is visible and its player is
        // open.
        wasRealPlayingBeforeSuspend = fragmentContainer.getVisibility() == View.VISIBLE
                && realPlayFragment != null
                && realPlayFragment.isPlayOpenStatus;

        // Recording cannot survive the suspension, so both TG recorders and the EZ recorder are
        // closed and sound is muted.
        stopVideoRecord();
        if (isTgMode) {
            storageMedia.finishVideoRecordIfStarted();
            liveMedia.finishVideoRecordIfStarted();
            storageMedia.closeSound();
        } else if (player != null) {
            player.closeSound();
        }

        if (wasRealPlayingBeforeSuspend && realPlayFragment != null) {
            realPlayFragment.suspendForRN();
        }

        // Pause instead of stopping so the playback session can be resumed.
        if (wasPlayingBeforeSuspend && !skipResume) {
            if (isTgMode) {
                storageMedia.pausePlayback();
            } else {
                if (player != null && player.getEzPlayer() != null) {
                    // The EZ pause runs on the background thread with an empty onSuccess. The
                    // flags and UI below are updated at once, without waiting for it.
                    ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Object>() {
                        @Override
                        public Object doInBackground() throws Throwable {
                            player.getEzPlayer().pausePlayback();
                            return null;
                        }

                        @Override
                        public void onSuccess(Object result) {
                        }
                    });
                }
            }
        }
        soundOn = false;
        // After this step isPaused is true in every case, because skipResume is true only when
        // isPaused already was.
        if (!skipResume) {
            isPaused = true;
        }

        stopAutoUpdateTimeRulerViewPointLocation();

        playStopBtn.setBackgroundResource(R.drawable.ic_play);
        soundBtn.setBackgroundResource(R.drawable.ic_sound_off);
        loadingBar.setVisibility(View.GONE);
        playBtnLayout.setVisibility(View.VISIBLE);
    }

    private void restorePlayback() {
        // Only a matching earlier suspend can be restored, and never on a closing activity.
        if (!isSuspended || isFinishing() || isDestroyed()) return;

        // EZ SDK: 恢复前需确保 surface 有效
        // TG SDK: 不依赖 surface，直接恢复
        if (wasPlayingBeforeSuspend && !isTgMode && !isSurfaceValid()) {
            // 等待 surface 就绪再执行回放恢复
            pendingRnResume = true;
            // isSuspended stays true, so surfaceCreated takes the suspended path and calls
            // resumeFromRN again.
            return;
        }

        // 恢复前重新绑定渲染目标
        if (wasPlayingBeforeSuspend && !isTgMode && player != null) {
            // The surface may be a new one after rotation, so the EZ player is rebound before any
            // resume.
            player.setSurfaceHolder(surfaceView.getHolder());
        }

        if (wasRealPlayingBeforeSuspend && realPlayFragment != null) {
            realPlayFragment.resumeFromRN();
        }

        // Becomes true when a TG resume is still buffering. Sound is then left to
        // onBackPlaySuccess, which applies soundEnabled.
        boolean pendingResume = false;
        if (wasPlayingBeforeSuspend && !skipResume) {
            if (isTgMode) {
                storageMedia.resumePlayback();
                pendingResume = storageMedia.hasPendingPlayback();
                if (pendingResume) {
                    showBufferingState();
                } else {
                    onPlaybackStarted();
                }
            } else {
                // A destroyed surface means the EZ session cannot resume, so it seeks to the saved
                // timeline position and keeps the saved sound choice.
                if (resumeSeekPending) {
                    seekToTime(pendingPlaybackTime, soundWasOn);
                } else if (player != null && player.getEzPlayer() != null) {
                    ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Object>() {
                        @Override
                        public Object doInBackground() throws Throwable {
                            player.getEzPlayer().resumePlayback();
                            return null;
                        }

                        @Override
                        public void onSuccess(Object result) {
                            onPlaybackStarted();
                        }
                    });
                }
            }
        }

        if (soundWasOn && !pendingResume) {
            // After an EZ seek, sound is opened or kept closed by the success callback through
            // seekRestartNeeded, so it is not opened here.
            if (resumeSeekPending && !isTgMode) {
                // EZ seek 场景：声音由回放成功回调处理
                soundOn = false;
            } else if (isTgMode) {
                storageMedia.openSound();
                soundOn = true;
                soundBtn.setBackgroundResource(R.drawable.ic_sound_on);
            } else if (player != null) {
                player.openSound();
                soundOn = true;
                soundBtn.setBackgroundResource(R.drawable.ic_sound_on);
            }
        }

        // For example, the user pauses, the screen rotates and the surface is destroyed. No resume
        // happens now, and the next play tap in togglePlayPause performs this stored seek.
        if (wasPlayingBeforeSuspend && skipResume && resumeSeekPending && !isTgMode) {
            // Mark the seek for the next explicit resume.
            pendingRestart = true;
            seekTime = pendingPlaybackTime != null ? (Calendar) pendingPlaybackTime.clone()
                    : getCurrentPlaybackTime();
            keepSoundOnSeek = soundWasOn;
        }

        // All suspension state is cleared, so later surface callbacks behave as in normal
        // playback.
        isSuspended = false;
        wasPlayingBeforeSuspend = false;
        wasRealPlayingBeforeSuspend = false;
        surfaceDestroyed = false;
        resumeSeekPending = false;
        pendingRnResume = false;
        pendingPlaybackTime = null;
    }

    private boolean isSurfaceValid() {
        // A surface destroyed during suspension counts as invalid even if the holder still exists.
        if (surfaceDestroyed || surfaceView == null) return false;
        return surfaceView.getHolder() != null
                && surfaceView.getHolder().getSurface() != null
                && surfaceView.getHolder().getSurface().isValid();
    }

    private void cancelRecordTimer() {
        // Resets the counter and cancels both the Timer and its task; calling it with nothing
        // scheduled is harmless.
        elapsedSeconds = 0;
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (recordTimerTask != null) {
            recordTimerTask.cancel();
            recordTimerTask = null;
        }
    }

    public EZDeviceInfo getEZDeviceInfo() {
        return deviceInfo;
    }

    /**
     * 主动点击设备
     */
    private void selectCamera(Camera tag) {
        // Pending record queries for the previous device are invalidated, so their results cannot
        // land after the switch.
        if (backPlayFragment != null) {
            //切换设备前取消本地正在请求查询
            backPlayFragment.invalidateBackPlayQueries();
        }

        if (bottomLayout.getVisibility() == View.GONE) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // Exactly one camera ends up selected: every camera is cleared, then the tapped one is
        // marked.
        for (Camera camera : cameras.getCameras()) {
            camera.setSelected(false);
        }
        tag.setSelected(true);
        playCamera(tag);
    }

    /**
     * 获取设备信息并切换到该设备
     *
     * @param camera
     */
    private void playCamera(Camera camera) {
        camera.setSelected(true);
        currentCamera = camera;
        // The spinner is shown while device info is fetched through the live fragment. Success and
        // error both continue to switchToCamera, so the playback side is reconfigured either way.
        playBtnLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);

        realPlayFragment.setChannelNo(camera.getCurrentChannel());
        realPlayFragment.setDeviceSerial(camera.getDeviceSN());
        realPlayFragment.setDevicePass(camera.getDevicePass());
        realPlayFragment.getDeviceInfo(camera, new RealPlayFragment.DeviceInfoListener() {
            @Override
            public void onDeviceResult(EZDeviceInfo result) {
                deviceInfo = result;
                // Only the text is preset here. The tip becomes visible later through onSelectNon
                // or onSelectOtherDay.
                emptyTips.setText(R.string.load_device_video_fail);
                switchToCamera(camera);
            }

            @Override
            public void onError(Throwable error) {
                emptyTips.setVisibility(View.VISIBLE);
                emptyTips.setText(R.string.load_device_fail);
                switchToCamera(camera);
                toast(getString(R.string.load_device_fail));
                realPlayFragment.mCoverImage.setVisibility(View.GONE);
            }

            @Override
            public boolean isShowing() {
                // Lets the live fragment know whether its tab is on screen.
                return isRealPlayTabSelected();
            }
        });

        // The device row is rebuilt so the row highlights match the selection flags set above.
        buildDeviceList(); // 每次都刷新列表
    }

    /**
     * 回放页面视图是否已就绪
     */
    private boolean isBackPlayFragmentReady() {
        // applyOrientation touches these fragment views directly. The fragment counts as ready
        // only when it is attached, has a view and every listed field is set; any exception is
        // treated as not ready.
        try {
            return backPlayFragment != null && backPlayFragment.isAdded() && backPlayFragment.getView() != null
                    && backPlayFragment.about_ticket_ll != null
                    && backPlayFragment.day_select_ll != null
                    && backPlayFragment.record_ctr != null
                    && backPlayFragment.line1 != null
                    && backPlayFragment.mTimeRulerView != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 切换底部面板及播放区域的显示
     */
    private void toggleBottomPanel() {
        // Flips the bottom panel and the visible player container. Reopening the panel also clears
        // the channel list.
        if (bottomLayout.getVisibility() == View.GONE) {
            bottomLayout.setVisibility(View.VISIBLE);
            channelLayout.removeAllViews();
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        if (isRealPlayTabSelected()) {
            if (fragmentContainer.getVisibility() == View.VISIBLE) {
                arrowIv.setImageResource(R.drawable.ic_arrow_down);
                fragmentContainer.setVisibility(View.GONE);
            } else {
                arrowIv.setImageResource(R.drawable.ic_arrow_up);
                fragmentContainer.setVisibility(View.VISIBLE);
            }
        } else if (backplayContainer.getVisibility() == View.VISIBLE) {
            arrowIv.setImageResource(R.drawable.ic_arrow_down);
            backplayContainer.setVisibility(View.GONE);
        } else {
            arrowIv.setImageResource(R.drawable.ic_arrow_up);
            backplayContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 构建通道列表
     */
    private void buildChannelList(Camera camera) {
        // Opening the channel list hides the player area, turns off sensor rotation and shifts the
        // control margin. Each channel row later undoes these steps before switching to the
        // camera.
        toggleBottomPanel();

        orientationHelper.disableSensorOrientation();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playControlAll.getLayoutParams();
        layoutParams.topMargin = (layoutParams.topMargin == 0) ? DisplayUtils.
                dp2px(playControlAll.getContext(), 248)
                : 0;

        // The bottom panel ends hidden whatever toggleBottomPanel chose, so the channel list has
        // the space.
        bottomLayout.setVisibility(View.GONE);

        channelLayout.removeAllViews();
        List<Channel> channels = camera.getChannels();
        for (Channel channel : channels) {
            LayoutInflater inflater = LayoutInflater.from(BackPlayActivity.this);
            View view = inflater.inflate(R.layout.layout_channel_item, channelLayout, false);
            boolean channelSelected = channel.isSelected();
            TextView channelName = view.findViewById(R.id.channel_name_tv);
            TextView channelNo = view.findViewById(R.id.channel_no_tv);
            ImageView staff = view.findViewById(R.id.tick_iv);

            channelName.setActivated(channelSelected);
            channelNo.setActivated(channelSelected);
            staff.setActivated(channelSelected);

            // A missing channel name shows as blank, and the row is highlighted when its channel
            // is selected.
            channelName.setText(TextUtils.isEmpty(channel.getChannelName()) ? "" : channel.getChannelName());
            channelNo.setText("通道号：" + channel.getChannelNo());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a row sets the camera's channel and leaves only this channel
                    // selected. It then restores the panel, margin and rotation, and plays the
                    // camera through selectCamera.
                    camera.setCurrentChannel(channel.getChannelNo());
                    for (Channel value : camera.getChannels()) {
                        value.setSelected(false);
                    }
                    channel.setSelected(true);

                    toggleBottomPanel();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playControlAll.getLayoutParams();
                    layoutParams.topMargin = (layoutParams.topMargin == 0) ? DisplayUtils.
                            dp2px(playControlAll.getContext(), 248)
                            : 0;
                    selectCamera(camera);
                    orientationHelper.enableSensorOrientation();
                }
            });
            channelLayout.addView(view);
        }
    }

    public Camera getCurrentCamera() {
        return currentCamera;
    }

    /**
     * 从Intent中获取json数据解析成Cameras 对象
     */
    private void loadCamerasFromIntent() {
        String json = getIntent().getStringExtra("json");
        // Gson returns null for a null string, so a missing extra leaves cameras null and nothing
        // below runs. The same happens for an empty camera list.
        cameras = new Gson().fromJson(json, Cameras.class);
        if (cameras != null && cameras.getCameras() != null && cameras.getCameras().size() > 0) {
            deviceType = cameras.getType();
            Camera defaultCamera = cameras.getDefaultCamera();
            // Without a default camera the first camera is used (cameraIndex goes from -1 to 0). A
            // given default has its channel normalised first.
            if (defaultCamera == null) {
                cameraIndex += 1;
                defaultCamera = cameras.getCameras().get(cameraIndex);
            } else {
                ensureChannel(defaultCamera);
                markSelectedChannel(defaultCamera);
            }
            sdkInitParams.appKey = cameras.getAppKey();
            sdkInitParams.accessToken = cameras.getAccessToken();
            sdkInitParams.specifiedDevice = defaultCamera.getDeviceSN();

            for (Camera camera : cameras.getCameras()) {
                // Cameras are matched to the default by device id. The match takes the default's
                // channel, every camera gets a channel of at least 1 with the matching Channel
                // marked, and only the match stays selected.
                boolean selected = TextUtils.equals(camera.getDeviceId(), defaultCamera.getDeviceId());
                if (selected) {
                    camera.setCurrentChannel(defaultCamera.getCurrentChannel());
                }
                ensureChannel(camera);
                markSelectedChannel(camera);
                camera.setSelected(selected);
            }

            // For EZ the SDK is initialised first when no token is stored yet, and the camera is
            // played afterwards. TG hands the access token to the TG SDK first (a wrong one fails
            // the device load); already-initialised EZ plays at once.
            if (isTgMode) {
                // Copied to a local so the callback refers to the default camera chosen above.
                Camera camera = defaultCamera;
                Authentication.configure(sdkInitParams.accessToken, token -> playCamera(camera));
            } else if (TextUtils.isEmpty(ConfigCst.OAUTH_TOKEN)) {
                // EZ 协议且 SDK 未初始化
                initSdkAndPlay(BackPlayActivity.this, defaultCamera);
            } else {
                playCamera(defaultCamera);
            }

        }
    }

    private void ensureChannel(Camera camera) {
        // Channel numbers of 0 or below become 1; for example 0 turns into 1 and 3 stays 3.
        if (camera.getCurrentChannel() > 0) {
            return;
        }
        camera.setCurrentChannel(1);
    }

    private void markSelectedChannel(Camera camera) {
        // Only channels whose number equals the camera's current channel are marked selected. Null
        // entries are skipped, and a camera without a channel list is left as is.
        if (camera.getChannels() == null) {
            return;
        }
        for (Channel channel : camera.getChannels()) {
            if (channel != null) {
                channel.setSelected(channel.getChannelNo() == camera.getCurrentChannel());
            }
        }
    }

    private void initViewPager() {
        // The adapter serves page 0 from initTabFragment and page 1 from the playback fragment.
        // The playback-only type has a single page, and an empty Fragment fills a page whose
        // fragment could not be built.
        FragmentStateAdapter f = new FragmentStateAdapter(BackPlayActivity.this) {

            @Override
            public int getItemCount() {
                return deviceType == 2 ? 1 : 2;
            }

            @NonNull
            @NotNull
            @Override
            public Fragment createFragment(int position) {
                if (position == 0) {
                    if (currentTabFragment == null) {
                        initTabFragment();
                    }
                    if (currentTabFragment == null) {
                        return new Fragment();
                    } else {
                        return currentTabFragment;
                    }
                } else {
                    if (backPlayFragment == null) {
                        initBackPlayFragment();
                    }
                    if (backPlayFragment == null) {
                        return new Fragment();
                    } else {
                        return backPlayFragment;
                    }
                }
            }
        };
        viewPager.setAdapter(f);
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Type 2 gets no title for page 0, but its tab bar is hidden below because there
                // is only one page.
                if (position == 0) {
                    if (deviceType == 0) {
                        tab.setText(R.string.real_play);
                    } else if (deviceType == 1) {
                        tab.setText(R.string.duty_log);
                    }
                } else if (position == 1) {
                    tab.setText(R.string.back_play);
                }
            }
        }).attach();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Returning to the first tab on type 0 stops playback first in TG mode, then shows
                // and starts the live view. Every type refreshes its layout for the current
                // orientation after the next layout pass.
                if (tab.getPosition() == 0) {
                    if (deviceType == 0) {
                        if (isTgMode) {
                            stopPlaybackState();
                        }
                        backplayContainer.setVisibility(View.GONE);
                        fragmentContainer.setVisibility(View.VISIBLE);
                        realPlayFragment.mSurfaceView.setVisibility(View.VISIBLE);
                        realPlayFragment.startPlay();
                    }
                    //按当前方向刷新布局
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            applyOrientation(viewPager.getResources().getConfiguration());
                        }
                    });
                    if (currentTabFragment != null) {
                        currentTabFragment.requsetLoyout();
                    }
                } else {
                    // Opening the playback tab stops the TG live view first. Type 0 always replays
                    // the current file, and other types replay it only when nothing is playing.
                    if (isTgMode) {
                        realPlayFragment.stopPlay();
                    }
                    backplayContainer.setVisibility(View.VISIBLE);
                    fragmentContainer.setVisibility(View.GONE);
                    surfaceView.setVisibility(View.VISIBLE);
                    if (deviceType == 0) {
                        startPlaybackFile(verifyCodeEntered, isDeviceRecord ? currentDeviceFile : null, isDeviceRecord ? null : currentCloudFile);
                    } else {
                        if (!isPlaying) {
                            startPlaybackFile(verifyCodeEntered, isDeviceRecord ? currentDeviceFile : null, isDeviceRecord ? null : currentCloudFile);
                        }
                    }
                    //按当前方向刷新布局
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            applyOrientation(viewPager.getResources().getConfiguration());
                        }
                    });

                    if (backPlayFragment != null) {
                        backPlayFragment.requsetLoyout();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Only type 0 has two players on separate tabs, so only it stops the side being
                // left and hides that side's surface.
                if (deviceType == 0) {
                    if (tab.getPosition() == 0) {
                        realPlayFragment.stopPlay();
                        realPlayFragment.mSurfaceView.setVisibility(View.GONE);
                    } else {
                        stopPlaybackState();
                        surfaceView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The tab bar is hidden when the adapter has a single page.
        tabLayout.setVisibility(viewPager.getAdapter().getItemCount() == 1 ? View.GONE : View.VISIBLE);
    }


    //region 横竖屏
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig);
    }

    private void applyOrientation(Configuration newConfig) {
        // Checked once, because every landscape and portrait step below that touches fragment
        // views depends on it.
        boolean initBackPlayFragmentIsShowing = isBackPlayFragmentReady();
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                //横屏
                if (deviceType == 1 && viewPager.getCurrentItem() == 0) {
                    // The duty-log type cannot show its log in landscape, so it jumps to the
                    // playback page. The tag records the jump, and portrait returns to the log
                    // only when the tag is set.
                    viewPager.setCurrentItem(1, false);
                    // 标记横屏时切换过页面，竖屏时切回
                    viewPager.setTag(1);
                }
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                // On API 28 and later the window is allowed to draw into the display cutout along
                // the short edges.
                if (Build.VERSION.SDK_INT >= 28) {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    WindowCutoutHelper.setLayoutInDisplayCutoutMode(lp,
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
                    getWindow().setAttributes(lp);
                }
                //真实的屏幕全屏的宽高
                Point wh = DisplayUtils.getScreenReal(this);
                // The tag marks that landscape hid a visible tab bar; portrait restores the bar
                // only in that case.
                if (tabLayout.getVisibility() == View.VISIBLE) {
                    tabLayout.setVisibility(View.GONE);
                    tabLayout.setTag(0);
                }
                devicesNav.setVisibility(View.GONE);
                line0.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                TitleBar.with(this).setVisibility(View.VISIBLE);
                TitleBar.with(this).setBackgroundColor(Color.TRANSPARENT);
                TitleBar.with(this).setCenterTitleColor(android.R.color.white);
                TitleBar.with(this).setLeftImage(R.mipmap.ym_common_white_back_png);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
                lp.topMargin = 0;
                // The live container fills the real screen size, and a tap on the zoom layout
                // toggles the title bar and the live controls.
                if (isRealPlayTabSelected()) {
                    ViewGroup.LayoutParams layoutParams = fragmentContainer.getLayoutParams();
                    layoutParams.height = wh.y;
                    layoutParams.width = wh.x;
                    ((FrameLayout.LayoutParams) realPlayFragment.mPlayerAreaRl.getLayoutParams()).bottomMargin = 0;
                    playControlAll.setVisibility(View.GONE);
                    realPlayFragment.mPlayerControlLl.setBackgroundColor(Color.TRANSPARENT);
                    realPlayFragment.video_talk_bg_ll.setVisibility(View.VISIBLE);
                    realPlayFragment.updateVoiceTalkLandscape(realPlayFragment.video_talk);
                    realPlayFragment.mZoomLayout.addOnTapListener(new ZoomLayout.OnTapListener() {
                        @Override
                        public boolean onTap(ZoomLayout v, ZoomLayout.TapInfo e) {
                            //显示或者不显示 titleBar 与 控制条区域
                            TitleBar.with(BackPlayActivity.this).setVisibility(TitleBar.with(BackPlayActivity.this).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                            realPlayFragment.mPlayerControlLl.setVisibility(realPlayFragment.mPlayerControlLl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                            return false;
                        }
                    });
                    realPlayFragment.resize();
                } else {
                    playControlAll.setVisibility(View.VISIBLE);
                    controlBar.setVisibility(View.VISIBLE);
                    recordBackForward.setVisibility(View.VISIBLE);
                    if (initBackPlayFragmentIsShowing) {
                        // Views hidden for landscape are tagged so portrait reshows only those
                        // that were visible before.
                        if (backPlayFragment.about_ticket_ll.getVisibility() == View.VISIBLE) {
                            backPlayFragment.about_ticket_ll.setTag(0);
                            backPlayFragment.about_ticket_ll.setVisibility(View.GONE);
                        }
                        if (backPlayFragment.day_select_ll.getVisibility() == View.VISIBLE) {
                            backPlayFragment.day_select_ll.setVisibility(View.GONE);
                            backPlayFragment.day_select_ll.setTag(0);
                        }
                        backPlayFragment.record_ctr.setVisibility(View.GONE);
                        backPlayFragment.line1.setVisibility(View.GONE);
                        backPlayFragment.mTimeRulerView.setSelectBackgroundColor(Color.parseColor("#660188fb"));
                        backPlayFragment.mTimeRulerView.setTextColor(Color.parseColor("#e0e0e0"));
                    }
                    // For example, with a real screen height of 1080 px at density 3 on type 0,
                    // the control area starts at 1080 − 130 dp = 1080 − 390 = 690 px.
                    ViewGroup.LayoutParams layoutParams = backplayContainer.getLayoutParams();
                    layoutParams.height = wh.y;
                    layoutParams.width = wh.x;
                    ((FrameLayout.LayoutParams) playerArea.getLayoutParams()).bottomMargin = 0;
                    // 控件区距顶部距离 = 屏幕高度 - 控件区高度
                    ((FrameLayout.LayoutParams) playControlAll.getLayoutParams()).topMargin = (layoutParams.height - DisplayUtils.dp2px(this, deviceType == 2 ? 110 : 64 + 66));
                    controlBar.setBackgroundColor(Color.TRANSPARENT);
                    ((ViewGroup.MarginLayoutParams) controlBar.getLayoutParams()).bottomMargin = DisplayUtils.dp2px(this, 80);
                    // In landscape, a tap on the playback area toggles the controls, the title bar
                    // and the skip buttons.
                    backplayContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playControlAll.setVisibility(playControlAll.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                            controlBar.setVisibility(controlBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                            TitleBar.with(BackPlayActivity.this).setVisibility(TitleBar.with(BackPlayActivity.this).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                            recordBackForward.setVisibility(recordBackForward.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
                        }
                    });
                }

                // Called in both modes, which is why storageMedia is always created in initViews.
                storageMedia.resize();
                if (initBackPlayFragmentIsShowing) {
                    backPlayFragment.requsetLoyout();
                }
                DisplayUtils.hideNavKey(this);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                //竖屏
                if (deviceType == 1 && viewPager.getTag() != null) {
                    // Undoes the landscape jump to the playback page for the duty-log type.
                    viewPager.setCurrentItem(0, false);
                    viewPager.setTag(null);
                }
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (tabLayout.getTag() != null) {
                    tabLayout.setVisibility(View.VISIBLE);
                    tabLayout.setTag(null);
                }
                devicesNav.setVisibility(View.VISIBLE);
                line0.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                TitleBar.with(this).setVisibility(View.VISIBLE);
                TitleBar.with(this).setBackgroundColor(Color.WHITE);
                TitleBar.with(this).setCenterTitleColor(R.color.ym_common_tv_head_left);
                TitleBar.with(this).setLeftImage(R.mipmap.ym_common_ic_gray_48_back);
                ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
                lp2.topMargin = DisplayUtils.dp2px(BackPlayActivity.this, 48);
                if (isRealPlayTabSelected()) {
                    playControlAll.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = fragmentContainer.getLayoutParams();
                    // Portrait restores the fixed 248 dp player height and full width.
                    layoutParams.height = DisplayUtils.dp2px(this, 248);
                    layoutParams.width = -1;
                    ((FrameLayout.LayoutParams) realPlayFragment.mPlayerAreaRl.getLayoutParams()).bottomMargin = DisplayUtils.dp2px(this, 48);
                    realPlayFragment.mPlayerControlLl.setBackgroundColor(Color.parseColor("#212121"));
                    realPlayFragment.video_talk_bg_ll.setVisibility(View.GONE);
                    if (currentTabFragment instanceof RealPlayCtrFragment) {
                        // The talk button's portrait look and label are synced with the live
                        // fragment's talk state.
                        realPlayFragment.updateVoiceTalkPortrait(((RealPlayCtrFragment) currentTabFragment).real_talk_btn);
                        RealPlayCtrFragment currentTabFragment1 = (RealPlayCtrFragment) (BackPlayActivity.this.currentTabFragment);
                        currentTabFragment1.updateTextView(!realPlayFragment.isTalkOpenStatus());
                    }
                    // Removes the tap listeners added by every landscape pass.
                    realPlayFragment.mZoomLayout.clearOnTabListeners();
                    realPlayFragment.resize();
                } else {
                    playControlAll.setVisibility(View.VISIBLE);
                    controlBar.setVisibility(View.VISIBLE);
                    recordBackForward.setVisibility(View.GONE);
                    if (initBackPlayFragmentIsShowing) {
                        // Only views that landscape tagged as hidden are shown again.
                        if (backPlayFragment.about_ticket_ll.getTag() != null) {
                            backPlayFragment.about_ticket_ll.setVisibility(View.VISIBLE);
                            backPlayFragment.about_ticket_ll.setTag(null);
                        }
                        if (backPlayFragment.day_select_ll.getTag() != null) {
                            backPlayFragment.day_select_ll.setVisibility(View.VISIBLE);
                            backPlayFragment.day_select_ll.setTag(null);
                        }
                        backPlayFragment.record_ctr.setVisibility(View.VISIBLE);
                        backPlayFragment.line1.setVisibility(View.VISIBLE);
                        backPlayFragment.mTimeRulerView.setSelectBackgroundColor(Color.parseColor("#d3e9ff"));
                        backPlayFragment.mTimeRulerView.setTextColor(Color.parseColor("#626262"));
                    }
                    ViewGroup.LayoutParams layoutParams = backplayContainer.getLayoutParams();
                    layoutParams.height = DisplayUtils.dp2px(this, 248);
                    layoutParams.width = -1;
                    ((FrameLayout.LayoutParams) playerArea.getLayoutParams()).bottomMargin = DisplayUtils.dp2px(this, 48);
                    ((FrameLayout.LayoutParams) playControlAll.getLayoutParams()).topMargin = layoutParams.height;
                    // The control area sits directly below the 248 dp player container, and its
                    // tap listener is removed.
                    controlBar.setBackgroundColor(Color.parseColor("#212121"));
                    ((ViewGroup.MarginLayoutParams) controlBar.getLayoutParams()).bottomMargin = 0;
                    backplayContainer.setOnClickListener(null);
                }

                storageMedia.resize();
                if (initBackPlayFragmentIsShowing) {
                    backPlayFragment.requsetLoyout();
                }
                DisplayUtils.showNavKey(this, 0);
                setTransparentStatusbar(rootLayout);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back in landscape rotates to portrait instead of leaving the activity.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationHelper.portrait();
        } else {
            super.onBackPressed();
        }
    }

    //region 设备验证码
    private void onVerifyCodeConfirmed(EditText editText, DialogInterface dialog, int which) {
        // An empty code shows a prompt and nothing else. A non-empty one is stored globally and in
        // preferences, marks the code as entered, and restarts the current device or cloud file
        // with it.
        String verifyCode = editText.getText().toString().trim();
        if (verifyCode == null || verifyCode.length() <= 0) {
            BackPlayActivity.this.toast("请输入设备验证码");
        } else {
            ConfigCst.VERIFY_CODE = verifyCode;
            SPUtils.put(getApplication(), "_DEVICE_VERIFY_CODE", ConfigCst.VERIFY_CODE);
            verifyCodeEntered = true;
            if (isDeviceRecord) {
                startPlaybackFile(true, currentDeviceFile, null);
            } else {
                startPlaybackFile(true, null, currentCloudFile);
            }
            verifyDialog.dismiss();
        }
    }

    private void onVerifyCodeCancelled(DialogInterface dialog, int which) {
        verifyDialog.dismiss();
    }
    //endregion

    private void buildDeviceList() {
        // The device row is rebuilt from scratch on every call. A camera's arrow shows only when
        // it has at least one channel, and the selected camera is drawn activated.
        deviceListLayout.removeAllViews();
        for (Camera camera : cameras.getCameras()) {
            LayoutInflater from = LayoutInflater.from(this);
            View itemView = from.inflate(R.layout.layout_hs_item, deviceListLayout, false);
            boolean cameraSelected = camera.isSelected();
            TextView name = itemView.findViewById(R.id.device_name);
            ImageView arrow = itemView.findViewById(R.id.device_arrow_down);
            arrow.setColorFilter(Color.parseColor(cameraSelected ? "#FFFFFF" : "#818181"));
            arrow.setVisibility(camera.getChannels() == null || camera.getChannels().size() < 1 ? View.GONE : View.VISIBLE);
            name.setActivated(cameraSelected);
            itemView.setActivated(cameraSelected);
            name.setText(camera.getShowName());
            itemView.setTag(camera);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cameras marked as not enabled only show an error toast.
                    if (!camera.isEnable()) {
                        toast("当前设备加载出错，请检查设备是否联网");
                        return;
                    }
                    // Scrolls so the tapped item sits 20 dp from the left edge; at density 3 an
                    // item at 500 px scrolls to 500 − 60 = 440.
                    int leftPadding = (int) (20 * getResources().getDisplayMetrics().density);
                    deviceScrollView.smoothScrollTo(itemView.getLeft() - leftPadding, 0);
                    // A camera with channels opens the channel list and is marked selected at
                    // once, and the channel row later plays it. A camera without channels is
                    // played immediately.
                    if (arrow.getVisibility() == View.VISIBLE) {
                        //displays channel list
                        itemView.setActivated(true);
                        buildChannelList(camera);
                        for (Camera camera_ : cameras.getCameras()) {
                            camera_.setSelected(false);
                        }
                        camera.setSelected(true);
                        buildDeviceList();
                    } else {
                        // Play the camera directly without showing the channel list
                        Camera clickCamera = (Camera) itemView.getTag();
                        selectCamera(clickCamera);
                    }
                }
            });
            deviceListLayout.addView(itemView);
        }
    }

    private void startVideoRecord() {
        // Recording needs running playback and no earlier file still waiting to be published.
        if (!isPlaying) {
            toast("视频未播放，无法进行该操作");
            return;
        }

        if (isRecording || recordFile != null) {
            return;
        }
        // State and timer are set before the SDK call, so every failure path below can undo them
        // through stopVideoRecord.
        isRecording = true;
        startRecordTimer();
        recordLayout.setVisibility(View.VISIBLE);
        recordIcon.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_record_ing));

        // TG writes the recording inside its storage media, so recordFile stays null there.
        if (isTgMode) {
            // TG 模式由回放媒体负责录制
            storageMedia.startVideoRecord();
            return;
        }

        Context appContext = getApplicationContext();
        File targetFile;
        try {
            // A file that cannot be created in the album storage ends the recording state with a
            // toast.
            targetFile = MediaAlbumStorage.createCaptureFile(appContext, ".mp4");
        } catch (IOException e) {
            stopVideoRecord();
            toast(getString(R.string.monitor_recording_file_create_failed));
            return;
        }
        recordFile = targetFile;

        // When the stream download finishes, the file is published to the album. On error the file
        // is deleted and the failure is handled on the main thread.
        player.getEzPlayer().setStreamDownloadCallback(new EZOpenSDKListener.EZStreamDownloadCallback() {
            @Override
            public void onSuccess(String url) {
                MediaAlbumStorage.publishFile(appContext, targetFile, "video/mp4",
                        BackPlayActivity.this::notifyRecordingSaved);
            }

            @Override
            public void onError(EZOpenSDKListener.EZStreamDownloadError errorInfo) {
                targetFile.delete();
                new Handler(Looper.getMainLooper()).post(BackPlayActivity.this::notifyRecordingFailed);
            }
        });

        // A refused start clears recordFile and deletes the file before resetting the state, so a
        // new recording may begin.
        if (!player.startLocalRecordWithFile(targetFile.getAbsolutePath())) {
            recordFile = null;
            targetFile.delete();
            stopVideoRecord();
            toast("录制失败");
            return;
        }

    }

    private void notifyRecordingSaved(Uri uri) {
        // recordFile is cleared before the lifecycle check, so even a closed activity no longer
        // blocks the next recording.
        recordFile = null;
        if (isFinishing() || isDestroyed()) {
            return;
        }
        toast(getString(uri != null
                ? R.string.monitor_recording_saved_to_album
                : R.string.monitor_recording_save_failed));
    }

    private void notifyRecordingFailed() {
        recordFile = null;
        if (isFinishing() || isDestroyed()) {
            return;
        }
        stopVideoRecord();
        toast("录制失败");
    }

    /**
     * 结束视频录制
     */
    private void stopVideoRecord() {
        // Does nothing unless a recording is running, which makes it safe to call from stops,
        // pauses and suspends.
        if (!isRecording) {
            return;
        }
        recordLayout.setVisibility(View.GONE);

        if (isTgMode) {
            storageMedia.finishVideoRecordIfStarted();
        } else {
            boolean stopSuccess = false;
            if (player != null && player.getEzPlayer() != null) {
                try {
                    stopSuccess = player.stopLocalRecord();
                } catch (Exception e) {
                    LogUtils.deBug("停止录制失败: " + e.getMessage());
                }
            }

            // When the EZ stop fails, the file and its "_temp" sibling are deleted and recordFile
            // is cleared. After a successful stop, recordFile stays set until the download
            // callback publishes or deletes it.
            if (!stopSuccess && recordFile != null) {
                File failedFile = recordFile;
                recordFile = null;
                new File(failedFile.getAbsolutePath() + "_temp").delete();
                failedFile.delete();
            }
        }

        cancelRecordTimer();
        isRecording = false;
        recordIcon.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_record));
    }

    /**
     * 开始录制计时
     */
    private void startRecordTimer() {
        // The task fires at once and then every 1000 ms, so the first tick already shows 00:01.
        elapsedSeconds = 0;
        recordTimer = new Timer();
        recordTimerTask = new TimerTask() {
            @Override
            public void run() {
                elapsedSeconds++;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRecordTime();
                    }
                });
            }
        };
        recordTimer.schedule(recordTimerTask, 0, 1000);
    }

    private void showRecordTime() {
        // Hours are not shown: 3725 s gives 3725 % 3600 = 125, so 2 minutes, and 3725 % 60 = 5
        // seconds, which displays "02:05".
        int elapsed = elapsedSeconds;
        int secondsInHour = elapsed % 3600;
        int min = secondsInHour / 60;
        int sec = elapsed % 60;
        String format = String.format("%02d:%02d", min, sec);
        recordTimeText.setText(format);
    }

    private void initSdkAndPlay(Activity activity, Camera camera) {
        // 全局初始化
        UIUtils.showWaitDialog(activity, "正在初始化...");
        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() throws Throwable {
                SdkInitTool.initSdk(MainApplication.getInstance(), sdkInitParams);
                return null;
            }

            @Override
            public void onSuccess(Void result) {
                UIUtils.cancelWaitDialog();
                Log.d("MainApplication", "SDK初始化成功");
                saveCameraInfo(camera);
                SPUtils.put(MainApplication.getInstance(), "_SP_SDK_INIT_SUCCESS", true);
                playCamera(camera);
            }

            @Override
            public void onFail(Throwable t) {
                UIUtils.cancelWaitDialog();
                Log.d("MainApplication", "SDK初始化失败: " + t.getMessage());
                toast("初始化失败");
            }
        });
    }

    private void saveCameraInfo(Camera camera) {
        String accessToken = sdkInitParams.accessToken;
        String specifiedDevice = sdkInitParams.specifiedDevice;
        // Token, serial and channel are kept both in ConfigCst and in preferences. This activity's
        // own player fields are also set, so createPlayer can use them.
        ConfigCst.OAUTH_TOKEN = accessToken;
        ConfigCst.DEVICE_SERIAL = specifiedDevice;
        ConfigCst.DEVICE_CHANNEL_NO = camera.getCurrentChannel();

        this.deviceSerial = camera.getDeviceSN();
        this.channelNo = camera.getCurrentChannel();
        this.devicePass = camera.getDevicePass();

        // 更新全局变量
        SPUtils.put(MainApplication.getInstance(), "_SP_SDK_OUATH_TOKEN_VAL", accessToken);
        SPUtils.put(MainApplication.getInstance(), "_DEVICE_SERIAL", specifiedDevice);
        SPUtils.put(MainApplication.getInstance(), "_DEVICE_CHANNEL_NO", ConfigCst.DEVICE_CHANNEL_NO);
    }

    /**
     * 倍速
     */
    private void showSpeedDialog() {
        // Speed changes require running playback.
        if (!isPlaying) {
            toast("视频未播放，无法进行该操作");
            return;
        }
        // 2 秒内重复点击时拦截
        long currentTimeMillis = System.currentTimeMillis();
        // For example, a press at 10.0 s is accepted and one at 11.5 s is rejected. lastBeisuTime
        // is not updated on rejection, so a press at 12.0 s is accepted.
        if (currentTimeMillis - lastBeisuTime < 2000) {
            toast("操作过于频繁");
            return;
        }
        lastBeisuTime = currentTimeMillis;
        // The popup is told whether device records are playing and opens at the current rate.
        speedPopup.showSlowBeisu(isDeviceRecord);
        speedPopup.show(beisuBgLayout, playbackRate);
    }

    //倍速弹窗选择回调
    @Override
    public void onClickTripleSpeedPopupWindowBeisu(EZConstants.EZPlaybackRate playbackRate2) {
        // The field and label change right away. For EZ the SDK's answer arrives later and is only
        // shown as a toast.
        setPlaybackRate(playbackRate2);
        playbackRate = playbackRate2;
        updateSpeedLabel(playbackRate2);
    }

    private void setPlaybackRate(EZConstants.EZPlaybackRate playbackRate) {
        // TG applies the rate directly. EZ calls the player on an IO thread and reports the
        // boolean result on the main thread.
        if (isTgMode) {
            storageMedia.setPlaybackRate(playbackRate);
            return;
        }

        playbackRateDisposable = Observable.<Boolean>create(e -> emitPlaybackRate(playbackRate, e))
                .compose(RxUtils.io2Main())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean value) {
                        String msg = value ? "设置清晰度倍数回放成功" : "设置清晰度倍数回放失败";
                        Toast.makeText(BackPlayActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The observer disposes its own subscription on error or completion.
                        if (playbackRateDisposable != null && !playbackRateDisposable.isDisposed()) {
                            playbackRateDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (playbackRateDisposable != null && !playbackRateDisposable.isDisposed()) {
                            playbackRateDisposable.dispose();
                        }
                    }
                });
    }

    private void emitPlaybackRate(EZConstants.EZPlaybackRate playbackRate, ObservableEmitter<Boolean> e) throws Exception {
        // Emits the SDK's single boolean result and completes.
        e.onNext(player.setPlaybackRate(playbackRate));
        e.onComplete();
    }

    /* ---------- 倍率标签 ---------- */

    private void updateSpeedLabel(EZConstants.EZPlaybackRate rate) {
        // Rates without a case leave the label text unchanged.
        switch (rate) {
            case EZ_PLAYBACK_RATE_1: beisuText.setText("x1.0"); break;
            case EZ_PLAYBACK_RATE_2: beisuText.setText("x2.0"); break;
            case EZ_PLAYBACK_RATE_4: beisuText.setText("x4.0"); break;
            case EZ_PLAYBACK_RATE_8: beisuText.setText("x8.0"); break;
            case EZ_PLAYBACK_RATE_4_1: beisuText.setText("x0.25"); break;
            case EZ_PLAYBACK_RATE_8_1: beisuText.setText("x0.125"); break;
        }
    }

    private void captureWithPermission() {
        // Snapshots require running playback.
        if (!isPlaying) {
            toast("视频未播放，无法进行该操作");
            return;
        }
        runWithStoragePermission(this::captureInBackground);
    }

    private void captureInBackground() {
        Context appContext = getApplicationContext();
        // The capture and file work block, so they run on a new thread with the application
        // context rather than the activity.
        new Thread(() -> captureSnapshot(appContext)).start();
    }

    private void captureSnapshot(Context appContext) {
        File targetFile = null;
        try {
            // The album file is created before capturing, so a failed capture can delete it in the
            // catch block.
            targetFile = MediaAlbumStorage.createCaptureFile(appContext, ".jpg");
            // A non-zero return from capturePicture counts as failure. TG mode takes the picture
            // from the TG playback render.
            if (isTgMode ? !storageMedia.screenshot(targetFile) : player.getEzPlayer().capturePicture(targetFile.getAbsolutePath()) != 0) {
                throw new IOException("监控抓图失败");
            }
            // The published Uri goes to onCaptureSaved: a Uri opens the preview and null shows the
            // save-failed toast.
            MediaAlbumStorage.publishFile(appContext, targetFile, "image/jpeg",
                    this::onCaptureSaved);
        } catch (Exception e) {
            if (targetFile != null) {
                //noinspection ResultOfMethodCallIgnored
                targetFile.delete();
            }
            // Any failure, including a failed file creation, is reported on the main thread.
            new Handler(Looper.getMainLooper()).post(this::showCaptureFailed);
        }
    }

    private void onCaptureSaved(Uri uri) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (uri != null) {
            showCapturePopup(uri.toString());
            return;
        }
        toast(getString(R.string.monitor_capture_save_failed));
    }

    private void showCaptureFailed() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        toast(getString(R.string.monitor_capture_save_failed));
    }

    private void showCapturePopup(String imageUrl) {
        // dismissCapturePopup always clears capturePopup, so the block below builds a new popup on
        // every call.
        dismissCapturePopup();
        if (capturePopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.dialog_capture_pic, null, true);
            ImageView closeView = contentView.findViewById(R.id.capture_close_ic);
            capturePhotoView = contentView.findViewById(R.id.capture_img);
            capturePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            capturePopup.setBackgroundDrawable(new BitmapDrawable());
            capturePopup.setAnimationStyle(R.style.popwindowAppearAnim);
            capturePopup.setFocusable(true);
            capturePopup.setOutsideTouchable(false);
            // The full-screen popup opens anchored below the player area. Dismissing it or tapping
            // the close icon both clear the reference.
            capturePopup.showAsDropDown(playerArea);
            capturePopup.setOnDismissListener(this::onCapturePopupDismissed);
            closeView.setOnClickListener(this::onCapturePopupClose);
        }
        // Glide loads the saved image from its content Uri into the zoomable photo view.
        Glide.with(capturePhotoView).load(Uri.parse(imageUrl)).into(capturePhotoView);
        capturePopup.update();
    }

    private void onCapturePopupDismissed() {
        dismissCapturePopup();
    }

    private void onCapturePopupClose(View view) {
        dismissCapturePopup();
    }

    private void dismissCapturePopup() {
        if (capturePopup != null) {
            capturePopup.dismiss();
            capturePopup = null;
        }
    }

    /** 停止当前回放，稍后 seek 到指定时间重新播放（EZ 回放） */
    private void seekToTime(Calendar time, boolean restoreSound) {
        // A null time falls back to the current playback position. restoreSound decides whether
        // onBackPlaySuccess reopens sound after the restart.
        seekTime = time != null ? (Calendar) time.clone() : getCurrentPlaybackTime();
        keepSoundOnSeek = restoreSound;
        seekRestartNeeded = !restoreSound;
        seekAfterStop = true;

        // The restart is deferred until the stop completes, reported through
        // onStopBackPlaySuccess.
        if (player != null) {
            player.closeSound();
            player.stopPlayback();
        }

        if (surfaceView != null) {
            // Runs the seek after 300 ms if the stop callback has not already done so.
            surfaceView.postDelayed(() -> seekIfPending(), 300);
        }
    }

    private void seekIfPending() {
        if (seekAfterStop) seekToPendingTime();
    }

    /**
     * 获取当前回放时间位置。
     * EZ 回放时先尝试 SDK 的 getOSDTime，失败则从时间轴或文件起始时间兜底。
     */
    private Calendar getCurrentPlaybackTime() {
        // The position comes from the EZ on-screen time first, then from the time ruler, and then
        // from the current file's start. Exceptions from the SDK are ignored and lead to the next
        // source.
        try {
            if (player != null && player.getEzPlayer() != null) {
                Calendar time = player.getEzPlayer().getOSDTime();
                if (time != null) {
                    return (Calendar) time.clone();
                }
            }
        } catch (Exception ignored) {
        }

        // While the fragment and ruler exist, this source always answers, so the file-start
        // fallback is reached only without a ruler.
        if (backPlayFragment != null && backPlayFragment.mTimeRulerView != null) {
            Calendar fromRuler = Calendar.getInstance();
            fromRuler.setTimeInMillis(backPlayFragment.mTimeRulerView.getCurrentTime());
            return fromRuler;
        }

        // 最后兜底：当前选中的文件起始时间
        if (isDeviceRecord && currentDeviceFile != null && currentDeviceFile.getStartTime() != null) {
            return (Calendar) currentDeviceFile.getStartTime().clone();
        }
        if (!isDeviceRecord && currentCloudFile != null && currentCloudFile.getStartTime() != null) {
            return (Calendar) currentCloudFile.getStartTime().clone();
        }
        return null;
    }

    /**
     * 启动状态，播放成功
     */
    private void onPlaybackStarted() {
        // Used after a successful resume. The sound icon is left as it was.
        loadingBar.setVisibility(View.GONE);
        startAutoUpdateTimeRulerViewPointLocation();
        playStopBtn.setBackgroundResource(R.drawable.ic_playing);
        playBtnLayout.setVisibility(View.GONE);
        isPlaying = true;
        isPaused = false;
    }

    /**
     * Resume 后显示缓冲等待状态。
     */
    private void showBufferingState() {
        // Shows the spinner with a playing icon and stops ruler updates until the in-flight TG
        // request succeeds.
        loadingBar.setVisibility(View.VISIBLE);
        stopAutoUpdateTimeRulerViewPointLocation();
        playStopBtn.setBackgroundResource(R.drawable.ic_playing);
        soundBtn.setBackgroundResource(soundEnabled ? R.drawable.ic_sound_on : R.drawable.ic_sound_off);
        playBtnLayout.setVisibility(View.GONE);
        isPaused = false;
    }

    /**
     * 重新 seek 到目标时间并开始回放
     */
    private void seekToPendingTime() {
        // The flag is cleared first, so the second trigger (stop callback or 300 ms timer) does
        // nothing.
        seekAfterStop = false;
        Calendar time = seekTime != null ? (Calendar) seekTime.clone() : getCurrentPlaybackTime();
        // Without any time to seek to, the EZ session is simply resumed.
        if (time == null) {
            if (player != null && player.getEzPlayer() != null) {
                ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Object>() {
                    @Override
                    public Object doInBackground() throws Throwable {
                        player.getEzPlayer().resumePlayback();
                        return null;
                    }

                    @Override
                    public void onSuccess(Object result) {
                        onPlaybackStarted();
                    }
                });
            }
            return;
        }
        if (player != null) {
            // The current surface is rebound before restarting, because the seek usually follows a
            // surface loss.
            player.setSurfaceHolder(surfaceView.getHolder());
        }
        stopAutoUpdateTimeRulerViewPointLocation();
        isPlaying = false;
        soundOn = false;
        isPaused = false;
        // 未要求保留声音时，回放成功后保持静音
        seekRestartNeeded = !keepSoundOnSeek;

        // The ruler moves to the target immediately, before playback confirms.
        if (backPlayFragment != null && backPlayFragment.mTimeRulerView != null) {
            backPlayFragment.mTimeRulerView.setTime(time);
            backPlayFragment.mTimeRulerView.invalidate();
        }

        // The seek works by overwriting the current file's start time and starting it again. For
        // example, a file from 10:00 to 10:30 with a target of 10:12 becomes 10:12–10:30 and plays
        // from 10:12.
        if (isDeviceRecord && currentDeviceFile != null) {
            currentDeviceFile.setStartTime(time);
            startPlaybackFile(verifyCodeEntered, currentDeviceFile, null);
        } else if (!isDeviceRecord && currentCloudFile != null) {
            currentCloudFile.setStartTime(time);
            startPlaybackFile(verifyCodeEntered, null, currentCloudFile);
        }
        seekTime = null;
    }

    private boolean hasScrollableContent() {
        // True when the scroll view's only child is taller than the view; for example 2400 px of
        // content in an 1800 px frame.
        int childHeight = scrollView.getChildAt(0).getMeasuredHeight();
        int frameHeight = scrollView.getMeasuredHeight();
        return childHeight > frameHeight;
    }

    /**
     * 定时根据播放时间刷新时间轴
     */
    public void startAutoUpdateTimeRulerViewPointLocation() {
        // Any earlier timer is stopped first, so only one runs. The ruler is synced at once and
        // then every 5000 ms from the player's on-screen time, except while the user drags it.
        stopAutoUpdateTimeRulerViewPointLocation();
        rulerTimer = new Timer();
        rulerTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 同步播放时间
                        if (isTgMode) {
                            if (backPlayFragment != null && !backPlayFragment.mTimeRulerView.isMoving()) {
                                // A null TG time leaves the ruler where it is, while the EZ value
                                // is passed to the ruler directly.
                                Calendar time = storageMedia.getOSDTime();
                                if (time != null) {
                                    backPlayFragment.mTimeRulerView.setTime(time);
                                    backPlayFragment.mTimeRulerView.invalidate();
                                }
                            }
                        } else {
                            if (player != null && backPlayFragment != null && !backPlayFragment.mTimeRulerView.isMoving()) {
                                Calendar osdTime = player.getEzPlayer().getOSDTime();
                                backPlayFragment.mTimeRulerView.setTime(osdTime);
                                backPlayFragment.mTimeRulerView.invalidate();
                            }
                        }
                    }
                });
            }
        };
        rulerTimer.schedule(rulerTimerTask, 0, 5000);
    }

    public void stopAutoUpdateTimeRulerViewPointLocation() {
        // Cancels both the Timer and its task; calling it with nothing scheduled is harmless.
        if (rulerTimer != null) {
            rulerTimer.cancel();
            rulerTimer = null;
        }
        if (rulerTimerTask != null) {
            rulerTimerTask.cancel();
            rulerTimerTask = null;
        }
    }

    public TGDeviceLiveMedia getTgDeviceLiveMedia() {
        return liveMedia;
    }
}
