/** Stand-in for the maker's base library (not served): presenter with the shared API service and Rx wiring. */
package com.viterbi.common.base;

import com.google.gson.Gson;
import com.viterbi.common.net.ApiClient;
import com.viterbi.common.net.ApiService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class BasePresenter<V extends BaseView> implements FragmentViewModel {
    protected V view;
    protected ApiService apiService;
    protected Gson gson = new Gson();

    public BasePresenter(V view) {
        this.view = view;
        this.apiService = ApiClient.getApiService();
    }

    /** Runs the call on the io scheduler, delivers on the main thread and hides the loading view at the end. */
    protected <T> void subscribe(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> view.hideLoading())
                .subscribe(observer);
    }
}
