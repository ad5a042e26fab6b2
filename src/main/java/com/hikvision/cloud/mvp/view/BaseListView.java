/*
 * List screen contract with two entry points: fetched data and locally stored data.
 */
package com.hikvision.cloud.mvp.view;

import java.util.List;

public interface BaseListView<T> extends IView {

    void renderData(List<T> data);


    void renderDataFromLocal(List<T> data);


}
