/*
 * Fetches the user's info once per helper and stores the VIP flag in UserInfoConfigs. instance
 * ties the helper to the Application in BuildConfigs and builds a new helper when that changes,
 * which resets the flag to 0 and clears mLoaded. Once data is loaded, makeSureUserInfoExist
 * answers at once; before that it sends a request through RetrofitRequestManager.
 */
package com.ixnevel.corelib.core;

import android.app.Application;

import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.UserInfoEntity;

import java.util.Collections;

/**
 * Loads the user's info from the backend into UserInfoConfigs once for the running app.
 */
public class AppConfigHelper {

    private static AppConfigHelper sInstance;

    private final Application mApplication;
    /**
     * Set only on success, so after a failure the next call asks the backend again.
     */
    private boolean mLoaded;

    public interface UserInfoCallback {
        /**
         * Runs on the main thread; loaded is false when the backend could not be reached.
         */
        void onResult(boolean loaded);
    }

    private AppConfigHelper(Application application) {
        mApplication = application;
        // A fresh helper treats the user as non-VIP until its first load succeeds.
        UserInfoConfigs.getInstance().setIsVip(0);
    }

    public static synchronized AppConfigHelper instance() {
        Application application = BuildConfigs.getInstance().getApplication();
        if (sInstance == null || sInstance.mApplication != application) {
            sInstance = new AppConfigHelper(application);
        }
        return sInstance;
    }

    public void makeSureUserInfoExist(UserInfoCallback callback) {
        if (mLoaded) {
            callback.onResult(true);
            return;
        }
        RetrofitRequestManager<UserInfoEntity> manager = new RetrofitRequestManager<>(mApplication);
        manager.setSourceObservable(Api.instance().getApiService().getUserInfo(
                Collections.singletonMap("access-token", BuildConfigs.getInstance().getAccessToken())));
        manager.setObserverCallback(new ObserverCallback<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity info) {
                UserInfoConfigs.getInstance().setIsVip(info.isVip);
                mLoaded = true;
                callback.onResult(true);
            }

            @Override
            public void onFailure(String code, String msg, boolean isNetError) {
                callback.onResult(false);
            }
        });
        // The result reaches the caller's callback through onSuccess or onFailure.
        manager.subscribe();
    }
}
