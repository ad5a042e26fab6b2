/*
 * Activates a LAN device with a password the user types. The device comes as a parcelable from the
 * previous screen. A click checks that the password is not empty, shows a wait dialog and runs the
 * SADP activation on a worker thread. The result code becomes a toast, and success also sets
 * RESULT_OK and finishes.
 */
package com.hikvision.cloud.ui.activity.lan;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.valririo.myshopv3.R;

import com.ezviz.hcnetsdk.EZSADPDeviceInfo;
import com.hikvision.cloud.base.BaseActivity;
import com.hikvision.cloud.sdk.util.LogUtils;
import com.hikvision.cloud.ui.widget.TitleBar;
import com.hikvision.cloud.util.UIUtils;
import com.hikvision.sadp.Sadp;

/***局域网设备激活***/
public class LanDeviceActiveAct extends BaseActivity {

    EditText mPasswordETV;//要激活的密码
    Button mActivateBtn;
    private String mPassword;//要激活的密码
    private EZSADPDeviceInfo mDeviceInfo;
    private String mSeriNo;//要激活的设备的序列号

    @Override
    protected int getLayoutRes() {
        return R.layout.ym_app_lan_device_active_act;
    }

    @Override
    protected void initViews() {
        setTransparentStatusbar(R.id.root);
        mPasswordETV = (EditText) findViewById(R.id.passwordETV);
        mActivateBtn = (Button) findViewById(R.id.activateBtn);
    }

    @Override
    protected void initData() {
        // The lan_device_info extra must be present, or mDeviceInfo is null and the next
        // getDeviceSerial call throws.
        mDeviceInfo = (EZSADPDeviceInfo) getIntent().getParcelableExtra("lan_device_info");
        TitleBar.with(this).setLeftAction(v -> finish()).setCenterTitle(R.string.ym_app_tools_device_active);
        mSeriNo = mDeviceInfo.getDeviceSerial();
    }

    @Override
    protected void initListeners() {


        //激活按钮点击监听
        mActivateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a whitespace-only entry count as empty.
                mPassword = mPasswordETV.getText().toString().trim();//激活用的密码
                if (TextUtils.isEmpty(mPassword)) {
                    toast(getApplicationContext().getResources().getString(R.string.ym_app_lan_sadp_password_toast));
                    return;
                }
                activateDevice();

            }
        });
    }


    /**
     * 设备激活
     */
    private void activateDevice() {
        UIUtils.showWaitDialog(this, getApplicationContext().getResources().getString(R.string.ym_app_device_active_loading));


        new Thread(() -> {
            // The activation call blocks, so it runs off the UI thread. It reads mSeriNo and
            // mPassword, which the UI thread set before the thread started.
            final int returnCode = activeDeviceWithSerial(mSeriNo, mPassword);
            // Only the dialog dismissal is posted to the UI thread. The code checks below run on
            // the worker thread right after posting it.
            runOnUiThread(() -> {
                UIUtils.cancelWaitDialog();
            });
            // 1 is success, 2020 and 2021 get their own messages, and any other code gets the
            // generic activation-failed message.
            if (returnCode == 1) {
                setResult(RESULT_OK, null);
                toast(getApplicationContext().getResources().getString(R.string.ym_app_lan_sadp_activate_success));
                finish();
            } else if (returnCode == 2020) {
                toast(getApplicationContext().getResources().getString(R.string.ym_app_lan_sadp_password_too_weak));

            } else if (returnCode == 2021) {
                toast(getApplicationContext().getResources().getString(R.string.ym_app_device_already_active_tip));
            } else {
                toast(getApplicationContext().getResources().getString(R.string.ym_app_lan_title_activate_device_fail));
            }

        }).start();



    }

    /**
     * @param serial   设备序列号
     * @param password 激活用的密码
     * @return 激活结果码，失败时为最后的错误码
     */
    public int activeDeviceWithSerial(String serial, String password) {
        int returnCode = Sadp.getInstance().SADP_ActivateDevice(serial, password);
        // A 0 return marks a failed call, so the last SADP error is returned instead. Example:
        // activate returns 0 and the last error is 2020, so 2020 is returned and the weak-password
        // toast shows.
        if (returnCode == 0) {
            returnCode = Sadp.getInstance().SADP_GetLastError();
        }
        LogUtils.deBug("activeDeviceWithSerial,returnCode=" + returnCode);
        return returnCode;
    }
}
