package com.talviren.ttzc.http

import android.util.Log
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Hands each value to onHandlerSuccess; onFinal runs once the call ends, by success or error.
 */
abstract class MyBaseObserver<T> : Observer<T> {

    abstract fun onHandlerSuccess(value: T?)

    open fun onFinal() {}

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T) {
        onHandlerSuccess(t)
    }

    override fun onError(e: Throwable) {
        Log.e("MyBaseObserver", "request failed", e)
        onFinal()
    }

    override fun onComplete() {
        onFinal()
    }
}
