/*
 * Retrofit declarations of two GET requests; each takes its query parameters as a map and answers
 * with a BaseEntity wrapper.
 */
package com.ixnevel.corelib.core.network.service;

import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ApiService {

    @GET("user/info")
    Observable<BaseEntity<UserInfoEntity>> getUserInfo(@QueryMap Map<String, String> params);

    /**
     * Answers with the same entity type as the paper detail request.
     */
    @GET("examination/transcript")
    Observable<BaseEntity<AnswerHomeEntity>> getTranscriptInfo(@QueryMap Map<String, String> params);
}
