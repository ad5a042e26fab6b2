/*
 * Shows live video from an intercom device and runs a two-way voice call with it through
 * CloudOpenSDK, driven by a background poller. While the activity is resumed, a worker thread asks
 * the SDK for the device's call status about once a second and stores it in a static field. It
 * then posts to two main-thread handlers: one appends a timestamped line to the status text, the
 * other shows or hides the answer, reject and hang-up buttons. Answering sends an "answer" signal
 * and, on success, starts one player for video; voice talk begins on a second player only after
 * video succeeds and RECORD_AUDIO is granted. A video failure with either of two error codes opens
 * a verification-code dialog that stores the code and restarts playback with it.
 */
package com.hikvision.cloud.ui.activity.voicetalk;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.valririo.myshopv3.R;

import com.hikvision.cloud.base.BaseActivity;
import com.hikvision.cloud.cst.ConfigCst;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.core.TalkCallInfo;
import com.hikvision.cloud.sdk.cst.enums.CloudErrorCode;
import com.hikvision.cloud.sdk.util.LogUtils;
import com.hikvision.cloud.ui.widget.TitleBar;
import com.hikvision.cloud.util.SPUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VoiceTalkActivity extends BaseActivity {

    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private ProgressBar mProgressBar;
    private Button mAnswerBtn;
    private Button mRejectBtn;
    private Button mHangUpBtn;
    private TextView mDeviceStatusTv;
    private AlertDialog mVerifyCodeAlertDialog;

    /**
     * Carries live video to mSurfaceHolder; startPlay releases it and creates a new one on every
     * start.
     */
    private CloudVideoPlayer mRealPlayer;

    /**
     * A second player on the same serial and channel, used only for voice talk and started from
     * onRealPlaySuccess.
     */
    private CloudVideoPlayer mTalkPlayer;
    private RxPermissions mRxPermissions;
    private String mDeviceSerial;
    private int mChannelNo;

    /**
     * Written by the polling thread and read on the main thread by both handlers and the button
     * listeners; being static, every instance of this activity shares it, and it keeps its last
     * value between instances.
     */
    private static String mDeviceCallStatus;
    private TimerTaskThread mTimerTaskThread;
    /**
     * Set true in onRealPlaySuccess and cleared by stopPlay or a successful reject; isOldPlaying
     * snapshots it when the surface goes away, and isEncry records that a verification code was
     * entered so later restarts reapply it.
     */
    private boolean isPlaying;
    private boolean isOldPlaying;
    private boolean isEncry;

    /**
     * Runs on the main thread once per poll and maps the latest status to button visibility; any
     * status other than the three handled strings leaves the buttons as they were.
     */
    private Handler mCallStatusHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (mDeviceCallStatus) {
                case "idle":
                    // An "idle" status while video is playing means the call ended on the other
                    // side, so local playback is stopped too.
                    if (isPlaying) {
                        toast("对方已挂断");
                        stopPlay();
                    }
                    mHangUpBtn.setVisibility(View.GONE);
                    mAnswerBtn.setVisibility(View.GONE);
                    mRejectBtn.setVisibility(View.GONE);
                    break;
                case "ring":
                    mHangUpBtn.setVisibility(View.GONE);
                    mAnswerBtn.setVisibility(View.VISIBLE);
                    mRejectBtn.setVisibility(View.VISIBLE);
                    break;
                case "onCall":
                    if (isPlaying) {
                        mHangUpBtn.setVisibility(View.VISIBLE);
                        mAnswerBtn.setVisibility(View.GONE);
                        mRejectBtn.setVisibility(View.GONE);
                    } else {
                        mHangUpBtn.setVisibility(View.GONE);
                        mAnswerBtn.setVisibility(View.GONE);
                        mRejectBtn.setVisibility(View.GONE);
                    }
                    break;
            }
            return false;
        }
    });


    @Override
    protected void initViews() {

        super.initViews();
        setTransparentStatusbar(findViewById(R.id.root));
        TitleBar.with(this)
                .setCenterTitle(R.string.func_voice_talk)
                .setLeftAction(v -> finish());
        mSurfaceView = (SurfaceView) findViewById(R.id.videotalk_id_surface_v);
        mProgressBar = (ProgressBar) findViewById(R.id.videotalk_id_pb);
        mAnswerBtn = (Button) findViewById(R.id.answer_btn);
        mRejectBtn = (Button) findViewById(R.id.reject_btn);
        mHangUpBtn = (Button) findViewById(R.id.hangup_btn);
        mDeviceStatusTv = (TextView) findViewById(R.id.device_status_tv);

        //从Demo配置中获取设备序列号和通道号
        mDeviceSerial = ConfigCst.DEVICE_SERIAL;
        // The polling thread reads ConfigCst.DEVICE_SERIAL directly, while the players and call
        // signals use this copied serial and channel.
        mChannelNo = ConfigCst.DEVICE_CHANNEL_NO;

        CloudOpenSDK.getInstance().getAccessToken();

        // The dialog is built once and reused; its field is prefilled with the current
        // ConfigCst.VERIFY_CODE.
        View textEntryView = LayoutInflater.from(this).inflate(R.layout.item_edit_view, null);
        EditText editText = (EditText) textEntryView.findViewById(R.id.input_id_et);
        editText.setText(ConfigCst.VERIFY_CODE);
        mVerifyCodeAlertDialog = new AlertDialog.Builder(this)
                .setTitle("设备验证码")
                .setIcon(R.mipmap.ic_launcher)
                .setView(textEntryView)
                .setPositiveButton("确定", (dialog, which) -> {
                    String content = editText.getText().toString().trim();
                    // A non-empty code is kept in ConfigCst for this run and saved through SPUtils
                    // under "_DEVICE_VERIFY_CODE"; playback then restarts with the code applied,
                    // while blank input only shows a prompt toast.
                    if (content != null && content.length() > 0) {
                        ConfigCst.VERIFY_CODE = content;
                        SPUtils.put(getApplication(), "_DEVICE_VERIFY_CODE", content);
                        isEncry = true;
                        startPlay(true);
                        mVerifyCodeAlertDialog.dismiss();
                    } else {
                        toast("请输入设备验证码");
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> mVerifyCodeAlertDialog.dismiss())
                .create();
        // A touch outside the dialog must not dismiss it.
        mVerifyCodeAlertDialog.setCanceledOnTouchOutside(false);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // startPlay hands this holder to the video player, so playback needs the surface
                // to have been created.
                mSurfaceHolder = holder;
                if (isOldPlaying) {
                    startPlay(isEncry);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The players are not stopped here; the flag only records whether video was
                // running, so surfaceCreated can restart it on the new holder with the same
                // isEncry choice.
                isOldPlaying = isPlaying;
            }
        });

        mRxPermissions = new RxPermissions(this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Answer and reject act only while the last polled status is "ring"; hang-up below sends
        // its signal whatever the status is.
        mAnswerBtn.setOnClickListener(view -> {
            if ("ring".equals(mDeviceCallStatus))
                answer();
        });

        mHangUpBtn.setOnClickListener(view -> hangUp());

        mRejectBtn.setOnClickListener(view -> {
            if ("ring".equals(mDeviceCallStatus))
                reject();
        });
    }

    private void startTimerTask() {
        // Stopping any previous poller first means a repeated onResume leaves only one thread held
        // as current.
        stopTimerTask();
        mTimerTaskThread = new TimerTaskThread(mCallStatusHandler);
        mTimerTaskThread.start();
    }

    private void stopTimerTask() {
        if (mTimerTaskThread != null) {
            // Only the flag is cleared; there is no join or interrupt, so the old thread leaves
            // its loop after the current query and sleep, up to about one more second.
            mTimerTaskThread.isAlive = false;
            mTimerTaskThread = null;
        }
    }

    private class TimerTaskThread extends Thread {
        private Handler mHandler;
        public boolean isAlive = true;

        public TimerTaskThread(Handler handler) {
            this.mHandler = handler;
        }

        @Override
        public void run() {
            super.run();
            // Each pass queries the status and then sleeps 1000 ms, even after an exception, so
            // failures are retried at the same pace.
            while (isAlive) {
                try {
                    mDeviceCallStatus = CloudOpenSDK.getInstance().getVideoIntercomCallStatus(ConfigCst.DEVICE_SERIAL);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = mDeviceCallStatus;
                    // The log message carries the status in msg.obj and is sent without checking
                    // isAlive, so the log grows by one line per pass even when the status is
                    // unchanged.
                    msgHandler.sendMessage(msg);
                    LogUtils.deBug("设备的状态： " + mDeviceCallStatus);

                    // The button update is skipped if the flag was cleared while the SDK call was
                    // running.
                    if (isAlive) {
                        mHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        LogUtils.error(e.getMessage());
                    }
                    if (e instanceof BaseException) {
                        ErrorInfo errorInfo = ((BaseException) e).getErrorInfo();
                        int errorCode = errorInfo.errorCode;
                        String errorDescription = errorInfo.description;
                        // On token expiry the SDK is asked to refresh with the string in
                        // tokenFromDemo; both callbacks are empty, so the outcome is ignored and
                        // the next pass a second later simply queries again.
                        if (errorCode == CloudErrorCode.SDK_TOKEN_EXPIRE_ERROR.getCode()) {//SDK_TOKEN过期
                            String tokenFromDemo = "**填写最新的ouathToken**";//占位Token，需替换为有效的Token
                            CloudOpenSDK.getInstance().refreshToken(tokenFromDemo, new OnCommonCallBack() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onFailed(Exception e) {
                                }
                            });
                        }
                    }
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Used only from printLog, which msgHandler runs on the main thread.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Handler msgHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 0) {
                //状态
                String status = (String) message.obj;
                printLog(status);
            }
            return false;
        }
    });

    /**
     * Appends "time:status" below the existing text; with an empty view and status "ring" the
     * result starts with a newline, which the trim on the next call removes before appending.
     */
    private void printLog(String info) {
        String logInfo = mDeviceStatusTv.getText().toString().trim();
        String time = formatter.format(new Date());
        mDeviceStatusTv.setText(logInfo + "\n" + time + ":" + info);
    }

    /**
     * The three signal methods build the same TalkCallInfo and differ only in the signal name and
     * in what success does; a successful answer starts playback with the current isEncry.
     */
    private void answer() {
        TalkCallInfo info = new TalkCallInfo();
        info.setCallId("");
        info.setDeviceSerial(mDeviceSerial);
        info.setRoomNum("102");
        info.setPeriodNumber("1");
        info.setBuildingNumber("1");
        info.setUnitNumber("1");
        info.setFloorNumber("1");
        info.setDevIndex("1");
        info.setUnitType("wall");
        CloudOpenSDK.getInstance().sendVideoIntercomCallSignal(info, "answer", new OnCommonCallBack() {
            @Override
            public void onSuccess() {
                startPlay(isEncry);
                toast("接听成功");
            }

            @Override
            public void onFailed(Exception e) {
                toast(e.getMessage());
            }
        });
    }

    private void hangUp() {
        TalkCallInfo info = new TalkCallInfo();
        info.setCallId("");
        info.setDeviceSerial(mDeviceSerial);
        info.setRoomNum("102");
        info.setPeriodNumber("1");
        info.setBuildingNumber("1");
        info.setUnitNumber("1");
        info.setFloorNumber("1");
        info.setDevIndex("1");
        info.setUnitType("wall");
        CloudOpenSDK.getInstance().sendVideoIntercomCallSignal(info, "hangUp", new OnCommonCallBack() {
            @Override
            public void onSuccess() {
                // The players are stopped but kept; startPlay or onDestroy releases them later.
                stopPlay();
                toast("挂断成功");
            }

            @Override
            public void onFailed(Exception e) {
                toast(e.getMessage());
            }
        });
    }

    private void reject() {
        TalkCallInfo info = new TalkCallInfo();
        info.setCallId("");
        info.setDeviceSerial(mDeviceSerial);
        info.setRoomNum("102");
        info.setPeriodNumber("1");
        info.setBuildingNumber("1");
        info.setUnitNumber("1");
        info.setFloorNumber("1");
        info.setDevIndex("1");
        info.setUnitType("wall");
        CloudOpenSDK.getInstance().sendVideoIntercomCallSignal(info, "reject", new OnCommonCallBack() {
            @Override
            public void onSuccess() {
                toast("拒接成功");
                // Success here only clears isPlaying; no player is touched.
                isPlaying = false;
            }

            @Override
            public void onFailed(Exception e) {
                toast(e.getMessage());
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_voice_talk;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling runs from onResume until onStop, so it continues while the activity is paused
        // but still visible.
        startTimerTask();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopTimerTask();
    }

    /**
     * Performs a full restart: stop, release both players, then create and configure new ones. Any
     * exception is logged and swallowed, leaving whatever players were created so far, and the
     * progress bar is then not shown.
     */
    private void startPlay(boolean isEncry) {
        try {
            stopPlay();
            if (mRealPlayer != null) {
                mRealPlayer.release();
                mRealPlayer = null;
            }
            if (mTalkPlayer != null) {
                mTalkPlayer.release();
                mTalkPlayer = null;
            }
            //1. 创建Player对象
            mRealPlayer = CloudOpenSDK.getInstance().createPlayer(mDeviceSerial, mChannelNo);
            //2. 设置播放的画面
            mRealPlayer.setSurfaceHolder(mSurfaceHolder);
            //3. 设置回调（可选）
            mRealPlayer.setOnRealPlayListener(onRealPlayListener);
            mTalkPlayer = CloudOpenSDK.getInstance().createPlayer(mDeviceSerial, mChannelNo);
            mTalkPlayer.setOnVoicTalkListener(onVoiceTalkListener);
            //4. 设置视频加密密码（可选）
            if (isEncry) {
                mRealPlayer.setPlayVerifyCode(ConfigCst.VERIFY_CODE);
                mTalkPlayer.setPlayVerifyCode(ConfigCst.VERIFY_CODE);
            }
            mRealPlayer.closeSound();
            mTalkPlayer.closeSound();
            //5. 开始播放
            mRealPlayer.startRealPlay();
            mProgressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e("VoiceTalk", "Start play failed: " + e.getMessage());
        }
    }

    private void stopPlay() {
        // Without a video player nothing is stopped, not even the talk player; isPlaying is
        // cleared only if both stop calls return without throwing.
        if (mRealPlayer != null) {
            try {
                mRealPlayer.stopRealPlay();
                if (mTalkPlayer != null) {
                    mTalkPlayer.stopVoiceTalk();
                }
                isPlaying = false;
            } catch (Exception e) {
                Log.e("VoiceTalk", "Stop play failed: " + e.getMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The players are released but the fields are not nulled; pending button-update messages
        // are dropped so none runs after destruction.
        if (mRealPlayer != null) {
            mRealPlayer.release();
        }
        if (mTalkPlayer != null) {
            mTalkPlayer.release();
        }
        if (mCallStatusHandler != null) {
            mCallStatusHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Voice-talk events are not acted on: all three callbacks are empty.
     */
    private CloudOpenSDKListener.OnVoiceTalkListener onVoiceTalkListener = new CloudOpenSDKListener.OnVoiceTalkListener() {
        @Override
        public void onStartVoiceTalkSuccess() {

        }

        @Override
        public void onStopVoiceTalkSuccess() {

        }

        @Override
        public void onVoiceTalkFail(int i, String s, String s1, String s2) {

        }
    };

    /**
     * Video events drive isPlaying, the progress bar, the start of voice talk and the
     * verification-code prompt.
     */
    private CloudOpenSDKListener.OnRealPlayListener onRealPlayListener = new CloudOpenSDKListener.OnRealPlayListener() {
        @Override
        public void onRealPlaySuccess() {
            isPlaying = true;
            mProgressBar.setVisibility(View.GONE);

            // requestEach emits one result for the single permission: granted starts voice talk on
            // the second player, otherwise the toast tells whether the system will ask again.
            mRxPermissions.requestEach("android.permission.RECORD_AUDIO").subscribe(permission -> {
                if (permission.granted) {
                    try {
                        mTalkPlayer.startVoiceTalk();
                    } catch (Exception e) {
                        Log.e("VoiceTalk", "Start voice talk failed: " + e.getMessage());
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    toast("语音开启失败，拒绝权限，等待下次询问哦");
                } else {
                    toast("语音开启失败，不再弹出询问框，请前往APP应用设置中打开此权限");
                }
            });
        }

        @Override
        public void onRealPlayFailed(int errorCode, String suggestionSC, String suggestionEN, String detailInfo) {
            // The toast shows the numeric code with the English suggestion.
            toast(String.format("errorCode：%d, %s", errorCode, suggestionEN));
            mProgressBar.setVisibility(View.GONE);
            // These two codes open the verification-code dialog, only if it is not already
            // showing; its confirm button restarts playback with the entered code.
            if (errorCode == 400035
                    || errorCode == 400036) {
                //需要弹出验证码输入框
                if (!mVerifyCodeAlertDialog.isShowing()) {
                    mVerifyCodeAlertDialog.show();
                }
            }
        }

        @Override
        public void onStopRealPlaySuccess() {

        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }
    };
}
