// Stand-in for the EZVIZ cloud SDK: the access token, players, and the cloud's answers about the
// devices of stubs/data/hikvision.json ("devices": abilities, channels, SD-card and cloud record
// segments). Every cloud call needs a token; an unknown device is error 120002.
package com.videogo.openapi;

import android.app.Application;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZVideoQualityInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stub.hikvision.Hikvision;

public class EZOpenSDK {
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing in this stub, unlike the real SDK, where it switches the SDK's log output on or
     * off.
     */
    public static void showSDKLog(boolean show) {
    }

    /**
     * Ignored in this stub, unlike the real SDK, where it turns peer-to-peer streaming on or off.
     */
    public static void enableP2P(boolean enable) {
    }

    /**
     * Only checks that a key was given; no native library is loaded and nothing is checked with
     * the cloud, as the real call does.
     */
    public static boolean initLib(Application application, String appKey) {
        return appKey != null && !appKey.isEmpty();
    }

    public void setAccessToken(String accessToken) {
        Hikvision.token = accessToken;
    }

    /**
     * Both the p2p flag and the camera number go unused, because EZPlayer's constructor keeps only
     * the serial, so every channel of a device plays alike.
     */
    public EZPlayer createPlayer(String deviceSerial, int cameraNo, boolean p2p) {
        return new EZPlayer(deviceSerial, cameraNo);
    }

    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        Hikvision.checkToken();
        JSONObject device = Hikvision.device(deviceSerial);
        EZDeviceInfo info = new EZDeviceInfo();
        info.setDeviceSerial(deviceSerial);
        info.setDeviceName(device.optString("name"));
        info.setSupportTalk(EZConstants.EZTalkbackCapability.values()[device.optInt("talk")]);
        info.setSupportPTZ(device.optBoolean("ptz"));
        info.setSupportSDRecordDownload(device.optBoolean("sdDownload"));
        JSONArray channels = device.optJSONArray("channels");
        for (int i = 0; channels != null && i < channels.length(); i++) {
            JSONObject channel = channels.optJSONObject(i);
            EZCameraInfo camera = new EZCameraInfo(channel.optInt("no", i + 1),
                    EZConstants.EZVideoLevel.values()[channel.optInt("videoLevel")]);
            JSONArray qualities = channel.optJSONArray("qualities");
            for (int q = 0; qualities != null && q < qualities.length(); q++) {
                JSONObject quality = qualities.optJSONObject(q);
                camera.getVideoQualityInfos().add(new EZVideoQualityInfo(quality.optInt("level"), quality.optString("name")));
            }
            info.getCameraInfoList().add(camera);
        }
        return info;
    }

    /** Sets the channel's video level; false when the channel does not offer it. */
    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        Hikvision.checkToken();
        JSONArray channels = Hikvision.device(deviceSerial).optJSONArray("channels");
        for (int i = 0; channels != null && i < channels.length(); i++) {
            JSONObject channel = channels.optJSONObject(i);
            JSONArray qualities = channel.optJSONArray("qualities");
            for (int q = 0; channel.optInt("no", i + 1) == cameraNo && qualities != null && q < qualities.length(); q++) {
                if (qualities.optJSONObject(q).optInt("level") == videoLevel) {
                    Hikvision.set(channel, "videoLevel", videoLevel);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The camera number is ignored here and in the cloud search below, unlike the real SDK, which
     * searches one channel: every channel of a device gets the same segments.
     */
    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo, Calendar start, Calendar end) throws BaseException {
        List<EZDeviceRecordFile> files = new ArrayList<>();
        for (Calendar[] segment : segments(deviceSerial, "sdRecords", start, end)) {
            EZDeviceRecordFile file = new EZDeviceRecordFile();
            file.setStartTime(segment[0]);
            file.setStopTime(segment[1]);
            files.add(file);
        }
        return files;
    }

    public List<EZCloudRecordFile> searchRecordFileFromCloud(String deviceSerial, int cameraNo, Calendar start, Calendar end) throws BaseException {
        List<EZCloudRecordFile> files = new ArrayList<>();
        for (Calendar[] segment : segments(deviceSerial, "cloudRecords", start, end)) {
            EZCloudRecordFile file = new EZCloudRecordFile();
            file.setStartTime(segment[0]);
            file.setStopTime(segment[1]);
            files.add(file);
        }
        return files;
    }

    /**
     * The device's segments of that kind which overlap [start, end], oldest first. A segment is
     * {"start": "yyyy-MM-dd HH:mm:ss", "stop": ...}, or with times alone ("HH:mm:ss") one on every day.
     */
    private static List<Calendar[]> segments(String deviceSerial, String kind, Calendar start, Calendar end) throws BaseException {
        Hikvision.checkToken();
        JSONArray records = Hikvision.device(deviceSerial).optJSONArray(kind);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd ");
        List<Calendar[]> found = new ArrayList<>();
        try {
            for (int i = 0; records != null && i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                Set<String> days = new LinkedHashSet<>();
                if (record.getString("start").length() > 8) {
                    days.add("");
                } else {
                    for (Calendar day = (Calendar) start.clone(); !day.after(end); day.add(Calendar.DATE, 1)) {
                        days.add(dayFormat.format(day.getTime()));
                    }
                    days.add(dayFormat.format(end.getTime()));
                }
                for (String day : days) {
                    Calendar from = Calendar.getInstance();
                    from.setTime(format.parse(day + record.getString("start")));
                    Calendar to = Calendar.getInstance();
                    to.setTime(format.parse(day + record.getString("stop")));
                    if (from.before(end) && to.after(start)) found.add(new Calendar[]{from, to});
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("hikvision.json: bad record segment of " + deviceSerial, e);
        }
        Collections.sort(found, (a, b) -> a[0].compareTo(b[0]));
        return found;
    }
}
