/*
 * Lists devices found on the local Wi-Fi by an SDK local search and lets the user pick one to
 * activate or to change its verification code, depending on the func type in the launching intent.
 * startLocalSearch shows a wait dialog, arms a 30-second timeout message and restarts the SDK
 * search. Each found device is posted to the UI thread and added to the adapter unless its serial
 * is already listed. Tapping an item opens LanDeviceOperateDialog, whose choices start the
 * activation or verification-code screens for a result. A successful activation triggers a rescan,
 * and a manually added device is put at the top.
 */
package com.hikvision.cloud.ui.activity.lan.tools;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.valririo.myshopv3.R;

import com.ezviz.hcnetsdk.EZSADPDeviceInfo;
import com.ezviz.sdk.configwifi.WiFiUtils;
import com.hikvision.cloud.base.BaseActivity;
import com.hikvision.cloud.sdk.util.LogUtils;
import com.hikvision.cloud.ui.activity.lan.LanDeviceActiveAct;
import com.hikvision.cloud.ui.activity.lan.LanDeviceAdapter;
import com.hikvision.cloud.ui.widget.LinearDecoration;
import com.hikvision.cloud.ui.widget.TitleBar;
import com.hikvision.cloud.util.UIUtils;
import com.hikvision.sadp.Sadp;
import com.videogo.openapi.EZHCNetDeviceSDK;

import java.util.ArrayList;
import java.util.List;

public class LanDeviceListAct extends BaseActivity {
    /**
     * Request codes for the screens started from this list; onActivityResult branches on them.
     */
    public static final int REQUEST_CODE_ACTIVE = 33;
    public static final int REQUEST_CODE_VC_CHANGE = 34;
    public static final int REQUEST_CODE_DEVICE_MANUAL_ADD = 35;
    /**
     * These are the values of the lan_device_func_type extra that this screen compares against.
     * Any other value, including the default -1, gets no manual-search action and the dialog's
     * state-dependent mode.
     */
    private static final int TYPE_DEVICE_ACTIVE = 0x101;
    private static final int TYPE_DEVICE_VC_CHANGE = 0x102;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mDeviceDataRV;
    /**
     * This list is handed to the adapter at construction; isContainData scans it, and the timeout
     * checks its size.
     */
    private List<EZSADPDeviceInfo> mDeviceInfoList = new ArrayList<>();
    private LanDeviceAdapter mLanDeviceAdapter;
    private int mFuncType;

    /**
     * Runs once per search, 30 seconds after startLocalSearch. A device report clears both the
     * spinner and the wait dialog, so if either is still showing, nothing has arrived. The handler
     * then closes them and, when the list is empty, asks the user to search again.
     */
    private Handler mTimeOutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (mRefreshLayout.isRefreshing() || UIUtils.isWaitDialogShow()) {
                UIUtils.cancelWaitDialog();
                mRefreshLayout.setRefreshing(false);
                if (mDeviceInfoList.size() == 0) {
                    toast(getApplicationContext().getResources().getString(R.string.ym_app_lan_search_again_tip));
                }
            }
            return false;
        }
    });

    @Override
    protected int getLayoutRes() {
        return R.layout.ym_app_lan_device_list_act;
    }

    @Override
    protected void initData() {
        // The title falls back to the default list title when the extra is missing or empty.
        String funcTitle = getIntent().getStringExtra("lan_device_scan_func_title");
        String defFuncTitle = getApplicationContext().getString(R.string.ym_app_lan_device_list_title);
        if (TextUtils.isEmpty(funcTitle)) {
            funcTitle = defFuncTitle;
        }
        mFuncType = getIntent().getIntExtra("lan_device_func_type", -1);
        TitleBar.with(this).setLeftAction(view -> finish()).setCenterTitle(funcTitle);
        // Only the verification-code mode gets the right-hand manual search action, whose result
        // arrives under REQUEST_CODE_DEVICE_MANUAL_ADD.
        if (mFuncType == TYPE_DEVICE_VC_CHANGE) {
            TitleBar.with(this).setRightText(R.string.ym_app_tools_manual_search).setRightAction(view -> {
                Intent manualAddIntent = new Intent(LanDeviceListAct.this, LanDeviceManualAddAct.class);
                startActivityForResult(manualAddIntent, REQUEST_CODE_DEVICE_MANUAL_ADD);
            });
        }
    }

    @Override
    protected void initViews() {
        setTransparentStatusbar(R.id.root);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mDeviceDataRV = (RecyclerView) findViewById(R.id.device_list);
        mLanDeviceAdapter = new LanDeviceAdapter(this, mDeviceInfoList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mDeviceDataRV.setLayoutManager(layoutManager);
        mDeviceDataRV.setHasFixedSize(true);
        mDeviceDataRV.addItemDecoration(new LinearDecoration(getApplicationContext().getResources().getColor(R.color.ym_common_line_horizontal)));
        mDeviceDataRV.setAdapter(mLanDeviceAdapter);
        // The search starts as soon as the views exist, so the adapter must already be set on the
        // list before results are added through it.
        startLocalSearch();
    }


    @Override
    protected void initListeners() {

        // Pull-to-refresh clears the adapter before searching again, so devices reported anew are
        // not skipped by isContainData.
        mRefreshLayout.setOnRefreshListener(() -> {
            mLanDeviceAdapter.clear();
            startLocalSearch();
        });

        mLanDeviceAdapter.setOnItemClickListener((pos, deviceInfo) -> {
            // Outside activation mode, an inactive device only gets a warning toast. The dialog
            // still opens, and for an inactive device it offers activation.
            if (mFuncType != TYPE_DEVICE_ACTIVE && !deviceInfo.isActived()) {
                toast(getApplicationContext().getResources().getString(R.string.ym_app_device_not_active_tip));
            }
            // The third argument forces activation-only mode when this screen was opened for
            // activation.
            LanDeviceOperateDialog deviceOperateDialog = new LanDeviceOperateDialog(this, deviceInfo, mFuncType == TYPE_DEVICE_ACTIVE);
            deviceOperateDialog.show();
            // The listener is set after show(), which works because the dialog reads it only when
            // an option is clicked.
            deviceOperateDialog.setOnClickLsn(new LanDeviceOperateDialog.OnClickLsn() {
                @Override
                public void onDeviceActive(EZSADPDeviceInfo deviceInfo) {

                    // An already active device is not sent to the activation screen; only a toast
                    // is shown.
                    if (deviceInfo.isActived()) {
                        toast(getString(R.string.ym_app_device_already_active_tip));
                    } else {
                        Intent intent = new Intent(LanDeviceListAct.this, LanDeviceActiveAct.class);
                        intent.putExtra("lan_device_info", deviceInfo);
                        startActivityForResult(intent, REQUEST_CODE_ACTIVE);
                    }

                }

                @Override
                public void onDeviceVcChange(EZSADPDeviceInfo deviceInfo) {
                    Intent vcChangeIntent = new Intent(LanDeviceListAct.this, LanDeviceVcChangeAct.class);
                    vcChangeIntent.putExtra("lan_device_info", deviceInfo);
                    startActivityForResult(vcChangeIntent, REQUEST_CODE_VC_CHANGE);
                }
            });
        });
    }

    private void startLocalSearch() {
        // Without Wi-Fi nothing is searched, and the spinner is stopped so a pull gesture does not
        // leave it running.
        if (!WiFiUtils.isWifi(this)) {
            toast(getApplicationContext().getString(R.string.ym_app_not_wifi_tip));
            mRefreshLayout.setRefreshing(false);
            return;
        }
        UIUtils.showWaitDialog(this, getApplicationContext().getResources().getString(R.string.ym_app_device_search_loading));
        // Clears any earlier timeout so a repeated search has exactly one pending, measured from
        // this call: 1000 * 30 = 30000 ms.
        mTimeOutHandler.removeCallbacksAndMessages(null);
        mTimeOutHandler.sendMessageDelayed(new Message(), 1000 * 30);
        // Any running search is stopped before a new one starts.
        EZHCNetDeviceSDK.getInstance().stopLocalSearch();
        Sadp.getInstance().SADP_SetAutoRequestInterval(30);
        EZHCNetDeviceSDK.getInstance().startLocalSearch(ezsadpDeviceInfo -> {
            LogUtils.deBug("onDeviceFound  " + ezsadpDeviceInfo.getDeviceSerial() + "  " + ezsadpDeviceInfo.isActived());
            // View and adapter work is posted to the main thread because the callback comes from
            // the SDK. The first report closes the spinner and the wait dialog; later reports only
            // add entries.
            runOnUiThread(() -> {
                if (mRefreshLayout.isRefreshing())
                    mRefreshLayout.setRefreshing(false);
                UIUtils.cancelWaitDialog();
                // Entries stay unique by serial even when the same device is reported again.
                if (!isContainData(ezsadpDeviceInfo)) {
                    mLanDeviceAdapter.add(ezsadpDeviceInfo);
                }
            });
        });
    }

    /**
     * Returns true at the first listed device with an equal serial, and false for an empty list.
     */
    private boolean isContainData(EZSADPDeviceInfo deviceInfo) {
        boolean hasContain = false;
        for (EZSADPDeviceInfo info : mDeviceInfoList) {
            if (deviceInfo.getDeviceSerial().equals(info.getDeviceSerial())) {
                hasContain = true;
                break;
            }
        }
        return hasContain;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful activation changes the device's state, so the list is cleared and searched
        // again to show it.
        if (requestCode == REQUEST_CODE_ACTIVE && resultCode == RESULT_OK) {
            mLanDeviceAdapter.clear();
            startLocalSearch();
            LogUtils.deBug("LanDevice active result");
        } else if (requestCode == REQUEST_CODE_VC_CHANGE && resultCode == RESULT_OK) {
            // the device list is not refreshed after a verification code change

        } else if (requestCode == REQUEST_CODE_DEVICE_MANUAL_ADD && resultCode == RESULT_OK) {
            // LanDeviceManualAddAct returns the device under the "LoginInfo" extra. Any entry with
            // the same serial is removed first, so the device appears once, at the top.
            EZSADPDeviceInfo deviceInfo = (EZSADPDeviceInfo) data.getParcelableExtra("LoginInfo");
            mLanDeviceAdapter.remove(deviceInfo.getDeviceSerial(), false);
            mLanDeviceAdapter.addFirst(deviceInfo);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the SDK search and drops the pending timeout, so neither calls into this activity
        // after it is destroyed.
        EZHCNetDeviceSDK.getInstance().stopLocalSearch();
        if (mTimeOutHandler != null) {
            mTimeOutHandler.removeCallbacksAndMessages(null);
        }
    }
}
