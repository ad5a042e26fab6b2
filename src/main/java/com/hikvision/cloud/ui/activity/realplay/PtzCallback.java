/*
 * Turns the SDK's PTZ command callback into RxJava emissions: a failed command becomes an error on
 * the emitter, and a successful one emits a single true value.
 */
package com.hikvision.cloud.ui.activity.realplay;

import com.hikvision.cloud.sdk.core.OnCommonCallBack;

import io.reactivex.ObservableEmitter;

class PtzCallback implements OnCommonCallBack {

    final RealPlayFragment outer;
    final ObservableEmitter emitter;

    PtzCallback(RealPlayFragment fragment, ObservableEmitter emitter) {
        outer = fragment;
        this.emitter = emitter;
    }

    @Override
    public void onFailed(Exception e) {
        emitter.onError(e);
    }

    @Override
    public void onSuccess() {
        emitter.onNext(true);
    }
}
