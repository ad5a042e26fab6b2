package com.hikvision.cloud.mvp.view;

import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;
import java.util.List;

/**
 * What BackPlayPresenter reports: the records of a day, the record chosen for a time (null for
 * none; isStart means the ruler should jump to its start), and the failures.
 */
public interface BackPlayView extends IView {

    void getLocalBackSuccess(Calendar[] day, List<EZDeviceRecordFile> files);

    void getCloudBackSuccess(Calendar[] day, List<EZCloudRecordFile> files);

    void error(String msg, String retry);

    void queryNull(String msg);

    void queryLocalBackSuccess(boolean isStart, EZDeviceRecordFile file);

    void queryCloudBackSuccess(boolean isStart, EZCloudRecordFile file);
}
