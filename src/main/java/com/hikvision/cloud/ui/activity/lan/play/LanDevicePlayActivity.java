/*
 * Plays a live stream from a device on the local network into a SurfaceView, and lets the user
 * pause it, toggle sound, record an MP4 and capture a JPEG snapshot. Creating the surface starts
 * playback: startPlay gets a new player from the SDK, binds the surface and registers callbacks.
 * Those callbacks set the shared flags isPlayOpenStatus, isSoundOpenStatus and isRecordOpenStatus
 * and refresh the status texts. Button handlers read the flags to decide whether to act or to
 * toast a repeat warning. Stopping is two-step: stopPlay only asks the player to stop, and the
 * stop callback resets state and releases the player.
 */
package com.hikvision.cloud.ui.activity.lan.play;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.valririo.myshopv3.R;

import com.hikvision.cloud.base.BaseActivity;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.LanVideoPlayer;
import com.hikvision.cloud.sdk.util.LogUtils;
import com.hikvision.cloud.ui.widget.TitleBar;
import com.hikvision.cloud.util.DisplayUtils;
import com.hikvision.cloud.util.ScreenOrientationHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.videogo.widget.CheckTextButton;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @brief 局域网直播activity
 */
public class LanDevicePlayActivity extends BaseActivity {
    private static final String TAG = LanDevicePlayActivity.class.getCanonicalName();

    /**
     * 预览控件
     */
    private SurfaceView mSurfaceView;
    private ProgressBar mProgressBar;

    /**
     * 预览播放显示区域
     */
    private RelativeLayout mPlayerAreaRl;

    /**
     * 播放控制区域
     */
    private ScrollView mPlayerControlArea;

    /**
     * 播放控制区域
     */
    private LinearLayout mPlayerControlLl;

    /**
     * 预览播放按钮
     */
    private ImageView mPlayerStopBtn;

    /**
     * 播放按钮大按钮
     */
    private RelativeLayout mPlayerPlayLargeBtn;
    /**
     * 关闭声音按钮
     */
    private ImageView mPlayerSoundBtn;

    /**
     * 预览全屏按钮
     */
    private CheckTextButton mPlayerFullScreenBtn;

    /**
     * 局域网直播播放器实例
     */
    private LanVideoPlayer mLanVideoPlayer;

    /**
     * 手机转屏帮助类
     */
    private ScreenOrientationHelper mScreenOrientationHelper = null;

    /**
     * 动态权限申请类
     */
    private RxPermissions mRxPermissions;

    /**
     * Built in showCapturePicPopupWindow and set back to null by hideCapturePicPopupWindow.
     * Because show calls hide first, each snapshot inflates a new popup.
     */
    private PopupWindow mCapturePicPopupWindow;
    /**
     * Image view inside the current popup that receives the decoded snapshot. It is reassigned
     * each time the popup is built.
     */
    private ImageView mCaptureImgIv;

    /**
     * Read from the "iUserId" extra, -1 when absent. It is passed with mChannelNo to
     * createLanPlayer on every start.
     */
    private int mUserId;
    /**
     * Read from the "iChannelNumber" extra, 1 when absent.
     */
    private int mChannelNo;
    /**
     * 播放状态栏相关按钮
     */
    private TextView mPlayStatusTv;
    private Button mPlayStartBtn;
    private Button mPlayStopBtn;
    private TextView mSoundStatusTv;
    private Button mSoundStartBtn;
    private Button mSoundStopBtn;
    private TextView mRecordStatusTv;
    private Button mRecordStartBtn;
    private Button mRecordStopBtn;
    private Button mCapturePictureBtn;

    /**
     * 标记当前播放状态
     */
    private boolean isPlayOpenStatus;
    /**
     * Set true by onRealPlaySuccess, which opens sound on every successful start. Cleared by the
     * stop and failure callbacks and by the sound buttons.
     */
    private boolean isSoundOpenStatus;
    /**
     * True between startRecordingEx and stopRecordingEx. onStopRealPlaySuccess ends an active
     * recording before it releases the player.
     */
    private boolean isRecordOpenStatus;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_hcplay;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTransparentStatusbar(findViewById(R.id.root));
        //标题栏
        TitleBar.with(this)
                .setCenterTitle(R.string.func_lan_real_play)
                .setLeftAction(view -> finish());
        mSurfaceView = (SurfaceView) findViewById(R.id.lan_surface_v);
        mProgressBar = (ProgressBar) findViewById(R.id.lan_pb);
        mPlayerPlayLargeBtn = (RelativeLayout) findViewById(R.id.player_play_btn);
        mPlayerAreaRl = (RelativeLayout) findViewById(R.id.lan_player_area);
        mPlayerControlArea = (ScrollView) findViewById(R.id.play_player_control_area);
        mPlayerControlLl = (LinearLayout) findViewById(R.id.play_control_rl);
        mPlayerStopBtn = (ImageView) findViewById(R.id.play_stop_btn);
        mPlayerSoundBtn = (ImageView) findViewById(R.id.play_sound_btn);
        mPlayerFullScreenBtn = (CheckTextButton) findViewById(R.id.fullscreen_button);
        //手机转屏帮助类
        mScreenOrientationHelper = new ScreenOrientationHelper(this);
        //播放状态栏相关按钮
        mPlayStatusTv = (TextView) findViewById(R.id.play_id_play_status);
        mPlayStartBtn = (Button) findViewById(R.id.play_id_play_start_btn);
        mPlayStopBtn = (Button) findViewById(R.id.play_id_play_stop_btn);
        mSoundStatusTv = (TextView) findViewById(R.id.play_id_sound_status);
        mSoundStartBtn = (Button) findViewById(R.id.play_id_sound_start_btn);
        mSoundStopBtn = (Button) findViewById(R.id.play_id_sound_stop_btn);
        mRecordStatusTv = (TextView) findViewById(R.id.play_id_record_status);
        mRecordStartBtn = (Button) findViewById(R.id.play_id_record_start_btn);
        mRecordStopBtn = (Button) findViewById(R.id.play_id_record_stop_btn);
        mCapturePictureBtn = (Button) findViewById(R.id.play_id_capture_btn);
    }

    @Override
    protected void initData() {
        super.initData();
        //获取跳转过来所需的数据
        Intent intent = getIntent();
        // A missing extra gives -1, which still reaches createLanPlayer unchanged.
        mUserId = intent.getIntExtra("iUserId", -1);
        mChannelNo = intent.getIntExtra("iChannelNumber", 1);
        LogUtils.deBug("LanDevicePlayActivity channelNo:" + mChannelNo);
        // Created here so it exists before the record button can request storage permission.
        mRxPermissions = new RxPermissions(this);
        //初始化播放控件
        initPlayer();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        //播放区域UI的操作
        mSurfaceView.setOnClickListener(view -> {
            //非播放状态不作响应
            if (!isPlayOpenStatus) return;
            //隐藏和展示控制部分UI
            if (mPlayerControlLl.getVisibility() == View.VISIBLE) {
                mPlayerControlLl.setVisibility(View.GONE);
            }else{
                mPlayerControlLl.setVisibility(View.VISIBLE);
            }
        });
        // The flag is flipped at once, before the SDK reports back. The callbacks later set it
        // again: true on success, false on stop or failure.
        mPlayerStopBtn.setOnClickListener(view -> {
            if (isPlayOpenStatus) {
                stopPlay();
                isPlayOpenStatus = false;
            }else{
                startPlay();
                isPlayOpenStatus = true;
            }
        });
        // Ignored unless playing. The flag, the status text and the button background are kept in
        // step on both branches.
        mPlayerSoundBtn.setOnClickListener(view -> {
            //非播放状态不作响应
            if (!isPlayOpenStatus) return;
            if (isSoundOpenStatus) {
                mLanVideoPlayer.closeSound();
                isSoundOpenStatus = false;
                toast("声音关闭成功");
                mSoundStatusTv.setText("关闭");
                mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_off_selector);
            } else {
                mLanVideoPlayer.openSound();
                isSoundOpenStatus = true;
                toast("声音开启成功");
                mSoundStatusTv.setText("开启");
                mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_selector);
            }
        });
        // Unlike the toggle above, this leaves isPlayOpenStatus for onRealPlaySuccess to set.
        mPlayerPlayLargeBtn.setOnClickListener(view -> startPlay());

        // Starts only when the flag is false; otherwise it just toasts. The flag itself is set
        // later by onRealPlaySuccess.
        mPlayStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPlayOpenStatus) {
                    startPlay();
                    toast("开始预览");
                }else{
                    toast("预览已开启，请勿重复操作");
                }
            }
        });
        // stopPlay only requests the stop. The flag stays true until onStopRealPlaySuccess runs,
        // so a second tap before then calls stopRealPlay again.
        mPlayStopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlayOpenStatus) {
                    stopPlay();
                    toast(" 停止预览");
                }else{
                    toast("预览已关闭，请勿重复操作");
                }
            }
        });
        mSoundStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //非播放状态不作响应
                if (!isPlayOpenStatus) return;
                if (!isSoundOpenStatus) {
                    mLanVideoPlayer.openSound();
                    isSoundOpenStatus = true;
                    toast("声音开启成功");
                    mSoundStatusTv.setText("开启");
                    mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_selector);
                }else{
                    toast("声音已开启，请勿重复操作");
                }
            }
        });
        // Not gated on isPlayOpenStatus. After a stop, the sound flag is already false, so a tap
        // only toasts.
        mSoundStopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSoundOpenStatus) {
                    mLanVideoPlayer.closeSound();
                    isSoundOpenStatus = false;
                    toast("声音关闭成功");
                    mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_off_selector);
                    mSoundStatusTv.setText("关闭");
                }else{
                    toast("声音已关闭，请勿重复操作");
                }
            }
        });
        // Permission is requested on every tap. requestEach emits one result for the single
        // permission, so the subscriber runs once per tap with one of three outcomes: granted,
        // denied but askable again, or denied for good.
        mRecordStartBtn.setOnClickListener(view -> mRxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    if (permission.granted) {
                        if (!isRecordOpenStatus) {
                            // The pattern yields a 14-digit timestamp, so the file is hik_ plus 14
                            // digits plus .mp4 under DCIM/Camera on shared storage. Two recordings
                            // started in the same second get the same name.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                            String nowTime = sdf.format(new Date());
                            String fileName = String.format("hik_%s.mp4", nowTime);
                            String captureFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/" + fileName;
                            mLanVideoPlayer.startRecordingEx(captureFilePath);
                            isRecordOpenStatus = true;
                            toast("开启成功，开始录制");
                            mRecordStatusTv.setText("开启");
                        }else{
                            toast("录制已开启，请勿重复操作");
                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // Denied permission without ask never again
                        // 拒绝权限
                        toast("录制开启失败，拒绝权限，等待下次询问哦");
                    } else {
                        // Denied permission with ask never again
                        // Need to go to the settings
                        // 拒绝权限且不在弹出询问框
                        toast("录制开启失败，不再弹出询问框，请前往APP应用设置中打开此权限");
                    }
                }));

        // Stops only if a recording is active. Stopping playback also ends a recording, through
        // onStopRealPlaySuccess.
        mRecordStopBtn.setOnClickListener(view -> {
            //如果正在录像，停止录像
            if (isRecordOpenStatus) {
                mLanVideoPlayer.stopRecordingEx();
                isRecordOpenStatus = false;
                toast("录制关闭成功");
                mRecordStatusTv.setText("关闭");
            }else{
                toast("录制已关闭，请勿重复操作");
            }
        });
        // Ignored unless playing. The file name follows the same hik_ timestamp scheme as
        // recording, with .jpg.
        mCapturePictureBtn.setOnClickListener(view -> {
            //非播放状态不作响应
            if (!isPlayOpenStatus) {
                return;
            }
            // capturePicture runs on a new thread. Only a result of 0 leads to the preview; any
            // other result is dropped without a message. Showing the popup is posted back with
            // runOnUiThread because views may only be touched on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    String nowTime = sdf.format(new Date());
                    String fileName = String.format("hik_%s.jpg", nowTime);
                    String captureFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/" + fileName;
                    int result = mLanVideoPlayer.capturePicture(captureFilePath);
                    if (result == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showCapturePicPopupWindow(captureFilePath);
                            }
                        });
                    }
                }
            }).start();
        });
    }

    /**
     * @fn initPlayer
     * @brief 初始化播放控件
     */
    private void initPlayer() {
        // The surface lifecycle drives playback. surfaceCreated starts a new player each time the
        // surface appears, including when it is recreated after returning to the activity.
        // surfaceDestroyed detaches the holder and then stops.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                startPlay();
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Skipped when no player exists yet. Otherwise the holder is cleared before the
                // stop request, in the order the SDK note asks for.
                if (null != mLanVideoPlayer) {
                    /**
                     * 注意：当画面所处的Activity生命周期结束之前，请一定再次调用此方法将Surface句柄清除。
                     */
                    mLanVideoPlayer.setSurfaceHolder(null);
                    stopPlay();
                }
            }
        });
    }

    /**
     * @fn startPlay
     * @brief 开启局域网直播
     */
    private void startPlay() {
        // Each call builds a fresh player and overwrites the field. The instance is released in
        // onStopRealPlaySuccess, onDestroy or the next startPlay, so every later call on
        // mLanVideoPlayer goes to whichever player was created last.
        if (null != mLanVideoPlayer) mLanVideoPlayer.release();
        // The new player is bound to the current holder before startRealPlay at the end of this
        // method, so the stream has a surface from its first frame.
        mLanVideoPlayer = CloudOpenSDK.getInstance().createLanPlayer(mUserId, mChannelNo, 1);
        mLanVideoPlayer.setSurfaceHolder(mSurfaceView.getHolder());
        //增加播放回调
        mLanVideoPlayer.setLanPlayListener(new CloudOpenSDKListener.OnLanRealPlayListener() {
            @Override
            public void onRealPlaySuccess() {
                /**
                 * 注：所有UI的更新务必在主线程中进行
                 */
                LogUtils.deBug("LanVideoPlayer onRealPlaySuccess");
                // Sensor rotation is turned on only after video is running. The landscape
                // full-screen path in onConfigurationChanged is therefore first reachable once
                // playback has succeeded.
                mScreenOrientationHelper.enableSensorOrientation();
                mPlayerPlayLargeBtn.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mPlayerStopBtn.setBackgroundResource(R.drawable.player_stop_selector);
                isPlayOpenStatus = true;
                mPlayStatusTv.setText("开启");

                // Sound is opened on every successful start, so the sound flag, text and icon are
                // reset to on here.
                mLanVideoPlayer.openSound();
                isSoundOpenStatus = true;
                mSoundStatusTv.setText("开启");
                mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_selector);
            }

            @Override
            public void onStopRealPlaySuccess() {
                /**
                 * 注：所有UI的更新务必在主线程中进行
                 */
                LogUtils.deBug("LanVideoPlayer onStopRealPlaySuccess");
                // Restores the play icon and the large play button, and clears all three flags.
                // The player is released at the end, so a later start must create a new one.
                mPlayerStopBtn.setBackgroundResource(R.drawable.player_play_selector);
                //直播停止时，将控制区域不可见，防止出现在退出之后
                mPlayerControlLl.setVisibility(View.GONE);
                mPlayerPlayLargeBtn.setVisibility(View.VISIBLE);
                isPlayOpenStatus = false;
                mPlayStatusTv.setText("关闭");
                //停止播放时，更新声音状态
                isSoundOpenStatus = false;
                mSoundStatusTv.setText("关闭");
                //停止播放时，结束录制并更新录制状态
                if (isRecordOpenStatus) {
                    // The recording is stopped before release, while the player still exists.
                    mLanVideoPlayer.stopRecordingEx();
                    isRecordOpenStatus = false;
                    mRecordStatusTv.setText("关闭");
                }
                //释放资源
                mLanVideoPlayer.release();
            }

            @Override
            public void onRealPlayFailed(int errorNum, String errorDes, String method, String solution) {
                /**
                 * 注：所有UI的更新务必在主线程中进行
                 */
                LogUtils.deBug("LanVideoPlayer onRealPlayFailed");
                // Hides the spinner and clears the play and sound flags. The sound text, the
                // recording flag and the large play button are left as they were.
                mProgressBar.setVisibility(View.GONE);
                isPlayOpenStatus = false;
                mPlayStatusTv.setText("关闭");
                isSoundOpenStatus = false;
            }

            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight) {
            }
        });
        // The large button stays hidden and the spinner shows until one of the callbacks above
        // runs.
        mPlayerPlayLargeBtn.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mLanVideoPlayer.startRealPlay();
    }

    /**
     * @fn stopPlay
     * @brief 停止播放
     */
    private void stopPlay() {
        //停止预览
        mLanVideoPlayer.stopRealPlay();
    }

    /**
     * Stops whenever the activity leaves the foreground. surfaceDestroyed may also call stopPlay,
     * so stopRealPlay can be requested twice in a row.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopPlay();
    }

    /**
     * @param picPath
     * @fn showCapturePicPopupWindow
     * @brief 显示截图预览图片弹框
     */
    private void showCapturePicPopupWindow(String picPath) {
        // Dismissing first leaves mCapturePicPopupWindow null, so the block below always runs and
        // mCaptureImgIv points at the new popup's view.
        hideCapturePicPopupWindow();
        if (mCapturePicPopupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            ViewGroup menuView = (ViewGroup) inflater.inflate(R.layout.dialog_capture_pic, null, true);

            ImageView imgCloseIv = (ImageView) menuView.findViewById(R.id.capture_close_ic);
            mCaptureImgIv = (ImageView) menuView.findViewById(R.id.capture_img);

            // Fills the screen and takes focus, so touches go to the preview until it is closed.
            mCapturePicPopupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mCapturePicPopupWindow.setBackgroundDrawable(new BitmapDrawable());

            //设置进入退出动画效果
            mCapturePicPopupWindow.setAnimationStyle(R.style.popwindowAppearAnim);

            mCapturePicPopupWindow.setFocusable(true);
            mCapturePicPopupWindow.setOutsideTouchable(false);
            mCapturePicPopupWindow.showAsDropDown(mPlayerAreaRl);

            // Dismissal by any route, such as the back key, goes through
            // hideCapturePicPopupWindow, so the field is reset to null.
            mCapturePicPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideCapturePicPopupWindow();
                }
            });

            imgCloseIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideCapturePicPopupWindow();
                }
            });
        }
        // getLocalBitmap returns null for a missing or unreadable file, and the image view then
        // shows nothing.
        mCaptureImgIv.setImageBitmap(getLocalBitmap(picPath));
        mCapturePicPopupWindow.update();
    }

    /**
     * Opens the file with try-with-resources, so the stream is closed on every path. It decodes
     * the whole file at full size. It returns null on a missing file or a read error, and
     * BitmapFactory also returns null for data it cannot decode.
     */
    public static Bitmap getLocalBitmap(String url) {
        try (FileInputStream fis = new FileInputStream(url)) {
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @fn hideCapturePicPopupWindow
     * @brief 隐藏截图预览图片弹框
     */
    private void hideCapturePicPopupWindow() {
        // The null check makes repeated calls harmless, including the re-entry from the dismiss
        // listener.
        if (mCapturePicPopupWindow != null) {
            mCapturePicPopupWindow.dismiss();
            mCapturePicPopupWindow = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape sets the full-screen flags, stretches the player area to fill the window, and
        // hides the control area, the title bar and the navigation keys. Portrait reverses each
        // step and gives the player area a fixed 200dp height.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            /**
             * 设置全屏
             */
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            /**
             * 设置播放显示区域为全屏
             */
            ViewGroup.LayoutParams layoutParams = mPlayerAreaRl.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            /**
             * 设置具体控制区域全屏隐藏
             */
            mPlayerControlArea.setVisibility(View.GONE);
            TitleBar.with(this).setVisibility(View.GONE);
            //隐藏虚拟按键
            DisplayUtils.hideNavKey(this);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            ViewGroup.LayoutParams layoutParams = mPlayerAreaRl.getLayoutParams();
            layoutParams.height = DisplayUtils.dp2px(this,200); //设置播放器区域高度为200dp
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            mPlayerControlArea.setVisibility(View.VISIBLE);
            TitleBar.with(this).setVisibility(View.VISIBLE);
            DisplayUtils.showNavKey(this, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back rotates to portrait instead of closing the activity. A second press
        // then leaves as usual.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mScreenOrientationHelper.portrait();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Releases the last player created. It may already have been released by onStopRealPlaySuccess
     * after the stop issued in onStop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在控件所在的Activity退出前，请务必一定要释调此方法
        if (null != mLanVideoPlayer) mLanVideoPlayer.release();
    }
}
