/*
 * Singleton that exposes the module's screening request, building its Retrofit service from Api on
 * each call.
 */
package com.ixnevel.mockexam.core.network;

import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.mockexam.entity.v0.address.ScreeningEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The mock-exam module's own requests.
 */
public class MoldTestRSManager {

    private static final MoldTestRSManager INSTANCE = new MoldTestRSManager();

    /**
     * Package-private, so only this manager issues the request.
     */
    interface MoldTestService {
        @GET("examination/pager/screening")
        Observable<BaseEntity<ScreeningEntity>> getScreeningList(@QueryMap Map<String, String> params);
    }

    public static MoldTestRSManager getInstance() {
        return INSTANCE;
    }

    /**
     * The returned Observable is not subscribed here. The request runs only when the caller
     * subscribes, for example through RetrofitRequestManager, whose source type it matches.
     */
    public Observable<BaseEntity<ScreeningEntity>> getScreeningList(Map<String, String> params) {
        return Api.instance().create(MoldTestService.class).getScreeningList(params);
    }
}
