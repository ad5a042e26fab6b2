/*
 * Shows a live feed from a network camera picked by JSON in the launching intent, with speaker and
 * microphone toggles, swipe-to-pan and, when several devices are listed, a device switcher.
 * start() launches BridgeService, builds the audio buffer, player and recorder, registers this
 * activity for both callback interfaces and connects on a background thread. Callbacks such as
 * BSMsgNotifyData and callBackVideoData turn their input into Messages for mHandler, so all view
 * changes happen on the thread that created it. Status messages of type 0 or 0x07 drive the
 * loading text and start the live stream, and decoded frames are kept in mBmp and announced with
 * PLAY_VIDEO. stop() drops pending messages and tears down the connection and service, while
 * isPause silences the handler during a device switch.
 */
package cn.valririo.myshopv3.camera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import cn.valririo.myshopv3.MyNative.MyNativeModule;
import cn.valririo.myshopv3.R;
import cn.valririo.myshopv3.camera.bean.CameraDevice;
import cn.valririo.myshopv3.camera.utils.AudioPlayer;
import cn.valririo.myshopv3.camera.utils.CustomAudioRecorder;
import cn.valririo.myshopv3.camera.utils.CustomBuffer;
import cn.valririo.myshopv3.camera.utils.CustomBufferData;
import cn.valririo.myshopv3.camera.utils.CustomBufferHead;
import cn.valririo.myshopv3.camera.utils.VuidUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.nio.ByteBuffer;
import java.util.List;

import vstc2.nativecaller.NativeCaller;

public class PlayActivity extends AppCompatActivity implements BridgeService.PlayInterface, BridgeService.IpcamClientInterface, CustomAudioRecorder.AudioRecordResult {
    /**
     * Parsed once from the intent extra "json" in onCreate and read again by setDevicesInfo for
     * the "deviceList" array.
     */
    private JSONObject jsonObject = null;
    /**
     * Id of the camera currently shown; every NativeCaller call addresses it, and a list click
     * replaces it before start() reconnects.
     */
    private String _deviceID;
    private String _backText;
    private String _deviceName;
    private String _devicePass;
    private String _deviceDesc;
    /**
     * When true, a device switch is reported to the React Native side through the
     * "getSelectDeviceId" event.
     */
    private boolean _isSetting;
    /**
     * Guards the 0x07/param 2 branch so the delayed live-stream start is scheduled once per
     * connection; initViews clears it so a newly selected device can schedule its own.
     */
    private boolean _isStart = false;

    /**
     * Filled by callBackAudioData and handed to audioPlayer in start(); both are replaced on every
     * start(), so startAudio and stopAudio need start() to have run first.
     */
    private CustomBuffer audioBuffer = null;
    private AudioPlayer audioPlayer = null;

    private AppCompatTextView tv_title;
    private TextView tv_back;
    private LinearLayout ll_loading_container;
    private ProgressBar progressBar;
    private TextView tv_loading;
    private LinearLayout ll_nav_container;
    private ImageView speaker_iv;
    private ImageView mic_iv;
    private LinearLayout fun_ll;
    private ImageView vidoeView;
    /**
     * Created by initHandler, which onCreate calls before start(), because the connect thread and
     * the registered callbacks obtain messages from it.
     */
    private Handler mHandler;
    private boolean isUpDowning = false;
    private boolean isLeftRighting = false;
    /**
     * Written on the callback thread by callBackVideoData and read by the PLAY_VIDEO case; each
     * frame gets a new Bitmap, so the handler shows whichever frame is newest when it runs.
     */
    private Bitmap mBmp;

    /**
     * Stamped into the head of every audio chunk queued by callBackAudioData.
     */
    private static final int AUDIO_BUFFER_START_CODE = 0x00FF00FF;
    /**
     * Shares the msg.what space with the status types that BSMsgNotifyData forwards unchanged, so
     * it must differ from 0 and 0x07, which the handler also switches on.
     */
    private static final int PLAY_VIDEO = 0x99;
    /**
     * Finger position at ACTION_DOWN and the latest position from ACTION_MOVE; ACTION_UP compares
     * them to choose a pan direction.
     */
    private float mPosX = 0, mPosY = 0, mCurPosX = 0, mCurPosY = 0;
    /**
     * When true, the handler shows open_door_btn whenever the video view is visible.
     */
    private boolean _isUnattended;
    private Button open_door_btn;
    private LinearLayout device_ll;
    private ListView device_lv;
    /**
     * Row of the current device in the switcher, or -1 when no row matches; also used to ignore a
     * click on the row already shown.
     */
    private int selectedPosition = -1;
    private String _themeColor;
    /**
     * While true, handleMessage returns at once and callBackVideoData converts frames but posts no
     * PLAY_VIDEO message.
     */
    private boolean isPause;
    private String _navbarBackgroudColor;
    /**
     * bAudioStart and isTalking mark the speaker as on; bAudioRecordStart and isMcriophone mark
     * the microphone as on, and AudioRecordData checks bAudioRecordStart before sending.
     */
    private boolean bAudioStart = false;
    private boolean isTalking = false;
    private boolean isMcriophone = false; //默认麦克风是关闭的

    private CustomAudioRecorder customAudioRecorder;
    private boolean bAudioRecordStart = false;

    private void Log(String s) {
        Log.d("监控", s);
    }

    /**
     * Speaker button: if the microphone is on, it is stopped first and the speaker started, so
     * this method and goMicroPhone never leave both on; otherwise bAudioStart simply toggles
     * playback. For example, with the mic active a tap calls stopTalk then startAudio, and the mic
     * icon becomes inactive while the speaker icon becomes active.
     */
    private void goAudio() {
        if (isMcriophone != false) {
            isMcriophone = false;
            bAudioRecordStart = false;
            mic_iv.setActivated(bAudioRecordStart);
            stopTalk();
            Toast.makeText(this, "声音已经打开", Toast.LENGTH_SHORT).show();
            isTalking = true;
            bAudioStart = true;
            speaker_iv.setActivated(bAudioStart);
            startAudio();
        } else {
            if (bAudioStart) {
                Toast.makeText(this, "声音已经关闭", Toast.LENGTH_SHORT).show();
                Log.d("info", "没有声音");
                isTalking = false;
                bAudioStart = false;
                speaker_iv.setActivated(bAudioStart);
                stopAudio();
            } else {
                Toast.makeText(this, "声音已经打开", Toast.LENGTH_SHORT).show();
                Log.d("info", "有声");
                isTalking = true;
                bAudioStart = true;
                speaker_iv.setActivated(bAudioStart);
                startAudio();
            }
        }

    }

    /**
     * Microphone button, the mirror of goAudio: a playing speaker is stopped before recording
     * starts, and otherwise bAudioRecordStart toggles recording and talk on the device.
     */
    private void goMicroPhone() {
        if (isTalking != false) {
            isTalking = false;
            bAudioStart = false;
            speaker_iv.setActivated(bAudioStart);
            stopAudio();
            Toast.makeText(this, "麦克风已开启", Toast.LENGTH_SHORT).show();
            isMcriophone = true;
            bAudioRecordStart = true;
            mic_iv.setActivated(bAudioRecordStart);
            startTalk();
        } else {
            if (bAudioRecordStart) {
                Toast.makeText(this, "麦克风已关闭", Toast.LENGTH_SHORT).show();
                Log.d("tag", "停止说话");
                isMcriophone = false;
                bAudioRecordStart = false;
                mic_iv.setActivated(bAudioRecordStart);
                stopTalk();
            } else {
                Toast.makeText(this, "麦克风已开启", Toast.LENGTH_SHORT).show();
                Log.d("info", "开始说话");
                isMcriophone = true;
                bAudioRecordStart = true;
                mic_iv.setActivated(bAudioRecordStart);
                startTalk();
            }
        }

    }

    /**
     * Only resets flags, icons and views to the connecting state; stopping any running audio or
     * talk is left to the caller, as the device-switch listener does before calling it.
     */
    private void initViews() {
        _isStart = false;
        //初始化全局变量
        isTalking = false;
        bAudioStart = false;
        isMcriophone = false;
        bAudioRecordStart = false;

        //初始化按钮状态
        speaker_iv.setActivated(bAudioStart);
        mic_iv.setActivated(bAudioRecordStart);

        //初始化监控相关组件
        open_door_btn.setVisibility(View.INVISIBLE);
        // Clears the last frame so the previous device's picture is not shown while the new one
        // connects.
        vidoeView.setImageBitmap(null);
        vidoeView.setVisibility(View.GONE);
        ll_loading_container.setVisibility(View.VISIBLE);
    }

    /**
     * With more than one device, builds the switcher list, highlights the current device and makes
     * the title toggle the list; with one device, the title's compound drawables are removed and
     * no switcher is wired up.
     */
    private void setDevicesInfo() {
        final List<CameraDevice> cameraDevices = JSON.parseArray(jsonObject.getString("deviceList"),
                CameraDevice.class);
        if (cameraDevices.size() > 1) {
            for (int i = 0; i < cameraDevices.size(); i++) {
                // Appending "" turns a null _deviceID into the text "null", so equals gets a
                // non-null argument; if no id matches, selectedPosition stays -1 and no row is
                // highlighted.
                if (cameraDevices.get(i).getDeviceId().equals(_deviceID + "")) {
                    this.selectedPosition = i;
                    break;
                }
            }
            CameraDeviceAdapter adapter = new CameraDeviceAdapter(this, cameraDevices);
            adapter.setSelectedPosition(this.selectedPosition);
            device_lv.setAdapter(adapter);
            device_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A click on the device already shown changes nothing and leaves the
                    // connection running.
                    if (selectedPosition == position) return;
                    // The steps must stay in this order. First set isPause so the handler drops
                    // messages, then stop the speaker and mic and tear down the old connection.
                    // Reset the views and audio flags, swap the credentials, and clear isPause only
                    // just before start().
                    isPause = true;
                    stopAudio();
                    stopTalk();
                    stop();
                    SystemClock.sleep(20);
                    initViews();
                    CameraDevice selectedDevice = cameraDevices.get(position);
                    _deviceID = selectedDevice.getDeviceId();
                    _deviceName = selectedDevice.getDeviceName();
                    _devicePass = selectedDevice.getDevicePass();
                    _deviceDesc = selectedDevice.getDeviceDesc();
                    _backText = selectedDevice.getBackText();
                    tv_title.setText(_deviceDesc);
                    tv_back.setText(_backText);
                    selectedPosition = position;
                    // The adapter keeps its own selected row, so it is updated and redrawn to move
                    // the highlight.
                    adapter.setSelectedPosition(selectedPosition);
                    adapter.notifyDataSetChanged();
                    if (_isSetting) {
                        WritableMap params = Arguments.createMap();
                        params.putString("deviceId", _deviceID);
                        params.putString("deviceName", _deviceName);
                        // Sends the new device's id and name to the JavaScript side through the
                        // native module.
                        MyNativeModule.mySendEvent("getSelectDeviceId", params);
                    }
                    isPause = false;
                    start();
                    // The list is hidden after start() has been called, so the loading panel from
                    // initViews is what shows behind it.
                    device_ll.setVisibility(View.GONE);
                }
            });
            // The title acts as the open/close switch for the device list, but only when there are
            // several devices.
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (device_ll.getVisibility() == View.GONE) {
                        device_ll.setVisibility(View.VISIBLE);
                    } else {
                        device_ll.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Single device: dropping the drawables leaves no sign of a picker, and the title gets
            // no click listener.
            tv_title.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Synchronized with stopAudio, so one start and one stop cannot interleave; the buffer is
     * emptied before playback so samples from an earlier session are not played.
     */
    private void startAudio() {
        synchronized (this) {
            Log.i("info", "startAudio");
            this.audioBuffer.ClearAll();
            this.audioPlayer.AudioPlayStart();
            NativeCaller.PPPPStartAudio(this._deviceID);
        }
    }

    /**
     * The recorder exists only after start() has run; before that the call does nothing.
     */
    private void startTalk() {
        if (this.customAudioRecorder != null) {
            Log.i("info", "startTalk");
            this.customAudioRecorder.StartRecord();
            NativeCaller.PPPPStartTalk(this._deviceID);
        }
    }

    /**
     * Stops local playback and empties the buffer before asking the device to stop sending, and
     * holds the same lock as startAudio.
     */
    private void stopAudio() {
        synchronized (this) {
            Log.i("info", "stopAudio");
            this.audioPlayer.AudioPlayStop();
            this.audioBuffer.ClearAll();
            NativeCaller.PPPPStopAudio(this._deviceID);
        }
    }

    /**
     * Failures are only logged, so callers such as onDestroy and the device switch go on with
     * their later steps.
     */
    private void stopTalk() {
        if (this.customAudioRecorder != null) {
            try {
                this.customAudioRecorder.StopRecord();
                NativeCaller.PPPPStopTalk(this._deviceID);
            } catch (Exception e) {
                Log.e("VoiceTalk", "Stop talk failed: " + e.getMessage());
            }
        }
    }

    @Override
    public void AudioRecordData(byte[] recordData, int length) {
        if (bAudioRecordStart && length > 0) {
            NativeCaller.PPPPTalkAudioData(this._deviceID, recordData, length);
        }
    }

    @Override
    public void BSMsgNotifyData(String did, int type, int param) {
        Log("type:" + type + " param:" + param);

        Bundle bd = new Bundle();
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        bd.putInt("msgparam", param);
        bd.putString("did", did);
        msg.setData(bd);
        mHandler.sendMessage(msg);
    }

    @Override
    public void BSSnapshotNotify(String did, byte[] imgData, int len) {
        Log.e("BSSnapshotNotify", did);
    }

    @Override
    public void callBackAudioData(byte[] pcm, int size) {
        Log.d("info", "AudioData: len :+ " + size);
        if (!this.audioPlayer.isAudioPlaying())
            return;
        CustomBufferHead head = new CustomBufferHead();
        CustomBufferData data = new CustomBufferData();
        head.length = size;
        head.startcode = AUDIO_BUFFER_START_CODE;
        data.head = head;
        data.data = pcm;
        this.audioBuffer.addData(data);
    }

    @Override
    public void CameraStatus(String s, int i) {
        Log.e("CameraStatus", s + i);
    }

    @Override
    public void callBackCameraParamNotify(String DID, int resolution, int brightness, int contrast, int hue, int saturation, int mode, int flip) {
        Log(resolution + "," + brightness + "," + contrast + "," + hue + "," + saturation + "," + mode + "," + flip);
    }

    @Override
    public void callBackH264Data(final byte[] h264Data, final int type, final int size) {
        Log("CallBack_H264Data type:" + type + " size:" + size);
    }

    @Override
    public void callBackMessageNotify(String DID, int msgType, int param) {
        Log("MessageNotify did: " + DID + " msgType: " + msgType + " param: " + param);
    }

    @Override
    public void callBackUserParams(String DID, String user1, String user2, String user3, String user4, String user5, String user6) {
        Log.e("callBackUserParams", DID + user1);
    }

    @Override
    public void callBackVideoData(final String DID, final byte[] videobuf, final int h264Data, final int len, final int width, final int height) {
        Log("videobuf:" + videobuf + "--h264Data" + h264Data + "len" + len + "width" + width + "height" + height);
        if (h264Data == 1) {
            try {
                // RGB565 uses 2 bytes per pixel, so a 640x480 frame needs 640*480*2 = 614,400
                // bytes, enough for copyPixelsFromBuffer to fill the whole bitmap.
                byte[] rgb = new byte[width * height * 2];
                NativeCaller.YUV4202RGB565(videobuf, rgb, width, height);
                ByteBuffer buffer = ByteBuffer.wrap(rgb);
                this.mBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                this.mBmp.copyPixelsFromBuffer(buffer);
                // The check comes after conversion, so mBmp is still refreshed while paused; only
                // the UI update is skipped.
                if (this.isPause == true) {
                    return;
                }
                Message msg = mHandler.obtainMessage();
                msg.what = PLAY_VIDEO;
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                Log.e("监控", e.toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play);

        vidoeView = (ImageView) findViewById(R.id.vedioview);
        this.ll_nav_container = (LinearLayout) findViewById(R.id.ll_nav_container);
        this.tv_back = (TextView) findViewById(R.id.tv_back);
        this.tv_title = (AppCompatTextView) findViewById(R.id.tv_title);
        this.open_door_btn = (Button) findViewById(R.id.open_door_btn);
        this.device_ll = (LinearLayout) findViewById(R.id.device_ll);
        this.device_lv = (ListView) findViewById(R.id.device_lv);
        this.ll_loading_container = (LinearLayout) findViewById(R.id.ll_loading_container);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.tv_loading = (TextView) findViewById(R.id.tv_loading);
        this.fun_ll = (LinearLayout) findViewById(R.id.fun_ll);
        this.mic_iv = (ImageView) findViewById(R.id.mic_iv);
        this.speaker_iv = (ImageView) findViewById(R.id.speaker_iv);

        // Fields missing from the JSON come back null; the two color strings must be accepted by
        // Color.parseColor, for example "#RRGGBB", or onCreate throws.
        jsonObject = JSON.parseObject(getIntent().getStringExtra("json"));
        _deviceID = jsonObject.getString("deviceId");
        _deviceName = jsonObject.getString("deviceName");
        _devicePass = jsonObject.getString("devicePass");
        _deviceDesc = jsonObject.getString("deviceDesc");
        _themeColor = jsonObject.getString("themeColor");
        _backText = jsonObject.getString("backText");
        _navbarBackgroudColor = jsonObject.getString("navbarBackgroudColor");
        // getBooleanValue yields false when the key is absent, so the door button and the switch
        // event are off by default.
        _isUnattended = jsonObject.getBooleanValue("isUnattended");
        _isSetting = jsonObject.getBooleanValue("isSetting");
        setDevicesInfo();
        initViews();
        this.ll_nav_container.setBackgroundColor(Color.parseColor(_navbarBackgroudColor));
        this.tv_back.setTextColor(Color.parseColor(_themeColor));
        this.tv_title.setTextColor(Color.parseColor(_themeColor));
        this.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(_themeColor), PorterDuff.Mode.SRC_IN);
        this.tv_loading.setTextColor(Color.parseColor(_themeColor));
        this.tv_title.setText(_deviceDesc);
        this.tv_back.setText(_backText);

        // Sends "OpenDoor" with no parameters; the button is only visible under the rule at the
        // end of handleMessage.
        this.open_door_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyNativeModule.mySendEvent("OpenDoor", null);
            }
        });

        // The back text first closes an open device list; only when the list is hidden does it
        // disconnect and finish.
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (device_ll.getVisibility() == View.VISIBLE) {
                    device_ll.setVisibility(View.GONE);
                } else {
                    stop();
                    finish();
                }
            }
        });

        // Swipe-to-pan: the axis with the larger movement wins, and it must exceed 25 pixels. For
        // example, down at (100,100) and up at (160,120) gives dx 60 > dy 20 and 60 > 25, so a
        // rightward command is sent; a tap moving (10,5) sends nothing.
        this.vidoeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        mCurPosX = mPosX;
                        mCurPosY = mPosY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // When both distances are equal, the vertical branch is taken.
                        if (Math.abs(mCurPosX - mPosX) > Math.abs(mCurPosY - mPosY)) {
                            if (Math.abs(mCurPosX - mPosX) > 25) {
                                if (mCurPosX > mPosX) {
                                    NativeCaller.PPPPPTZControl(_deviceID, 6);// 右
                                } else {
                                    NativeCaller.PPPPPTZControl(_deviceID, 4);// 左
                                }
                            }
                        } else {
                            if (Math.abs(mCurPosY - mPosY) > 25) {
                                if (mCurPosY > mPosY) {
                                    NativeCaller.PPPPPTZControl(_deviceID, 2);// 下
                                } else {
                                    NativeCaller.PPPPPTZControl(_deviceID, 0);// 上
                                }
                            }
                        }
                        break;
                }
                // Returning true consumes ACTION_DOWN, which the view needs so that later MOVE and
                // UP events are delivered to this listener.
                return true;
            }
        });

        mic_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMicroPhone();
            }
        });

        speaker_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAudio();
            }
        });

        // Must come before start(), whose thread and callbacks post to mHandler.
        initHandler();
        start();
    }

    @Override
    protected void onDestroy() {
        // Audio and talk are stopped here as well as the connection, even if stop() already ran on
        // the way out.
        stop();
        stopAudio();
        stopTalk();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (device_ll.getVisibility() == View.VISIBLE) {
                device_ll.setVisibility(View.GONE);
                return true;
            } else {
                stop();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each call creates a fresh buffer, player and recorder and registers this activity for
     * callbacks before NativeCaller.Init and the connect thread run, so a device switch reconnects
     * with new audio objects.
     */
    public void start() {
        Intent myIntent = new Intent();
        myIntent.setClass(this, BridgeService.class);
        startService(myIntent);
        audioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(audioBuffer);
        customAudioRecorder = new CustomAudioRecorder(this);
        NativeCaller.PPPPInitialOther("ADCBBFAOPPJAHGJGBBGLFLAGDBJJHNJGGMBFBKHIBBNKOKLDHOBHCBOEHOKJJJKJBPMFLGCPPJMJAPDOIPNL");
        BridgeService.setPlayInterface(this);
        BridgeService.setIpcamClientInterface(this);
        NativeCaller.Init();
        // Connect off the main thread, picking the server by device id prefix
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                    // VUID ids connect through StartVUID; a -2 result is turned into a 0x07
                    // message with param -2, which the handler shows as an invalid id.
                    if (VuidUtils.isVuid(_deviceID)) {
                        if (NativeCaller.StartVUID("0", _devicePass, 1, "", "", 0, _deviceID, 0) == -2) {
                            Bundle bd = new Bundle();
                            Message msg = mHandler.obtainMessage();
                            msg.what = 0x07;
                            bd.putInt("msgparam", -2);
                            bd.putString("did", _deviceID);
                            msg.setData(bd);
                            mHandler.sendMessage(msg);
                            return;
                        }
                    } else {
                        // The prefix test is case-insensitive because of toLowerCase, so "VSTC..."
                        // and "vstc..." both select VSTC_SERVER.
                        if (_deviceID.toLowerCase().startsWith("vsta")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTA_SERVER, 0);
                        } else if (_deviceID.toLowerCase().startsWith("vstb")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTB_SERVER, 0);
                        } else if (_deviceID.toLowerCase().startsWith("vstc")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTC_SERVER, 0);
                        } else if (_deviceID.toLowerCase().startsWith("vstd")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTD_SERVER, 1);
                        } else if (_deviceID.toLowerCase().startsWith("vste")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTE_SERVER, 0);
                        } else if (_deviceID.toLowerCase().startsWith("vstf")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTF_SERVER, 1);
                        } else if (_deviceID.toLowerCase().startsWith("vstg")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTG_SERVER, 0);
                        } else if (_deviceID.toLowerCase().startsWith("pisr")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.PISR_SERVER, 0);
                        } else if (_deviceID.toLowerCase().startsWith("vsth")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTH_SERVER, 0);
                        } else if (_deviceID.toLowerCase().startsWith("vstj")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTH_SERVER, 0);
                        } else if (_deviceID.toLowerCase().startsWith("vstk")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTK_SERVER, 0);
                        } else if (_deviceID.toLowerCase().startsWith("vstm")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTM_SERVER, 0);
                        } else if (_deviceID.toLowerCase().startsWith("vstn")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTN_SERVER, 0);
                        } else if (_deviceID.toLowerCase().startsWith("vstl")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTL_SERVER, 0);
                        } else if (_deviceID.toLowerCase().startsWith("vstp")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTP_SERVER, 0);
                        } else {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", "", 0);
                        }
                        return;
                    }
                } catch (Exception e) {
                    Log(e.toString());
                }
            }
        }).start();
    }

    /**
     * Removing all callbacks and messages first also cancels the 1200 ms delayed stream start, so
     * it cannot fire against a torn-down connection; the native stream, the connection, the native
     * state and the service are then stopped in that order, and exceptions are only logged.
     */
    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        try {
            if (this.isUpDowning)
                NativeCaller.PPPPPTZControl(_deviceID, 27);
            if (this.isLeftRighting)
                NativeCaller.PPPPPTZControl(_deviceID, 29);
            NativeCaller.StopPPPPLivestream(_deviceID);
            NativeCaller.StopPPPP(_deviceID);
            NativeCaller.Free();
            Intent myIntent = new Intent();
            myIntent.setClass(this, BridgeService.class);
            stopService(myIntent);
        } catch (Exception e) {
            Log(e.toString());
        }
    }

    /**
     * A Handler built with no Looper binds to the calling thread's looper, here the main thread
     * from onCreate. It handles status types 0 and 0x07 and PLAY_VIDEO frames, then recomputes the
     * door button for every message, including unknown types.
     */
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            @SuppressLint("HandlerLeak")
            public void handleMessage(Message msg) {
                // Messages that arrive during a device switch are dropped without touching views
                // or the door button.
                if (isPause) return;
                Bundle bd = msg.getData();
                int param = bd.getInt("msgparam");
                int type = msg.what;
                String did = bd.getString("did");
                switch (type) {
                    // Type 0 param 2 starts the live stream at once for the id carried in the
                    // message; the other known params stop the spinner and show a status text, and
                    // param 4 also hides the video and shows the loading panel again.
                    case 0:
                        switch (param) {
                            case 2:
                                try {
                                    NativeCaller.StartPPPPLivestream(did, 10, 1);
                                } catch (Exception e) {
                                    Log.e("监控", e.toString());
                                }
                                break;
                            case 3: // ppppconnect failed!
                                progressBar.setVisibility(View.INVISIBLE);
                                tv_loading.setText(getResources().getString(R.string.pppp_status_connect_failed));
                                break;
                            case 5: // unsupport device
                                progressBar.setVisibility(View.INVISIBLE);
                                tv_loading.setText(getResources().getString(R.string.pppp_status_invalid_id));
                                break;
                            case 6: // dev is not on line
                                progressBar.setVisibility(View.INVISIBLE);
                                tv_loading.setText(getResources().getString(R.string.device_not_on_line));
                                break;
                            case 8:
                                progressBar.setVisibility(View.INVISIBLE);
                                tv_loading.setText(getResources().getString(R.string.pppp_status_pwd_error));
                                break;
                            case 7: // connect overtime,check your network!
                                progressBar.setVisibility(View.INVISIBLE);
                                tv_loading.setText(getResources().getString(R.string.pppp_status_connect_timeout));
                                break;
                            case 4:
                                vidoeView.setVisibility(View.GONE);
                                fun_ll.setVisibility(View.GONE);
                                ll_loading_container.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.INVISIBLE);
                                tv_loading.setText(getResources().getString(R.string.pppp_status_disconnect));
                                break;
                        }
                        break;
                    // Portrait keeps the nav bar and letterboxes the frame with FIT_CENTER;
                    // landscape hides the nav bar and stretches the frame with FIT_XY.
                    case PLAY_VIDEO:
                        vidoeView.setVisibility(View.VISIBLE);
                        fun_ll.setVisibility(View.VISIBLE);
                        ll_loading_container.setVisibility(View.GONE);
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            ll_nav_container.setVisibility(View.VISIBLE);
                            vidoeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ll_nav_container.setVisibility(View.GONE);
                            vidoeView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        // Shows mBmp as it is now, which may be a newer frame than the one that
                        // posted this message.
                        vidoeView.setImageBitmap(mBmp);
                        break;
                    // For 0x07 the stream starts after a 1200 ms delay and uses the _deviceID
                    // field rather than the message's did. The posted Runnable bypasses
                    // handleMessage, so isPause does not stop it; stop() removes it instead.
                    case 0x07:
                        switch (param) {
                            case 2:
                                if (!_isStart) {
                                    _isStart = true;
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                NativeCaller.StartPPPPLivestream(_deviceID, 10, 1);
                                                // The views become visible here, but the door button
                                                // is only updated by the next message that reaches
                                                // handleMessage.
                                                vidoeView.setVisibility(View.VISIBLE);
                                                fun_ll.setVisibility(View.VISIBLE);
                                                ll_loading_container.setVisibility(View.GONE);
                                            } catch (Exception e) {
                                                Log(e.toString());
                                            }
                                        }
                                    }, 1200);
                                }
                                break;
                            case -2: // unsupport device
                                progressBar.setVisibility(View.INVISIBLE);
                                tv_loading.setText(getResources().getString(R.string.pppp_status_invalid_id));
                                break;
                            case 6: // dev is not on line
                                progressBar.setVisibility(View.INVISIBLE);
                                tv_loading.setText(getResources().getString(R.string.device_not_on_line));
                                break;
                            case 7: // connect overtime,check your network!
                                progressBar.setVisibility(View.INVISIBLE);
                                tv_loading.setText(getResources().getString(R.string.pppp_status_connect_timeout));
                                break;
                            case 8: // device password is wrong!
                                progressBar.setVisibility(View.INVISIBLE);
                                tv_loading.setText(getResources().getString(R.string.pppp_status_pwd_error));
                                break;
                            case 3: // ppppconnect failed!
                                progressBar.setVisibility(View.INVISIBLE);
                                tv_loading.setText(getResources().getString(R.string.pppp_status_connect_failed));
                                break;
                            case 5: // unsupport device
                                progressBar.setVisibility(View.INVISIBLE);
                                tv_loading.setText(getResources().getString(R.string.pppp_status_invalid_id));
                                break;
                            case 4:
                                vidoeView.setVisibility(View.GONE);
                                fun_ll.setVisibility(View.GONE);
                                ll_loading_container.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.INVISIBLE);
                                tv_loading.setText(getResources().getString(R.string.pppp_status_disconnect));
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                // The door button shows only when the device is unattended and video is visible;
                // in every other state it is hidden.
                if (_isUnattended && vidoeView.getVisibility() == View.VISIBLE) {
                    if (open_door_btn.getVisibility() == View.INVISIBLE) {
                        open_door_btn.setVisibility(View.VISIBLE);
                    }
                } else if (open_door_btn.getVisibility() == View.VISIBLE) {
                    open_door_btn.setVisibility(View.INVISIBLE);
                }
            }
        };
    }
}
