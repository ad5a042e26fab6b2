/*
 * Shows a full-width dialog at the bottom of the screen with a device's serial and either an
 * activate option or a change-verification-code option. The chosen option is forwarded to an
 * OnClickLsn before the dialog dismisses. Which option appears depends on isOnlyActive and the
 * device's activation state.
 */
package com.hikvision.cloud.ui.activity.lan.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.valririo.myshopv3.R;

import com.ezviz.hcnetsdk.EZSADPDeviceInfo;

public class LanDeviceOperateDialog extends Dialog {
    private TextView mDeviceSerialTV;
    private TextView mDeviceActiveTV;
    private TextView mDeviceVcChangeTV;
    private TextView mCancelTV;
    private View mActiveDivLine;
    private EZSADPDeviceInfo mDeviceInfo;
    OnClickLsn onClickLsn;
    private boolean isOnlyActive;

    /**
     * isOnlyActive makes the dialog offer activation whatever the device's state.
     */
    public LanDeviceOperateDialog(Context context, EZSADPDeviceInfo deviceInfo, boolean isOnlyActive) {
        super(context, R.style.ym_devicemng_transparent_dialog_style);
        this.mDeviceInfo = deviceInfo;
        this.isOnlyActive = isOnlyActive;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content is set before initView because its findViewById calls need the inflated
        // layout; changeDialogStyle sizes the window in between.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ym_app_lan_device_operate_dialog);
        changeDialogStyle();
        initView();
        initData();
    }

    private void initData() {
        // The serial view keeps its layout text when there is no serial.
        if (mDeviceInfo != null && mDeviceInfo.getDeviceSerial() != null) {
            mDeviceSerialTV.setText(mDeviceInfo.getDeviceSerial());
        }

        // There are three cases. Activation-only mode shows activate; otherwise an active device
        // shows only change-verification-code, and an inactive one shows only activate. The
        // divider line is visible exactly when activate is.
        if (isOnlyActive) {
            mDeviceActiveTV.setVisibility(View.VISIBLE);
            mActiveDivLine.setVisibility(View.VISIBLE);
            mDeviceVcChangeTV.setVisibility(View.GONE);
        } else if (mDeviceInfo.isActived()) {
            mDeviceActiveTV.setVisibility(View.GONE);
            mActiveDivLine.setVisibility(View.GONE);
            mDeviceVcChangeTV.setVisibility(View.VISIBLE);
        } else {
            mDeviceActiveTV.setVisibility(View.VISIBLE);
            mActiveDivLine.setVisibility(View.VISIBLE);
            mDeviceVcChangeTV.setVisibility(View.GONE);
        }
    }

    private void initView() {
        //窗口显示在底部
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        mDeviceSerialTV = findViewById(R.id.device_serial);
        mDeviceActiveTV = findViewById(R.id.device_active_tv);
        mDeviceVcChangeTV = findViewById(R.id.device_vc_change_tv);
        mCancelTV = findViewById(R.id.cancel);
        mActiveDivLine = findViewById(R.id.device_active_line);

        // Each option calls the listener if one is set and dismisses either way. The listener is
        // read at click time, so setting it after show() still works.
        mDeviceActiveTV.setOnClickListener(v -> {
            if (onClickLsn != null) {
                onClickLsn.onDeviceActive(mDeviceInfo);
            }
            dismiss();
        });

        mDeviceVcChangeTV.setOnClickListener(v -> {
            if (onClickLsn != null) {
                onClickLsn.onDeviceVcChange(mDeviceInfo);
            }
            dismiss();
        });

        mCancelTV.setOnClickListener(v -> {
            dismiss();
        });
    }

    private void changeDialogStyle() {
        //获得window窗口
        Window window = getWindow();
        if (window != null) {
            //获得窗口属性
            WindowManager.LayoutParams windowlp = window.getAttributes();

            if (windowlp != null) {
                //设置窗口高度为包裹内容
                windowlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                //设置窗口宽度为填满父容器
                windowlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                //将属性设置给窗体
                window.setAttributes(windowlp);
            }

        }
    }


    public void setOnClickLsn(OnClickLsn onClickLsn) {
        this.onClickLsn = onClickLsn;
    }

    /**
     * Both callbacks receive the device object that was passed to the constructor.
     */
    public interface OnClickLsn {
        void onDeviceActive(EZSADPDeviceInfo ezsadpDeviceInfo);

        void onDeviceVcChange(EZSADPDeviceInfo ezsadpDeviceInfo);
    }


}
