/*
 * Carries one batch of recordings, holding a cloud list, a device list and a flag that says which
 * of the two applies. Both lists start null, and the setters store the references they are given.
 */
package com.hikvision.cloud.ui.activity.backplay;

import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.List;

public class RecordFileInfo {

    private List<EZCloudRecordFile> cloudRecordFiles;

    private List<EZDeviceRecordFile> deviceRecordFiles;

    /**
     * Starts false until setDeviceRecord is called, so readers treat the batch as cloud records by
     * default.
     */
    private boolean deviceRecord;

    public List<EZCloudRecordFile> getCloudRecordFiles() {
        return cloudRecordFiles;
    }

    public List<EZDeviceRecordFile> getDeviceRecordFiles() {
        return deviceRecordFiles;
    }

    public boolean isDeviceRecord() {
        return deviceRecord;
    }

    public void setCloudRecordFiles(List<EZCloudRecordFile> cloudRecordFiles) {
        this.cloudRecordFiles = cloudRecordFiles;
    }

    public void setDeviceRecord(boolean deviceRecord) {
        this.deviceRecord = deviceRecord;
    }

    public void setDeviceRecordFiles(List<EZDeviceRecordFile> deviceRecordFiles) {
        this.deviceRecordFiles = deviceRecordFiles;
    }
}
