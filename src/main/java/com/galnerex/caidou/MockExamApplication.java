package com.galnerex.caidou;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.mrouter.core.BuildConfigs;

/**
 * Hands the modules their configuration from the app's settings (res/values/settings.xml).
 */
public class MockExamApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BuildConfigs configs = BuildConfigs.getInstance();
        configs.setApplication(this);
        configs.setAccessToken(getString(R.string.setting_access_token));
        configs.setMockExamText(getString(R.string.setting_mock_exam_title));
        configs.setIsModule(getResources().getBoolean(R.bool.setting_is_module));
        configs.setTopay(getResources().getBoolean(R.bool.setting_to_pay));
        ARouter.init(this);
    }
}
