/*
 * Shows a paper's answer entry page. onCreate sets up the toolbar and requests the paper detail
 * through RetrofitRequestManager with the access token and the paper id. On success it fills the
 * title and adds one row per category. Results arrive on the main thread, and the view work is
 * skipped unless canOptionUI returns true. Failures only toast the message.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerQuestionsEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mockexam.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer entry of a paper: its name and categories, from the backend.
 */
public class BaseAnswerHomeActivity extends BaseActivity {

    public static final String EXTRA_PAPER_ID = "paperId";
    public static final String EXTRA_TASK_ID = "taskId";
    public static final String EXTRA_SWITCH_MODE = "isSwitchMode";

    /**
     * Starts AnswerHomeActivity, not this class, passing the paper id, the switch mode and the
     * task id. onCreate here reads only the paper id.
     */
    public static void startActivity(Activity activity, String paperId, boolean isSwitchMode, String taskId) {
        Intent intent = new Intent(activity, AnswerHomeActivity.class);
        intent.putExtra(EXTRA_PAPER_ID, paperId);
        intent.putExtra(EXTRA_SWITCH_MODE, isSwitchMode);
        intent.putExtra(EXTRA_TASK_ID, taskId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_answer_home);
        SToolBar toolBar = findViewById(R.id.sToolBar);
        toolBar.setLeftClickListener(v -> finish());
        toolBar.getRightView().setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        // Retrofit rejects a null value in a query map, so the intent must carry the paper id.
        params.put("paper_id", getIntent().getStringExtra(EXTRA_PAPER_ID));
        RetrofitRequestManager<AnswerHomeEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(Api.instance().getMockExamService().getPaperDetail(params));
        manager.setObserverCallback(new ObserverCallback<AnswerHomeEntity>() {
            @Override
            public void onSuccess(AnswerHomeEntity entity) {
                // The answer can arrive long after onCreate, so view work waits on canOptionUI.
                if (canOptionUI()) {
                    showPaper(toolBar, entity);
                }
            }

            @Override
            public void onFailure(String code, String msg, boolean isNetError) {
                // code and isNetError are ignored. For a network error, msg is the throwable's own
                // message, which may be null.
                ToastUtils.showShort(msg);
            }
        });
        manager.subscribe();
    }

    /**
     * Runs once per response and appends rows without clearing. entity.paper and entity.category
     * must be non-null.
     */
    private void showPaper(SToolBar toolBar, AnswerHomeEntity entity) {
        toolBar.setCenterTxt(entity.paper.name);
        LinearLayout categories = findViewById(R.id.answer_layout);
        for (AnswerQuestionsEntity category : entity.category) {
            // Inflating with attachToRoot false and then calling addView keeps the parent's layout
            // params while letting the row be filled before it joins the layout.
            View row = LayoutInflater.from(this).inflate(R.layout.ssound_view_answer_item, categories, false);
            ((TextView) row.findViewById(R.id.category_name)).setText(category.name);
            ((TextView) row.findViewById(R.id.question_num)).setText(getString(R.string.ssound_txt_score_total, category.totalScore));
            // The row layout's completed marker is always hidden on this page.
            row.findViewById(R.id.question_completed).setVisibility(View.GONE);
            categories.addView(row);
        }
    }
}
