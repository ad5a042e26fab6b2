/*
 * Start page before a LAN scan. It reads a title and a function code from the intent, using a
 * default title when none is given. The start button forwards both to the screen for that function
 * and finishes this page. LAN play goes to LanPlayDeviceListActivity, and activation and
 * verify-code change both go to LanDeviceListAct.
 */
package com.hikvision.cloud.ui.activity.lan;

import android.content.Intent;
import android.text.TextUtils;

import cn.valririo.myshopv3.R;

import com.hikvision.cloud.base.BaseActivity;
import com.hikvision.cloud.ui.activity.lan.play.LanPlayDeviceListActivity;
import com.hikvision.cloud.ui.activity.lan.tools.LanDeviceListAct;
import com.hikvision.cloud.ui.widget.TitleBar;

/**
 * 局域网搜索设备开始页面
 */
public class LanDeviceScanTipAct extends BaseActivity {

    /**
     * These must equal MainActivity's codes, because the extra it sends is compared against them.
     */
    private static final int TYPE_DEVICE_ACTIVE = 257;
    private static final int TYPE_DEVICE_VC_CHANGE = 258;
    private static final int TYPE_DEVICE_LAN_PLAY = 259;

    private int mFuncType;
    private String mTitle;

    @Override
    protected int getLayoutRes() {
        return R.layout.ym_app_lan_device_scantip_act;
    }

    @Override
    protected void initViews() {
        setTransparentStatusbar(R.id.root);
    }

    @Override
    protected void initData() {
        //获取上一页传过来的数据
        mTitle = getIntent().getStringExtra("lan_device_scan_func_title");
        // Both a missing and an empty title fall back to the default scan title.
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = getApplicationContext().getString(R.string.ym_app_lan_device_scan_title); //默认显示title
        }
        TitleBar.with(this).setLeftAction(v -> finish()).setCenterTitle(mTitle);
        // Defaults to -1 when absent. No branch matches -1, so the start button then does nothing.
        mFuncType = getIntent().getIntExtra("lan_device_func_type", -1);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.start_scan_btn).setOnClickListener(view -> {
            if (mFuncType == TYPE_DEVICE_LAN_PLAY) {
                Intent intent = new Intent(LanDeviceScanTipAct.this, LanPlayDeviceListActivity.class);
                intent.putExtra("lan_device_func_type", mFuncType);//TYPE_DEVICE_LAN_PLAY
                intent.putExtra("lan_device_scan_func_title", mTitle);
                LanDeviceScanTipAct.this.startActivity(intent);
                // Finishing after the start takes this tip page out of the back stack, so back
                // from the list skips it.
                finish();
            } else if (mFuncType == TYPE_DEVICE_ACTIVE) { //不同的功能，点击直接进去后，下一页面展示不同的数据
                // Activation and verify-code change share one list screen, which gets the code to
                // tell them apart.
                Intent intent = new Intent(LanDeviceScanTipAct.this, LanDeviceListAct.class);//TYPE_DEVICE_ACTIVE
                intent.putExtra("lan_device_func_type", mFuncType);
                intent.putExtra("lan_device_scan_func_title", mTitle);
                LanDeviceScanTipAct.this.startActivity(intent);
                finish();
            } else if (mFuncType == TYPE_DEVICE_VC_CHANGE) {
                Intent intent = new Intent(LanDeviceScanTipAct.this, LanDeviceListAct.class);
                intent .putExtra("lan_device_func_type", mFuncType);//TYPE_DEVICE_VC_CHANGE
                intent.putExtra("lan_device_scan_func_title", mTitle);
                LanDeviceScanTipAct.this.startActivity(intent);
                finish();
            }
        });
    }
}
