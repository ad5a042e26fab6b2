/*
 * Shows live preview of one camera channel through one of two backends. The backend is picked once
 * from the application: a CloudVideoPlayer drawing on a SurfaceView, or a TGDeviceLiveMedia
 * drawing on a TextureView. getDeviceInfo loads the device first and stores its talk, PTZ and
 * quality capabilities, and it may start playback. startPlay then builds the player if one is
 * needed and relies on realPlayListener to confirm the stream. Snapshots, recording and voice talk
 * refuse to start while isPlayOpenStatus is false. Shared flags (pending sound, sound to restore
 * after talk, state saved on surface loss or on suspendForRN) carry the user's choices across
 * stream restarts so they can be reapplied once the stream is back.
 */
package com.hikvision.cloud.ui.activity.realplay;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.valririo.myshopv3.MainApplication;
import cn.valririo.myshopv3.R;
import cn.valririo.myshopv3.camera.bean.Camera;
import cn.valririo.myshopv3.camera.utils.MediaAlbumStorage;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.hikvision.cloud.base.BaseFragment;
import com.hikvision.cloud.cst.ConfigCst;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.ptz.PTZAction;
import com.hikvision.cloud.sdk.core.ptz.PTZCommand;
import com.hikvision.cloud.sdk.http.HttpManager;
import com.hikvision.cloud.sdk.util.LogUtils;
import com.hikvision.cloud.ui.activity.backplay.BackPlayActivity;
import com.hikvision.cloud.ui.widget.TalkView;
import com.hikvision.cloud.ui.widget.TripleLevelPopupWindow;
import com.hikvision.cloud.ui.widget.zoomlayout.ZoomLayout;
import com.hikvision.cloud.ui.widget.zoomlayout.ZoomOnDoubleTapListener;
import com.hikvision.cloud.util.DisplayUtils;
import com.hikvision.cloud.util.RxUtils;
import com.hikvision.cloud.util.SPUtils;
import com.hikvision.cloud.util.ThreadUtils;
import com.brirolin.ai.iot.client.adapter.TGDeviceLiveMedia;
import com.brirolin.core.media.source.impl.live.LiveResolutions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;
import com.videogo.widget.CheckTextButton;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * desc: 实时预览Fragment.
 */
public class RealPlayFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "RealPlayFragment";

    /**
     * createPlayer, startVoiceTalkSession, sendPtzCommand and getDeviceInfo all read deviceSerial
     * and channelNo, so the setters have to run before any of those is called.
     */
    private String deviceSerial;
    private int channelNo;
    /**
     * createPlayer passes this value to setPlayVerifyCode on the EZ player. startPlay overrides it
     * with ConfigCst.VERIFY_CODE once the user has confirmed a code in the verification dialog.
     */
    private String devicePass;  //设备密码

    /**
     * Stays null until onDeviceInfoLoaded runs. While it is null, startVoiceTalk matches neither
     * duplex mode and shows the "not supported" toast.
     */
    private EZConstants.EZTalkbackCapability talkbackCapability;

    public SurfaceView mSurfaceView;
    public ImageView mCoverImage;
    private ProgressBar loadingBar;
    public RelativeLayout mPlayerAreaRl;

    private ScrollView controlScrollView;

    public LinearLayout mPlayerControlLl;

    private ImageView stopBtn, soundBtn;
    public CheckTextButton mPlayerFullScreenBtn;

    private RxPermissions rxPermissions;

    private Button captureBtn;
    private RelativeLayout playBtnLayout;

    public ZoomLayout mZoomLayout;

    private RelativeLayout ptzToggleLayout, levelLayout;

    private TextView levelLabel;

    private Button ptzBtn;

    //云台控制的开关标识
    private boolean supportsPtz;

    private LinearLayout recordIndicatorLayout = null;
    private ImageView recordBlinkIcon = null;
    private TextView recordTimeText = null;

    private PopupWindow settingsPopup, capturePopup, halfTalkPopup;

    private Timer recordTimer;
    private TimerTask recordTimerTask;
    private volatile int recordSeconds;

    /**
     * player carries the live stream. talkPlayer is a second player for the same serial and
     * channel, created anew for each talk session and released separately.
     */
    private CloudVideoPlayer player, talkPlayer;
    /**
     * True from just before talkPlayer.startVoiceTalk until stopVoiceTalk or releaseTalkPlayer.
     * The talk listener callbacks use it to tell a stop we asked for apart from a stray callback.
     */
    private boolean isVoiceTalking;

    /**
     * Set while an EZ recording is in progress or its file is still being published to the album.
     * startRecording refuses to begin a new recording while it is non-null.
     */
    private File recordFile;
    private AlertDialog verifyCodeDialog;
    /**
     * Set once the user confirms a code in the verification dialog. After that, startPlay and
     * startVoiceTalkSession apply ConfigCst.VERIFY_CODE to their players.
     */
    private boolean verifyCodeEntered = false;
    private EZDeviceInfo deviceInfo;
    private TGDeviceLiveMedia tgMedia;

    /**
     * Replaced by onDeviceInfoLoaded and by a successful switchVideoLevel. switchVideoLevel
     * compares against it to refuse switching to the level already in use.
     */
    private int videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel();  //默认为流畅
    /**
     * The quality levels the current channel reports. A null list makes supportsLevel and
     * isCurrentLevelSupported return false, and the level popup needs at least two entries.
     */
    private ArrayList<EZVideoQualityInfo> qualityInfos;

    /**
     * Read once when the fragment is constructed. Every choice between the TG and EZ backends in
     * this class branches on it.
     */
    boolean isTGMode = MainApplication.getInstance().isTGMode();

    /**
     * True means the next startPlay must build a player first. releasePlayer sets it back to true,
     * so any release forces a new player on the next start.
     */
    boolean isNeedCreate = true;
    // 首次 surfaceCreated 不自动播放
    private boolean surfaceCreatePending = true;

    /**
     * Saved in surfaceDestroyed and read in the next surfaceCreated, so playback resumes only if
     * it was running when the surface went away.
     */
    private boolean wasPlayingBeforeSurfaceDestroyed;
    /**
     * suspendForRN fills these three fields and resumeFromRN consumes and clears them.
     * isSuspendedForRN also blocks voice-talk callbacks and talk startup while the fragment is
     * suspended.
     */
    private boolean wasSoundOnBeforeSuspend;
    private boolean wasPlayingBeforeSuspend;
    private boolean isSuspendedForRN;

    private RealPlayFragment.PlayerListener playerListener;
    public ImageView video_talk;
    public View video_talk_bg_ll;
    private boolean isSoundOn;
    /**
     * Three states. null means "open sound once the stream starts"; true or false come from
     * resumeFromRN and restore the sound state from before the suspend. applyPendingSound consumes
     * the value when the stream succeeds.
     */
    private Boolean pendingSoundOn;
    public boolean isPlayOpenStatus;
    /**
     * levelDisposable holds the subscription of the latest switchVideoLevel call; its own onError
     * or onComplete disposes it.
     */
    private Disposable levelDisposable, pendingDisposable;
    private int pendingLevel;
    /**
     * Set when live sound was muted because a voice talk started. restoreSoundAfterTalkState uses
     * it once to turn sound back on. Any successful openSound clears it, so sound is never
     * reopened twice.
     */
    private boolean restoreSoundAfterTalk;

    private View ptzLeftView, ptzRightView, ptzUpView, ptzDownView;
    private ImageView videoCtrImage;
    /**
     * Receives stream results from both backends: createPlayer hands it to the TG media and
     * registers it on the EZ player.
     */
    CloudOpenSDKListener.OnRealPlayListener realPlayListener = new CloudOpenSDKListener.OnRealPlayListener() {
        /**
         * 取流成功
         */
        @Override
        public void onRealPlaySuccess() {
            if (playerListener != null) {
                playerListener.onRealPlaySuccess();
            }
            isPlayOpenStatus = true;

            playBtnLayout.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            playStatus.setText("开启");
            // The stream starts muted (startPlay calls closeSound). Here the sound state is
            // applied: on by default, or whatever resumeFromRN queued.
            applyPendingSound();

            stopBtn.setBackgroundResource(R.drawable.ic_playing);
            mZoomLayout.setAllowZoom(true);

        }

        /**
         * 取流失败
         */
        @Override
        public void onRealPlayFailed(int errorCode, String moduleCode, String errorMessage, String moreErrInfo) {
            // A queued sound choice is dropped on failure, so it cannot leak into a later,
            // unrelated stream start.
            pendingSoundOn = null;
            toast(String.format("errorCode：%d, %s", errorCode, errorMessage));
            isPlayOpenStatus = false;
            isSoundOn = false;
            loadingBar.setVisibility(View.GONE);
            // For these two codes the player is kept and the verification-code dialog is shown;
            // confirming it calls startPlay again. Any other code releases the player, so the next
            // startPlay builds a new one.
            if (errorCode == 400035 || errorCode == 400036) {
                if (!verifyCodeDialog.isShowing()) {
                    verifyCodeDialog.show();
                }
            } else {
                releasePlayer();
            }
        }

        @Override
        public void onVideoSizeChanged(int w, int h) {
        }

        /**
         * 停止取流成功回调
         */
        @Override
        public void onStopRealPlaySuccess() {
            // stopPlay itself leaves isSoundOn untouched. The sound flag and its label are reset
            // here, once the SDK confirms the stream has stopped.
            isPlayOpenStatus = false;
            isSoundOn = false;
            playStatus.setText("关闭");
            soundStatus.setText("关闭");
            soundBtn.setBackgroundResource(R.drawable.ic_sound_off);
            stopBtn.setBackgroundResource(R.drawable.ic_play);
            playBtnLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Set when live sound was muted for a TG voice talk. The TG onVoiceTalk callback and
     * updateVoiceTalk reopen sound and clear it.
     */
    boolean isMuteOnVoiceTalk = false;

    /**
     * Press-and-hold zoom. ACTION_DOWN sends START and ACTION_UP sends STOP for the button's
     * command, and the button background tracks the pressed state.
     */
    private ImageView.OnTouchListener zoomTouchListener = new ImageView.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Every event is consumed (returns true). Consuming ACTION_DOWN is what lets the view
            // receive the matching ACTION_UP, so a zoom started on press is always followed by a
            // STOP on release.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                int btnId = v.getId();
                v.setBackgroundResource(action == MotionEvent.ACTION_DOWN ? R.drawable.menu_seleted_shape : R.drawable.menu_normal_shape);
                // Views other than the two zoom buttons leave command null, and sendPtzCommand
                // ignores null commands.
                PTZCommand command = null;
                if (btnId == R.id.btnBigger) {
                    command = PTZCommand.ZOOMIN;
                } else if (btnId == R.id.btnSmaller) {
                    command = PTZCommand.ZOOMOUT;
                }
                PTZAction pa = action == MotionEvent.ACTION_DOWN ? PTZAction.START : PTZAction.STOP;
                sendPtzCommand(command, pa);
            }
            return true;
        }
    };
    /**
     * Press-and-hold pan and tilt. The ptz_*_btn buttons and the ctr_* arrows map to the same four
     * directions: DOWN starts the movement and UP stops it.
     */
    private View.OnTouchListener ptzTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                int btnId = v.getId();
                PTZCommand command = null;
                if (btnId == R.id.ptz_top_btn || btnId == R.id.ctr_up) {
                    command = PTZCommand.UP;
                } else if (btnId == R.id.ptz_bottom_btn || btnId == R.id.ctr_down) {
                    command = PTZCommand.DOWN;
                } else if (btnId == R.id.ptz_left_btn || btnId == R.id.ctr_left) {
                    command = PTZCommand.LEFT;
                } else if (btnId == R.id.ptz_right_btn || btnId == R.id.ctr_right) {
                    command = PTZCommand.RIGHT;
                }
                PTZAction pa = action == MotionEvent.ACTION_DOWN ? PTZAction.START : PTZAction.STOP;
                // TG devices take the command through their own media object; EZ devices go
                // through the cloud PTZ API.
                if (isTGMode) {
                    getTgMedia().ptzControl(command, pa);
                } else {
                    sendPtzCommand(command, pa);
                }
            }
            return true;
        }
    };

    /**
     * Only the EZ backend draws on the SurfaceView, so TG mode registers no surface callback.
     */
    private void bindSurfaceCallback() {
        if (isTGMode) {
            return;
        }
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (surfaceCreatePending) {
                    // Later surface creations, for example after the app returns from the
                    // background, restart playback only when it was playing when the surface was
                    // destroyed.
                    surfaceCreatePending = false;
                } else if (wasPlayingBeforeSurfaceDestroyed) {
                    startPlay();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Saved before stopPlay, because stopPlay clears isPlayOpenStatus.
                wasPlayingBeforeSurfaceDestroyed = isPlayOpenStatus;
                stopPlay();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // One RxPermissions instance serves both the storage requests (recording, snapshot) and
        // the microphone request (voice talk).
        rxPermissions = new RxPermissions(getActivity());
        // Initializes the HTTP layer with the application context.
        HttpManager.getInstance().init(MainApplication.getInstance());
        bindSurfaceCallback();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        playStartBtn.setOnClickListener(this);
        playStopBtn.setOnClickListener(this);
        playBtnLayout.setOnClickListener(this);
        soundStartBtn.setOnClickListener(this);
        soundStopBtn.setOnClickListener(this);
        levelFluentBtn.setOnClickListener(this);
        levelBalancedBtn.setOnClickListener(this);
        levelHdBtn.setOnClickListener(this);
        levelSuperClearBtn.setOnClickListener(this);
        recordStartBtn.setOnClickListener(this);
        recordStopBtn.setOnClickListener(this);
        talkStartBtn.setOnClickListener(this);
        talkStopBtn.setOnClickListener(this);
        captureBtn.setOnClickListener(this);
        ptzBtn.setOnClickListener(this);

        // Double tap zooms the video. Single taps are consumed and do nothing.
        mZoomLayout.addOnDoubleTapListener(new ZoomOnDoubleTapListener(true));
        mZoomLayout.addOnTapListener(new ZoomLayout.OnTapListener() {
            @Override
            public boolean onTap(ZoomLayout zoomLayout, ZoomLayout.TapInfo taps) {
                return true;
            }
        });

        stopBtn.setOnClickListener(view -> togglePlayback(view));
        soundBtn.setOnClickListener(view -> toggleSound(view));
        ptzToggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果支持云台控制
                if (supportsPtz) {
                    //隐藏
                    if (ptzLeftView.getVisibility() == View.VISIBLE) {
                        // showPtzPanel and hidePtzPanel always change all four arrows together, so
                        // the left arrow's visibility stands for the state of the whole panel.
                        hidePtzPanel();
                        videoCtrImage.setBackgroundResource(R.drawable.ic_ctr);
                    } else {
                        showPtzPanel();
                        videoCtrImage.setBackgroundResource(R.drawable.ic_ctr_block);
                    }
                } else {
                    toast("该设备不支持云台操作");
                }
            }
        });
        /**
         * 显示清晰度 布局
         */
        levelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TG mode asks the backend for resolutions. The chosen label comes back through
                // the switchVideoResolution callback registered in createPlayer.
                if (isTGMode) {
                    getTgMedia().queryResolutions(true);
                    return;
                }
                // At least two quality entries are needed before there is anything to choose
                // between.
                if (qualityInfos != null && qualityInfos.size() >= 2) {
                    TripleLevelPopupWindow tripleLevelPopupWindow = new TripleLevelPopupWindow(getActivity(), qualityInfos, new TripleLevelPopupWindow.TripleLevelPopupWindowListener() {
                        @Override
                        public void onClickTripleLevelPopupWindowBeisu(int itemId) {
                            // The popup's item ids 0 to 3 map to fluent, balanced, HD and
                            // super-clear. Each level's support is checked again before switching.
                            switch (itemId) {
                                case 0:
                                    if (!supportsLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel())) {
                                        toast("该设备不支持切流畅清晰度");
                                        return;
                                    }
                                    switchVideoLevel("流畅", EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel());
                                    break;
                                case 1:
                                    if (!supportsLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel())) {
                                        toast("该设备不支持切均衡清晰度");
                                        return;
                                    }
                                    switchVideoLevel("均衡", EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel());
                                    break;
                                case 2:
                                    if (!supportsLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel())) {
                                        toast("该设备不支持切高清清晰度");
                                        return;
                                    }
                                    switchVideoLevel("高清", EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel());
                                    break;
                                case 3:
                                    if (!supportsLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel())) {
                                        toast("该设备不支持切超清清晰度");
                                        return;
                                    }
                                    switchVideoLevel("超清", EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel());
                                    break;
                            }
                        }
                    });
                    // The current videoLevel is passed so the popup can mark the active entry.
                    tripleLevelPopupWindow.show(view, videoLevel);
                } else {
                    toast("该设备不支持切清晰度");
                }
            }
        });

        video_talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Talk can be toggled only during live preview. The icon changes at once, before
                // the permission result or SDK callback arrives, so it shows the request made, not
                // the confirmed state.
                if (!isPlayOpenStatus) {
                    toast("视频未播放，无法进行该操作");
                    return;
                }
                if (isTalkOpenStatus()) {
                    stopVoiceTalk();
                    ((ImageView) view).setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_real_talk));
                } else {
                    startVoiceTalk();
                    ((ImageView) view).setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_real_talk_close));
                }

            }
        });
    }

    /**
     * The view argument is ignored; the choice rests only on isPlayOpenStatus.
     */
    private void togglePlayback(View ignored) {
        if (isPlayOpenStatus) {
            stopPlay();
        } else {
            startPlay();
        }
    }

    /**
     * Does nothing while the stream is not playing.
     */
    private void toggleSound(View ignored) {
        if (!isPlayOpenStatus) {
            return;
        }
        if (isSoundOn) {
            closeSound();
        } else {
            openSound();
        }
    }

    /**
     * Example: resumeFromRN queued false, so the stream comes back muted and the queue is cleared.
     * With nothing queued (null), sound is turned on.
     */
    private void applyPendingSound() {
        if (pendingSoundOn == null) {
            openSound();
            return;
        }
        boolean enabled = pendingSoundOn;
        pendingSoundOn = null;
        if (enabled) {
            openSound();
        } else {
            closeSound();
        }
    }

    /**
     * Runs the SDK level change inside an Observable. The io2Main transformer decides which
     * threads the call and the result use.
     */
    private void switchVideoLevel(String label, int level) {
        // Refuses to switch to the level already in use, so the stream is not restarted for
        // nothing.
        if (videoLevel == level) {
            Toast.makeText(getActivity(), String.format("当前清晰度已是%s，请勿重复操作", label), Toast.LENGTH_SHORT).show();
            return;
        }
        levelDisposable = Observable.<Boolean>create((emitter) -> {
            emitter.onNext(player.setVideoLevel(level));
            emitter.onComplete();
        }).compose(RxUtils.io2Main()).subscribeWith(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean response) {
                String message;
                if (response) {
                    // On success the level and label are updated and the stream is restarted, so
                    // it reopens at the new level.
                    videoLevel = level;
                    message = String.format("设置清晰度(%s)成功", label);
                    levelLabel.setText(label);
                    stopPlay();
                    startPlay();
                } else {
                    message = String.format("设置清晰度(%s)失败", label);
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getActivity(), String.format("设置清晰度(%s)失败", label), Toast.LENGTH_SHORT).show();
                // Both terminal callbacks dispose the stored subscription. A later switch replaces
                // the field with its own subscription.
                if (levelDisposable != null && !levelDisposable.isDisposed()) {
                    levelDisposable.dispose();
                }
            }

            @Override
            public void onComplete() {
                if (levelDisposable != null && !levelDisposable.isDisposed()) {
                    levelDisposable.dispose();
                }
            }
        });
    }

    /**
     * Created together with each capture popup and replaced whenever a new popup is built.
     */
    private PhotoView capturePhotoView;

    /**
     * 截图
     */
    private void captureSnapshot(Context context) {
        // Runs on a worker thread started by startCaptureThread. Any failure goes to one catch
        // block, which deletes the partial file.
        File output = null;
        try {
            output = MediaAlbumStorage.createCaptureFile(context, ".jpg");
            // TG mode takes the picture from the TG live render.
            if (isTGMode ? !getTgMedia().screenshot(output) : player.getEzPlayer().capturePicture(output.getAbsolutePath()) != 0) {
                throw new IOException("监控抓图失败");
            }
            // Copies the image into the media album. onCaptureSaved receives the resulting Uri, or
            // null if publishing failed.
            MediaAlbumStorage.publishFile(context, output, "image/jpeg", this::onCaptureSaved);
        } catch (Exception e) {
            if (output != null) {
                output.delete();
            }
            // This code runs on the worker thread, so the failure toast is posted to the main
            // looper.
            new Handler(Looper.getMainLooper()).post(this::showCaptureFailed);
        }
    }

    private void startCaptureThread() {
        // The application context is captured for the worker thread instead of the fragment's
        // context.
        Context context = requireContext().getApplicationContext();
        new Thread(() -> captureSnapshot(context)).start();
    }

    private void onCaptureSaved(Uri uri) {
        // The fragment may have been detached while the file was being written or published, so
        // nothing is shown then.
        if (!isAdded()) {
            return;
        }
        if (uri != null) {
            showCapturePreviewUri(uri.toString());
        } else {
            toast(getString(R.string.monitor_capture_save_failed));
        }
    }

    private void showCaptureFailed() {
        if (isAdded()) {
            toast(getString(R.string.monitor_capture_save_failed));
        }
    }

    private void requestStoragePermission(Runnable action) {
        // From API 29 the action runs at once with no request. Below that, WRITE_EXTERNAL_STORAGE
        // must be granted first, and a denial only shows a toast.
        if (Build.VERSION.SDK_INT >= 29) {
            action.run();
            return;
        }
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(p -> {
            if (p.granted) {
                action.run();
            } else {
                toast(getString(R.string.monitor_storage_permission_required));
            }
        });
    }

    private void onCaptureClicked() {
        if (!isPlayOpenStatus) {
            toast("视频未播放，无法进行该操作");
            return;
        }
        requestStoragePermission(this::startCaptureThread);
    }

    /**
     * Returns false without changing any state when the current backend has no player. The flag
     * and icons change only when the backend reports success.
     */
    private boolean openSound() {
        boolean success = false;
        if (isTGMode) {
            TGDeviceLiveMedia tgDeviceLiveMedia = getTgMedia();
            if (tgDeviceLiveMedia == null) {
                return false;
            }
            success = tgDeviceLiveMedia.mute(false);
        } else {
            if (player == null) {
                return false;
            }
            success = player.openSound();
        }
        if (success) {
            // An explicit open consumes any pending "restore after talk", so
            // restoreSoundAfterTalkState will not open sound a second time.
            restoreSoundAfterTalk = false;
            isSoundOn = true;
            soundStatus.setText("开启");
            soundBtn.setBackgroundResource(R.drawable.ic_sound_on);
        }
        return success;
    }

    /**
     * Mirrors openSound but leaves restoreSoundAfterTalk alone. The talk-start callback sets that
     * flag right after a successful close.
     */
    private boolean closeSound() {
        boolean success = false;
        if (isTGMode) {
            TGDeviceLiveMedia tgDeviceLiveMedia = getTgMedia();
            if (tgDeviceLiveMedia == null) {
                return false;
            }
            success = tgDeviceLiveMedia.mute(true);
        } else {
            if (player == null) {
                return false;
            }
            success = player.closeSound();
        }
        if (success) {
            isSoundOn = false;
            soundStatus.setText("关闭");
            soundBtn.setBackgroundResource(R.drawable.ic_sound_off);
        }
        return success;
    }

    private void showCapturePreview(Bitmap bitmap) {
        // dismissCapturePreview always nulls capturePopup, so the block below runs on every call
        // and a new popup is inflated each time.
        dismissCapturePreview();
        if (capturePopup == null) {
            View contentView = (ViewGroup) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_capture_pic, null, true);
            ImageView capture_close_ic = (ImageView) contentView.findViewById(R.id.capture_close_ic);
            capturePhotoView = (PhotoView) contentView.findViewById(R.id.capture_img);
            capturePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            capturePopup.setBackgroundDrawable(new BitmapDrawable());
            capturePopup.setAnimationStyle(R.style.popwindowAppearAnim);
            capturePopup.setFocusable(true);
            capturePopup.setOutsideTouchable(false);
            // Anchored below the player area and sized to match the parent.
            capturePopup.showAsDropDown(mPlayerAreaRl);
            // Dismissing from outside (back key) goes through the same path, so the field is
            // cleared there too.
            capturePopup.setOnDismissListener(() -> dismissCapturePreview());
            capture_close_ic.setOnClickListener(v -> dismissCapturePreview());

        }
        capturePhotoView.setImageBitmap(bitmap);
        capturePopup.update();
    }

    private void showCapturePreviewUri(String imageUri) {
        dismissCapturePreview();
        if (capturePopup == null) {
            View contentView = (ViewGroup) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_capture_pic, null, true);
            ImageView capture_close_ic = (ImageView) contentView.findViewById(R.id.capture_close_ic);
            capturePhotoView = (PhotoView) contentView.findViewById(R.id.capture_img);
            capturePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            capturePopup.setBackgroundDrawable(new BitmapDrawable());
            capturePopup.setAnimationStyle(R.style.popwindowAppearAnim);
            capturePopup.setFocusable(true);
            capturePopup.setOutsideTouchable(false);
            capturePopup.showAsDropDown(mPlayerAreaRl);
            capturePopup.setOnDismissListener(() -> dismissCapturePreview());
            capture_close_ic.setOnClickListener(v -> dismissCapturePreview());

        }
        // Glide loads the published album Uri into the PhotoView.
        Glide.with(capturePhotoView).load(Uri.parse(imageUri)).into(capturePhotoView);
        capturePopup.update();
    }

    private void showHalfTalkPopup() {
        dismissHalfTalkPopup();
        if (halfTalkPopup == null) {
            View contentView = (ViewGroup) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_half_video_talk, null, true);
            TalkView talkView = (TalkView) contentView.findViewById(R.id.half_talk_btn);
            talkView.setOnHalfTalkLsn(halfTalkListener);
            // The popup fills the space below the player: screen height minus 48dp (via
            // DisplayUtils.dp2px) minus the player area's height. Example: if that gives 144 px on
            // a 2000 px screen with a 600 px player area, the popup is 1256 px tall.
            int portLayoutHeight = DisplayUtils.getScreenHeight(getActivity()) - DisplayUtils.dp2px(getActivity(), 48) - mPlayerAreaRl.getHeight();
            halfTalkPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, portLayoutHeight, true);
            halfTalkPopup.setBackgroundDrawable(new BitmapDrawable());
            halfTalkPopup.setAnimationStyle(R.style.popwindowUpAnim);
            halfTalkPopup.setFocusable(true);
            halfTalkPopup.setOutsideTouchable(false);
            halfTalkPopup.showAsDropDown(mPlayerAreaRl);
            halfTalkPopup.setOnDismissListener(() -> dismissHalfTalkPopup());
        }
        halfTalkPopup.update();
    }

    private void dismissHalfTalkPopup() {
        if (halfTalkPopup != null) {
            // The field is nulled after dismiss, so the next showHalfTalkPopup builds a new popup.
            halfTalkPopup.dismiss();
            halfTalkPopup = null;
        }
    }

    private void dismissCapturePreview() {
        if (capturePopup != null) {
            capturePopup.dismiss();
            capturePopup = null;
        }
    }

    /**
     * 取流
     */
    public void startPlay() {
        //先关闭掉播放，才能重新播放
        stopPlay();

        // createPlayer itself calls releasePlayer, which sets isNeedCreate, so the flag is cleared
        // after it.
        if (isNeedCreate) {
            //创建播放器
            createPlayer();
            // Cleared after createPlayer; its internal releasePlayer would otherwise set the flag
            // back to true.
            isNeedCreate = false;
        }

        // Marked as playing before the stream is confirmed, so toggles treat a loading stream as
        // open. onRealPlayFailed and stopPlay reset it.
        isPlayOpenStatus = true;
        playBtnLayout.setVisibility(View.GONE);
        mCoverImage.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);

        // TG playback reports back through the realPlayListener handed over in createPlayer.
        if (isTGMode) {
            getTgMedia().startPlay();
            return;
        }
        // A confirmed dialog code replaces the devicePass that createPlayer set.
        if (verifyCodeEntered) {
            player.setPlayVerifyCode(ConfigCst.VERIFY_CODE);
        }

        // The stream always starts muted. applyPendingSound turns sound on or leaves it off once
        // onRealPlaySuccess arrives.
        player.closeSound();
        player.startRealPlay();
    }

    private void startRecording() {
        if (!isPlayOpenStatus) {
            toast("视频未播放，无法进行该操作");
            return;
        }
        // A non-null recordFile means the previous EZ recording is still being published, so a new
        // one is refused until its callback clears the field.
        if (isRecording || recordFile != null) {
            return;
        }
        // The flag and indicator are set before the backend split, so stopRecording can undo them
        // on every failure path below.
        isRecording = true;
        recordStatus.setText("开启");
        startRecordTimer();
        recordIndicatorLayout.setVisibility(View.VISIBLE);

        if (isTGMode) {
            getTgMedia().startVideoRecord();
            return;
        }

        Context context = requireContext().getApplicationContext();
        File output;
        try {
            output = MediaAlbumStorage.createCaptureFile(context, ".mp4");
        } catch (IOException e) {
            // isRecording is already true, so stopRecording resets the UI and timer. recordFile is
            // still null, so nothing is deleted.
            stopRecording();
            toast(getString(R.string.monitor_recording_file_create_failed));
            return;
        }
        recordFile = output;
        // The SDK reports the end of the stream download here. Success publishes the file to the
        // album; an error deletes it and ends recording on the main thread.
        player.getEzPlayer().setStreamDownloadCallback(new EZOpenSDKListener.EZStreamDownloadCallback() {
            @Override
            public void onSuccess(String s) {
                MediaAlbumStorage.publishFile(context, output, "video/mp4", this::onRecordSaved);
            }

            @Override
            public void onError(EZOpenSDKListener.EZStreamDownloadError ezStreamDownloadError) {
                output.delete();
                new Handler(Looper.getMainLooper()).post(this::onRecordFailed);
            }

            // Clearing recordFile is what allows the next startRecording.
            private void onRecordSaved(Uri uri) {
                recordFile = null;
                if (isAdded()) {
                    toast(getString(uri != null ? R.string.monitor_recording_saved_to_album : R.string.monitor_recording_save_failed));
                }
            }

            private void onRecordFailed() {
                recordFile = null;
                if (isAdded()) {
                    stopRecording();
                    toast("录制失败");
                }
            }
        });
        // If the local recording cannot start, the file and the state are rolled back right away.
        if (!player.startLocalRecordWithFile(output.getAbsolutePath())) {
            recordFile = null;
            output.delete();
            stopRecording();
            toast("录制失败");
        }
    }

    private void updateRecordIndicator() {
        if (recordBlinkIcon.getVisibility() == View.VISIBLE) {
            recordBlinkIcon.setVisibility(View.INVISIBLE);
        } else {
            recordBlinkIcon.setVisibility(View.VISIBLE);
        }
        // The time is taken modulo one hour, so the minutes wrap. Example: recordSeconds 3725
        // gives 3725 % 3600 = 125, which shows as 02:05; exactly 3600 shows 00:00.
        int second = recordSeconds % 3600;
        int minute = second / 60;
        second = second % 60;
        String timeStr = String.format("%02d:%02d", minute, second);
        recordTimeText.setText(timeStr);
    }

    private void startRecordTimer() {
        recordSeconds = 0;
        // A new Timer is made for each recording. The first tick fires right away, then once every
        // 1000 ms.
        recordTimer = new Timer();
        recordTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Incremented on the timer thread (hence volatile) and drawn on the UI thread,
                // which also toggles the blinking icon on each tick.
                recordSeconds++;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateRecordIndicator();
                    }
                });
            }
        };
        recordTimer.schedule(recordTimerTask, 0, 1000);
    }

    private void stopRecordTimer() {
        // Both the Timer and its task are cancelled and nulled, so startRecordTimer can build
        // fresh ones.
        recordSeconds = 0;
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }

        if (recordTimerTask != null) {
            recordTimerTask.cancel();
            recordTimerTask = null;
        }
    }

    private void stopRecording() {
        // Safe to call repeatedly; it does nothing unless a recording is active.
        if (!isRecording) {
            return;
        }
        recordIndicatorLayout.setVisibility(View.GONE);
        stopRecordTimer();
        recordStatus.setText("关闭");
        if (isTGMode) {
            getTgMedia().stopVideoRecord();
        } else {
            boolean isLocalRecordSuccess = false;
            if (player != null) {
                try {
                    isLocalRecordSuccess = player.stopLocalRecord();
                } catch (Exception e) {
                    LogUtils.deBug("停止录制失败: " + e.getMessage());
                }
            }
            // If stopping fails or throws while a file is pending, that file and its "_temp"
            // sibling are deleted. On success recordFile stays set until the publish callback
            // clears it.
            if (!isLocalRecordSuccess && recordFile != null) {
                File toDelete = recordFile;
                recordFile = null;
                new File(toDelete.getAbsolutePath() + "_temp").delete();
                toDelete.delete();
            }
        }
        isRecording = false;
    }

    public void startVoiceTalk() {
        if (!isPlayOpenStatus) {
            toast("视频未播放，无法进行该操作");
            return;
        }
        // The permission result arrives asynchronously, so the playing, suspended and attached
        // checks are repeated inside it.
        rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(p -> {
            if (!isPlayOpenStatus || isSuspendedForRN || !isAdded()) {
                return;
            }
            if (p.granted) {
                if (isTGMode) {
                    getTgMedia().startVoiceTalk();
                } else {
                    // Full-duplex devices start talking at once. Half-duplex devices get a
                    // push-to-talk popup, and the session starts only when the button is pressed.
                    if (talkbackCapability == EZConstants.EZTalkbackCapability.EZTalkbackFullDuplex) {
                        startVoiceTalkSession();
                    } else if (talkbackCapability == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
                        showHalfTalkPopup();
                    } else {
                        toast("该设备不支持对讲功能");
                    }
                }
            } else {
                // Tells a plain denial apart from "don't ask again", which needs the system
                // settings.
                if (p.shouldShowRequestPermissionRationale) {
                    toast("对讲开启失败，拒绝权限，等待下次询问哦");
                } else {
                    toast("对讲开启失败，不再弹出询问框，请前往APP应用设置中打开此权限");
                }
            }
        });
    }

    /**
     * Push-to-talk for half-duplex devices: pressing starts a session, releasing stops it, and
     * close also dismisses the popup.
     */
    private TalkView.OnHalfTalkLsn halfTalkListener = new TalkView.OnHalfTalkLsn() {
        @Override
        public void onUp() {
            stopVoiceTalk();
        }

        @Override
        public void onDown() {
            startVoiceTalkSession();
        }

        @Override
        public void close() {
            stopVoiceTalk();
            dismissHalfTalkPopup();
        }
    };

    private void startVoiceTalkSession() {
        // Ignores a second press while a session is running, and any start while not playing or
        // while suspended.
        if (isVoiceTalking || !isPlayOpenStatus || isSuspendedForRN) {
            return;
        }
        try {
            // Any previous talkPlayer is released first and a pending sound restore is applied
            // before the new session mutes sound again.
            releaseTalkPlayer();
            restoreSoundAfterTalkState();
            talkPlayer = CloudOpenSDK.getInstance().createPlayer(deviceSerial, channelNo);
            CloudOpenSDKListener.OnVoiceTalkListener voiceTalkListener = createVoiceTalkListener(talkPlayer);
            talkPlayer.setOnVoicTalkListener(voiceTalkListener);
            if (verifyCodeEntered) {
                talkPlayer.setPlayVerifyCode(ConfigCst.VERIFY_CODE);
            }
            // Set before startVoiceTalk so the listener's guard accepts a start callback that
            // arrives during the call.
            isVoiceTalking = true;
            boolean success = talkPlayer.startVoiceTalk();
            // If the start call fails, the new player is released and sound restored, the same as
            // when an exception is thrown.
            if (!success) {
                releaseTalkPlayer();
                restoreSoundAfterTalkState();
            }
        } catch (Exception e) {
            releaseTalkPlayer();
            restoreSoundAfterTalkState();
            Log.e(TAG, "启动对讲失败", e);
        }
    }

    /**
     * Each listener is bound to one talkPlayer instance. Callbacks from a player that has since
     * been replaced or released fail the talkPlayer != boundPlayer check and are ignored.
     */
    private CloudOpenSDKListener.OnVoiceTalkListener createVoiceTalkListener(CloudVideoPlayer boundPlayer) {
        return new CloudOpenSDKListener.OnVoiceTalkListener() {
            @Override
            public void onStartVoiceTalkSuccess() {
                if (talkPlayer != boundPlayer || !isVoiceTalking || !isPlayOpenStatus || isSuspendedForRN) {
                    return;
                }
                // Live sound that was on is muted for the talk, and the flag is set only if the
                // mute succeeded, so the end of the talk reopens it.
                if (isSoundOn) {
                    if (closeSound()) {
                        restoreSoundAfterTalk = true;
                    }
                }
                talkStatus.setText("开启");
                // Half-duplex devices also get setVoiceTalkStatus(true) on the bound player.
                if (talkbackCapability == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
                    boundPlayer.setVoiceTalkStatus(true);
                }
            }

            @Override
            public void onStopVoiceTalkSuccess() {
                // Acts only after isVoiceTalking has been cleared, that is, after a stop this
                // class asked for.
                if (talkPlayer != boundPlayer || isVoiceTalking) {
                    return;
                }
                talkStatus.setText("关闭");
                restoreSoundAfterTalkState();
            }

            @Override
            public void onVoiceTalkFail(int errorCode, String moduleCode, String errorMessage, String moreErrInfo) {
                if (talkPlayer != boundPlayer || !isVoiceTalking || !isPlayOpenStatus || isSuspendedForRN) {
                    return;
                }
                // stopVoiceTalk clears isVoiceTalking, then sound is restored and the user sees
                // the SDK's message.
                stopVoiceTalk();
                restoreSoundAfterTalkState();
                talkStatus.setText("关闭");
                toast(errorMessage);
            }
        };
    }

    private void restoreSoundAfterTalkState() {
        // The flag is consumed even when sound is not reopened. Sound is reopened only while
        // playing, not suspended and currently muted.
        if (restoreSoundAfterTalk) {
            restoreSoundAfterTalk = false;
            if (isPlayOpenStatus && !isSuspendedForRN && !isSoundOn) {
                openSound();
            }
        }
    }

    private void releaseTalkPlayer() {
        // The fields are cleared before release, so callbacks fired during release fail the
        // boundPlayer check.
        CloudVideoPlayer oldPlayer = talkPlayer;
        talkPlayer = null;
        isVoiceTalking = false;
        if (oldPlayer != null) {
            oldPlayer.setOnVoicTalkListener(null);
            oldPlayer.release();
        }
    }

    public void stopVoiceTalk() {
        if (isTGMode) {
            getTgMedia().stopVoiceTalk();
            return;
        }
        // In EZ mode there is nothing to stop without an active session. The talkPlayer is kept
        // and released at the next session start or in releasePlayer.
        if (talkPlayer == null || !isVoiceTalking) {
            return;
        }
        // Cleared before the SDK stop, so onStopVoiceTalkSuccess passes its guard and restores
        // sound.
        isVoiceTalking = false;
        talkStatus.setText("关闭");
        try {
            talkPlayer.getEzPlayer().stopVoiceTalk();
            talkPlayer.setVoiceTalkStatus(false);
        } catch (Exception e) {
            Log.e(TAG, "停止对讲失败", e);
        }
    }

    /**
     * 停止取流
     */
    public void stopPlay() {
        //标志位改变
        isPlayOpenStatus = false;
        //画面样式的改变
        stopBtn.setBackgroundResource(R.drawable.ic_play);
        // Only the play and sound icons are reset here. isSoundOn and the status labels follow in
        // onStopRealPlaySuccess.
        soundBtn.setBackgroundResource(R.drawable.ic_sound_off);

        //开启预览的UI布局
        playBtnLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);

        // The host is told about the stop before the backend is stopped.
        if (playerListener != null) {
            playerListener.onStopPlay();
        }
        //设备类型的区分
        if (isTGMode) {
            TGDeviceLiveMedia tgDeviceLiveMedia = getTgMedia();
            tgDeviceLiveMedia.stopPlay();
            // TG mode shows a thumbnail from the backend as the cover.
            tgDeviceLiveMedia.requireThumbnail(mCoverImage);
        } else {
            //封面
            if (player != null) {
                // The EZ cover is the last frame taken from the player before the stream stops.
                Bitmap bitmap = player.capturePicture();
                mCoverImage.setVisibility(View.VISIBLE);
                mCoverImage.setBackground(new BitmapDrawable(bitmap));
            }

            // Only the EZ branch ends voice talk here.
            stopVoiceTalk();

            //停止取流
            if (player != null) {
                // Stop errors are only logged, so the recording stop and zoom reset below still
                // run.
                try {
                    player.closeSound();
                    player.stopRealPlay();
                } catch (Exception e) {
                    Log.e("VoiceTalk", "Stop play failed: " + e.getMessage());
                }
                if (isRecording) {
                    stopRecording();
                }
                // Zoom is turned back on in onRealPlaySuccess.
                mZoomLayout.setAllowZoom(false);
            }
        }
    }

    //控制云台移动,发送口令,异步操作
    private void sendPtzCommand(PTZCommand command, PTZAction action) {
        // Null commands come from touch events on views with no mapping and are dropped here.
        if (command == null || action == null) {
            return;
        }
        Observable.<Boolean>create((emitter) -> {
            // Speed 2 is passed with every command. PtzCallback turns the SDK result into one
            // emission: true on success, or an error.
            CloudOpenSDK.getInstance().controlPTZ(deviceSerial, channelNo, command, action, 2, new PtzCallback(this, emitter));
        }).compose(RxUtils.io2Main()).subscribe(new Observer<Boolean>() {
            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Boolean response) {
                // The first result ends the subscription.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed command only shows the exception message.
                toast(e.getMessage());
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 更新对讲
     *
     * @param view
     */
    public void updateVoiceTalk(View view) {
        if (!isPlayOpenStatus) {
            toast("视频未播放，无法进行该操作");
            return;
        }

        // The talk state is read before toggling. The view's tag stores this earlier value, not
        // the state after the toggle.
        boolean talkOpenStatus = isTalkOpenStatus();
        //如果获取到的是true
        if (talkOpenStatus) {
            //终止对讲
            stopVoiceTalk();
            //实时布局显示的变化
            ImageView imageView = (ImageView) view;
            imageView.setColorFilter(Color.parseColor("#212121"));
            imageView.setBackgroundResource(R.drawable.circle_shape);
            imageView.setImageResource(R.drawable.ic_real_talk);
            view.setTag(talkOpenStatus);

        } else {
            //打开对讲
            startVoiceTalk();
            //实时显示的变化
            ImageView imageView = (ImageView) view;
            imageView.setColorFilter(Color.parseColor("#f44337"));
            imageView.setBackgroundResource(R.drawable.red_talk_shape);
            imageView.setImageResource(R.drawable.ic_real_talk_close);
            view.setTag(talkOpenStatus);
        }

        // Reopens live sound muted for a TG talk, whichever way the toggle went.
        if (isMuteOnVoiceTalk) {
            openSound();
            isMuteOnVoiceTalk = false;
        }
    }

    /**
     * 更新横屏的对讲
     */
    public void updateVoiceTalkLandscape(View view) {
        // The icon follows the current talk state; nothing is toggled here.
        if (isTalkOpenStatus()) {
            ((ImageView) view).setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_real_talk_close));
        } else {
            ((ImageView) view).setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_real_talk));
        }
    }

    /**
     * 竖屏下更新对讲
     *
     * @param view
     */
    public void updateVoiceTalkPortrait(View view) {
        // Portrait version of the same mirroring: red styling while talking, neutral otherwise,
        // with the state stored in the tag.
        boolean isSelected = isTalkOpenStatus();
        if (isSelected) {
            ImageView imageView = (ImageView) view;
            imageView.setColorFilter(Color.parseColor("#f44337"));
            imageView.setBackgroundResource(R.drawable.red_talk_shape);
            imageView.setImageResource(R.drawable.ic_real_talk_close);
            view.setTag(isSelected);
        } else {
            ImageView imageView = (ImageView) view;
            imageView.setColorFilter(Color.parseColor("#212121"));
            imageView.setBackgroundResource(R.drawable.circle_shape);
            imageView.setImageResource(R.drawable.ic_real_talk);
            view.setTag(isSelected);
        }
    }

    /**
     * Resets everything tied to the current stream: queued sound choices, popups, and the players
     * of the active backend. It also sets isNeedCreate, so the next startPlay builds a player
     * again.
     */
    public void releasePlayer() {
        // 清理待用的声音状态
        pendingSoundOn = null;
        // A restore queued from a talk session must not apply to whatever player comes next.
        restoreSoundAfterTalk = false;

        // 下次创建需要新的 Player
        isNeedCreate = true;
        // 如果有弹窗关闭掉
        if (settingsPopup != null && settingsPopup.isShowing()) {
            settingsPopup.dismiss();
        }
        if (halfTalkPopup != null && halfTalkPopup.isShowing()) {
            halfTalkPopup.dismiss();
        }
        if (isTGMode) {
            isPlayOpenStatus = false;
            getTgMedia().releasePlayer();
        } else {
            // EZ mode stops the stream (cover capture, talk and recording end) before releasing
            // the live player and the talk player.
            stopPlay();
            if (player != null) {
                player.release();
                player = null;
            }
            releaseTalkPlayer();
        }
    }

    /**
     * Only the TG backend is told about size changes.
     */
    public void resize() {

        if (isTGMode) {
            getTgMedia().resize();
        }
    }

    public void suspendForRN() {
        // 避免重复挂起导致多次执行
        if (isSuspendedForRN) {
            // A second suspend before resume would overwrite the saved playing and sound states,
            // so it is ignored.
            return;
        }
        isSuspendedForRN = true;
        // Captured before anything is stopped, so resumeFromRN knows what to restore.
        wasPlayingBeforeSuspend = isPlayOpenStatus;
        wasSoundOnBeforeSuspend = isSoundOn;

        if (isTGMode) {
            TGDeviceLiveMedia tgDeviceLiveMedia = getTgMedia();
            if (tgDeviceLiveMedia != null) {
                // TG recording and talk are ended; the stream is stopped only if it was running.
                tgDeviceLiveMedia.finishVideoRecordIfStarted();
                tgDeviceLiveMedia.mute(true);
                if (tgDeviceLiveMedia.isTalkOpenStatus()) {
                    tgDeviceLiveMedia.stopVoiceTalkIfStarted();
                    video_talk.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_real_talk));
                }
                if (wasPlayingBeforeSuspend) {
                    tgDeviceLiveMedia.stopPlay();
                }
            }
        } else {
            if (isRecording) {
                stopRecording();
            }
            if (player != null) {
                // EZ sound is always closed; the stream is stopped only if it was playing.
                player.closeSound();
                if (wasPlayingBeforeSuspend) {
                    player.stopRealPlay();
                }
            }
            if (isVoiceTalking) {
                stopVoiceTalk();
                video_talk.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_real_talk));
            }
        }

        // Flags and icons are set directly instead of through stopPlay, so no cover is captured
        // and playerListener.onStopPlay is not called.
        isSoundOn = false;
        isPlayOpenStatus = false;
        stopBtn.setBackgroundResource(R.drawable.ic_play);
        soundBtn.setBackgroundResource(R.drawable.ic_sound_off);
        playBtnLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    public void resumeFromRN() {
        if (!isSuspendedForRN) {
            return;
        }
        if (wasPlayingBeforeSuspend) {
            // The old sound state is queued and applied by onRealPlaySuccess once the stream is
            // back.
            pendingSoundOn = wasSoundOnBeforeSuspend;
            startPlay();
        } else if (wasSoundOnBeforeSuspend) {
            // Not playing before the suspend: only sound is reopened, and openSound returns false
            // if there is no player.
            openSound();
        }
        // Cleared only after the restart is requested. Talk startup and talk callbacks stay
        // blocked until this point.
        isSuspendedForRN = false;
        wasPlayingBeforeSuspend = false;
        wasSoundOnBeforeSuspend = false;
    }

    public void createPlayer() {
        // 创建新的 Player 前先释放旧的
        releasePlayer();

        if (isTGMode) {
            final TGDeviceLiveMedia tgDeviceLiveMedia = getTgMedia();
            // TG playback draws on the TextureView. UpdateUICallback carries talk state and
            // resolution changes, and realPlayListener carries stream results.
            tgDeviceLiveMedia.createPlayer((TextureView) findViewById(R.id.realplay_id_texture_v), new TGDeviceLiveMedia.UpdateUICallback() {
                @Override
                public void onVoiceTalk(boolean isOpen) {
                    // Live sound that was on is muted while TG talk is active. The flag lets it be
                    // reopened afterwards.
                    if (isOpen) {
                        // Live sound is muted only if it was on and the mute succeeded. Otherwise
                        // there is nothing to reopen when the talk ends.
                        if (isSoundOn && closeSound()) {
                            isMuteOnVoiceTalk = true;
                        }
                    } else if (isMuteOnVoiceTalk) {
                        openSound();
                        isMuteOnVoiceTalk = false;
                    }
                }

                @Override
                public void switchVideoResolution(@NonNull LiveResolutions parse) {
                    // The backend's resolution label is converted for display in the level label.
                    levelLabel.setText(tgDeviceLiveMedia.convert(parse.getLabel()));
                }
            }, realPlayListener);
        } else {
            player = CloudOpenSDK.getInstance().createPlayer(deviceSerial, channelNo);
            // The device password is the initial verification code. The surface holder and
            // listener are set before startPlay calls startRealPlay.
            player.setPlayVerifyCode(devicePass);
            player.setSurfaceHolder(mSurfaceView.getHolder());
            player.setOnRealPlayListener(realPlayListener);
        }
    }

    /**
     * TG devices are initialized through the TG media; EZ device info is fetched by a background
     * task. On success both paths call onDeviceResult and then onDeviceInfoLoaded, and failures
     * become Throwables for the listener.
     */
    public void getDeviceInfo(Camera camera, DeviceInfoListener deviceInfoListener) {
        if (isTGMode) {
            TGDeviceLiveMedia tgDeviceLiveMedia = getTgMedia();
            tgDeviceLiveMedia.initDevice(camera, new TGDeviceLiveMedia.DeviceInfoListener() {
                @Override
                public void onResult(@NonNull EZDeviceInfo result) {
                    // With a null listener the result is dropped and onDeviceInfoLoaded never
                    // runs, so capabilities stay unset.
                    if (deviceInfoListener != null) {
                        deviceInfoListener.onDeviceResult(result);
                        onDeviceInfoLoaded(result, deviceInfoListener);
                    }
                }

                @Override
                public void onError(@Nullable String message) {
                    if (deviceInfoListener != null) {
                        deviceInfoListener.onError(new Throwable(message));
                    }
                }
            });
        } else {
            ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<EZDeviceInfo>() {
                @Override
                public EZDeviceInfo doInBackground() throws Throwable {
                    return CloudOpenSDK.getEZDeviceInfo(deviceSerial);
                }

                @Override
                public void onSuccess(EZDeviceInfo result) {
                    if (deviceInfoListener != null) {
                        // A null EZ result is reported as an error rather than stored.
                        if (result != null) {
                            deviceInfoListener.onDeviceResult(result);
                            onDeviceInfoLoaded(result, deviceInfoListener);
                        } else {
                            deviceInfoListener.onError(new Throwable("result = null"));
                        }
                    }
                }

                @Override
                public void onFail(Throwable t) {
                    if (deviceInfoListener != null) {
                        // Every EZ failure reaches the listener with the same "result = null"
                        // message; the original Throwable is not passed on.
                        deviceInfoListener.onError(new Throwable("result = null"));
                    }
                }
            });
        }
    }

    private void onDeviceInfoLoaded(EZDeviceInfo result, DeviceInfoListener deviceInfoListener) {
        deviceInfo = result;
        //设备成功后播放直播
        if (deviceInfoListener != null && deviceInfoListener.isShowing()) {
            // Playback starts only when the host reports it is showing; otherwise the info is just
            // stored.
            startPlay();
        }

        talkbackCapability = deviceInfo.isSupportTalk();
        // TG devices always count as PTZ-capable; EZ devices use the reported flag.
        supportsPtz = isTGMode || deviceInfo.isSupportPTZ();//云台的控制
        //获取支持的清晰度
        List<EZCameraInfo> cameraInfoList = deviceInfo.getCameraInfoList();
        if (cameraInfoList == null) {
            return;
        }
        for (EZCameraInfo cameraInfo : cameraInfoList) {
            // Every entry with the fragment's channel number is processed, so if several match,
            // the last one decides the qualities and label.
            if (cameraInfo.getCameraNo() == channelNo) {
                qualityInfos = cameraInfo.getVideoQualityInfos();
                videoLevel = cameraInfo.getVideoLevel().getVideoLevel();

                String levelName;
                // Example: the device reports HD but qualityInfos lists only fluent and balanced.
                // isCurrentLevelSupported is false for all four branches, so the first listed
                // quality becomes videoLevel and its name becomes the label.
                if (videoLevel == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel() && isCurrentLevelSupported()) {
                    levelName = "流畅";
                } else if (videoLevel == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel() && isCurrentLevelSupported()) {
                    levelName = "均衡";
                } else if (videoLevel == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel() && isCurrentLevelSupported()) {
                    levelName = "高清";
                } else if (videoLevel == EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel() && isCurrentLevelSupported()) {
                    levelName = "超清";
                } else {
                    //不支持时设置成第一个支持的清晰度
                    if (qualityInfos == null || qualityInfos.isEmpty()) {
                        // With no quality list there is no fallback: the label is left alone and
                        // videoLevel keeps the reported value.
                        continue;
                    }
                    videoLevel = qualityInfos.get(0).getVideoLevel();
                    levelName = qualityInfos.get(0).getVideoQualityName();
                }
                if (levelLabel != null) {
                    levelLabel.setText(levelName);
                }
            }
        }

    }

    /**
     * Checks the current videoLevel against the list and skips null entries.
     */
    private boolean isCurrentLevelSupported() {
        if (qualityInfos == null) {
            return false;
        }
        for (EZVideoQualityInfo qualityInfo : qualityInfos) {
            if (qualityInfo == null) {
                continue;
            }
            if (qualityInfo.getVideoLevel() == videoLevel) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks any level against the list. Unlike isCurrentLevelSupported, it does not skip null
     * entries.
     */
    private boolean supportsLevel(int level) {
        if (qualityInfos == null) {
            return false;
        }
        for (EZVideoQualityInfo qualityInfo : qualityInfos) {
            if (level == qualityInfo.getVideoLevel()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cached after the first lookup. The hosting BackPlayActivity's media is tried first and the
     * application's shared instance second; the result may still be null.
     */
    private TGDeviceLiveMedia getTgMedia() {
        if (tgMedia != null) {
            return tgMedia;
        }
        if (getActivity() instanceof BackPlayActivity) {
            tgMedia = ((BackPlayActivity) getActivity()).getTgDeviceLiveMedia();
        }
        if (tgMedia == null) {
            tgMedia = MainApplication.getInstance().getTgDeviceLiveMedia();
        }
        return tgMedia;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getDevicePass() {
        return devicePass;
    }

    public void setDevicePass(String devicePass) {
        this.devicePass = devicePass;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_real_play_sdk;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inside BackPlayActivity the activity's TG media is cached early, before any getTgMedia
        // call.
        if (isTGMode) {
            if (getActivity() instanceof BackPlayActivity) {
                tgMedia = ((BackPlayActivity) getActivity()).getTgDeviceLiveMedia();
            }
        }
        mSurfaceView = (SurfaceView) findViewById(R.id.realplay_id_surface_v);
        loadingBar = (ProgressBar) findViewById(R.id.realplay_id_pb);
        playBtnLayout = (RelativeLayout) findViewById(R.id.player_play_btn);
        mPlayerAreaRl = (RelativeLayout) findViewById(R.id.realplay_player_area);

        controlScrollView = (ScrollView) findViewById(R.id.realplay_player_control_area);

        mPlayerControlLl = (LinearLayout) findViewById(R.id.play_control_bar);
        stopBtn = (ImageView) findViewById(R.id.play_stop_btn);
        soundBtn = (ImageView) findViewById(R.id.play_sound_btn);
        mPlayerFullScreenBtn = (CheckTextButton) findViewById(R.id.fullscreen_button);
        mCoverImage = (ImageView) findViewById(R.id.coverImage);

        playStatus = (TextView) findViewById(R.id.realplay_id_play_status);
        playStartBtn = (Button) findViewById(R.id.realplay_id_play_start_btn);
        playStopBtn = (Button) findViewById(R.id.realplay_id_play_stop_btn);
        soundStatus = (TextView) findViewById(R.id.realplay_id_sound_status);
        soundStartBtn = (Button) findViewById(R.id.realplay_id_sound_start_btn);
        soundStopBtn = (Button) findViewById(R.id.realplay_id_sound_stop_btn);
        levelStatus = (TextView) findViewById(R.id.realplay_id_level_status);
        levelFluentBtn = (Button) findViewById(R.id.realplay_id_level_flunet_btn);
        levelBalancedBtn = (Button) findViewById(R.id.realplay_id_level_balanced_btn);
        levelHdBtn = (Button) findViewById(R.id.realplay_id_level_hd_btn);
        levelSuperClearBtn = (Button) findViewById(R.id.realplay_id_level_superclear_btn);
        recordStatus = (TextView) findViewById(R.id.realplay_id_record_status);
        recordStartBtn = (Button) findViewById(R.id.realplay_id_record_start_btn);
        recordStopBtn = (Button) findViewById(R.id.realplay_id_record_stop_btn);
        talkStatus = (TextView) findViewById(R.id.realplay_id_talk_status);
        talkStartBtn = (Button) findViewById(R.id.realplay_id_talk_start_btn);
        talkStopBtn = (Button) findViewById(R.id.realplay_id_talk_stop_btn);
        captureBtn = (Button) findViewById(R.id.realplay_id_capture_btn);
        ptzBtn = (Button) findViewById(R.id.realplay_id_ptz_btn);
        mZoomLayout = (ZoomLayout) findViewById(R.id.zoom_layout);
        // Zoom stays off until a stream succeeds.
        mZoomLayout.setAllowZoom(false);

        recordIndicatorLayout = (LinearLayout) findViewById(R.id.realplay_record_ly);
        recordBlinkIcon = (ImageView) findViewById(R.id.realplay_record_iv);
        recordTimeText = (TextView) findViewById(R.id.realplay_record_tv);
        ptzToggleLayout = (RelativeLayout) findViewById(R.id.video_ctr_bg_ll);
        // The PTZ and quality controls are always shown; support is checked when they are clicked.
        ptzToggleLayout.setVisibility(View.VISIBLE);
        levelLayout = (RelativeLayout) findViewById(R.id.video_level_bg_ll);
        levelLayout.setVisibility(View.VISIBLE);
        levelLabel = (TextView) findViewById(R.id.video_level);

        video_talk_bg_ll = findViewById(R.id.video_talk_bg_ll);

        video_talk = (ImageView) findViewById(R.id.video_talk);

        // 设备验证码输入弹窗
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_edit_view, null);
        final EditText editText = (EditText) contentView.findViewById(R.id.input_id_et);
        // The dialog is pre-filled with the last saved verification code.
        editText.setText(ConfigCst.VERIFY_CODE);
        verifyCodeDialog = new AlertDialog.Builder(getActivity()).setTitle("设备验证码").setIcon(R.mipmap.ic_launcher).setView(contentView).setPositiveButton("确定", (dialog, which) -> confirmVerifyCode(editText, dialog, which)).setNegativeButton("取消", (dialog, which) -> cancelVerifyCode(dialog, which)).create();
        // The dialog is built once here and shown by onRealPlayFailed.
        verifyCodeDialog.setCanceledOnTouchOutside(false);
        ptzLeftView = findViewById(R.id.ctr_left);
        ptzRightView = findViewById(R.id.ctr_right);
        ptzUpView = findViewById(R.id.ctr_up);
        ptzDownView = findViewById(R.id.ctr_down);
        videoCtrImage = (ImageView) findViewById(R.id.video_ctr);
        // The PTZ arrows start hidden and get their touch listeners only when showPtzPanel runs.
        hidePtzPanel();
    }

    private void confirmVerifyCode(EditText editText, DialogInterface dialog, int which) {
        // Empty or whitespace-only input only shows a toast; nothing is saved and playback is not
        // restarted.
        String str = editText.getText().toString().trim();
        if (str != null && str.length() > 0) {
            // The code is stored in the shared ConfigCst field and persisted under
            // "_DEVICE_VERIFY_CODE", so it is reused across sessions.
            ConfigCst.VERIFY_CODE = str;
            SPUtils.put(getActivity().getApplication(), "_DEVICE_VERIFY_CODE", str);
            verifyCodeEntered = true;
            // verifyCodeEntered is set first, so this restart and later talk sessions apply the
            // new code.
            startPlay();
            verifyCodeDialog.dismiss();

        } else {
            toast("请输入设备验证码");
        }
    }

    private void cancelVerifyCode(DialogInterface dialog, int which) {
        verifyCodeDialog.dismiss();
    }

    private void hidePtzPanel() {
        ptzLeftView.setVisibility(View.GONE);
        ptzRightView.setVisibility(View.GONE);
        ptzUpView.setVisibility(View.GONE);
        ptzDownView.setVisibility(View.GONE);
    }

    private void showPtzPanel() {
        ptzLeftView.setVisibility(View.VISIBLE);
        ptzRightView.setVisibility(View.VISIBLE);
        ptzUpView.setVisibility(View.VISIBLE);
        ptzDownView.setVisibility(View.VISIBLE);
        // Listeners are attached every time the panel is shown; hiding it only changes visibility.
        ptzLeftView.setOnTouchListener(ptzTouchListener);
        ptzRightView.setOnTouchListener(ptzTouchListener);
        ptzUpView.setOnTouchListener(ptzTouchListener);
        ptzDownView.setOnTouchListener(ptzTouchListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The play overlay starts playback with no check of the current state, and startPlay stops
        // any running stream first.
        if (id == R.id.player_play_btn) {
            startPlay();
            toast("开始预览");
        } else if (id == R.id.realplay_id_play_start_btn) {
            if (!isPlayOpenStatus) {
                startPlay();
                toast("开始预览");
            } else {
                toast("预览已开启，请勿重复操作");
            }
        } else if (id == R.id.realplay_id_play_stop_btn) {
            if (isPlayOpenStatus) {
                stopPlay();
                toast(" 停止预览");
            } else {
                toast("预览已关闭，请勿重复操作");
            }
        } else if (id == R.id.realplay_id_sound_start_btn) {
            // These buttons go through openSound and closeSound, which already update the flag and
            // icons when they succeed.
            if (!isSoundOn) {
                // These buttons go through openSound and closeSound, so they work on either
                // backend.
                if (openSound()) {
                    isSoundOn = true;
                    toast("声音开启成功");
                    soundStatus.setText("开启");
                    soundBtn.setBackgroundResource(R.drawable.ic_sound_on);
                } else {
                    toast("声音开启失败");
                }
            } else {
                toast("声音已开启，请勿重复操作");
            }
        } else if (id == R.id.realplay_id_sound_stop_btn) {
            if (isSoundOn) {
                if (closeSound()) {
                    isSoundOn = false;
                    toast("声音关闭成功");
                    soundBtn.setBackgroundResource(R.drawable.ic_sound_off);
                    soundStatus.setText("关闭");
                } else {
                    toast("声音关闭失败");
                }
            } else {
                toast("声音已关闭，请勿重复操作");
            }
        } else if (id == R.id.realplay_id_level_flunet_btn) {
            if (!supportsLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel())) {
                toast("该设备不支持切流畅清晰度");
            } else {
                switchVideoLevel("流畅", EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel());
            }
        } else if (id == R.id.realplay_id_level_balanced_btn) {
            if (!supportsLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel())) {
                toast("该设备不支持切均衡清晰度");
            } else {
                switchVideoLevel("均衡", EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel());
            }
        } else if (id == R.id.realplay_id_level_hd_btn) {
            if (!supportsLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel())) {
                toast("该设备不支持切高清清晰度");
            } else {
                switchVideoLevel("高清", EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel());
            }
        } else if (id == R.id.realplay_id_level_superclear_btn) {
            if (!supportsLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel())) {
                toast("该设备不支持切超清清晰度");
            } else {
                switchVideoLevel("超清", EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel());
            }
        } else if (id == R.id.realplay_id_record_start_btn) {
            if (!isPlayOpenStatus) {
                toast("视频未播放，无法进行该操作");
                return;
            }
            // Playback is checked before asking for permission, and startRecording checks again
            // once the permission is granted.
            requestStoragePermission(this::startRecording);
        } else if (id == R.id.realplay_id_record_stop_btn) {
            stopRecording();
        } else if (id == R.id.realplay_id_talk_start_btn) {
            startVoiceTalk();
        } else if (id == R.id.realplay_id_talk_stop_btn) {
            stopVoiceTalk();
        } else if (id == R.id.realplay_id_capture_btn) {
            onCaptureClicked();
        } else if (id == R.id.realplay_id_ptz_btn) {
            // Shows the arrow panel only; unlike ptzToggleLayout, this button never hides it
            // again.
            if (supportsPtz) {
                showPtzPanel();
            } else {
                toast("该设备不支持云台操作");
            }
        }
    }

    private TextView levelStatus;
    private Button levelFluentBtn;
    private Button levelBalancedBtn;
    private Button levelHdBtn;
    private Button levelSuperClearBtn;
    private TextView recordStatus;
    private Button recordStartBtn;
    private Button recordStopBtn;
    private TextView talkStatus;
    private Button talkStartBtn;
    private Button talkStopBtn;

    /**
     * Set at the start of startRecording and cleared at the end of stopRecording. onPause,
     * stopPlay and suspendForRN use it to end an active recording.
     */
    private boolean isRecording;

    private TextView playStatus;
    private Button playStartBtn;
    private Button playStopBtn;
    private TextView soundStatus;
    private Button soundStartBtn;
    private Button soundStopBtn;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recording is not carried over a pause; it is stopped and its file handled as in
        // stopRecording.
        if (isRecording) {
            stopRecording();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The players are released when the fragment is destroyed.
        releasePlayer();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Lets the host react when the stream starts successfully and when stopPlay runs.
     */
    public interface PlayerListener {
        void onRealPlaySuccess();

        void onStopPlay();
    }

    public PlayerListener getPlayerListener() {
        return playerListener;
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public interface DeviceInfoListener {
        void onDeviceResult(EZDeviceInfo ezDeviceInfo);

        void onError(Throwable throwable);

        /**
         * Asked after device info loads; only true makes onDeviceInfoLoaded start playback.
         */
        boolean isShowing();
    }

    public boolean isTalkOpenStatus() {
        // TG mode asks the backend for the talk state; EZ mode uses the local isVoiceTalking flag.
        return isTGMode ? getTgMedia().isTalkOpenStatus() : isVoiceTalking;
    }

}
