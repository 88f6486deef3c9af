/*
 * Holds two independent requests. getAlbumList runs through RetrofitRequestManager and reports
 * into the attached view. paperPublish hands its stream back to the caller, who subscribes and
 * handles the result and any error. Both send the user's access token with their form parameters.
 */
package com.ixnevel.mockexam.ui.mockexam.presenter;

import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.network.service.mockexam.entity.ExistExaminationEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumEntity;
import com.ixnevel.mockexam.ui.mockexam.ui.FreeAlbumUIOption;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The album page: its papers, and publishing a paper as a task.
 */
public class FreeAlbumPresenter extends XSCommonPresenter<FreeAlbumUIOption> {

    public void getAlbumList(String albumId, String category) {
        Map<String, String> params = new HashMap<>();
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        // A null albumId leaves the key out, while the category is always sent.
        if (albumId != null) {
            params.put("album_id", albumId);
        }
        params.put("category", String.valueOf(category));
        RetrofitRequestManager<FreeAlbumEntity> manager = new RetrofitRequestManager<>(null);
        manager.setSourceObservable(Api.instance().getMockExamService().getAlbumPapers(params));
        manager.setObserverCallback(new ObserverCallback<FreeAlbumEntity>() {
            @Override
            public void onSuccess(FreeAlbumEntity album) {
                if (isAttached()) {
                    mUIOption.dismissDialog();
                    mUIOption.showData(album.name, album.papers);
                }
            }

            @Override
            public void onFailure(String code, String msg, boolean isNetError) {
                if (isAttached()) {
                    mUIOption.dismissDialog();
                }
            }
        });
        manager.subscribe();
    }

    /**
     * Makes a task of the paper for the category; emits on the main thread.
     */
    public Observable<ExistExaminationEntity> paperPublish(String name, String category, String paperId, String moduleId) {
        Map<String, String> params = new HashMap<>();
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        params.put("name", name);
        params.put("category", category);
        params.put("paper_id", paperId);
        params.put("module_id", String.valueOf(moduleId));
        // Nothing is sent until someone subscribes. The map unwraps the response's data, and
        // RxJava 2 forbids null items, so a response with null data ends in an error instead. The
        // request runs on the io scheduler and the result arrives on the main thread, where views
        // may be touched.
        return Api.instance().getMockExamService().paperPublish(params)
                .map(entity -> entity.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
