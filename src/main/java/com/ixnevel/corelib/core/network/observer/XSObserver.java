/*
 * Gives subclasses empty subscribe and complete handlers, so they need only write onNext, plus a
 * default onError that toasts.
 */
package com.ixnevel.corelib.core.network.observer;

import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer whose default error handling tells the user what went wrong.
 */
public abstract class XSObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        // A server exception shows its own message; any other error shows one fixed network
        // message, whatever its cause.
        ToastUtils.showShort(e instanceof XSServerException ? e.getMessage() : "网络连接不可用，请检查网络");
    }

    @Override
    public void onComplete() {
    }
}
