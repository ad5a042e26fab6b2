/*
 * Lets the user type a device's IP, port, account and password, checks them by logging in through
 * HCNetSDK, and returns the device to the caller as an active EZSADPDeviceInfo. onLoginAction
 * validates the fields in order, starts loginDeviceWithUerName and saves the inputs as JSON
 * through SPUtils; initViews reads them back next time. The login runs inside an Rx Observable
 * that emits one ResultInfo. The observer either finishes with RESULT_OK or shows a message chosen
 * by error code.
 */
package com.hikvision.cloud.ui.activity.lan.tools;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.valririo.myshopv3.R;

import com.ezviz.hcnetsdk.EZSADPDeviceInfo;
import com.google.gson.Gson;
import com.hikvision.cloud.base.BaseActivity;
import com.hikvision.cloud.sdk.util.LogUtils;
import com.hikvision.cloud.ui.widget.TitleBar;
import com.hikvision.cloud.util.RxUtils;
import com.hikvision.cloud.util.SPUtils;
import com.hikvision.cloud.util.UIUtils;
import com.hikvision.cloud.util.ValidatorUtils;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

public class LanDeviceManualAddAct extends BaseActivity {

    private EditText mIpET;

    private EditText mPortET;

    private EditText mAccountET;

    private EditText mPasswordET;

    /**
     * Converts ManualSearchDeviceInputInfo to and from the string stored under
     * KEY_MANUAL_ADD_DEVICE_CONFIG_INFO.
     */
    private Gson mGson = new Gson();

    /**
     * Holds the running login subscription; the observer disposes it itself on completion or
     * error.
     */
    private Disposable mDeviceManualDisposable;

    public static final String KEY_MANUAL_ADD_DEVICE_CONFIG_INFO = "_manual_add_device_config_info";

    /**
     * JSON shape of the saved inputs; the port is kept as the typed string, not a number.
     */
    private static class ManualSearchDeviceInputInfo {
        public String ip;
        public String port;
        public String account;
        public String password;
    }

    @Override
    protected void initData() {
        // Finish in the title bar submits the form through onLoginAction.
        TitleBar.with(this).setCenterTitle(R.string.ym_app_tools_manual_add_device).setLeftAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).setRightText(R.string.finish).setRightAction(view -> onLoginAction());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ym_app_lan_device_manualadd_act;
    }

    @Override
    protected void initViews() {
        setTransparentStatusbar(R.id.root);
        mIpET = (EditText) findViewById(R.id.et_ip);
        mPortET = (EditText) findViewById(R.id.et_port);
        mAccountET = (EditText) findViewById(R.id.et_account);
        mPasswordET = (EditText) findViewById(R.id.et_password);

        //初始化端口
        mPortET.setText("8000");
        mAccountET.setText("admin");

        // The defaults 8000 and admin are shown first. Saved inputs, when present, replace them,
        // except that a blank saved port or account falls back to the same default.
        String inputInfo = (String) SPUtils.get(this, KEY_MANUAL_ADD_DEVICE_CONFIG_INFO, null);

        if (!TextUtils.isEmpty(inputInfo)) {
            ManualSearchDeviceInputInfo deviceInputInfo = mGson.fromJson(inputInfo, ManualSearchDeviceInputInfo.class);
            mIpET.setText(deviceInputInfo.ip);
            if (TextUtils.isEmpty(deviceInputInfo.port)) {
                deviceInputInfo.port = "8000";
            }
            mPortET.setText(deviceInputInfo.port);
            if (TextUtils.isEmpty(deviceInputInfo.account)) {
                deviceInputInfo.account = "admin";
            }
            mAccountET.setText(deviceInputInfo.account);
            mPasswordET.setText(deviceInputInfo.password);
        }
    }

    /**
     * Checks run in order: IP, port, account, password. The first blank or invalid field shows its
     * hint and returns, so nothing is saved in that case.
     */
    private void onLoginAction() {
        String deviceIP = mIpET.getText().toString().trim();
        if (TextUtils.isEmpty(deviceIP)) {
            toast(getString(R.string.ym_app_lan_device_ip_hint));
            return;
        }

        // Besides being non-empty, the IP must pass ValidatorUtils.isIPAddress.
        boolean varRegular = ValidatorUtils.isIPAddress(deviceIP);

        if (!varRegular) {
            toast(getString(R.string.ym_app_lan_device_ip_fail_tip));
            return;
        }

        String port = mPortET.getText().toString().trim();
        if (TextUtils.isEmpty(port)) {
            toast(getString(R.string.ym_app_lan_device_port_hint));
            return;
        }

        String account = mAccountET.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            toast(getString(R.string.ym_app_lan_device_account_hint));
            return;
        }

        String password = mPasswordET.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            toast(getString(R.string.ym_app_lan_device_input_pwd));
            return;
        }

        // The port text is parsed here. The login itself completes asynchronously, so the inputs
        // below are saved whether it later succeeds or not.
        loginDeviceWithUerName(account, password, deviceIP, Integer.parseInt(port));

        ManualSearchDeviceInputInfo deviceInputInfo = new ManualSearchDeviceInputInfo();
        deviceInputInfo.ip = deviceIP;
        deviceInputInfo.port = port;
        deviceInputInfo.account = account;
        deviceInputInfo.password = password;
        SPUtils.put(this, KEY_MANUAL_ADD_DEVICE_CONFIG_INFO, mGson.toJson(deviceInputInfo));

    }


    /**
     * @param account      设备账号
     * @param password     设备密码
     * @param deviceip     设备ip
     * @param port         设备port
     */
    public void loginDeviceWithUerName(final String account, final String password, final String deviceip, final int port) {
        UIUtils.showWaitDialog(this, getString(R.string.ym_app_device_manual_search_loading));
        // Emits exactly one ResultInfo and then completes. returnCode is -1 when the SDK instance
        // is missing, the IP is empty or the port is below 1; it is 0 on a successful login, and
        // otherwise it is the SDK's last error code.
        mDeviceManualDisposable = Observable.create((ObservableOnSubscribe<ResultInfo>) emitter -> {
            ResultInfo resultInfo = new ResultInfo();
            HCNetSDK sdk = HCNetSDK.getInstance();
            if (sdk == null || TextUtils.isEmpty(deviceip) || port < 1) {
                LogUtils.error("EZHCNetSDK mHCNetSDK is null or deviceip is null or port Less than 1");
                resultInfo.returnCode = -1;
            } else {
                NET_DVR_DEVICEINFO_V30 devInfo = new NET_DVR_DEVICEINFO_V30();
                // A negative user ID means the login failed; devInfo is attached to the result
                // either way.
                int lUserID = sdk.NET_DVR_Login_V30(deviceip, port, account, password, devInfo);
                resultInfo.devInfo = devInfo;
                if (lUserID < 0) {
                    int errCode = sdk.NET_DVR_GetLastError();
                    INT_PTR errMsg = new INT_PTR();
                    errMsg.iValue = errCode;
                    // The code is passed in an INT_PTR to NET_DVR_GetErrorMsg, and both the code
                    // and its text are logged and carried in ResultInfo.
                    String error = HCNetSDK.getInstance().NET_DVR_GetErrorMsg(errMsg);
                    LogUtils.error("loginDeviceWithUerName, errorCode=" + errCode + ",errorMsg=" + error);

                    resultInfo.returnCode = errCode;
                    resultInfo.returnMsg = error;
                } else {
                    resultInfo.returnCode = 0;
                    // The session serves only as a credential check, so it is logged out right
                    // away. devInfo already holds the serial that onLoginSuccess reads.
                    sdk.NET_DVR_Logout_V30(lUserID);
                }
            }
            emitter.onNext(resultInfo);
            emitter.onComplete();
        }).compose(RxUtils.io2Main()).subscribeWith(new DisposableObserver<ResultInfo>() {
            @Override
            public void onNext(ResultInfo resultInfo) {
                // The wait dialog is closed in onNext, onError and onComplete alike, so every
                // outcome removes it.
                UIUtils.cancelWaitDialog();
                if (resultInfo.returnCode == 0) {
                    onLoginSuccess(deviceip, port, resultInfo.devInfo);
                } else {
                    onLoginFailed(resultInfo.returnCode, resultInfo.returnMsg, resultInfo.devInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The observer releases its own subscription once the single result has been
                // handled or an error arrives.
                if (mDeviceManualDisposable != null && !mDeviceManualDisposable.isDisposed()) {
                    mDeviceManualDisposable.dispose();
                }
                UIUtils.cancelWaitDialog();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                if (mDeviceManualDisposable != null && !mDeviceManualDisposable.isDisposed()) {
                    mDeviceManualDisposable.dispose();
                }
                UIUtils.cancelWaitDialog();

            }
        });

    }

    private void onLoginSuccess(String deviceip, int port, NET_DVR_DEVICEINFO_V30 devInfo) {
        toast(getString(R.string.ym_app_lan_manual_add_success));
        // sSerialNumber is a byte array. trim() also strips trailing NUL characters, since they
        // are below U+0020, so a zero-padded buffer becomes just the serial text.
        String deviceSerial = new String(devInfo.sSerialNumber).trim();
        LogUtils.deBug("devicerSerial:" + deviceSerial);
        EZSADPDeviceInfo deviceInfo = new EZSADPDeviceInfo();
        // The login succeeded, so the device is marked active. LanDeviceListAct reads it from the
        // "LoginInfo" extra and puts it at the top of its list.
        deviceInfo.setActived(true);
        deviceInfo.setLocalIp(deviceip);
        deviceInfo.setLocalPort(port);
        deviceInfo.setDeviceSerial(deviceSerial);

        Intent intent = new Intent();
        intent.putExtra("LoginInfo", deviceInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onLoginFailed(int errorCode, String error, NET_DVR_DEVICEINFO_V30 devInfo) {
        // Codes 1, 7, 8, 9, 10 and 250 each map to a dedicated string resource. Any other code,
        // including -1 from a failed precondition, is formatted into the generic failure string.
        if (errorCode == 1) {
            toast(getString(R.string.ym_app_lan_net_dvr_password_error));
        } else if (errorCode == 7) {
            toast(getString(R.string.ym_app_lan_net_dvr_network_fail_connect));
        } else if (errorCode == 8) {
            toast(getString(R.string.ym_app_lan_net_dvr_network_send_error));
        } else if (errorCode == 9) {
            toast(getString(R.string.ym_app_lan_net_dvr_network_recv_error));
        } else if (errorCode == 10) {
            toast(getString(R.string.ym_app_lan_net_dvr_network_recv_timeout));
        } else if (errorCode == 250) {
            toast(getString(R.string.ym_app_device_not_active_tip));
        } else {
            toast(String.format(getString(R.string.ym_app_lan_manual_add_fail_format), errorCode));
        }
    }


    /**
     * Carries the login outcome from the Observable to the observer. returnCode 0 is success, -1 a
     * failed precondition and any other value an SDK error. returnMsg and devInfo are set only
     * when a login was attempted, with returnMsg set just on failure.
     */
    public static class ResultInfo {
        public int returnCode;
        public String returnMsg;
        public NET_DVR_DEVICEINFO_V30 devInfo;

    }
}
