/*
 * Plays live video from one camera channel described by JSON in the launching intent, with sound,
 * voice talk, direction control, quality choice, fullscreen and a switcher between the devices in
 * the passed list. onCreate parses the intent, binds views and registers a surface callback. The
 * first surfaceCreated initializes the cloud SDK with the device token. Success fetches device
 * info, which sets the talk capability and the current quality and then calls startPlay. The play,
 * sound and talk flags gate the mic and speaker actions, and stopPlay resets them. Direction
 * commands run one at a time through an atomic flag and a queue, and some actions send events to
 * the React Native side through MyNativeModule.mySendEvent.
 */
package com.hikvision.cloud.realplay;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import cn.valririo.myshopv3.MainApplication;
import cn.valririo.myshopv3.MyNative.MyNativeModule;
import cn.valririo.myshopv3.R;
import cn.valririo.myshopv3.camera.CameraDeviceAdapter;
import cn.valririo.myshopv3.camera.PlayActivity;
import cn.valririo.myshopv3.camera.bean.CameraDevice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.core.ptz.PTZAction;
import com.hikvision.cloud.sdk.core.ptz.PTZCommand;
import com.hikvision.cloud.ui.widget.TalkView;
import com.hikvision.cloud.ui.widget.zoomlayout.ZoomLayout;
import com.hikvision.cloud.util.DisplayUtils;
import com.hikvision.cloud.util.RxUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The activity is its own click listener for the buttons bound in initViews. Most controls come in
 * pairs, a portrait view and a landscape view with the _large suffix, and onConfigurationChanged
 * copies the activated state from one set to the other.
 */
public class PlayActivityHikvision extends ReactActivity implements View.OnClickListener {
    private ZoomLayout mZoomLayout;

    /**
     * Filled in getDeviceInfo from the camera entry whose number matches the current channel;
     * stays null until then or when no entry matches.
     */
    private ArrayList<EZVideoQualityInfo> mVideoQualityList;

    private RelativeLayout video_rl;

    private LinearLayout ll_nav_container;

    private TextView tv_back, tv_play_back, tv_loading;

    private ProgressBar progressBar;

    private Button open_door_btn;

    private LinearLayout ll_loading_container;

    private AppCompatTextView tv_title;

    private LinearLayout mPtzControlLy;
    /**
     * Each plain view has a _large twin shown in landscape; handlers that change one usually
     * change both so the two bars stay in step.
     */
    private ImageView mic_iv, speaker_iv, control_iv, full_screen_iv, control_iv_large, mic_iv_large, speaker_iv_large, small_screen_iv_large;
    private TextView resolution_tv, title_tv_large, resolution_tv_large;
    private RelativeLayout full_fun_rl, dpad_rl, dpad_rl_large;
    private ImageView dpad_left_iv, dpad_right_iv, dpad_up_iv, dpad_down_iv, dpad_left_iv_large, dpad_right_iv_large, dpad_up_iv_large, dpad_down_iv_large;
    private LinearLayout device_ll, fun_ll;
    private ListView device_lv;

    /**
     * Computed once, when the resolution popup is first built, and reused to center it above the
     * tapped view.
     */
    private int popHeight;
    private int popWidth;
    private TextView super_tv, hd_tv, balance_tv, flunet_tv;

    /**
     * Snapshot of isPlayOpenStatus taken in surfaceDestroyed, before stopPlay clears it, so a
     * recreated surface resumes playback only if video was playing when the old surface went away.
     */
    private boolean isOldPlaying;

    /**
     * Parsed from the "deviceList" array of the intent JSON; its size decides whether the title
     * opens a device list at all.
     */
    private List<CameraDevice> cameraDevices;

    private RxPermissions mRxPermissions;

    /**
     * Index of the current device in cameraDevices; stays -1 when there is only one device or when
     * no serial matches.
     */
    private int selectedPosition = -1;

    /**
     * Both are created in startPlay for the same serial and channel and released there before
     * replacement and again in onDestroy; they are null until the first startPlay.
     */
    private CloudVideoPlayer mRealPlayer, mTalkPlayer;

    private SurfaceView mSurfaceView;
    private EZDeviceInfo mDeviceInfo;

    /**
     * Set true only by onRealPlaySuccess and cleared by stopPlay, onStopRealPlaySuccess and
     * onRealPlayFailed; goMicroPhone and goAudio refuse to act while it is false.
     */
    private boolean isPlayOpenStatus;
    private boolean isTalkOpenStatus;
    /**
     * Mirrors whether mRealPlayer's sound was opened by goAudio; startPlay closes sound before
     * playing, so a fresh stream starts with this false.
     */
    private boolean isSoundOpenStatus;
    /**
     * Non-null only while the half-duplex popup is shown, because hideHalfVideoTalkPopupWindow
     * nulls it after dismissing.
     */
    private PopupWindow mHalfVideoTlakPopupWindow;

    /**
     * Read from device info in getDeviceInfo; while it is still null, goMicroPhone takes its final
     * branch and reports that talk is unsupported.
     */
    private EZConstants.EZTalkbackCapability mTalkAbility;

    private PopupWindow mPtzPopupWindow;

    private Disposable mPlayerLevelSettingDisposable, mPlayerDeviceInfoDisposable;

    private CameraDevice currentCameraDevice;

    /**
     * Drives half-duplex talk from the popup's TalkView: pressing starts sending voice, releasing
     * stops it and clears the mic icon, and close dismisses the popup. The press handler uses
     * mTalkPlayer directly, so it relies on startPlay having created the talk player.
     */
    private TalkView.OnHalfTalkLsn onHalfTalkTouchListener = new TalkView.OnHalfTalkLsn() {
        @Override
        public void onDown() {
            // The listener is attached again before each start, so success and stop callbacks
            // update isTalkOpenStatus for this talk session.
            mTalkPlayer.setOnVoicTalkListener(onVoiceTalkListener);
            mTalkPlayer.startVoiceTalk();
        }

        @Override
        public void onUp() {
            if (mTalkPlayer != null) {

                try {
                    mTalkPlayer.stopVoiceTalk();
                } catch (Exception e) {
                    Log.e("VoiceTalk", "Stop voice talk failed: " + e.getMessage());

                }


            }
            // Turns the half-duplex sending state off again, which onStartVoiceTalkSuccess turned
            // on when the press began.
            mTalkPlayer.setVoiceTalkStatus(false);
            mic_iv.setActivated(false);
        }

        @Override
        public void close() {
            hideHalfVideoTalkPopupWindow();
        }
    };

    /**
     * Starts at the smooth level and is replaced by the camera's own level in getDeviceInfo and by
     * a successful setVideoLevel; setVideoLevel compares against it to reject repeats, and the
     * popup uses it to pick the highlighted entry.
     */
    private int mCurrentlevelQuality = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel();

    /**
     * Recomputed by setCurrentCameraInfo from the device's verify code and passed to startPlay,
     * which applies the code only when this is true.
     */
    private boolean isEncry = false;//是否拿取了设备的加密数据

    private boolean isSupportPTZ;//是否支持PTZ

    /**
     * Separates the first surface creation, which starts the SDK initialization chain, from later
     * ones, which only resume playback.
     */
    private boolean isHolderFirstCreated = true;

    /**
     * Talk callbacks shared by both talk modes. isTalkOpenStatus tracks whether a talk session is
     * open, and stopPlay reads it to decide whether to stop voice talk. In half duplex a
     * successful start also switches the player into sending. A failure clears both mic icons and
     * toasts the third argument.
     */
    private CloudOpenSDKListener.OnVoiceTalkListener onVoiceTalkListener = new CloudOpenSDKListener.OnVoiceTalkListener() {
        @Override
        public void onStartVoiceTalkSuccess() {
            isTalkOpenStatus = true;
            if (mTalkAbility == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
                mTalkPlayer.setVoiceTalkStatus(true);
            }
        }

        @Override
        public void onStopVoiceTalkSuccess() {
            isTalkOpenStatus = false;
        }

        @Override
        public void onVoiceTalkFail(int i, String s, String s1, String s2) {
            mic_iv.setActivated(false);
            mic_iv_large.setActivated(false);
            toast(s1);
        }
    };
    /**
     * Holds the loading overlay's visibility captured on entering landscape, where the overlay is
     * hidden, so portrait can restore it.
     */
    private int backupVisibility;
    /**
     * Labels indexed by video level: getDeviceInfo maps the smooth, balanced, HD and super clear
     * levels to indexes 0 to 3, and setVideoLevel indexes it directly with the level value, so
     * level values must stay in that range.
     */
    private final String[] resolutions = new String[]{"流畅", "均衡", "高清", "超清"};


    /**
     * Shared by the portrait and landscape d-pads. The view id picks the direction; ACTION_DOWN
     * maps to START and ACTION_UP to STOP, and only those two events reach invokePTZControl. For
     * example, pressing the up arrow sends (UP, START) and lifting the finger sends (UP, STOP).
     * Other actions such as ACTION_MOVE send nothing.
     */
    private View.OnTouchListener cloudTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            PTZAction action = null;
            int a = event.getAction();
            PTZCommand command = null;
            int id = v.getId();
            switch (id) {
                case R.id.dpad_up_iv:
                case R.id.dpad_up_iv_large:
                    command = PTZCommand.UP;
                    break;
                case R.id.dpad_left_iv:
                case R.id.dpad_left_iv_large:
                    command = PTZCommand.LEFT;
                    break;
                case R.id.dpad_down_iv:
                case R.id.dpad_down_iv_large:
                    command = PTZCommand.DOWN;
                    break;
                case R.id.dpad_right_iv:
                case R.id.dpad_right_iv_large:
                    command = PTZCommand.RIGHT;
                    break;
            }

            if (a == MotionEvent.ACTION_DOWN) {
                action = PTZAction.START;
                v.setActivated(true);
            } else if (a == MotionEvent.ACTION_UP) {
                action = PTZAction.STOP;
                v.setActivated(false);
            }

            if (a == MotionEvent.ACTION_DOWN || a == MotionEvent.ACTION_UP) {
                Log.d("PTZControl", "cloudTouchListener = " + a +
                        ", action = " + action);
                invokePTZControl(command, action);
            }
            // Returning true consumes ACTION_DOWN, which is what lets this view go on receiving
            // the rest of the gesture, including the ACTION_UP that sends STOP.
            return true;
        }
    };
    /**
     * Direction commands that arrive while one is in flight wait here in arrival order; the
     * observer in invokePTZControl polls the next one after each result.
     */
    private Queue<Pair<PTZCommand, PTZAction>> tasks = new ConcurrentLinkedQueue<>();
    private Scheduler single = Schedulers.single();
    /**
     * True while a direction command is in flight; compareAndSet in invokePTZControl lets only one
     * caller through at a time.
     */
    private AtomicBoolean isWorking = new AtomicBoolean(false);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_play);


        // Order matters: initViews reads currentCameraDevice and cameraDevices, which initData
        // fills, and initPlayer registers the surface callback that starts the SDK, which needs
        // the views to exist.
        initData();

        initViews();
        initPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    protected void initViews() {
        mSurfaceView = (SurfaceView) findViewById(R.id.realplay_id_surface_v);

        ll_nav_container = (LinearLayout) findViewById(R.id.ll_nav_container);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_play_back = (TextView) findViewById(R.id.tv_play_back);
        tv_title = (AppCompatTextView) findViewById(R.id.tv_title);
        ll_loading_container = (LinearLayout) findViewById(R.id.ll_loading_container);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tv_loading = (TextView) findViewById(R.id.tv_loading);

        open_door_btn = (Button) findViewById(R.id.open_door_btn);

        video_rl = (RelativeLayout) findViewById(R.id.video_rl);

        fun_ll = (LinearLayout) findViewById(R.id.fun_ll);
        mic_iv = (ImageView) findViewById(R.id.mic_iv);
        speaker_iv = (ImageView) findViewById(R.id.speaker_iv);
        control_iv = (ImageView) findViewById(R.id.control_iv);
        resolution_tv = (TextView) findViewById(R.id.resolution_tv);
        full_screen_iv = (ImageView) findViewById(R.id.full_screen_iv);

        full_fun_rl = (RelativeLayout) findViewById(R.id.full_fun_rl);
        title_tv_large = (TextView) findViewById(R.id.title_tv_large);
        mic_iv_large = (ImageView) findViewById(R.id.mic_iv_large);
        speaker_iv_large = (ImageView) findViewById(R.id.speaker_iv_large);
        control_iv_large = (ImageView) findViewById(R.id.control_iv_large);
        resolution_tv_large = (TextView) findViewById(R.id.resolution_tv_large);
        small_screen_iv_large = (ImageView) findViewById(R.id.small_screen_iv_large);

        dpad_rl = (RelativeLayout) findViewById(R.id.dpad_rl);
        dpad_left_iv = (ImageView) findViewById(R.id.dpad_left_iv);
        dpad_right_iv = (ImageView) findViewById(R.id.dpad_right_iv);
        dpad_up_iv = (ImageView) findViewById(R.id.dpad_up_iv);
        dpad_down_iv = (ImageView) findViewById(R.id.dpad_down_iv);

        dpad_rl_large = (RelativeLayout) findViewById(R.id.dpad_rl_large);
        dpad_left_iv_large = (ImageView) findViewById(R.id.dpad_left_iv_large);
        dpad_right_iv_large = (ImageView) findViewById(R.id.dpad_right_iv_large);
        dpad_up_iv_large = (ImageView) findViewById(R.id.dpad_up_iv_large);
        dpad_down_iv_large = (ImageView) findViewById(R.id.dpad_down_iv_large);

        device_ll = (LinearLayout) findViewById(R.id.device_ll);
        device_lv = (ListView) findViewById(R.id.device_lv);

        // Fills the titles and back labels from the device parsed in initData and derives isEncry
        // before any playback starts.
        setCurrentCameraInfo();

        tv_play_back.setOnClickListener(PlayActivityHikvision.this);
        tv_back.setOnClickListener(PlayActivityHikvision.this);
        mic_iv.setOnClickListener(this);
        mic_iv_large.setOnClickListener(this);
        speaker_iv.setOnClickListener(this);
        speaker_iv_large.setOnClickListener(this);
        control_iv.setOnClickListener(this);
        control_iv_large.setOnClickListener(this);
        resolution_tv.setOnClickListener(this);
        resolution_tv_large.setOnClickListener(this);
        full_screen_iv.setOnClickListener(this);
        small_screen_iv_large.setOnClickListener(this);
        open_door_btn.setOnClickListener(this);

        // All eight arrow views share one touch listener, which tells them apart by view id.
        dpad_left_iv.setOnTouchListener(cloudTouchListener);
        dpad_left_iv_large.setOnTouchListener(cloudTouchListener);
        dpad_right_iv.setOnTouchListener(cloudTouchListener);
        dpad_right_iv_large.setOnTouchListener(cloudTouchListener);
        dpad_up_iv.setOnTouchListener(cloudTouchListener);
        dpad_up_iv_large.setOnTouchListener(cloudTouchListener);
        dpad_down_iv.setOnTouchListener(cloudTouchListener);
        dpad_down_iv_large.setOnTouchListener(cloudTouchListener);

        // Builds the device switcher last, after the title view it attaches its toggle to has been
        // bound.
        setDevicesInfo();

    }

    private void setCurrentCameraInfo() {
        // Called at startup and again when the user switches to another device played in this
        // activity, so titles, back labels and isEncry always describe the current device.
        tv_title.setText(currentCameraDevice.getShowName());
        title_tv_large.setText(currentCameraDevice.getShowName());
        tv_back.setText(currentCameraDevice.getBackText());
        tv_play_back.setText(currentCameraDevice.getBackPlayText());
        // The device is encrypted when its JSON carries a verify code.
        isEncry = currentCameraDevice.getVerifyCode() != null && !currentCameraDevice.getVerifyCode().isEmpty();
    }

    private void setDevicesInfo() {
        // With a single device the title's drawable is removed and no click listener is set, so
        // the device list cannot be opened.
        if (cameraDevices.size() == 1) {
            tv_title.setCompoundDrawables(null, null, null, null);
        } else {
            //获取当前选中设备位置
            for (int i = 0; i < cameraDevices.size(); i++) {
                // Devices are matched by serial; the first match wins.
                if (cameraDevices.get(i).getDeviceSerial().equals(currentCameraDevice.getDeviceSerial())) {
                    selectedPosition = i;
                    break;
                }
            }

            final CameraDeviceAdapter adapter = new CameraDeviceAdapter(PlayActivityHikvision.this, cameraDevices);
            adapter.setSelectedPosition(selectedPosition);
            device_lv.setAdapter(adapter);
            device_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Tapping the already selected device does nothing.
                    if (selectedPosition == position) {
                        return;
                    }
                    currentCameraDevice = cameraDevices.get(position);
                    // Device type 3 is played in this activity: stop the current stream, refresh
                    // titles and encryption, move the list highlight, and call getDeviceInfo,
                    // whose onNext starts playback of the new device. Any other type is handed to
                    // PlayActivity and this activity finishes.
                    if (currentCameraDevice.getDeviceType() == 3) {
                        stopPlay();
                        SystemClock.sleep(20);
                        setCurrentCameraInfo();
                        selectedPosition = position;
                        adapter.setSelectedPosition(selectedPosition);
                        adapter.notifyDataSetChanged();
                        // When the device has its setting flag, its id and shown name are sent to
                        // the React Native side as a "getSelectDeviceId" event.
                        if (currentCameraDevice.isSetting()) {
                            WritableMap item = Arguments.createMap();
                            item.putString("deviceId", currentCameraDevice.getDeviceId());
                            item.putString("deviceName", currentCameraDevice.getShowName());
                            MyNativeModule.mySendEvent("getSelectDeviceId", item);
                        }
                        getDeviceInfo();
                        device_ll.setVisibility(View.GONE);
                    } else {
                        try {
                            // The clone carries the whole device list so the next screen receives
                            // the same choices in its "json" extra. DisableCircularReferenceDetect
                            // makes fastjson write repeated objects in full rather than as
                            // reference markers.
                            CameraDevice cameraDeviceClone = currentCameraDevice.clone();
                            cameraDeviceClone.setDeviceList(cameraDevices);
                            Intent intent = new Intent(PlayActivityHikvision.this, PlayActivity.class);
                            intent.putExtra("json", JSON.toJSONString(cameraDeviceClone, SerializerFeature.DisableCircularReferenceDetect));
                            startActivity(intent);
                            if (cameraDeviceClone.isSetting()) {
                                WritableMap item = Arguments.createMap();
                                item.putString("deviceId", cameraDeviceClone.getDeviceId());
                                item.putString("deviceName", cameraDeviceClone.getDeviceName());
                                MyNativeModule.mySendEvent("getSelectDeviceId", item);
                            }
                            finish();
                        } catch (CloneNotSupportedException e) {
                            // If cloning fails the exception is only printed and this activity
                            // stays open on the old device.
                            e.printStackTrace();
                        }
                    }
                }
            });
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title toggles the device list between shown and hidden.
                    if (device_ll.getVisibility() == View.GONE) {
                        device_ll.setVisibility(View.VISIBLE);
                    } else {
                        device_ll.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * 加载中
     */
    private void showLoading(String str) {
        // Shows the spinner with the given text; showMsg later reuses the same overlay without the
        // spinner.
        tv_loading.setText(str);
        progressBar.setVisibility(View.VISIBLE);
        ll_loading_container.setVisibility(View.VISIBLE);
    }

    /**
     * 加载完成
     */
    private void dismissLoading() {
        // Uses INVISIBLE rather than GONE, which matters to showMsg: after dismissLoading the
        // overlay still counts as present, so messages appear in it, while only the GONE set in
        // landscape turns them into toasts.
        ll_loading_container.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示加载信息
     */
    private void showMsg(String str) {
        // In landscape the overlay is GONE, so the message becomes a toast; otherwise it replaces
        // the overlay text and hides the spinner.
        if (ll_loading_container.getVisibility() == View.GONE) {
            toast(str);
        } else {
            tv_loading.setText(str);
            progressBar.setVisibility(View.GONE);
            ll_loading_container.setVisibility(View.VISIBLE);
        }
    }

    private void goMicroPhone() {
        // Talk needs a running stream; before onRealPlaySuccess only a toast is shown.
        if (!isPlayOpenStatus) {
            toast("视频未播放，无法进行该操作");
            return;
        }

        // The portrait mic icon's activated state decides between closing and opening talk, and
        // the landscape icon is kept equal to it.
        if (mic_iv.isActivated()) {
            showLoading("对讲关闭中……");
            if (mTalkPlayer != null) {

                try {
                    mTalkPlayer.stopVoiceTalk();
                } catch (Exception e) {
                    Log.e("VoiceTalk", "Stop voice talk failed: " + e.getMessage());
                }
            }


            mic_iv.setActivated(false);
            mic_iv_large.setActivated(false);
            dismissLoading();
            toast("对讲已关闭");
        } else {
            // requestEach emits one Permission result for RECORD_AUDIO; the handler runs once per
            // request.
            mRxPermissions.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(
                    (Permission r) -> {
                        if (r.granted) {
                            showLoading("对讲开启中……");
                            // Opening talk turns sound on first when it is off, so the user can
                            // hear the device.
                            if (!isSoundOpenStatus) {
                                goAudio();
                            }

                            // Full duplex starts talk at once and marks both mic icons active
                            // right away, before the start callback arrives. Half duplex opens a
                            // push-to-talk popup instead. Any other capability, including a null
                            // one before device info arrives, is reported as unsupported.
                            if (mTalkAbility == EZConstants.EZTalkbackCapability.EZTalkbackFullDuplex) {
                                if (mTalkPlayer == null) {
                                    return;
                                }
                                mTalkPlayer.setOnVoicTalkListener(onVoiceTalkListener);
                                mTalkPlayer.startVoiceTalk();

                                mic_iv.setActivated(true);
                                mic_iv_large.setActivated(true);
                                dismissLoading();
                                toast("对讲已开启");
                            } else if (mTalkAbility == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
                                dismissLoading();
                                showHalfVideoTalkPopupWindow();
                            } else {
                                dismissLoading();
                                toast("该设备不支持对讲功能");
                            }
                        } else {
                            // shouldShowRequestPermissionRationale separates a plain denial, where
                            // the system can ask again, from a denial where it will no longer ask.
                            if (r.shouldShowRequestPermissionRationale) {
                                toast("对讲开启失败，拒绝权限，等待下次询问哦");
                            } else {// Doesn't get permission & show the disabled tips
                                toast("对讲开启失败，不再弹出询问框，请前往APP应用设置中打开此权限");
                            }
                        }
                    });

        }
    }


    //==================== 半双工弹窗 ====================
    private void showHalfVideoTalkPopupWindow() {
        // Hiding first nulls the field, so the null check below passes on every call and each show
        // builds a fresh popup.
        hideHalfVideoTalkPopupWindow();
        if (null == mHalfVideoTlakPopupWindow) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.pop_half_video_talk, null, true);
            final TalkView halfTalkBtn = layout.findViewById(R.id.half_talk_btn);
            halfTalkBtn.setOnHalfTalkLsn(onHalfTalkTouchListener);

            // The popup fills the space below the surface: screen height minus 48 dp minus the
            // surface height. For example, a 1920 px screen with 48 dp converted to 144 px and a
            // 648 px surface gives 1920 - 144 - 648 = 1128 px.
            int height = DisplayUtils.getScreenHeight(this) - DisplayUtils.dp2px(this, 48) - mSurfaceView.getHeight();
            mHalfVideoTlakPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
            mHalfVideoTlakPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mHalfVideoTlakPopupWindow.setAnimationStyle(R.style.popwindowUpAnim);
            mHalfVideoTlakPopupWindow.setFocusable(true);
            mHalfVideoTlakPopupWindow.setOutsideTouchable(false);
            mHalfVideoTlakPopupWindow.showAsDropDown(mSurfaceView);
            // Any dismissal, including the TalkView's close, routes through
            // hideHalfVideoTalkPopupWindow, which clears the field.
            mHalfVideoTlakPopupWindow.setOnDismissListener(() -> hideHalfVideoTalkPopupWindow());
        }
        mHalfVideoTlakPopupWindow.update();
    }

    private void hideHalfVideoTalkPopupWindow() {
        // Dismisses the popup and drops the reference; safe to call when none is shown.
        if (null != mHalfVideoTlakPopupWindow) {
            mHalfVideoTlakPopupWindow.dismiss();
            mHalfVideoTlakPopupWindow = null;
        }
    }

    private void goAudio() {
        if (!isPlayOpenStatus) {
            toast("视频未播放，无法进行该操作");
            return;
        }

        boolean ret;
        String text;
        if (isSoundOpenStatus) {
            showLoading("声音关闭中……");
            // Closing sound also closes an open talk session through goMicroPhone, before the
            // sound itself is closed.
            if (mic_iv.isActivated()) {
                goMicroPhone();
            }
            // The flag and the speaker icons change only when the player reports success; a failed
            // toggle keeps the old state and toasts a failure.
            ret = mRealPlayer.closeSound();
            if (ret) {
                isSoundOpenStatus = false;
                speaker_iv.setActivated(false);
                speaker_iv_large.setActivated(false);
                text = "声音关闭成功";
            } else {
                text = "声音关闭失败";
            }
            dismissLoading();
        } else {
            showLoading("声音开启中……");
            ret = mRealPlayer.openSound();
            if (ret) {
                isSoundOpenStatus = true;
                text = "声音开启成功";
                speaker_iv.setActivated(true);
                speaker_iv_large.setActivated(true);
            } else {
                text = "声音开启失败";
            }
            dismissLoading();

        }
        toast(text);
    }

    /**
     * 初始化海康SDK
     */
    private void initCloudOpenSDKConfig(String token) {
        // Runs once, from the first surfaceCreated, with the device token from the intent JSON.
        // Success dismisses the overlay and calls getDeviceInfo; failure toasts, logs and finishes
        // the activity.
        showLoading("正在初始化...");
        // Debug logging is off and the SDK data cache is encrypted with a fixed key string; the
        // application instance is passed as the context.
        CloudOpenSDK.getInstance()
                .setLogDebugMode(false)
                .setDataCacheEncrypt(true, "DATA_CACHE_ENCRYPT_KEY")
                .init(MainApplication.getInstance(), token, new OnCommonCallBack() {
                    @Override
                    public void onSuccess() {
                        dismissLoading();
                        getDeviceInfo();
                    }

                    @Override
                    public void onFailed(Exception e) {
                        dismissLoading();
                        toast("SDK初始化失败");
                        Log.d("initCloudOpenSDKConfig", "SDK初始化失败:" + e.getMessage());
                        finish();
                    }
                });
    }


    protected void initData() {
        Intent intent = getIntent();
        // The "json" extra must be present: it is parsed once as the current CameraDevice and once
        // as a JSONObject to read the "deviceList" array.
        String json = intent.getStringExtra("json");
        Log.d("PlayActivityV2", "json = " + json);
        JSONObject jsonObject = JSONObject.parseObject(json);

        currentCameraDevice = JSON.parseObject(json, CameraDevice.class);

        String deviceListStr = jsonObject.getString("deviceList");
        cameraDevices = JSON.parseArray(deviceListStr, CameraDevice.class);
        // Created during onCreate, before goMicroPhone makes any permission request through it.
        mRxPermissions = new RxPermissions(this);

    }

    private void initPlayer() {
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d("mSurfaceView", "surfaceCreated isHolderFirstCreated = " + isHolderFirstCreated);
                // The first creation starts the SDK initialization chain; later ones, such as
                // after the activity returns to the foreground, restart playback only when
                // isOldPlaying says video was on.
                if (isHolderFirstCreated) {
                    isHolderFirstCreated = false;
                    initCloudOpenSDKConfig(currentCameraDevice.getToken());
                } else {
                    if (isOldPlaying) {
                        startPlay(isEncry);
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d("mSurfaceView", "surfaceChanged = " + width + "x" + height + ", format = " + format);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d("mSurfaceView", "surfaceDestroyed");
                // Saves the play state before stopPlay clears isPlayOpenStatus, then stops the
                // stream, which cannot render without a surface.
                isOldPlaying = isPlayOpenStatus;
                stopPlay();
            }
        });
    }

    private void getDeviceInfo() {
        // The device lookup runs inside the Observable with the result delivered through
        // RxUtils.io2Main. The Disposable is kept so onError, onComplete and onDestroy can dispose
        // it.
        mPlayerDeviceInfoDisposable = Observable.create((ObservableEmitter<EZDeviceInfo> emitter) -> {
                    EZDeviceInfo deviceInfo = CloudOpenSDK.getEZDeviceInfo(currentCameraDevice.getDeviceSerial());
                    if (deviceInfo != null) {
                        emitter.onNext(deviceInfo);
                    } else {
                        // A null lookup becomes a plain Throwable, which onError does not toast
                        // because it is not a BaseException. The onComplete that follows is
                        // ignored by RxJava once onError has been signalled.
                        emitter.onError(new Throwable());
                    }
                    emitter.onComplete();
                }
        ).compose(RxUtils.io2Main()).subscribeWith(new DisposableObserver<EZDeviceInfo>() {
            @Override
            public void onNext(EZDeviceInfo mDeviceInfo) {
                // The observer's parameter shadows the field, so the field is assigned explicitly
                // before capability and PTZ support are read from it.
                PlayActivityHikvision.this.mDeviceInfo = mDeviceInfo;

                mTalkAbility = PlayActivityHikvision.this.mDeviceInfo.isSupportTalk();
                isSupportPTZ = PlayActivityHikvision.this.mDeviceInfo.isSupportPTZ();

                List<EZCameraInfo> camInfoList = mDeviceInfo.getCameraInfoList();

                // Without a camera list, this returns before startPlay, so no playback starts.
                if (camInfoList == null) {
                    return;
                }
                for (EZCameraInfo cameraInfo : camInfoList) {
                    // Only the camera whose number equals the current channel sets the quality
                    // list, the current level and both resolution labels. For example, a camera at
                    // the balanced level gets resolutions[1]; an unrecognized level falls back to
                    // resolutions[0].
                    if (cameraInfo.getCameraNo() == currentCameraDevice.getChannelNo()) {
                        mVideoQualityList = cameraInfo.getVideoQualityInfos();
                        mCurrentlevelQuality = cameraInfo.getVideoLevel().getVideoLevel();
                        String resolution;
                        if (mCurrentlevelQuality == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
                            resolution = resolutions[0];
                        } else if (mCurrentlevelQuality == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel()) {
                            resolution = resolutions[1];
                        } else if (mCurrentlevelQuality == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()) {
                            resolution = resolutions[2];
                        } else if (mCurrentlevelQuality == EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel()) {
                            resolution = resolutions[3];
                        } else {
                            resolution = resolutions[0];
                        }
                        resolution_tv.setText(resolution);
                        resolution_tv_large.setText(resolution);
                    }
                }
                // Playback starts even when no camera matched the channel; the level then keeps
                // its previous value.
                startPlay(isEncry);

            }

            @Override
            public void onError(Throwable e) {
                // Only SDK exceptions carry a message worth showing; other errors, such as the
                // null-info case above, are silent.
                if (e instanceof BaseException) {
                    toast(e.getMessage());
                }
                if (mPlayerDeviceInfoDisposable != null) {
                    if (!mPlayerDeviceInfoDisposable.isDisposed()) {
                        mPlayerDeviceInfoDisposable.dispose();
                    }
                }
            }

            @Override
            public void onComplete() {
                if (mPlayerDeviceInfoDisposable != null) {
                    if (!mPlayerDeviceInfoDisposable.isDisposed()) {
                        mPlayerDeviceInfoDisposable.dispose();
                    }
                }

            }
        });
    }

    /**
     * Two players are created for the same serial and channel. mRealPlayer renders video and sound
     * into the surface, and mTalkPlayer carries only voice talk. Every call releases both and
     * creates new instances.
     */
    private void startPlay(boolean isSetup) {
        // Old players are released before new ones are created, so a device switch or quality
        // change does not leave two streams open.
        if (mRealPlayer != null) mRealPlayer.release();
        if (mTalkPlayer != null) mTalkPlayer.release();
        mRealPlayer = CloudOpenSDK.getInstance().createPlayer(currentCameraDevice.getDeviceSerial(), currentCameraDevice.getChannelNo());
        // The surface holder is attached before startRealPlay so decoded frames have a target.
        mRealPlayer.setSurfaceHolder(mSurfaceView.getHolder());
        mTalkPlayer = CloudOpenSDK.getInstance().createPlayer(currentCameraDevice.getDeviceSerial(), currentCameraDevice.getChannelNo());
        mTalkPlayer.setOnVoicTalkListener(onVoiceTalkListener);
        // 设置加密秘钥
        if (isSetup) {
            // Applies the device's verify code only when setCurrentCameraInfo found one.
            mRealPlayer.setPlayVerifyCode(currentCameraDevice.getVerifyCode());
        }

        // Sound is closed before starting, which matches isSoundOpenStatus being false after
        // stopPlay or on first play.
        mRealPlayer.closeSound();//关闭声音
        mRealPlayer.startRealPlay();
        showLoading("加载中……");
        // The listener is registered after startRealPlay and reports the outcome asynchronously;
        // the overlay shown above stays until one of its callbacks changes it.
        mRealPlayer.setOnRealPlayListener(new CloudOpenSDKListener.OnRealPlayListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                Log.d("startPlay", "onVideoSizeChanged:" + width + "x" + height);

            }

            @Override
            public void onRealPlaySuccess() {
                Log.d("startPlay", "onRealPlaySuccess");
                // Only here does isPlayOpenStatus become true, which enables the mic and speaker
                // actions, shows the control bar and re-evaluates the door button.
                isPlayOpenStatus = true;
                dismissLoading();
                fun_ll.setVisibility(View.VISIBLE);
                serDoorBtnState();
            }

            @Override
            public void onStopRealPlaySuccess() {
                isPlayOpenStatus = false;
                Log.d("startPlay", "onStopRealPlaySuccess");
                fun_ll.setVisibility(View.GONE);
                showMsg("停止播放");
                serDoorBtnState();
            }

            @Override
            public void onRealPlayFailed(int errCode, String moduleCode, String description, String suggestion) {
                toast(String.format("startPlay errorCode：%d, %s", errCode, description));
                // Failure clears the play and sound flags and hides the control bar. Playback is
                // stopped except for the two error codes named in the existing comment.
                isPlayOpenStatus = false;
                isSoundOpenStatus = false;
                showMsg("播放出错");
                fun_ll.setVisibility(View.GONE);

                Log.d("startPlay", "onRealPlayFailed errorCode = " + errCode +
                        ", description = " + description + ", sulution = " + suggestion);

                // 错误码 400035、400036 时不停止播放
                if (errCode != 400036 && errCode != 400035) {
                    stopPlay();
                }
            }
        });
    }

    //检测是否为无人值守，处理开门按钮显示
    private void serDoorBtnState(){
        // The door button shows only for an unattended device with video playing. It switches only
        // between VISIBLE and INVISIBLE, so a GONE set in landscape is left untouched.
        if (currentCameraDevice.isUnattended() && isPlayOpenStatus) {
            if (open_door_btn.getVisibility() == View.INVISIBLE) {
                open_door_btn.setVisibility(View.VISIBLE);
            }
        } else {
            if (open_door_btn.getVisibility() == View.VISIBLE) {
                open_door_btn.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void stopPlay() {
        // wasTalking is captured before the flag is reset so the talk session can still be stopped
        // below.
        boolean wasTalking = isTalkOpenStatus;
        isTalkOpenStatus = false;
        mic_iv.setActivated(false);
        mic_iv_large.setActivated(false);
        isSoundOpenStatus = false;
        speaker_iv.setActivated(false);
        speaker_iv_large.setActivated(false);

        // Both d-pads are hidden and their toggle icons reset, since direction control makes no
        // sense without a stream.
        dpad_rl.setVisibility(View.GONE);
        control_iv.setActivated(false);
        dpad_rl_large.setVisibility(View.GONE);
        control_iv_large.setActivated(false);

        isPlayOpenStatus = false;
        if (mRealPlayer != null) {
            // Errors from closing sound, stopping the stream or stopping talk are only logged; the
            // flags and icons above are already reset whatever happens here.
            try {
                mRealPlayer.closeSound();
                mRealPlayer.stopRealPlay();

                if (wasTalking && mTalkPlayer != null) {
                    mTalkPlayer.stopVoiceTalk();
                }
            } catch (Exception e) {
                Log.e("VoiceTalk", "Stop play failed: " + e.getMessage());
            }
        }

    }

    private boolean containVideoLevel(int videoLevel) {
        if (mVideoQualityList == null) {
            return false;
        }
        for (EZVideoQualityInfo info : mVideoQualityList) {
            if (videoLevel == info.getVideoLevel()) {
                return true;
            }
        }
        return false;
    }


    private void setVideoLevel(final int levelVal) {
        // levelVal must be a valid index into resolutions, 0 to 3, or this line throws before
        // anything else runs.
        final String levelName = resolutions[levelVal];
        // Choosing the level already in use only toasts and makes no SDK call.
        if (mCurrentlevelQuality == levelVal) {
            toast(String.format("当前清晰度已是%s，请勿重复操作", levelName));
            return;
        }

        // The player call runs inside the Observable and its boolean result is delivered through
        // RxUtils.io2Main; the Disposable is kept for cleanup.
        mPlayerLevelSettingDisposable = Observable.create((ObservableEmitter<Boolean> emitter) -> {
                    emitter.onNext(mRealPlayer.setVideoLevel(levelVal));
                    emitter.onComplete();
                }
        ).compose(RxUtils.io2Main()).subscribeWith(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean val) {
                String text;
                // A null or false result counts as failure and leaves the level and labels
                // unchanged.
                if (val != null && val) {
                    mCurrentlevelQuality = levelVal;
                    text = String.format("设置清晰度(%s)成功", levelName);
                    resolution_tv.setText(levelName);
                    resolution_tv_large.setText(levelName);
                    // After a successful change the stream is stopped and restarted with new
                    // players so it plays at the new level.
                    stopPlay();
                    startPlay(isEncry);
                } else {
                    text = String.format("设置清晰度(%s)失败", levelName);
                }
                toast(text);
            }

            @Override
            public void onError(Throwable e) {
                toast(String.format("设置清晰度(%s)失败", levelName));
                if (mPlayerLevelSettingDisposable != null) {
                    if (!mPlayerLevelSettingDisposable.isDisposed()) {
                        mPlayerLevelSettingDisposable.dispose();
                    }
                }
            }

            @Override
            public void onComplete() {
                if (mPlayerLevelSettingDisposable != null) {
                    if (!mPlayerLevelSettingDisposable.isDisposed()) {
                        mPlayerLevelSettingDisposable.dispose();
                    }
                }
            }
        });
    }

    /**
     * 释放播放器
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the device-info subscription keeps its onNext from starting playback after the
        // activity is gone.
        if (mPlayerDeviceInfoDisposable != null && !mPlayerDeviceInfoDisposable.isDisposed()) {
            mPlayerDeviceInfoDisposable.dispose();
        }
        if (isPlayOpenStatus) {
            stopPlay();
        }
        // Players are released even when nothing is playing, because startPlay may have created
        // them before a failure.
        if (mRealPlayer != null) {
            mRealPlayer.release();
        }
        if (mTalkPlayer != null) {
            mTalkPlayer.release();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("onConfigurationChanged", "newConfig = " + newConfig);
        super.onConfigurationChanged(newConfig);
        // Entering landscape: the window goes fullscreen, the video area fills the screen,
        // portrait controls and the overlay are hidden, the landscape bar is shown, and the mic
        // and speaker states are copied to the landscape icons.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //隐藏状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            //重置video_rl的布局
            ViewGroup.LayoutParams layoutParams = (video_rl.getLayoutParams());
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            //重置其他控件可见性
            ll_nav_container.setVisibility(View.GONE);
            // The overlay's visibility is saved before hiding it so portrait can bring back a
            // loading or message state.
            backupVisibility = ll_loading_container.getVisibility();
            ll_loading_container.setVisibility(View.GONE);
            open_door_btn.setVisibility(View.GONE);
            dpad_rl.setVisibility(View.GONE);
            full_fun_rl.setVisibility(View.VISIBLE);

            //重置按钮状态
            mic_iv_large.setActivated(mic_iv.isActivated());
            // The landscape d-pad starts closed, so its toggle icon starts inactive.
            speaker_iv_large.setActivated(speaker_iv.isActivated());
            control_iv_large.setActivated(false);

            //隐藏底部虚拟键盘
            DisplayUtils.hideNavKey(this);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //显示状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            //重置video_rl的布局
            ViewGroup.LayoutParams layoutParams = (video_rl.getLayoutParams());
            // Portrait gives the video area a fixed 216 dp height at full width.
            layoutParams.height = DisplayUtils.dp2px(this, 216);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            //重置其他控件可见性
            ll_nav_container.setVisibility(View.VISIBLE);
            // Restores the overlay visibility saved on entering landscape.
            ll_loading_container.setVisibility(backupVisibility);
            //检测是否需要显示开门按钮
            open_door_btn.setVisibility(View.INVISIBLE);
            // The door button was set to INVISIBLE just before so serDoorBtnState, which only
            // toggles between VISIBLE and INVISIBLE, can show it again after landscape set it
            // GONE.
            serDoorBtnState();
            dpad_rl_large.setVisibility(View.GONE);
            full_fun_rl.setVisibility(View.GONE);

            //重置按钮状态
            mic_iv.setActivated(mic_iv_large.isActivated());
            // Copies the states back from the landscape icons, which the handlers kept in step
            // while in landscape.
            speaker_iv.setActivated(speaker_iv_large.isActivated());
            control_iv.setActivated(false);

            //显示底部虚拟键盘
            DisplayUtils.showNavKey(this, 0);
        }
    }

    private void toast(String msg) {
        // Long toast centered on screen; used for every status and error message in this activity.
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void pushPage(WritableMap item) {
        // Sends a "pushPage" event with the given map to the React Native side.
        MyNativeModule.mySendEvent("pushPage", item);
    }

    private void pushPlayBack() {
        // Playback needs the verify code, serial, channel number as a string and the action type
        // "playback"; onClick finishes this activity right after sending.
        WritableMap item = Arguments.createMap();
        item.putString("devicePass", currentCameraDevice.getVerifyCode());

        item.putString("deviceSN", currentCameraDevice.getDeviceSerial());
        item.putString("channelNo", Integer.toString(currentCameraDevice.getChannelNo()));
        item.putString("actionType", "playback");
        pushPage(item);
    }

    @Override
    public void onClick(View v) {
        // One handler serves both orientations: paired ids share a case, except the d-pad toggles,
        // which each manage their own panel.
        switch (v.getId()) {
            case R.id.mic_iv:
            case R.id.mic_iv_large:
                goMicroPhone();
                break;
            case R.id.speaker_iv:
            case R.id.speaker_iv_large:
                goAudio();
                break;
            case R.id.control_iv:
                if (dpad_rl.getVisibility() == View.VISIBLE) {
                    dpad_rl.setVisibility(View.GONE);
                    control_iv.setActivated(false);
                } else {
                    dpad_rl.setVisibility(View.VISIBLE);
                    control_iv.setActivated(true);
                }
                break;
            case R.id.control_iv_large:
                if (dpad_rl_large.getVisibility() == View.VISIBLE) {
                    dpad_rl_large.setVisibility(View.GONE);
                    control_iv_large.setActivated(false);
                } else {
                    dpad_rl_large.setVisibility(View.VISIBLE);
                    control_iv_large.setActivated(true);
                }
                break;
            case R.id.resolution_tv:
            case R.id.resolution_tv_large:
                popResolutionSelector(v);
                break;
            case R.id.full_screen_iv:
                // Requesting landscape triggers onConfigurationChanged, which rearranges the
                // layout; the small-screen button requests portrait the same way.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case R.id.small_screen_iv_large:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.tv_back:
                // Back first closes an open device list and only finishes the activity when the
                // list is already hidden.
                if (device_ll.getVisibility() == View.VISIBLE) {
                    device_ll.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.tv_play_back:
                // The playback page is requested before this activity finishes.
                pushPlayBack();
                finish();
                break;
            case R.id.open_door_btn:
                // Sends an "OpenDoor" event with no payload.
                MyNativeModule.mySendEvent("OpenDoor", null);
                break;

        }
    }

    /**
     * Built on first use by popResolutionSelector and reused on later taps.
     */
    private PopupWindow popResolutionSelector;

    private void popResolutionSelector(View view) {
        if (popResolutionSelector == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.pop_resolution_selector, null, true);
            // Fixed popup size of 94 x 163 dp converted to pixels, also used to compute the
            // offsets below.
            popHeight = DisplayUtils.dp2px(this, 163);
            popWidth = DisplayUtils.dp2px(this, 94);
            popResolutionSelector = new PopupWindow(layout, popWidth, popHeight, true);
            popResolutionSelector.setBackgroundDrawable(new BitmapDrawable());
            popResolutionSelector.setFocusable(true);
            popResolutionSelector.setOutsideTouchable(true);

            super_tv = layout.findViewById(R.id.super_tv);
            hd_tv = layout.findViewById(R.id.hd_tv);
            balance_tv = layout.findViewById(R.id.balance_tv);
            flunet_tv = layout.findViewById(R.id.flunet_tv);
            // Each entry requests its level through setVideoLevel, which runs asynchronously, and
            // the popup closes right after the tap.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.super_tv:
                            setVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel());
                            break;
                        case R.id.hd_tv:
                            setVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel());
                            break;
                        case R.id.balance_tv:
                            setVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel());
                            break;
                        case R.id.flunet_tv:
                            setVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel());
                            break;
                    }
                    popResolutionSelector.dismiss();
                }
            };
            super_tv.setOnClickListener(onClickListener);
            hd_tv.setOnClickListener(onClickListener);
            balance_tv.setOnClickListener(onClickListener);
            flunet_tv.setOnClickListener(onClickListener);
        }
        // All entries are cleared and then the one matching mCurrentlevelQuality is highlighted: 3
        // marks super_tv, 2 hd_tv, 1 balance_tv and anything else flunet_tv.
        super_tv.setActivated(false);
        hd_tv.setActivated(false);
        balance_tv.setActivated(false);
        flunet_tv.setActivated(false);
        switch (mCurrentlevelQuality) {
            case 3:
                super_tv.setActivated(true);
                break;
            case 2:
                hd_tv.setActivated(true);
                break;
            case 1:
                balance_tv.setActivated(true);
                break;
            default:
                flunet_tv.setActivated(true);
                break;
        }
        // Centers the popup over the tapped view and lifts it above it. For example, a 200 px
        // wide, 120 px tall view with a 282 x 489 px popup gives dx = (200 - 282) / 2 = -41 and dy
        // = -(120 + 489) - 10 = -619, so the popup's bottom sits 10 px above the view's top.
        int dx = (view.getWidth() - popWidth) / 2;
        int dy = -(view.getHeight() + popHeight) - 10;
        popResolutionSelector.showAsDropDown(view, dx, dy);
    }

    /**
     * 执行云台操作
     *
     * @param ptzCommand 云台命令
     * @param ptzAction  云台动作
     */
    private void invokePTZControl(PTZCommand ptzCommand, PTZAction ptzAction) {
        // A null command means the touched view matched no direction; a null action means the
        // event was neither down nor up.
        if (ptzCommand == null || ptzAction == null) {
            return;
        }
        // Only one command is in flight at a time. If a START is still waiting for its callback
        // when the finger lifts, the STOP is queued here and sent after the START's result
        // arrives.
        if (!isWorking.compareAndSet(false, true)) {
            Log.d("PTZControl", "命令还没执行完成，进入队列等待");
            tasks.add(new Pair<>(ptzCommand, ptzAction));
            return;
        }

        // The flag is set by the check above, before the emitter runs. The SDK answers through a
        // callback, so isWorking stays true until onNext or onError below clears it.
        Observable.create((ObservableEmitter<Boolean> emitter) -> {
            isWorking.set(true);//如下方法为异步方法，此处为标记信息，标识当前正在执行云台命令
            // The SDK reports the result through a callback, which is turned into onNext on
            // success or onError on failure.
            CloudOpenSDK.getInstance().controlPTZ(currentCameraDevice.getDeviceSerial(), currentCameraDevice.getChannelNo(), ptzCommand, ptzAction, 2, new OnCommonCallBack() {
                @Override
                public void onSuccess() {
                    emitter.onNext(true);
                }

                @Override
                public void onFailed(Exception e) {
                    emitter.onError(e);
                }
            });
        }).subscribeOn(single).observeOn(single).compose(RxUtils.io2Main()).subscribe(new Observer<Boolean>() {
            Disposable disposable = null;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Boolean isSuccess) {
                // The subscription is disposed as soon as a result arrives, since one command
                // yields one result.
                if (disposable != null) {
                    if (!disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }
                Log.d("PTZControl", "ptzCommand = " + ptzCommand +
                        ", ptzAction = " + ptzAction + ", onNext = " + isSuccess);
                // The flag is cleared before polling so the recursive call for the next queued
                // command can pass compareAndSet.
                isWorking.set(false);
                Pair<PTZCommand, PTZAction> poll = tasks.poll();
                if (poll != null) {
                    invokePTZControl(poll.first, poll.second);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed command is toasted and logged, and the queue still moves on to the next
                // command.
                toast(e.getMessage());
                if (disposable != null) {
                    if (!disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }
                Log.d("PTZControl", "ptzCommand = " + ptzCommand +
                        ", ptzAction = " + ptzAction + ", onError = " + e.getMessage());
                isWorking.set(false);
                Pair<PTZCommand, PTZAction> poll = tasks.poll();
                if (poll != null) {
                    invokePTZControl(poll.first, poll.second);
                }
            }

            @Override
            public void onComplete() {
                Log.d("PTZControl", "ptzCommand = " + ptzCommand +
                        ", ptzAction = " + ptzAction + ", onComplete = ");
                isWorking.set(false);
            }
        });
    }
}
