package com.hikvision.cloud.mvp.view;

/**
 * Base of the page views driven by a presenter: a loading state while it works.
 */
public interface IView {

    void showLoading();

    void hideLoading();
}
