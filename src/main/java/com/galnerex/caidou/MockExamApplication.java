/*
 * Fills the shared BuildConfigs from resources before anything reads it, then starts ARouter and
 * registers the answer-home route by hand.
 */
package com.galnerex.caidou;

import android.app.Application;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;

/**
 * Hands the modules their configuration from the app's settings (res/values/settings.xml).
 */
public class MockExamApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BuildConfigs configs = BuildConfigs.getInstance();
        // Api.instance and AppConfigHelper.instance read this Application, so it must be set
        // before either of them runs.
        configs.setApplication(this);
        configs.setAccessToken(getString(R.string.setting_access_token));
        configs.setMockExamText(getString(R.string.setting_mock_exam_title));
        configs.setIsModule(getResources().getBoolean(R.bool.setting_is_module));
        configs.setTopay(getResources().getBoolean(R.bool.setting_to_pay));
        // init must come before ARouter.getInstance. The route group then maps PATH_ANSWER_HOME to
        // AnswerHomeActivity as an ACTIVITY route in group mockexam, which
        // CoreRouter.mockExamActivityAnswerHome looks up.
        ARouter.init(this);
        // this app's own route; the H5 browser and the VIP center are other modules' routes
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(CoreRouter.PATH_ANSWER_HOME, RouteMeta.build(
                RouteType.ACTIVITY, AnswerHomeActivity.class, CoreRouter.PATH_ANSWER_HOME, "mockexam", null, -1, Integer.MIN_VALUE)));
    }
}
