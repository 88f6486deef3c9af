/*
 * Singleton that builds ARouter postcards for pages in other modules. It puts each page's
 * arguments under fixed string keys and navigates from the given activity. The callback learns
 * whether a route was found, lost, reached or interrupted.
 */
package com.galnerex.mrouter;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.mrouter.callback.RouterNavCallback;

/**
 * The routes between modules. This app holds the answer home; the H5 browser and the VIP center
 * are other modules, so their routes end in the callback's onLost.
 */
public class CoreRouter {

    public static final String PATH_H5_BROWSER = "/h5/browser";
    public static final String PATH_ANSWER_HOME = "/mockexam/answer_home";
    public static final String PATH_VIP_CENTER = "/vip/center";

    /**
     * Created eagerly; the class keeps no state, so all callers share the one instance.
     */
    private static final CoreRouter INSTANCE = new CoreRouter();

    public static CoreRouter getInstance() {
        return INSTANCE;
    }

    public void h5ActivityBrowser(Activity activity, String url, boolean showTitle, RouterNavCallback callback) {
        // greenChannel skips ARouter's interceptors, so navigation goes straight to the route
        // lookup.
        ARouter.getInstance().build(PATH_H5_BROWSER)
                .withString("url", url)
                .withBoolean("showTitle", showTitle)
                .greenChannel().navigation(activity, callback);
    }

    public void mockExamActivityAnswerHome(Activity activity, String paperId, String taskId, String name,
                                           String resultId, boolean isRedo, boolean isSwitchMode,
                                           RouterNavCallback callback) {
        // The six extras travel under these exact keys, so renaming one here breaks the page that
        // reads it.
        ARouter.getInstance().build(PATH_ANSWER_HOME)
                .withString("paperId", paperId)
                .withString("taskId", taskId)
                .withString("name", name)
                .withString("resultId", resultId)
                .withBoolean("isRedo", isRedo)
                .withBoolean("isSwitchMode", isSwitchMode)
                .greenChannel().navigation(activity, callback);
    }

    public void payActivityVipCenter(Activity activity, RouterNavCallback callback) {
        ARouter.getInstance().build(PATH_VIP_CENTER).greenChannel().navigation(activity, callback);
    }
}
