/*
 * Searches the LAN for devices, lists each device once by serial, and turns a tap on an activated
 * device into a login and then a channel choice. Each search report is posted to the UI thread
 * before it reads deviceInfoList, the list given to the adapter, and a 30 s handler closes the
 * wait dialog if the search goes quiet. The login runs through an Rx chain, and its user id goes
 * to pickChannel, which plays a single channel at once or offers a list first. play passes the
 * user id and channel number to LanDevicePlayActivity as extras. onDestroy stops the search, drops
 * the pending timeout and disposes of a running login.
 */
package com.hikvision.cloud.ui.activity.lan.play;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.valririo.myshopv3.R;

import com.ezviz.hcnetsdk.EZSADPDeviceInfo;
import com.ezviz.sdk.configwifi.WiFiUtils;
import com.hikvision.cloud.base.BaseActivity;
import com.hikvision.cloud.ui.activity.lan.LanDeviceAdapter;
import com.hikvision.cloud.ui.widget.LinearDecoration;
import com.hikvision.cloud.util.RxUtils;
import com.hikvision.cloud.util.UIUtils;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.videogo.openapi.EZHCNetDeviceSDK;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * LAN play, step one: the devices found on the LAN. Tapping an active one asks for its login;
 * after logging in a channel is picked (when it has several) and LanDevicePlayActivity plays it.
 */
public class LanPlayDeviceListActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    /**
     * Given to LanDeviceAdapter in initViews; the search callback scans it for a serial before
     * adding, and the timeout checks whether it is empty.
     */
    private final List<EZSADPDeviceInfo> deviceInfoList = new ArrayList<>();
    private LanDeviceAdapter adapter;
    /**
     * Kept so onDestroy can dispose of a login that is still running; each new login overwrites
     * it.
     */
    private Disposable loginDisposable;
    /**
     * Main-looper handler used only for the 30 s search timeout; cleared before each search and in
     * onDestroy.
     */
    private final Handler timeOutHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_hc;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // An empty or missing title extra falls back to the default LAN real-play title.
        String title = getIntent().getStringExtra("lan_device_scan_func_title");
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.func_lan_real_play) : title);
        refreshLayout = findViewById(R.id.refresh_layout);
        RecyclerView deviceList = findViewById(R.id.device_list);
        adapter = new LanDeviceAdapter(this, deviceInfoList);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.addItemDecoration(new LinearDecoration(getResources().getColor(R.color.ym_common_line_horizontal)));
        deviceList.setAdapter(adapter);
        startLocalSearch();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        refreshLayout.setOnRefreshListener(() -> {
            // Clearing first lets the new search list again the devices already shown, since the
            // serial check in startLocalSearch would otherwise skip them.
            adapter.clear();
            startLocalSearch();
        });
        adapter.setOnItemClickListener((position, deviceInfo) -> {
            // An inactive device cannot be logged into, so a tap on it only shows a toast.
            if (!deviceInfo.isActived()) {
                toast(getString(R.string.ym_app_device_not_active_tip));
                return;
            }
            showLoginDialog(deviceInfo);
        });
    }

    /** Lists each device the LAN search reports once; gives up waiting after 30 s. */
    private void startLocalSearch() {
        // Without Wi-Fi no search starts, and the pull-to-refresh spinner is stopped here so it
        // does not keep spinning.
        if (!WiFiUtils.isWifi(this)) {
            refreshLayout.setRefreshing(false);
            toast(getString(R.string.ym_app_not_wifi_tip));
            return;
        }
        UIUtils.showWaitDialog(this, getString(R.string.ym_app_device_search_loading));
        // Removing any pending timeout first stops an earlier search's timer from closing this one
        // early.
        timeOutHandler.removeCallbacksAndMessages(null);
        timeOutHandler.postDelayed(() -> {
            UIUtils.cancelWaitDialog();
            refreshLayout.setRefreshing(false);
            // Only an empty result earns the search-again hint; if devices were found, the search
            // simply went quiet.
            if (deviceInfoList.isEmpty()) {
                toast(getString(R.string.ym_app_lan_search_again_tip));
            }
        }, 30 * 1000);
        // Stopping before starting keeps a repeated refresh from starting a second search on top
        // of a running one.
        EZHCNetDeviceSDK.getInstance().stopLocalSearch();
        // Each reported device is handled on the UI thread because it touches views and the list;
        // the first report already stops the spinner and dialog, while the 30 s timer stays
        // posted.
        EZHCNetDeviceSDK.getInstance().startLocalSearch(found -> runOnUiThread(() -> {
            refreshLayout.setRefreshing(false);
            UIUtils.cancelWaitDialog();
            // Serial numbers identify devices: a device whose serial is already listed returns
            // here, so it keeps a single row.
            for (EZSADPDeviceInfo info : deviceInfoList) {
                if (info.getDeviceSerial().equals(found.getDeviceSerial())) {
                    return;
                }
            }
            adapter.add(found);
        }));
    }

    private void showLoginDialog(EZSADPDeviceInfo deviceInfo) {
        View view = LayoutInflater.from(this).inflate(R.layout.lan_device_login_dialog, null);
        EditText name = view.findViewById(R.id.login_name);
        EditText password = view.findViewById(R.id.login_pwd);
        // The user name is pre-filled with admin and the password is left for the user to type.
        name.setText("admin");
        new AlertDialog.Builder(this)
                .setTitle(deviceInfo.getDeviceSerial())
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        login(deviceInfo, name.getText().toString().trim(), password.getText().toString().trim()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** HCNet login on an io thread; on success the channel is picked. */
    private void login(EZSADPDeviceInfo deviceInfo, String user, String password) {
        // An empty password, after trimming, stops here before any network call; the user name is
        // not checked.
        if (TextUtils.isEmpty(password)) {
            toast(getString(R.string.ym_app_lan_device_input_pwd));
            return;
        }
        UIUtils.showWaitDialog(this, getString(R.string.ym_app_device_manual_search_loading));
        // Filled in by NET_DVR_Login_V30 inside the callable, then read in pickChannel for the
        // channel range.
        NET_DVR_DEVICEINFO_V30 devInfo = new NET_DVR_DEVICEINFO_V30();
        loginDisposable = Observable.fromCallable(() -> HCNetSDK.getInstance()
                        .NET_DVR_Login_V30(deviceInfo.getLocalIp(), deviceInfo.getLocalPort(), user, password, devInfo))
                .compose(RxUtils.io2Main())
                .subscribe(userId -> {
                    UIUtils.cancelWaitDialog();
                    // A negative user id means the login failed; the SDK's last error code is
                    // turned into its message for the toast.
                    if (userId < 0) {
                        INT_PTR error = new INT_PTR();
                        error.iValue = HCNetSDK.getInstance().NET_DVR_GetLastError();
                        toast(HCNetSDK.getInstance().NET_DVR_GetErrorMsg(error));
                    } else {
                        pickChannel(userId, devInfo);
                    }
                }, e -> UIUtils.cancelWaitDialog());
    }

    private void pickChannel(int userId, NET_DVR_DEVICEINFO_V30 devInfo) {
        // byStartChan and byChanNum give the channel range; for example, start 33 with 4 channels
        // offers 33, 34, 35 and 36.
        int first = devInfo.byStartChan, count = devInfo.byChanNum;
        // With 0 or 1 channels the start channel plays at once, with no dialog.
        if (count <= 1) {
            play(userId, first);
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.select_camera_no_dialog, null);
        ListView channels = view.findViewById(R.id.list_camera);
        List<Integer> numbers = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            numbers.add(first + i);
        }
        channels.setAdapter(new ArrayAdapter<Integer>(this, R.layout.select_camera_no_dialog_item, R.id.text_camerano, numbers) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View item = super.getView(position, convertView, parent);
                ((TextView) item.findViewById(R.id.text_camera_name)).setText("通道" + (position + 1));
                return item;
            }
        });
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view)
                .setOnCancelListener(d -> HCNetSDK.getInstance().NET_DVR_Logout_V30(userId)).show();
        channels.setOnItemClickListener((parent, item, position, id) -> {
            dialog.dismiss();
            play(userId, numbers.get(position));
        });
    }

    private void play(int userId, int channelNumber) {
        Intent intent = new Intent(this, LanDevicePlayActivity.class);
        // The player gets the login handle from NET_DVR_Login_V30, not the credentials.
        intent.putExtra("iUserId", userId);
        intent.putExtra("iChannelNumber", channelNumber);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The search and the timeout would otherwise keep calling into a destroyed activity.
        EZHCNetDeviceSDK.getInstance().stopLocalSearch();
        timeOutHandler.removeCallbacksAndMessages(null);
        if (loginDisposable != null) {
            loginDisposable.dispose();
        }
    }
}
