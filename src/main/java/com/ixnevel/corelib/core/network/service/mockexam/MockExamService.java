/*
 * Retrofit declarations of the mock-exam requests: filter conditions, album and
 * specialized-training lists, an album's papers, publishing a paper, a paper's detail and the exam
 * records. Each takes its parameters as a string map, one entry per query or form field. Retrofit
 * rejects a null value in such a map.
 */
package com.ixnevel.corelib.core.network.service.mockexam;

import com.ixnevel.corelib.core.network.service.mockexam.entity.ExamRecordEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.ExistExaminationEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumItemEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.SpecializedTrainingItemEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MockExamService {

    /**
     * These two return Flowable, unlike the rest, so they cannot be given to
     * RetrofitRequestManager, whose source is an Observable.
     */
    @GET("examination/pager/condition")
    Flowable<BaseEntity<MockFilterEntity>> getMockExamCondition(@QueryMap Map<String, String> params);

    @GET("examination/special/condition")
    Flowable<BaseEntity<MockFilterEntity>> getSpecializedTrainingFilterCondition(@QueryMap Map<String, String> params);

    @GET("examination/pager/album-list")
    Observable<BaseEntity<List<FreeAlbumItemEntity>>> getAlbumList(@QueryMap Map<String, String> params);

    @GET("examination/special/list")
    Observable<BaseEntity<List<SpecializedTrainingItemEntity>>> getSpecializedTrainingList(@QueryMap Map<String, String> params);

    /** An album's papers by album_id, or without it the papers of the question type in category. */
    @GET("examination/pager/album")
    Observable<BaseEntity<FreeAlbumEntity>> getAlbumPapers(@QueryMap Map<String, String> params);

    /**
     * Retrofit requires FormUrlEncoded for a FieldMap, and the map is sent as the POST body. The
     * answer names the published paper and its new task.
     */
    @FormUrlEncoded
    @POST("examination/pager/publish")
    Observable<BaseEntity<ExistExaminationEntity>> paperPublish(@FieldMap Map<String, String> params);

    /**
     * Supplies the paper and its per-category scores to the answer home page.
     */
    @GET("examination/pager/detail")
    Observable<BaseEntity<AnswerHomeEntity>> getPaperDetail(@QueryMap Map<String, String> params);

    @GET("examination/records")
    Observable<BaseEntity<List<ExamRecordEntity>>> getExamRecords(@QueryMap Map<String, String> params);
}
