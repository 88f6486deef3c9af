/*
 * Holds one Retrofit client and the services built from it, tied to the current base URL. instance
 * reads the preference, falls back to the setting, and rebuilds everything when the URL differs
 * from the cached one. Responses pass through Gson and then a code check, and the RxJava 2 call
 * adapter lets services return Rx types.
 */
package com.ixnevel.corelib.core.network;

import android.text.TextUtils;

import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.service.ApiService;
import com.ixnevel.corelib.core.network.service.mockexam.MockExamService;
import com.ixnevel.corelib.core.network.service.task.TaskService;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.XSSpUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend's services. Their base URL is the setting setting_api_base_url, or the preference
 * api_base_url where that is set.
 */
public class Api {

    public static final String KEY_BASE_URL = "api_base_url";
    private static final int CODE_SUCCESS = 1000;

    private static Api sInstance;

    private final String mBaseUrl;
    private final Retrofit mRetrofit;
    private final MockExamService mMockExamService;
    private final ApiService mApiService;
    private final TaskService mTaskService;

    private Api(String baseUrl) {
        mBaseUrl = baseUrl;
        Retrofit retrofit = mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(new CodeCheckConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mMockExamService = retrofit.create(MockExamService.class);
        mApiService = retrofit.create(ApiService.class);
        mTaskService = retrofit.create(TaskService.class);
    }

    public static synchronized Api instance() {
        // Read on every call, so a changed preference takes effect at the next instance call;
        // callers that hold an older service keep the old URL.
        String baseUrl = XSSpUtil.getSingleInstance().getString(KEY_BASE_URL);
        if (TextUtils.isEmpty(baseUrl)) {
            // Needs the Application in BuildConfigs, so this must not run before the host has set
            // it.
            baseUrl = BuildConfigs.getInstance().getApplication().getString(R.string.setting_api_base_url);
        }
        // Example: the cached URL is A and the preference is now B, so a new Api with new services
        // replaces the cache; if the URL is the same, the cached instance is returned.
        if (sInstance == null || !sInstance.mBaseUrl.equals(baseUrl)) {
            sInstance = new Api(baseUrl);
        }
        return sInstance;
    }

    /**
     * A module's own service on the same backend.
     */
    public <S> S create(Class<S> service) {
        // Each call builds a new proxy from the shared client.
        return mRetrofit.create(service);
    }

    public MockExamService getMockExamService() {
        return mMockExamService;
    }

    public ApiService getApiService() {
        return mApiService;
    }

    public TaskService getTaskService() {
        return mTaskService;
    }

    /**
     * Gson, and a body whose code is not 1000 fails the call with XSServerException.
     */
    private static class CodeCheckConverterFactory extends Converter.Factory {

        private final GsonConverterFactory mGson = GsonConverterFactory.create();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Gson does the parsing; this wrapper only adds the check afterwards.
            Converter<ResponseBody, ?> gson = mGson.responseBodyConverter(type, annotations, retrofit);
            return body -> {
                Object value = gson.convert(body);
                // Only BaseEntity results are checked. A code of 1000 passes; any other code, say
                // 2001, throws XSServerException with that code and msg, which fails the call.
                if (value instanceof BaseEntity && ((BaseEntity) value).code != CODE_SUCCESS) {
                    throw new XSServerException(((BaseEntity) value).code, ((BaseEntity) value).msg);
                }
                return value;
            };
        }
    }
}
