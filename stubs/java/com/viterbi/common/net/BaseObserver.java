/** Stand-in for the maker's base library (not served): observer that reports success or an ApiException. */
package com.viterbi.common.net;

import com.viterbi.common.exception.ApiException;
import com.viterbi.common.utils.ToastUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {

    public abstract void onSuccess(T result);

    public void onFailure(ApiException e) {
        ToastUtils.show(e.getMessage());
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e instanceof ApiException ? (ApiException) e : new ApiException(e));
    }

    @Override
    public void onComplete() {
    }
}
