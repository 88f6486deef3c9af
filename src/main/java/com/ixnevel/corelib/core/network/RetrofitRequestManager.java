/*
 * Wraps one request so that callers get only the payload or a flattened failure. Set the source
 * with setSourceObservable and the callback with setObserverCallback before calling subscribe.
 * Both must be set first: subscribe dereferences mSource at once, and the observer calls mCallback
 * later. The request runs on an io thread and its result is delivered on the main thread, so the
 * callback may touch views.
 */
package com.ixnevel.corelib.core.network;

import android.content.Context;

import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the io thread and hands its unwrapped body, or its failure, to the callback on
 * the main thread.
 */
public class RetrofitRequestManager<T> {

    private Observable<BaseEntity<T>> mSource;
    private ObserverCallback<T> mCallback;

    public RetrofitRequestManager(Context context) {
    }

    public void setSourceObservable(Observable<BaseEntity<T>> source) {
        mSource = source;
    }

    public void setObserverCallback(ObserverCallback<T> callback) {
        mCallback = callback;
    }

    public void subscribe() {
        mSource.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<T>>() {
                    @Override
                    public void onNext(BaseEntity<T> entity) {
                        // The payload is passed on as it is; the entity's code and msg are not
                        // checked here.
                        mCallback.onSuccess(entity.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Overriding onError replaces XSObserver's toast, so the callback alone
                        // decides what the user sees. A server exception with code 2001 is
                        // reported as "2001" with isNetError false. Any other throwable is
                        // reported as "-1" with isNetError true.
                        if (e instanceof XSServerException) {
                            mCallback.onFailure(String.valueOf(((XSServerException) e).code), e.getMessage(), false);
                        } else {
                            mCallback.onFailure("-1", e.getMessage(), true);
                        }
                    }
                });
    }
}
