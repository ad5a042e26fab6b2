/*
 * Screen that changes a LAN device's verification code over SADP. initData reads the device from
 * the intent. Pressing confirm checks the password and the new code, then runs an Observable. That
 * Observable calls modifyVerificationCode up to three times and emits one ResultInfo, which onNext
 * turns into a toast or a successful finish. mDeviceVcDisposable holds the running subscription;
 * the terminal callbacks and onDestroy dispose it, and disposing it during the retry sleep ends
 * the loop without emitting.
 */
package com.hikvision.cloud.ui.activity.lan.tools;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import cn.valririo.myshopv3.R;

import com.ezviz.hcnetsdk.EZSADPDeviceInfo;
import com.hikvision.cloud.base.BaseActivity;
import com.hikvision.cloud.sdk.util.LogUtils;
import com.hikvision.cloud.ui.widget.TitleBar;
import com.hikvision.cloud.util.RxUtils;
import com.hikvision.cloud.util.UIUtils;
import com.hikvision.sadp.SADP_DEV_LOCK_INFO;
import com.hikvision.sadp.SADP_VERIFICATION_CODE_INFO;
import com.hikvision.sadp.Sadp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Description: 设备验证码修改
 */
public class LanDeviceVcChangeAct extends BaseActivity {
    private EditText mPwdET;
    private EditText mVcET;
    private Button mConfirmBtn;

    /**
     * Read from the intent in initData; if the extra is missing it stays null, and getDeviceSerial
     * then throws inside the Observable, which reaches onError.
     */
    private EZSADPDeviceInfo mDeviceInfo;
    /**
     * Set on each confirm press, so a second press replaces the reference to an earlier, still
     * running subscription.
     */
    private Disposable mDeviceVcDisposable;

    @Override
    protected void initViews() {
        setTransparentStatusbar(R.id.root);
        mPwdET = (EditText) findViewById(R.id.pwd_et);
        mVcET = (EditText) findViewById(R.id.vc_et);
        mConfirmBtn = (Button) findViewById(R.id.vc_confirm_btn);
    }

    @Override
    protected void initData() {
        mDeviceInfo = getIntent().getParcelableExtra("lan_device_info");

        TitleBar.with(this)
                .setLeftAction(v -> finish())
                .setCenterTitle(R.string.ym_app_tools_device_vc_change);
    }

    @Override
    protected void initListeners() {
        mConfirmBtn.setOnClickListener(v -> {
            final String password = mPwdET.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                toast(getString(R.string.ym_app_lan_device_input_pwd));
                return ;
            }

            final String vc = mVcET.getText().toString().trim();
            if (TextUtils.isEmpty(vc)) {
                toast(getString(R.string.ym_app_lan_device_input_new_vc));
                return ;
            }

            // Length is checked after trimming and both bounds are inclusive: "12345" (5) is
            // rejected, while "123456" (6) and a 12-character code pass.
            if (vc.length() < 6 || vc.length() > 12) {
                toast(getString(R.string.ym_app_lan_device_vc_invalid));
                return ;
            }

            UIUtils.showWaitDialog(this, getString(R.string.ym_app_device_modify_loading));
            mDeviceVcDisposable = Observable.create((ObservableEmitter<ResultInfo> emitter)-> {
                // Counts attempts: the loop stops early on success or on one of the three final
                // codes, otherwise it sleeps 3 s and tries again while times < 3. That gives at
                // most three calls, and the last failed one also waits, so a run of retryable
                // errors takes about 9 s of sleeping.
                int times = 0;
                ResultInfo resultInfo;
                do {
                    LogUtils.deBug("retry modify count: " + times);
                    resultInfo = modifyVerificationCode(mDeviceInfo.getDeviceSerial(), password, vc);
                    // 2024: password error, 2018: locked, 2033: illegal verification code
                    if (resultInfo.returnCode == 0
                            || resultInfo.returnCode == 2024
                            || resultInfo.returnCode == 2018
                            || resultInfo.returnCode == 2033) {
                        break;
                    }
                    // An InterruptedException thrown here after the subscription is disposed ends
                    // the loop quietly; otherwise it goes to the emitter as an error.
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException ie) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        throw ie;
                    }
                    times++;
                } while (times < 3);
                // Emits the result that ended the loop, or the third attempt's result if every
                // attempt gave a retryable code.
                emitter.onNext(resultInfo);
                emitter.onComplete();
            }).compose(RxUtils.io2Main()).subscribeWith(new DisposableObserver<ResultInfo>() {
                @Override
                public void onNext(ResultInfo resultInfo) {
                    UIUtils.cancelWaitDialog();
                    // Only this branch closes the screen; every error path leaves the form open so
                    // the user can correct the input.
                    if (resultInfo.returnCode == 0) {
                        LogUtils.deBug("SADP_MODIFY_VERIFYCODE success");
                        toast(getString(R.string.ym_app_lan_device_vc_success));
                        setResult(RESULT_OK);
                        finish();
                    } else if (resultInfo.returnCode == 2024) {
                        // struCodeLockInfo is set only on the failure path of
                        // modifyVerificationCode, which is the only path that gives these non-zero
                        // codes.
                        LogUtils.error("SADP_PASSWORD_ERROR, you can try :" + resultInfo.struCodeLockInfo.byRetryTime);
                        toast(getString(R.string.ym_app_lan_device_admin_pwd_not_correct));
                    } else if (resultInfo.returnCode == 2018) {
                        LogUtils.error("SADP_LOCKED, Minute  :" + resultInfo.struCodeLockInfo.bySurplusLockTime);
                        toast(String.format(getString(R.string.ym_app_lan_device_lock_tip), resultInfo.struCodeLockInfo.bySurplusLockTime));
                    } else if (resultInfo.returnCode == 2033) {
                        LogUtils.error("SADP_ILLEGAL_VERIFICATION_CODE,Errorcode is:" + resultInfo.returnCode);
                        toast(getString(R.string.ym_app_lan_device_vc_invalid));
                    } else {
                        LogUtils.error("SADP_SET_HCPLATFORM_STATUS fail Errorcode is:" + resultInfo.returnCode);
                        toast(getString(R.string.ym_app_lan_device_vc_fail));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Disposing here, in onComplete and in onDestroy lets onDestroy skip an
                    // already finished subscription.
                    if (mDeviceVcDisposable != null && !mDeviceVcDisposable.isDisposed()) {
                        mDeviceVcDisposable.dispose();
                    }
                    UIUtils.cancelWaitDialog();
                    e.printStackTrace();
                    toast(getString(R.string.ym_app_lan_device_vc_fail));
                }

                @Override
                public void onComplete() {
                    if (mDeviceVcDisposable != null && !mDeviceVcDisposable.isDisposed()) {
                        mDeviceVcDisposable.dispose();
                    }
                    UIUtils.cancelWaitDialog();
                }
            });
        });
    }

    private ResultInfo modifyVerificationCode(final String serial, final String password, final String vc) {
        ResultInfo resultInfo = new ResultInfo();
        // Placeholder that both return paths below overwrite.
        resultInfo.returnCode = -1;
        SADP_VERIFICATION_CODE_INFO verfInfo = new SADP_VERIFICATION_CODE_INFO();
        verfInfo.dwSize = 20*8;
        // Copies the default-charset bytes into the fixed field without a terminator; if the byte
        // count exceeds the array length, arraycopy throws, and that error reaches onError.
        System.arraycopy(vc.getBytes(), 0, verfInfo.szVerificationCode, 0, vc.getBytes().length);
        System.arraycopy(password.getBytes(), 0, verfInfo.szPassword, 0, password.getBytes().length);
        SADP_DEV_LOCK_INFO lockInfo = new SADP_DEV_LOCK_INFO();
        // 9: modify verification code
        boolean ret =
                Sadp.getInstance().SADP_SetDeviceConfig(serial, 9,
                        verfInfo, lockInfo);
        LogUtils.deBug("modifyVerfCode:" + String.valueOf(ret));
        // On failure the SADP last-error code and the lock info object passed to the call are
        // returned, so onNext can show retry and lock details.
        if (!ret) {
            resultInfo.returnCode = Sadp.getInstance().SADP_GetLastError();
            resultInfo.struCodeLockInfo = lockInfo;
            return resultInfo;
        }
        LogUtils.deBug("SADP_SET_HCPLATFORM_STATUS Success!");
        resultInfo.returnCode = 0;
        return resultInfo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a run still in progress; if it is in its 3 s sleep, the interrupt path ends it
        // without emitting.
        if (mDeviceVcDisposable != null && !mDeviceVcDisposable.isDisposed()) {
            mDeviceVcDisposable.dispose();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ym_app_lan_device_vc_change_act;
    }

    /**
     * Outcome of one SADP call: returnCode is 0 on success, otherwise the SADP error code.
     */
    public static class ResultInfo {
        public int returnCode;
        public SADP_DEV_LOCK_INFO struCodeLockInfo;
    }
}
