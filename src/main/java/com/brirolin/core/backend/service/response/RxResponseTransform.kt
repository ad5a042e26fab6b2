package com.brirolin.core.backend.service.response

import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Passes answers on to [emitter], and a failure as an error answer with code -1, so the
 * subscriber always ends with a response.
 */
class RxResponseTransform<T>(private val emitter: ObservableEmitter<RxResponse<T>>) : Observer<RxResponse<T>> {

    override fun onSubscribe(d: Disposable) {
        emitter.setDisposable(d)
    }

    override fun onNext(response: RxResponse<T>) {
        emitter.onNext(response)
    }

    override fun onError(e: Throwable) {
        emitter.onNext(RxResponse(false, null, -1, e.message ?: e.toString()))
        emitter.onComplete()
    }

    override fun onComplete() {
        emitter.onComplete()
    }
}
