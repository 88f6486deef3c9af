/*
 * Gives its subclasses one request path. filterParams takes the cache's saved filter parameters
 * and adds the access token. load shows the dialog and subscribes. On either outcome it closes the
 * dialog, then hands over the data or toasts the message. Both outcomes touch the view only while
 * the presenter is still attached.
 */
package com.ixnevel.mockexam.ui.mockexam.presenter;

import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterConditionCache;
import com.ixnevel.mockexam.ui.mockexam.ui.LoadingUIOption;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Loads a list with the saved filters and the user's token, under the page's loading dialog.
 */
abstract class FilteredListPresenter<U extends LoadingUIOption> extends XSCommonPresenter<U> {

    /**
     * Receives the data of a successful load, and is called only while the presenter is attached.
     */
    interface DataHandler<T> {
        void handle(T data);
    }

    protected Map<String, String> filterParams() {
        Map<String, String> params = FilterConditionCache.getSingleInstance().getFilterParams();
        // Subclasses may add their own keys to the returned map before sending it.
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        return params;
    }

    protected <T> void load(Observable<BaseEntity<T>> source, DataHandler<T> show) {
        mUIOption.showDialog();
        RetrofitRequestManager<T> manager = new RetrofitRequestManager<>(null);
        manager.setSourceObservable(source);
        manager.setObserverCallback(new ObserverCallback<T>() {
            @Override
            public void onSuccess(T data) {
                if (isAttached()) {
                    mUIOption.dismissDialog();
                    show.handle(data);
                }
            }

            @Override
            public void onFailure(String code, String msg, boolean isNetError) {
                if (isAttached()) {
                    mUIOption.dismissDialog();
                    mUIOption.showToast(msg);
                }
            }
        });
        manager.subscribe();
    }
}
