/*
 * Callbacks by which the record-file picker reports a chosen device or cloud recording together
 * with its whole list, a changed device list, an empty result, loading state and a request to show
 * another date.
 */
package com.hikvision.cloud.ui.activity.backplay;

import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.List;

public interface OnBackPlayFileSelected {

    /**
     * 选取录像文件
     * @param files 全部录像列表
     * @param backPlayFile 当前被选文件
     */
    void onLocalBackFileSelected(List<EZDeviceRecordFile> files, EZDeviceRecordFile backPlayFile);

    /**
     * 没有可用文件
     */
    void onSelectNon();

    void onLocalBackFileListChanged(List<EZDeviceRecordFile> files);


    void onCloudBackFileSelected(List<EZCloudRecordFile> files, EZCloudRecordFile backPlayFile);

    void showLoading();

    void hidLoading();

    /**
     * The flag tells whether the other date is wanted for device records or for cloud records.
     */
    public void onSelectOtherDay(boolean isDeviceRecord, int year, int month, int day);
}
