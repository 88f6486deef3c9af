package com.ixnevel.mockexam.ui.mockexam.presenter;

import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumItemEntity;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterConditionCache;
import com.ixnevel.mockexam.ui.mockexam.ui.MockChildUIOption;

import java.util.List;
import java.util.Map;

/**
 * Loads the albums of a listening (isHear) or listening-and-speaking list with the saved filters.
 */
public class MockChildPresenter extends XSCommonPresenter<MockChildUIOption> {

    private final boolean mIsHear;

    public MockChildPresenter(boolean isHear) {
        mIsHear = isHear;
    }

    public void getAlbumList() {
        Map<String, String> params = FilterConditionCache.getSingleInstance().getFilterParams();
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        params.put("type_speak_listen", mIsHear ? "1" : "0");
        mUIOption.showDialog();
        RetrofitRequestManager<List<FreeAlbumItemEntity>> manager = new RetrofitRequestManager<>(null);
        manager.setSourceObservable(Api.instance().getMockExamService().getAlbumList(params));
        manager.setObserverCallback(new ObserverCallback<List<FreeAlbumItemEntity>>() {
            @Override
            public void onSuccess(List<FreeAlbumItemEntity> data) {
                if (isAttached()) {
                    mUIOption.dismissDialog();
                    mUIOption.showAlbumData(data);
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
