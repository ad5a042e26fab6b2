/*
 * Lists a day's record segments in a three-column grid and saves a chosen range of one segment to
 * the album. The list arrives once as a sticky EventBus event, and cloud records are copied into
 * device-record objects only for display. A download plays the range through a CloudVideoPlayer
 * for BackPlayActivity's current camera, records it to a file once playback starts, stops
 * recording when playback finishes, and publishes the file from the stream-download success
 * callback. Each outcome ends in onDownloadSaved, which frees the player so another download may
 * start.
 */
package com.hikvision.cloud.ui.activity.backplay;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valririo.myshopv3.R;
import cn.valririo.myshopv3.camera.bean.Camera;
import cn.valririo.myshopv3.camera.utils.MediaAlbumStorage;

import com.hikvision.cloud.base.BaseActivity;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.util.DisplayUtils;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The record segments of the day shown on the camera page (handed over as a sticky RecordFileInfo).
 * Tapping one asks for a time range inside it; that range of the current camera is played in the
 * background and recorded to the album.
 */
public class BackRecordFileListActivity extends BaseActivity {

    /**
     * With no event the list stays empty, so download, which reads this field, is never reached.
     */
    private RecordFileInfo recordFileInfo;
    private final List<EZDeviceRecordFile> segments = new ArrayList<>();
    /**
     * Non-null exactly while a download runs; confirmRange refuses a new one until releasePlayer
     * clears it.
     */
    private CloudVideoPlayer player;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_back_record_file_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Because the sticky event is removed, reopening the page without a new post shows an
        // empty list.
        recordFileInfo = EventBus.getDefault().removeStickyEvent(RecordFileInfo.class);
        if (recordFileInfo != null && recordFileInfo.isDeviceRecord() && recordFileInfo.getDeviceRecordFiles() != null) {
            segments.addAll(recordFileInfo.getDeviceRecordFiles());
        } else if (recordFileInfo != null && !recordFileInfo.isDeviceRecord() && recordFileInfo.getCloudRecordFiles() != null) {
            // Shown with the same adapter: only the times are listed.
            for (EZCloudRecordFile cloudFile : recordFileInfo.getCloudRecordFiles()) {
                EZDeviceRecordFile segment = new EZDeviceRecordFile();
                segment.setStartTime(cloudFile.getStartTime());
                segment.setStopTime(cloudFile.getStopTime());
                segments.add(segment);
            }
        }
        if (segments.isEmpty()) {
            toast(getString(R.string.no_back_file));
        }
        RecyclerView dataRv = findViewById(R.id.data_rv);
        // Three columns, matching the decoration's column count.
        dataRv.setLayoutManager(new GridLayoutManager(this, 3));
        dataRv.addItemDecoration(new GridItemDecoration(DisplayUtils.dp2px(this, 8), 3));
        DeviceRecordFileAdapter adapter = new DeviceRecordFileAdapter(this, segments);
        adapter.setItemClickListener((position, recordFile) -> confirmRange(recordFile));
        dataRv.setAdapter(adapter);
    }

    /** Asks for the range to download, preset to the whole segment. */
    private void confirmRange(EZDeviceRecordFile segment) {
        if (player != null) {
            toast("正在下载，请稍候");
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.layout_item_record_time_confirm, null);
        // Dates are shown but not edited: each end keeps its bound's day, so only hour, minute and
        // second can change.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        ((TextView) view.findViewById(R.id.record_alert_start_date_tv)).setText(dayFormat.format(segment.getStartTime().getTime()));
        ((TextView) view.findViewById(R.id.record_alert_stop_date_tv)).setText(dayFormat.format(segment.getStopTime().getTime()));
        EditText[] start = {view.findViewById(R.id.record_alert_start_hour_tv), view.findViewById(R.id.record_alert_start_minute_tv),
                view.findViewById(R.id.record_alert_start_second_tv)};
        EditText[] stop = {view.findViewById(R.id.record_alert_stop_hour_tv), view.findViewById(R.id.record_alert_stop_minute_tv),
                view.findViewById(R.id.record_alert_stop_sencond_tv)};
        // Preset to the segment's own bounds, so confirming without changes downloads the whole
        // segment.
        fill(start, segment.getStartTime());
        fill(stop, segment.getStopTime());
        new AlertDialog.Builder(this)
                .setTitle("下载录像")
                .setView(view)
                .setPositiveButton("下载", (dialog, which) -> {
                    // Each end is parsed on its own bound's day: for a segment from 23:50 to
                    // 00:10, the stop stays on the next day.
                    Calendar from = read(start, segment.getStartTime());
                    Calendar to = read(stop, segment.getStopTime());
                    // The range must be non-empty and inside the segment: for a segment of
                    // 10:00:00–10:20:00, an entry of 10:05:00–10:25:00 fails because its end is
                    // past the stop.
                    if (from == null || to == null || !from.before(to)
                            || from.before(segment.getStartTime()) || to.after(segment.getStopTime())) {
                        toast("请输入录像片段内的时间");
                        return;
                    }
                    download(from, to);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void fill(EditText[] fields, Calendar time) {
        fields[0].setText(String.valueOf(time.get(Calendar.HOUR_OF_DAY)));
        fields[1].setText(String.valueOf(time.get(Calendar.MINUTE)));
        fields[2].setText(String.valueOf(time.get(Calendar.SECOND)));
    }

    /**
     * The entered time on the day of that time (its milliseconds kept, so the preset range is the
     * segment itself); null when a field is not a number in range.
     */
    private static Calendar read(EditText[] fields, Calendar day) {
        // Hours run 0–23; minutes and seconds run 0–59.
        int[] limits = {23, 59, 59};
        int[] values = new int[3];
        for (int i = 0; i < 3; i++) {
            String text = fields[i].getText().toString().trim();
            // isDigitsOnly is true for an empty string, hence the separate empty check; allowing
            // at most two digits keeps parseInt in range.
            if (!TextUtils.isDigitsOnly(text) || text.isEmpty() || text.length() > 2 || Integer.parseInt(text) > limits[i]) {
                return null;
            }
            values[i] = Integer.parseInt(text);
        }
        // The clone keeps the bound's date, time zone and milliseconds; only hour, minute and
        // second are set.
        Calendar time = (Calendar) day.clone();
        time.set(Calendar.HOUR_OF_DAY, values[0]);
        time.set(Calendar.MINUTE, values[1]);
        time.set(Calendar.SECOND, values[2]);
        return time;
    }

    private void download(Calendar from, Calendar to) {
        // The camera comes from the open playback page; without one, nothing is created or played.
        Camera camera = BackPlayActivity.instance != null ? BackPlayActivity.instance.getCurrentCamera() : null;
        if (camera == null) {
            toast(getString(R.string.load_device_fail));
            return;
        }
        Context appContext = getApplicationContext();
        File targetFile;
        try {
            // The file is created up front so its path can be given to the local recording.
            targetFile = MediaAlbumStorage.createCaptureFile(appContext, ".mp4");
        } catch (IOException e) {
            toast(getString(R.string.monitor_recording_file_create_failed));
            return;
        }
        player = CloudOpenSDK.getInstance().createPlayer(camera.getDeviceSN(), camera.getCurrentChannel());
        // The device password is set as the verify code before playback starts.
        player.setPlayVerifyCode(camera.getDevicePass());
        player.getEzPlayer().setStreamDownloadCallback(new EZOpenSDKListener.EZStreamDownloadCallback() {
            @Override
            public void onSuccess(String url) {
                // Success hands the recorded file to the album; that callback then ends the
                // download with the uri.
                MediaAlbumStorage.publishFile(appContext, targetFile, "video/mp4", BackRecordFileListActivity.this::onDownloadSaved);
            }

            @Override
            public void onError(EZOpenSDKListener.EZStreamDownloadError error) {
                targetFile.delete();
                // The partial file is removed; runOnUiThread keeps the release and the toast on
                // the main thread, whatever thread the SDK calls from.
                runOnUiThread(() -> onDownloadSaved(null));
            }
        });
        player.setOnBackPlayListener(new CloudOpenSDKListener.OnBackPlayListener() {
            @Override
            public void onBackPlaySuccess() {
                super.onBackPlaySuccess();
                // Recording begins only after playback has succeeded; if it cannot start, the file
                // is removed and the download ends as failed.
                if (!player.startLocalRecordWithFile(targetFile.getAbsolutePath())) {
                    targetFile.delete();
                    onDownloadSaved(null);
                } else {
                    toast("开始下载");
                }
            }

            @Override
            public void onBackPlayFinish() {
                super.onBackPlayFinish();
                // Recording stops when playback ends; the file is published from the
                // stream-download callback, not here.
                player.stopLocalRecord();
            }

            @Override
            public void onBackPlayFailed(int errorCode, String moduleCode, String description, String suggestion) {
                super.onBackPlayFailed(errorCode, moduleCode, description, suggestion);
                // A failed playback removes the target file and ends the download as failed.
                targetFile.delete();
                onDownloadSaved(null);
            }
        });
        // The range uses the same record type as the listed source, device or cloud, with only its
        // times set.
        if (recordFileInfo.isDeviceRecord()) {
            EZDeviceRecordFile range = new EZDeviceRecordFile();
            range.setStartTime(from);
            range.setStopTime(to);
            player.startPlayback(range);
        } else {
            EZCloudRecordFile range = new EZCloudRecordFile();
            range.setStartTime(from);
            range.setStopTime(to);
            player.startPlayback(range);
        }
    }

    /** Ends a download: the file is in the album (uri) or it failed (null). */
    private void onDownloadSaved(Uri uri) {
        releasePlayer();
        // The player is freed even when the page is gone; only the toast is skipped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        toast(getString(uri != null ? R.string.monitor_recording_saved_to_album : R.string.monitor_recording_save_failed));
    }

    private void releasePlayer() {
        if (player != null) {
            // Clearing the field lets confirmRange accept the next download.
            player.stopPlayback();
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // A running recording is stopped first; a later callback then finds no player and,
            // because the page is being destroyed, shows no toast.
            player.stopLocalRecord();
        }
        releasePlayer();
    }
}
