/*
 * Reads the JSON list stored under one preferences key and always gives the view a list, empty
 * when nothing is stored.
 */
package com.ixnevel.mockexam.ui.mockexam.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.mockexam.ui.mockexam.ui.MockReUploadUIOption;

import java.util.ArrayList;
import java.util.List;

/**
 * The pending uploads, which the app keeps in its preferences as a JSON list.
 */
public class MockReUploadPresenter extends XSCommonPresenter<MockReUploadUIOption> {

    public static final String KEY_PENDING_UPLOADS = "mock_pending_upload.list";

    public void showPendingUploadMockData() {
        String json = XSSpUtil.getSingleInstance().getString(KEY_PENDING_UPLOADS);
        List<MockReUploadEvalParamsEntity> list = TextUtils.isEmpty(json) ? null
                : new Gson().fromJson(json, new TypeToken<List<MockReUploadEvalParamsEntity>>() {
                }.getType());
        // An empty or missing string, or JSON that Gson reads as null, becomes an empty list.
        // Malformed JSON makes Gson throw, and that is not caught here.
        mUIOption.showPendingUploadData(list == null ? new ArrayList<>() : list);
    }
}
