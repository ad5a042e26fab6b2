/*
 * Serves the playback page: it fetches a day's records from device storage or the cloud, hands the
 * list to the view, then picks one with choose. EZ SDK searches run through load as Rx
 * subscriptions kept in a CompositeDisposable; TG devices answer through a callback checked
 * against the generation counter instead. setView must come first, since view is used unchecked,
 * and invalidateQueries or destroy keeps stale results from reaching it.
 */
package com.hikvision.cloud.mvp.presenter;

import androidx.annotation.NonNull;

import com.brirolin.ai.iot.client.adapter.TGDeviceStorageMedia;
import com.brirolin.core.media.source.impl.local.DeviceStoragePlayback;
import com.hikvision.cloud.mvp.view.BackPlayView;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.util.RxUtils;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import cn.valririo.myshopv3.MainApplication;
import cn.valririo.myshopv3.R;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Loads the device (SD card) or cloud records of one day on a background thread and picks the
 * record to play for a time: the one covering it, played from that time, or else the next one,
 * played from its start. With time 0 the day's first record is picked.
 */
public class BackPlayPresenter {

    private BackPlayView view;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Bumped by invalidateQueries and destroy; a TG query keeps the value it started with and
     * drops its answer once the two differ, since that callback is not held in disposables.
     */
    private int generation;

    public void setView(BackPlayView view) {
        this.view = view;
    }

    public void getLocalBackFile(long backTimeMillis, String deviceSerial, int channelNo, Calendar[] day) {
        // In TG mode channelNo is unused; records come from the storage media rather than the EZ
        // SDK.
        if (MainApplication.getInstance().isTGMode()) {
            getTgBackFile(backTimeMillis, deviceSerial, day);
            return;
        }
        // day holds the day's start and end; the list reaches the view before the choice, and an
        // empty list shows the no-file message instead.
        load(() -> CloudOpenSDK.getEZOpenSDK().searchRecordFileFromDevice(deviceSerial, channelNo, day[0], day[1]),
                files -> {
                    view.getLocalBackSuccess(day, files);
                    if (files.isEmpty()) noFile();
                    else queryLocalBackFile(backTimeMillis, files);
                });
    }

    /**
     * A TG device lists the day's SD-card recordings by their starts, through the camera page's
     * storage media: each lasts until the next one starts, the last until the day's end or now.
     */
    private void getTgBackFile(long backTimeMillis, String deviceSerial, Calendar[] day) {
        view.showLoading();
        int query = generation;
        // Locale.US keeps the digits of the yyyy-MM-dd date ASCII whatever the phone's language.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day[0].getTime());
        MainApplication.getInstance().getTgDeviceStorageMedia().queryRecord(deviceSerial, date, new TGDeviceStorageMedia.StoragePlayback() {
            @Override
            public void onResult(@NonNull List<DeviceStoragePlayback.Index> list) {
                // An answer arriving after invalidateQueries or destroy is ignored, so an old
                // day's list never replaces the current one.
                if (query != generation) return;
                List<EZDeviceRecordFile> files = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    EZDeviceRecordFile file = new EZDeviceRecordFile();
                    file.setStartTime(calendar(list.get(i).getStart()));
                    // Example: starts of 10:00 and 10:20 give the spans 10:00–10:20 and 10:20 to
                    // the day's end, or to now when the day is today.
                    file.setStopTime(calendar(i + 1 < list.size() ? list.get(i + 1).getStart()
                            : Math.min(System.currentTimeMillis(), day[1].getTimeInMillis())));
                    files.add(file);
                }
                view.hideLoading();
                view.getLocalBackSuccess(day, files);
                if (files.isEmpty()) noFile();
                else queryLocalBackFile(backTimeMillis, files);
            }

            @Override
            public void onError(@NonNull String msg) {
                if (query != generation) return;
                view.hideLoading();
                view.error(MainApplication.getInstance().getString(R.string.load_device_video_fail), msg);
            }
        });
    }

    private static Calendar calendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public void getCloudBackFile(long backTimeMillis, String deviceSerial, int channelNo, Calendar[] day) {
        load(() -> CloudOpenSDK.getEZOpenSDK().searchRecordFileFromCloud(deviceSerial, channelNo, day[0], day[1]),
                files -> {
                    view.getCloudBackSuccess(day, files);
                    if (files.isEmpty()) noFile();
                    else queryCloudBackFile(backTimeMillis, files);
                });
    }

    /**
     * Records become {start, stop} pairs so both record kinds can share choose; the chosen record
     * is a new one holding only its times.
     */
    public void queryLocalBackFile(long timeMillis, List<EZDeviceRecordFile> files) {
        List<Calendar[]> spans = new ArrayList<>();
        for (EZDeviceRecordFile file : files) {
            spans.add(new Calendar[]{file.getStartTime(), file.getStopTime()});
        }
        Calendar[] chosen = choose(timeMillis, spans);
        if (chosen == null) {
            view.queryLocalBackSuccess(false, null);
            return;
        }
        EZDeviceRecordFile file = new EZDeviceRecordFile();
        file.setStartTime(chosen[0]);
        file.setStopTime(chosen[1]);
        // chosen[2] is non-null only when no record covered the time, so true tells the view to
        // jump to the record's start.
        view.queryLocalBackSuccess(chosen[2] != null, file);
    }

    public void queryCloudBackFile(long timeMillis, List<EZCloudRecordFile> files) {
        List<Calendar[]> spans = new ArrayList<>();
        for (EZCloudRecordFile file : files) {
            spans.add(new Calendar[]{file.getStartTime(), file.getStopTime()});
        }
        Calendar[] chosen = choose(timeMillis, spans);
        if (chosen == null) {
            view.queryCloudBackSuccess(false, null);
            return;
        }
        EZCloudRecordFile file = new EZCloudRecordFile();
        file.setStartTime(chosen[0]);
        file.setStopTime(chosen[1]);
        view.queryCloudBackSuccess(chosen[2] != null, file);
    }

    /**
     * Drops the searches still running, so their results never reach the view.
     */
    public void invalidateQueries() {
        // clear disposes the running searches but keeps the container usable; after dispose in
        // destroy, any search added later is disposed at once.
        generation++;
        disposables.clear();
    }

    public void destroy() {
        generation++;
        disposables.dispose();
    }

    /**
     * {start, stop, null} of a copy of the span covering the time, starting at that time; else
     * {start, stop, start} of the first span after it (time 0: the first span); else null.
     */
    private static Calendar[] choose(long timeMillis, List<Calendar[]> spans) {
        for (Calendar[] span : spans) {
            // A span includes its start but not its stop: with 10:00–10:20 and 10:20–10:40, a time
            // of 10:20 picks the second span. Time 0 skips this loop.
            if (timeMillis != 0 && span[0].getTimeInMillis() <= timeMillis && timeMillis < span[1].getTimeInMillis()) {
                // Cloning leaves the caller's records unchanged while the start moves to the
                // requested time.
                Calendar start = (Calendar) span[0].clone();
                start.setTimeInMillis(timeMillis);
                return new Calendar[]{start, (Calendar) span[1].clone(), null};
            }
        }
        for (Calendar[] span : spans) {
            // Takes the first span in list order that starts after the time, which is the next
            // record only when the list is in start order; time 0 takes the first span with a
            // positive start.
            if (span[0].getTimeInMillis() > timeMillis) {
                return new Calendar[]{(Calendar) span[0].clone(), (Calendar) span[1].clone(), span[0]};
            }
        }
        return null;
    }

    private <T> void load(Callable<List<T>> search, Consumer<List<T>> onFiles) {
        view.showLoading();
        // Both outcomes hide the loading state first; keeping the subscription lets
        // invalidateQueries or destroy cancel it.
        disposables.add(Observable.fromCallable(search)
                .compose(RxUtils.io2Main())
                .subscribe(files -> {
                    view.hideLoading();
                    onFiles.accept(files);
                }, e -> {
                    view.hideLoading();
                    view.error(MainApplication.getInstance().getString(R.string.load_device_video_fail), e.getMessage());
                }));
    }

    private void noFile() {
        // Shown for a day with no records; no choice is made then.
        view.queryNull(MainApplication.getInstance().getString(R.string.no_back_file));
    }
}
