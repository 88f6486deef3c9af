package com.ixnevel.mockexam.ui.mockexam.presenter;

import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.network.service.mockexam.entity.SpecializedTrainingItemEntity;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterConditionCache;
import com.ixnevel.mockexam.ui.mockexam.ui.ISpecializedTrainingView;

import java.util.List;
import java.util.Map;

/**
 * Loads the question types of the specialized training with the saved filters.
 */
public class SpecializedTrainingPresenter extends XSCommonPresenter<ISpecializedTrainingView> {

    public void getSpecializedTrainingList() {
        Map<String, String> params = FilterConditionCache.getSingleInstance().getFilterParams();
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        mUIOption.showDialog();
        RetrofitRequestManager<List<SpecializedTrainingItemEntity>> manager = new RetrofitRequestManager<>(null);
        manager.setSourceObservable(Api.instance().getMockExamService().getSpecializedTrainingList(params));
        manager.setObserverCallback(new ObserverCallback<List<SpecializedTrainingItemEntity>>() {
            @Override
            public void onSuccess(List<SpecializedTrainingItemEntity> data) {
                if (isAttached()) {
                    mUIOption.dismissDialog();
                    mUIOption.showSpecializedTrainingList(data);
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
