package com.ixnevel.corelib.core.network.service.mockexam;

import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface MockExamService {

    @GET("examination/pager/condition")
    Flowable<BaseEntity<MockFilterEntity>> getMockExamCondition(@QueryMap Map<String, String> params);

    @GET("examination/special/condition")
    Flowable<BaseEntity<MockFilterEntity>> getSpecializedTrainingFilterCondition(@QueryMap Map<String, String> params);
}
