/*
 * Retrofit declaration of the redo request.
 */
package com.ixnevel.corelib.core.network.service.task;

import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TaskService {

    /**
     * The field map takes Object values, which Retrofit turns into strings, so numbers can be put
     * in directly.
     */
    @FormUrlEncoded
    @POST("usertask/unfinished/redo-homework")
    Observable<BaseEntity<XSRedoEntity>> requestRedoCategoryTask(@FieldMap Map<String, Object> params);
}
