/*
 * Shows a finished mock-exam result. It reads the result id and mode flags from either a deep-link
 * URI or intent extras, fetches the transcript over the network, and fills in a score header, one
 * row per question category and an optional teacher comment. The fetched AnswerHomeEntity is held
 * in mAnswerHomeEntity, and the click handlers read from it, so they are wired up only once
 * initAnswerLayout has run. The top-right button either opens the answer entry page directly or,
 * in H5 mode, asks for confirmation and requests a redo from the server before navigating to the
 * new attempt. A bus event can trigger a full reload.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.ui.widget.AbnormalStateView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerPaperEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerQuestionsEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;
import com.ixnevel.mockexam.utils.DensityUtil;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.DialogBuilder;
import unnamed.EventLogUtils;
import unnamed.Navigator;
import unnamed.RouteBuilder;

public class BaseSchoolReportActivity extends BaseActivity {

    /**
     * These extra keys are used only when the activity is started by an intent without a data URI;
     * the URI path reads query parameters named resultId, etype, isH5 and isSwitchMode instead.
     */
    public static final String EXTRA_RESULT_ID = "school_report_a.result_id";
    public static final String EXTRA_IS_H5 = "school_report_a.is_h5";
    public static final String EXTRA_E_TYPE = "school_report_a.e_type";
    public static final String EXTRA_IS_SWITCH = "school_report_a.switch";
    private SToolBar mSToolBar;
    private TextView mFractionView;
    private LinearLayout mAnswerLayout;
    private TextView mOpenInfoView;
    /**
     * Identifies the transcript; it is sent as result_id both when loading the report and when
     * requesting a redo.
     */
    private String mResultId;
    /**
     * Read as an integer and consulted only in setBtnAgainText, where a value of 2 hides the redo
     * button in H5 mode.
     */
    private int eType;
    /**
     * Chooses how the top-right button behaves: true routes through a confirmation dialog and a
     * server redo request, false opens the answer home page directly.
     */
    private boolean mIsH5;
    private RelativeLayout mNoNetworkView;
    private TextView mTextFreshView;
    private AbnormalStateView mAbnormalStateView;
    /**
     * Null until the first successful transcript response, and replaced on each later successful
     * load.
     */
    private AnswerHomeEntity mAnswerHomeEntity;
    private TextView mBtnAgain;
    private LinearLayout mBottomLayout;
    private TextView mTotalScoreView;

    /**
     * 是否开启切换模式，true开启切换，false关闭切换
     */
    private boolean mIsSwitchMode = false;

    /**
     * Start SchoolReportActivity
     *
     * @param resultId 成绩单id
     */
    public static void startActivity(Activity activity, String resultId) {
        // Builds a route whose only query parameter is resultId, so onCreate takes the URI branch,
        // and etype, isH5 and isSwitchMode fall back to 0 and false.
        Navigator.from(activity)
                .navigate(RouteBuilder.scheme("galnerex")
                        .host("exam")
                        .path("score")
                        .param("resultId", resultId));
    }

    /**
     * Builds the same route with isSwitchMode added; the boolean travels as text in the URI and
     * onCreate reads it back with Boolean.parseBoolean.
     */
    public static void startActivity(Activity activity, String resultId, boolean isSwitchMode) {
        Navigator.from(activity)
                .navigate(RouteBuilder.scheme("galnerex")
                        .host("exam")
                        .path("score")
                        .param("resultId", resultId)
                        .param("isSwitchMode", isSwitchMode));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Router injection runs before the intent is read, so the fields set below from the URI or
        // the extras take precedence.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.ssound_activity_school_report);
        // A data URI means the page was opened through a route; otherwise the same values come
        // from the extras, with the same defaults.
        Uri uri = getIntent().getData();
        if (uri != null) {
            mResultId = uri.getQueryParameter("resultId");
            String etypeStr = uri.getQueryParameter("etype");
            // A missing or empty etype stays 0; any other value is parsed as a decimal integer,
            // e.g. "2" gives 2.
            if (TextUtils.isEmpty(etypeStr)) {
                eType = 0;
            } else {
                eType = Integer.parseInt(etypeStr);
            }

            String isH5Str = uri.getQueryParameter("isH5");
            if (TextUtils.isEmpty(isH5Str)) {
                mIsH5 = false;
            } else {
                // Boolean.valueOf is true only for "true" in any letter case, so other text such
                // as "1" leaves H5 mode off.
                mIsH5 = Boolean.valueOf(isH5Str);
            }

            String isSwitchStr = uri.getQueryParameter("isSwitchMode");
            if(TextUtils.isEmpty(isSwitchStr)){
                mIsSwitchMode = false;
            }else{
                mIsSwitchMode = Boolean.parseBoolean(isSwitchStr);
            }

        } else {
            mResultId = getIntent().getStringExtra(EXTRA_RESULT_ID);
            mIsH5 = getIntent().getBooleanExtra(EXTRA_IS_H5, false);
            eType = getIntent().getIntExtra(EXTRA_E_TYPE, 0);
            mIsSwitchMode=getIntent().getBooleanExtra(EXTRA_IS_SWITCH,false);
        }
        // Views are looked up only after the flags are parsed, because the redo button's
        // visibility depends on mIsH5.
        mSToolBar = findViewById(R.id.id_school_report_tool_bar);
        // The redo button is the first child of the toolbar's right view; setBtnAgainText sets its
        // visibility again once the data arrives.
        LinearLayout rightView = (LinearLayout) mSToolBar.getRightView();
        mBtnAgain = (TextView) rightView.getChildAt(0);
        mBtnAgain.setVisibility(mIsH5 ? View.GONE : View.VISIBLE);
        // In a module build the button stays hidden whatever mIsH5 says.
        if (BuildConfigs.getInstance().isIsModule()) {
            mBtnAgain.setVisibility(View.GONE);
        }

        mAbnormalStateView = findViewById(R.id.abnormal_state_view);
        mFractionView = findViewById(R.id.fraction);
        mBottomLayout = findViewById(R.id.bottom_layout);
        // Kept hidden until initAnswerLayout decides from the task date whether to show it.
        mBottomLayout.setVisibility(View.GONE);
        mNoNetworkView = findViewById(R.id.rv_no_network);
        mTextFreshView = findViewById(R.id.text_fresh_homework);
        // The refresh text in the no-network view retries the whole load.
        mTextFreshView.setOnClickListener(v -> getTranscriptInfo());
        mSToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The first load starts here, after mResultId has been set above.
        getTranscriptInfo();
    }

    /**
     * 获取成绩单
     */
    private void getTranscriptInfo() {
        // Without a network the request is skipped and only the no-network view is shown; the
        // state view is left as it was.
        if (XSNetUtils.isNetAvailableFast()) {
            mNoNetworkView.setVisibility(View.GONE);
            // loading state
            mAbnormalStateView.setState(AbnormalStateView.STATE_LOADING);
            Map<String, String> map = new HashMap<>();
            // The request carries the access token, the result id, and "1" or "0" for the VIP flag
            // from the build configuration.
            map.put("access-token", BuildConfigs.getInstance().getAccessToken());
            map.put("result_id", mResultId);
            map.put("is_vip", BuildConfigs.getInstance().isMockExamVip() ? "1" : "0");

            // The call runs on the IO scheduler and its callbacks are delivered on the main
            // thread, so they may touch views directly.
            Api.instance()
                    .getApiService()
                    .getTranscriptInfo(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XSObserver<BaseEntity<AnswerHomeEntity>>() {
                        @Override
                        public void onNext(BaseEntity<AnswerHomeEntity> answerHomeEntityBaseEntity) {
                            mAbnormalStateView.setState(AbnormalStateView.STATE_CONTENT);
                            mAnswerHomeEntity = answerHomeEntityBaseEntity.data;
                            initAnswerLayout();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mAbnormalStateView.setState(AbnormalStateView.STATE_ERROR);
                        }

                    });
        } else {
            mNoNetworkView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the report from mAnswerHomeEntity and runs again after every successful load.
     */
    private void initAnswerLayout() {
        mAnswerLayout = this.findViewById(R.id.answer_layout);
        // Clears rows left by a previous load so that a reload does not duplicate the category
        // rows.
        mAnswerLayout.removeAllViews();
        mOpenInfoView = this.findViewById(R.id.open_info);

        //判断作业是否过期
        if (TimeUtil.dateTimeCompress(mAnswerHomeEntity.task.resultdate)) {

            // The bottom bar is shown only when TimeUtil.dateTimeCompress returns true for the
            // task's result date.
            mBottomLayout.setVisibility(View.VISIBLE);
        } else {
            mBottomLayout.setVisibility(View.GONE);
        }

        // Copied into final locals so the lambda below captures the values from this load.
        final int isVip = mAnswerHomeEntity.isVip;
        final AnswerPaperEntity paper = mAnswerHomeEntity.paper;

        // Listeners are reassigned on every load, so each click uses the latest entity.
        mBtnAgain.setOnClickListener(v -> enterAnswerHome());
        mOpenInfoView.setOnClickListener(v -> clickOpenInfoView(isVip));
        setOpenInfoViewText("查看详情");
        setBtnAgainText();

        //显示总分
        mTotalScoreView = this.findViewById(R.id.max_score);
        // The total is shown with one decimal, e.g. 100 becomes 100.0.
        double totalScore = mAnswerHomeEntity.paper.totalScore;
        mTotalScoreView.setText("总分：" + String.format("%.1f", totalScore));

        String myScore = mAnswerHomeEntity.paper.myScore;
        // myScore is server text shown unchanged; the parsed value only picks the background.
        double score = Double.parseDouble(myScore);
        int scoreBackgroundRes = R.drawable.ssound_ic_total_score_fighting;
        // Tier trace with a total of 100: a score of 90 is at least 85 and gets the perfect badge,
        // 70 is at least 60 and gets great, and 40 or 0 gets fighting.
        if (score == 0) {
            scoreBackgroundRes = R.drawable.ssound_ic_total_score_fighting;
        } else if (score >= totalScore * 0.85) {
            scoreBackgroundRes = R.drawable.ssound_ic_total_score_pefect;
        } else if (score >= totalScore * 0.6) {
            scoreBackgroundRes = R.drawable.ssound_ic_total_score_great;
        } else {
            scoreBackgroundRes = R.drawable.ssound_ic_total_score_fighting;
        }
        mFractionView.setText(String.valueOf(myScore));
        mFractionView.setBackgroundResource(scoreBackgroundRes);

        // One 8dp yellow dot drawable is shared by all category rows; setBounds is required
        // because setCompoundDrawables uses the drawable's existing bounds rather than its
        // intrinsic size.
        GradientDrawable drawable = new GradientDrawable();

        drawable.setShape(GradientDrawable.OVAL);
        drawable.setBounds(0, 0, DensityUtil.dp2px(this, 8), DensityUtil.dp2px(this, 8));
        drawable.setColor(Color.parseColor("#F6CF4D"));

        // Adds one inflated row per category, in list order.
        for (int i = 0; i < mAnswerHomeEntity.category.size(); i++) {
            AnswerQuestionsEntity questions = mAnswerHomeEntity.category.get(i);
            // Inflated without a parent, so the layout params on the item's root are not applied.
            View view = LayoutInflater.from(this).inflate(R.layout.ssound_view_answer_item, null);

            TextView categoryName = view.findViewById(R.id.category_name);
            categoryName.setTextSize(15);
            categoryName.setCompoundDrawables(drawable, null, null, null);
            categoryName.setCompoundDrawablePadding(DensityUtil.dp2px(this, 10));
            categoryName.setPadding(0, 0, DensityUtil.dp2px(this, 10), 0);

            TextView questionNum = view.findViewById(R.id.question_num);
            ImageView completed = view.findViewById(R.id.question_completed);
            categoryName.setText(questions.name);
            // Each row shows the score text and hides the completion mark.
            completed.setVisibility(View.GONE);
            questionNum.setVisibility(View.VISIBLE);

            PagerVersionHelper.getCurrentPagerVersion(mAnswerHomeEntity.paper.id);

            // Shows the score with two decimals over the total with one, e.g. score "7.5" and
            // total "10" give "7.50/10.0"; empty values count as 0.
            questionNum.setText(formatTwoDecimal(questions.score) + "/" + formatOneDecimal(questions.totalScore));

            mAnswerLayout.addView(view);
        }

        //teacher_comment
        String memo = mAnswerHomeEntity.paper.memo;

        // The teacher comment row is appended after all category rows, and only when memo is
        // non-empty.
        if (!TextUtils.isEmpty(memo)) {
            View view =
                    LayoutInflater.from(this)
                            .inflate(
                                    R.layout.ssound_item_layout_record_detail_teacher_comment, null);
            TextView comment =
                    view.findViewById(R.id.id_record_detail_teacher_comment);
            comment.setText(memo);
            mAnswerLayout.addView(view);
        }
    }

    /**
     * Null or empty input becomes "0", giving "0.00"; other values are rounded to two places, e.g.
     * "3.456" gives "3.46".
     */
    private String formatTwoDecimal(String strNumber) {
        if (TextUtils.isEmpty(strNumber)) {
            strNumber = "0";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(Double.valueOf(strNumber));
    }

    /**
     * Works like formatTwoDecimal with one decimal place, e.g. "10" gives "10.0" and "" gives
     * "0.0".
     */
    private String formatOneDecimal(String strNumber) {
        if (TextUtils.isEmpty(strNumber)) {
            strNumber = "0";
        }
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(Double.valueOf(strNumber));
    }

    private void clickBtnBackHome() {
        EventBusManager.getInstance()
                .post(new EventBusManager.MessageEvent(60000105));
        finish();
    }

    /**
     * 跳转错题详情页
     */
    private void clickOpenInfoView(int isVip) {
        // When the task's resultdateEnd converts to 0, the detail page is blocked and a dialog
        // shows the task's result date instead.
        if (XSNumberFormatUtils.stringFormatInt(mAnswerHomeEntity.task.resultdateEnd) == 0) {
            XSDialogUtils.showNotLookWorkDetailDialog(this, mAnswerHomeEntity.task.resultdate);
            return;
        }
        String paperId = mAnswerHomeEntity.paper.id;
        // A missing paper id ends the click silently.
        if (TextUtils.isEmpty(paperId)) {
            return;
        }
        // The detail URL is built from the paper id and this result id and is opened in the in-app
        // browser; if that route is not registered, onLost shows a toast.
        String url = PagerVersionHelper.getPagerDetailInfoCompat(paperId, mResultId);

        //跳转H5
        CoreRouter.getInstance()
                .h5ActivityBrowser(
                        this,
                        url,
                        true,
                        new RouterNavCallback() {
                            @Override
                            public void onLost(Postcard postcard) {
                                super.onLost(postcard);
                                ToastUtils.showShort("缺少 galnerex-h5-interactive.aar");
                            }
                        });
    }

    /**
     * 跳转作答入口页
     */
    private void enterAnswerHome() {

        // H5 mode asks for confirmation, and only the positive button calls performRedo; otherwise
        // the answer home page opens for the cached paper id without a server call.
        if (mIsH5) {
            // When canOptionUI returns false, the click does nothing.
            if (canOptionUI()) {
                DialogBuilder.from(this)
                        .setMessage(R.string.ssound_txt_mock_exam_redo)
                        .setNegativeText(R.string.ssound_txt_dialog_common_cancel)
                        .setNegativeListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveText(R.string.ssound_txt_dialog_common_ok)
                        .setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                performRedo();
                            }
                        }).build().show();
            }
        } else {
            AnswerHomeActivity.startActivity(this, mAnswerHomeEntity.paper.id, mIsSwitchMode, null);
        }
    }

    /**
     * Asks the server for a redo of this result and, on success, opens the answer page for the new
     * task and closes this report.
     */
    private void performRedo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result_id", mResultId);

        Api.instance().getTaskService()
                .requestRedoCategoryTask(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSRedoEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSRedoEntity> redoBaseEntity) {
                        // Success is logged with status 1000 before the lifecycle check, so it is
                        // recorded even if the page is already gone.
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("url", "/usertask/unfinished/redo-homework");
                        map.put("status", "1000");
                        EventLogUtils.track("Custom_Event_Server-Response", map);

                        // Skips navigation when the activity was destroyed while the request was
                        // running.
                        if (BaseSchoolReportActivity.this.isDestroyedCompatible()) return;
                        try {
                            XSRedoEntity data = redoBaseEntity.data;
                            // The new attempt's task id, name and result id come from the
                            // response, while the paper id comes from the cached transcript.
                            String taskId = String.valueOf(data.getTask_id());
                            String entityName = String.valueOf(data.getName());
                            String resultId = String.valueOf(data.getResult_id());

                            // use cache paperId
                            CoreRouter.getInstance()
                                    .mockExamActivityAnswerHome(BaseSchoolReportActivity.this,
                                            mAnswerHomeEntity.paper.id, taskId, entityName,
                                            resultId, true, mIsSwitchMode, new RouterNavCallback() {
                                                @Override
                                                public void onLost(Postcard postcard) {
                                                    super.onLost(postcard);
                                                    ToastUtils.showCenterToast("未安装模考模块");
                                                }
                                            });

                            // This report is finished after navigation starts; an exception in
                            // this block leaves it open and is only printed.
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // -1000 is the status logged for every failure except server code 3001.
                        int code = -1000;
                        // Server code 3001 shows the dialog from showWorkDeleteDialogForRedo on
                        // the main thread; other server codes show nothing, and non-server errors
                        // go to the default observer handling.
                        if (e instanceof XSServerException) {
                            XSServerException ex = (XSServerException) e;
                            if (ex.code == 3001) {
                                code = ex.code;
                                UIThreadUtil.ensureRunOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        XSDialogUtils.showWorkDeleteDialogForRedo(BaseSchoolReportActivity.this);
                                    }
                                });
                            }
                        } else {
                            super.onError(e);
                        }
                        // Every failure is logged with its status code and the exception message.
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("url", "/usertask/unfinished/redo-homework");
                        map.put("status", String.valueOf(code));
                        map.put("msg", e.getMessage());
                        EventLogUtils.track("Custom_Event_Server-Response", map);
                    }
                });
    }

    /**
     * 设置查看详情按钮文案
     */
    private void setOpenInfoViewText(String content) {
        // The null check is needed because the view is only looked up in initAnswerLayout.
        if (null != mOpenInfoView) mOpenInfoView.setText(content);
    }

    /**
     * 再次作答按钮控制
     */
    private void setBtnAgainText() {
        // Visibility rules: a module build hides the button; in H5 mode it shows only when the
        // paper allows a redo and eType is not 2; otherwise it is always shown with the repeat
        // label.
        if (null != mBtnAgain) {
            if (BuildConfigs.getInstance().isIsModule()) {
                mBtnAgain.setVisibility(View.GONE);
            } else {
                if (mIsH5) {
                    if (mAnswerHomeEntity.paper.canRedo() && eType != 2) {
                        mBtnAgain.setVisibility(View.VISIBLE);
                        mBtnAgain.setText(R.string.ssound_ssound_txt_mock_exam_repeat);
                    } else {
                        mBtnAgain.setVisibility(View.GONE);
                    }
                } else {
                    mBtnAgain.setText(R.string.ssound_ssound_txt_mock_exam_repeat);
                    mBtnAgain.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // Event 50000100 repeats the full load, which also rebuilds the category rows.
        if (event.eventType == 50000100) {
            getTranscriptInfo();
        }
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

    @Override
    public String getPageName() {
        return "SchoolReportActivity";
    }
}
