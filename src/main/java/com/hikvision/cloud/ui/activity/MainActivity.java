/*
 * Home screen that shows the configured device's serial, verify code and channel, and opens the
 * feature screens. On start it asks for storage, audio and camera permissions. Live view and
 * playback both open BackPlayActivity with a JSON extra and differ only in its type value. The
 * three LAN features all go through LanDeviceScanTipAct with a function code and a title. Back
 * must be pressed twice within two seconds to end the process, and the logout button clears a
 * preference flag before finishing.
 */
package com.hikvision.cloud.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.valririo.myshopv3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hikvision.cloud.base.BaseActivity;
import com.hikvision.cloud.cst.ConfigCst;
import com.hikvision.cloud.ui.activity.backplay.BackPlayActivity;
import com.hikvision.cloud.ui.activity.lan.LanDeviceScanTipAct;
import com.hikvision.cloud.ui.activity.realplay.RealPlayFragment;
import com.hikvision.cloud.ui.activity.voicetalk.VoiceTalkActivity;
import com.hikvision.cloud.ui.widget.TitleBar;
import com.hikvision.cloud.ui.widget.YesOrNoDialog;
import com.hikvision.cloud.util.SPUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 首页  入口
 */
public class MainActivity extends BaseActivity {

    /**
     * These codes must equal the ones in LanDeviceScanTipAct, which compares the received extra
     * against the same values to pick the next screen.
     */
    private static final int TYPE_DEVICE_ACTIVE = 257;
    private static final int TYPE_DEVICE_VC_CHANGE = 258;
    private static final int TYPE_DEVICE_LAN_PLAY = 259;

    /**
     * 0 means back has not been pressed yet, so the first press can never count as a double press.
     */
    private long mLastPressTimeMs=0;
    private TextView mDeviceSerialNoTv;
    private TextView mDeviceVcCodeTv;
    private TextView mDeviceChannelNoTv;
    private Button mRealPlayBtn;
    private Button mBackPlayBtn;
    private Button mVoiceTalkBtn;
    private Button mLanDeviceActiveBtn;
    private Button mLanDeviceVcBtn;
    private Button mLanDevicePlayBtn;
    private YesOrNoDialog mLogoutDialog;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTransparentStatusbar(findViewById(R.id.root));
        // The dialog is built once and reused. Confirming removes the SDK-init flag from
        // preferences first and then closes this screen.
        mLogoutDialog = new YesOrNoDialog.Builder(this).setMessage("确定退出？")
                .setPositiveListener("退出", v -> {
                    SPUtils.remove(
                            this,
                            "_SP_SDK_INIT_SUCCESS"); //一旦退出，则删除该标记
                    finish();
                }).setNegativeButton("取消", null).build();
        TitleBar.with(this).setLeftText("退出")
                .hideLeftImage()
                .setLeftAction(v -> {
                    mLogoutDialog.show();
                })
                .setCenterTitle("功能列表");
        mDeviceSerialNoTv = ((TextView) findViewById(R.id.device_serial_no_tv));
        mDeviceVcCodeTv = ((TextView) findViewById(R.id.device_vc_code_tv));
        mDeviceChannelNoTv = ((TextView) findViewById(R.id.device_channel_no_tv));

        mRealPlayBtn = ((Button) findViewById(R.id.btn_real_play));
        mBackPlayBtn = ((Button) findViewById(R.id.btn_back_play));
        mVoiceTalkBtn = ((Button) findViewById(R.id.btn_video_talk));

        mLanDevicePlayBtn = ((Button) findViewById(R.id.btn_lan_device_play));
        mLanDeviceActiveBtn = ((Button) findViewById(R.id.btn_lan_device_active));
        mLanDeviceVcBtn = ((Button) findViewById(R.id.btn_lan_device_vc));
    }

    @Override
    protected void initData() {
        super.initData();
        mDeviceSerialNoTv.setText(String.format("序列号：%s",ConfigCst.DEVICE_SERIAL));
        // TextUtils.isEmpty is true for null as well as "", so a missing code shows as blank
        // instead of the text "null".
        mDeviceVcCodeTv.setText(String.format("验证码：%s",TextUtils.isEmpty(ConfigCst.VERIFY_CODE)?"":ConfigCst.VERIFY_CODE));
        // %d only accepts an integer value, so the channel constant must stay an integer type or
        // format throws.
        mDeviceChannelNoTv.setText(String.format("通道号：%d",ConfigCst.DEVICE_CHANNEL_NO));

        // Permissions are requested each time initData runs.
        initPermissions();

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mRealPlayBtn.setOnClickListener(v -> {
            // Type 0 opens the camera page on live view and type 2 opens it on playback. Both
            // start the same activity.
            startActivity(cameraPage(0));
        });

        mBackPlayBtn.setOnClickListener(v -> {
            startActivity(cameraPage(2));
        });

        mVoiceTalkBtn.setOnClickListener(v -> {
            startActivity(new Intent(this, VoiceTalkActivity.class));
        });

        mLanDevicePlayBtn.setOnClickListener(v -> {
            // Each LAN button sends the same two extras. The scan page routes on
            // lan_device_func_type and shows lan_device_scan_func_title.
            Intent intent = new Intent(this, LanDeviceScanTipAct.class);
            intent.putExtra("lan_device_func_type", TYPE_DEVICE_LAN_PLAY);
            intent.putExtra("lan_device_scan_func_title", getString(R.string.func_lan_real_play));
            startActivity(intent);
        });

        mLanDeviceActiveBtn.setOnClickListener(v -> {
            Intent intent = new Intent(this, LanDeviceScanTipAct.class);
            intent.putExtra("lan_device_func_type", TYPE_DEVICE_ACTIVE);
            intent.putExtra("lan_device_scan_func_title", getString(R.string.ym_app_tools_device_active));
            startActivity(intent);
        });

        mLanDeviceVcBtn.setOnClickListener(v -> {
            Intent intent = new Intent(this, LanDeviceScanTipAct.class);
            intent.putExtra("lan_device_func_type", TYPE_DEVICE_VC_CHANGE);
            intent.putExtra("lan_device_scan_func_title", getString(R.string.ym_app_tools_device_vc_change));
            startActivity(intent);
        });

    }

    /**
     * The camera page reads its cameras as a Cameras JSON in the "json" extra: here the camera this
     * screen shows (ConfigCst) with the token. Type 0 opens it on live view, 2 on playback only.
     */
    private Intent cameraPage(int type) {
        // The device serial is used both as the camera's ID and as its display name.
        JsonObject camera = new JsonObject();
        camera.addProperty("deviceSN", ConfigCst.DEVICE_SERIAL);
        camera.addProperty("showName", ConfigCst.DEVICE_SERIAL);
        camera.addProperty("enable", true);
        camera.addProperty("currentChannel", ConfigCst.DEVICE_CHANNEL_NO);
        JsonArray cameras = new JsonArray();
        cameras.add(camera);
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("accessToken", ConfigCst.OAUTH_TOKEN);
        json.add("cameras", cameras);
        // For type 0 the extra reads
        // {"type":0,"accessToken":…,"cameras":[{"deviceSN":…,"showName":…,"enable":true,"currentChannel":…}]}.
        return new Intent(this, BackPlayActivity.class).putExtra("json", json.toString());
    }

    private void initPermissions() {
        final String[] permissions;
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                .RECORD_AUDIO,Manifest.permission.CAMERA};

        RxPermissions permissionUtils = new RxPermissions(MainActivity.this);
        // The grant result is not used, so a denial does not stop the screen from working.
        permissionUtils.requestEachCombined(permissions).subscribe(permission -> {
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity directly. Only checkExit
        // decides.
        checkExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void checkExit() {
        // Example: a press at t=10000 ms stores the time. A press at 11500 gives 1500 < 2000 and
        // exits. A press at 12500 instead gives 2500, shows the hint again and stores 12500.
        boolean isExit = mLastPressTimeMs > 0 && System.currentTimeMillis() - mLastPressTimeMs < 2000;
        if (isExit) {
            Toast.makeText(getApplicationContext(), "APP已关闭！", Toast.LENGTH_LONG).show();
            // This ends the whole process, not just this activity.
            System.exit(0);
        } else {
            Toast.makeText(getApplicationContext(), "再按一次退出APP！", Toast.LENGTH_SHORT).show();
            mLastPressTimeMs = System.currentTimeMillis();
        }
    }
}
