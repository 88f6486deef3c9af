/*
 * Drives a dictation exercise screen. parseData loads the cached job, builds the list of word or
 * sentence items for its category, and picks a resume position from any cached answers.
 * setViewStr, playSound and setTipText show and play the item at the shared index.
 * saveDataAndShotScreen takes a screenshot and submits the typed answer, and each successful
 * submit advances the index until the last item, when the server answer cache is fetched and the
 * preview screen opens. attach must run before playSound or deAttach because it sets the recorder,
 * and parseData must run before setViewStr.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishDictationEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ShotScreenUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSDictationUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventTracker;
import unnamed.StringResolver;
import unnamed.MainScheduler;
import unnamed.IoScheduler;

/**
 * des:听写
 */

public class XSDictationPresenter extends XSCommonPresenter<XSDictationUIOption> {


    /**
     * Job loaded by parseData; its category, resultId, dataJson and workName feed parsing, saving
     * and the preview entity.
     */
    private JobCacheEntity entity;


    /**
     * Items parsed from dataJson in array order; index points into this list.
     */
    private List<XSUnFinishDictationEntity> totalList = new ArrayList<>();

    /**
     * Zero-based position of the current item, set from cached answers in parseData and
     * incremented after each successful save; once it reaches totalList.size() every item has been
     * answered.
     */
    private int index = 0;
    /**
     * Set in setViewStr when an item is shown, and read again in saveData against the submit time.
     */
    private long startTime;
    /**
     * Id of the item shown by setViewStr; saveDataAndShotScreen returns early while it is empty,
     * so nothing is submitted before an item has been displayed.
     */
    private String content_id;
    private IJKAudioRecorder mAudioRecorder;
    private String mWorkName;
    /**
     * Screenshot directory ending in a separator, built in createPicParentPath; file names are
     * appended directly to it.
     */
    private String mShotScreenPicPath;
    /**
     * True from the start of saveData until the success or error callback runs, so a second submit
     * is ignored while a request is pending.
     */
    private boolean isSaveing;

    /**
     * 解析数据
     */
    public void parseData() {
        // A null entity shows the empty-data error and leaves totalList empty, which setViewStr
        // later reports as a parse error.
        entity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).getEntity(JobCacheEntity.class);
        if (entity == null) {
            mUIOption.showErrorInfo(StringResolver.getString(R.string.ssound_txt_empty_data));
            return;
        }
        if (entity == null) {
            mUIOption.showErrorInfo(StringResolver.getString(R.string.ssound_txt_empty_data));
            return;
        }
        try {
            JSONObject dataObject = new JSONObject(entity.dataJson);

            JSONObject contentObject = dataObject.optJSONObject("content");
            JSONArray dataArray = null;
            // 20: 单词听写, 21: 句子听写
            switch (entity.category) {
                // Category 20 reads the "word" array and 21 the "sentence" array from the content
                // object.
                case 20:
                    dataArray = contentObject.optJSONArray("word");
                    break;
                case 21:
                    dataArray = contentObject.optJSONArray("sentence");
                default:
                    break;
            }
            int length = dataArray.length();
            Gson gson = new Gson();
            for (int i = 0; i < length; i++) {
                JSONObject ob = dataArray.optJSONObject(i);
                // Each array element is re-serialized and mapped by Gson into an item, keeping
                // array order.
                XSUnFinishDictationEntity dictationEntity = gson.fromJson(ob.toString(), XSUnFinishDictationEntity.class);
                totalList.add(dictationEntity);
            }
            boolean isResovleCacheData = false;
            // A non-empty cache other than "[]" means answers were saved earlier, so index is
            // moved to the resume position HelpUtils derives from the data and cache, and
            // timerShow receives 1 instead of 0.
            if (!TextUtils.isEmpty(entity.cacheJson) && !TextUtils.equals("[]", entity.cacheJson)) {
                isResovleCacheData = true;
                index = HelpUtils.getPostationForDictation(entity.dataJson, entity.cacheJson);
            }
            mUIOption.timerShow(isResovleCacheData ? 1 : 0);
            mUIOption.showTitleByCategory(entity.category);
            mWorkName = entity.workName;
            // Runs after mWorkName is assigned because the screenshot path includes the work name.
            createPicParentPath();
        } catch (JSONException e) {
            mUIOption.showErrorInfo(StringResolver.getString(R.string.ssound_txt_parse_data_error));
        }
    }

    private void createPicParentPath() {
        String date = TimeUtil.getTodayData();
        // The path is the base screenshot directory, then today's date and the work name, each
        // followed by a separator; mkdirs creates any missing levels.
        mShotScreenPicPath = NativeConfigs.getMockExamShotScreenPicPath(BuildConfigs.getInstance().getApplication())
                + date + File.separator + mWorkName + File.separator;
        File f = new File(mShotScreenPicPath);
        //创建文件夹
        f.mkdirs();
    }


    public void shotScreen() {
        try {
            // The file is named after the current item's id, so answering the same item again
            // writes to the same file; any exception is caught so a failed capture does not block
            // the save that follows.
            String contentId = String.valueOf(totalList.get(index).id);
            String fileName = mShotScreenPicPath + contentId + ".jpg";
            ShotScreenUtils.screenShot(ActivityManager.getInstance().getTopActivity(), fileName);
        } catch (Exception e) {
        }
    }

    /**
     * set view
     */
    public void setViewStr() {
        // An empty list means parsing yielded nothing, so no item is shown and content_id stays
        // unset.
        if (totalList.size() == 0) {
            mUIOption.showErrorInfo(BuildConfigs.getInstance().getApplication().getResources().getString(R.string.ssound_txt_parse_data_error));
            return;
        }
        startTime = System.currentTimeMillis();
        content_id = String.valueOf(totalList.get(index).id);
        // Passes the 1-based item number, the total and a last-item flag; with index 2 of 3 items
        // the call is (3, 3, true).
        mUIOption.setViewStr(index + 1, totalList.size(), index + 1 == totalList.size());
        String s = BuildConfigs.getInstance().getApplication().getResources().getString(R.string.ssound_txt_tip);
        mUIOption.setTipText(s, false);
    }

    @Override
    public void attach(IUIOption iuiOption) {
        super.attach(iuiOption);
        // Gets the recorder instance and registers a callback that forwards the audio duration to
        // the UI; deAttach unregisters it.
        mAudioRecorder = IJKAudioRecorder.getInstance();
        mAudioRecorder.regist(new AudioStateCallback() {
            @Override
            public void audioUrlDuration(long l) {
                mUIOption.playSoundReadyComplete(l);
            }

            @Override
            public void audioPlayComplete() {
            }

            @Override
            public void audioPlayError() {

            }
        });
    }

    @Override
    public void deAttach() {
        super.deAttach();
        mAudioRecorder.unregist();
    }

    /**
     * 播放声音
     */
    public void playSound() {
        // Acts as a toggle: a second tap while audio plays stops it and tells the UI playback is
        // done instead of restarting.
        if (mAudioRecorder.isPlaying()) {
            mAudioRecorder.onPlay(false, "");
            mUIOption.playComplete();
            return;
        }
        String soundEngUrl = totalList.get(index).soundEngUrl;
        if (TextUtils.isEmpty(soundEngUrl)) {
            mUIOption.showErrorInfo(StringResolver.getString(R.string.ssound_txt_interactive_music_load_error));
        } else {
            // The item's English sound URL is mapped to a local audio path before playing; an
            // empty URL shows a load error instead.
            mAudioRecorder.onPlay(true, FileUtil.getAudioPath(soundEngUrl));
        }
    }

    /**
     * 切换提示内容：当前为提示文字时显示题目释义，否则恢复为提示文字
     */
    public void setTipText(String info) {
        String string = BuildConfigs.getInstance().getApplication().getResources().getString(R.string.ssound_txt_tip);
        String content = string;
        boolean show = false;
        // When the label still shows the tip string, it is swapped for the item's meaning (sense
        // for category 21, sense1 otherwise) with show true; any other text reverts to the tip
        // with show false.
        if (TextUtils.equals(info, string)) {
            content = entity.category == 21
                    ? totalList.get(index).sense
                    : totalList.get(index).sense1;
            show = true;
        }
        mUIOption.setTipText(content, show);
    }

    /**
     * 保存数据
     */
    public void saveDataAndShotScreen(String answer) {
        // Guards run in order: fast click, empty answer, no item shown yet, then a save already
        // pending; only after all pass is anything captured or sent.
        if (XSScreenUtils.isFastClick()) {
            mUIOption.showErrorInfo("点击太快了");
            return;
        }
        if (TextUtils.isEmpty(answer)) {
            mUIOption.showErrorInfo(StringResolver.getString(R.string.ssound_txt_input_answer));
            return;
        }

        if (TextUtils.isEmpty(content_id)) {
            return;
        }
        if (isSaveing) {
            return;
        }
        // The screenshot is taken before the request so it captures the current item with the
        // typed answer, since index only advances once the save succeeds.
        shotScreen();
        saveData(answer);
    }

    /**
     * 保存数据
     */
    private void saveData(String answer) {
        // The loading dialog and busy flag are set before the request starts; both callbacks clear
        // them.
        showLoadingDialog();
        isSaveing = true;

        long endTime = System.currentTimeMillis();
        long totalTime = (endTime - startTime) / 1000;
        // Both maps start from the same resultId and category, but only params receives the answer
        // and content id before both go to submitWorkByXTBC.
        Map<String, Object> params = JobDetailSaveHelper.getParamsMap(entity.resultId, String.valueOf(entity.category));
        Map<String, Object> answerCache = JobDetailSaveHelper.getParamsMap(entity.resultId, String.valueOf(entity.category));
        JobDetailSaveHelper.addWrittenQuestionAnswerParams(params, answer, content_id);
        // The request runs on the IO scheduler and its results are delivered on the main
        // scheduler, so the callbacks can touch the UI.
        Api.instance().getTaskService()
                .submitWorkByXTBC(params, answerCache)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> listBaseEntity) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("url", "/usertask/unfinished/set-answer-cache");
                        hashMap.put("status", "1000");
                        EventTracker.trackEvent("Custom_Event_Server-Response", hashMap);
                        //保存成功，全部完成后进入预览页面
                        index++;
                        // After the increment, index + 1 > size means the saved item was the last;
                        // with 3 items, saving index 2 makes index 3 and 4 > 3 opens the preview
                        // path, otherwise savaSuccess is signalled.
                        if (index + 1 > totalList.size()) {
                            // The preview entity copies the job fields here, and its cacheJson is
                            // filled in by getCacheByNet before the preview opens.
                            PreviewCacheEntity previewCacheEntity = new PreviewCacheEntity();
                            previewCacheEntity.resultId = entity.resultId;
                            previewCacheEntity.category = entity.category;
                            previewCacheEntity.dataJson = entity.dataJson;
                            previewCacheEntity.workName = mWorkName;
                            getCacheByNet(previewCacheEntity);
                        } else {
                            savaSuccess();
                        }
                        dismisDialog();
                        isSaveing = false;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Reported status stays -1000 unless the server code is 3001.
                        String status = "-1000";
                        if (throwable instanceof XSServerException) {
                            XSServerException ex = (XSServerException) throwable;
                            // Code 3001 shows the work-deleted dialog and reports 3001 as the
                            // status. Any other server exception is reported as -1000 and, like
                            // non-server errors, goes to the base observer.
                            if (ex.code == 3001) {
                                showWorkDeleteDialog();
                                status = ex.code + "";
                            } else {
                                super.onError(throwable);
                            }
                        } else {
                            super.onError(throwable);
                        }
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("url", "/usertask/unfinished/set-answer-cache");
                        hashMap.put("status", status);
                        hashMap.put("msg", throwable.getMessage());
                        EventTracker.trackEvent("Custom_Event_Server-Response", hashMap);
                        dismisDialog();
                        // index is left unchanged on error, so a retry resubmits the same item.
                        isSaveing = false;
                    }
                });
    }

    private void showWorkDeleteDialog() {
        // Each helper checks isAttached so a response arriving after deAttach does not touch a
        // detached view.
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }

    private void showLoadingDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void dismisDialog() {
        if (isAttached()) {
            mUIOption.dismisDialog();
        }
    }

    private void savaSuccess() {
        if (isAttached()) {
            mUIOption.savaSuccess();
        }
    }

    private void startPreview(PreviewCacheEntity previewCacheEntity) {
        if (isAttached()) {
            mUIOption.startPreview(previewCacheEntity);
        }
    }

    /**
     * 网络获取缓存数据
     */
    private void getCacheByNet(final PreviewCacheEntity entity) {
        HashMap<String, String> params = new HashMap<>();
        // Uses this.entity because the parameter named entity, the preview entity, shadows the
        // field.
        params.put("category", String.valueOf(this.entity.category));
        params.put("result_id", this.entity.resultId);
        Api.instance().getTaskService()
                .getJobAnswerCache(params)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribe(new XSObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("url", "/usertask/unfinished/get-answer-cache");
                        hashMap.put("status", "1000");
                        EventTracker.trackEvent("Custom_Event_Server-Response", hashMap);
                        // The raw response is formatted by HelpUtils and stored as the preview
                        // entity's cacheJson before the preview screen starts.
                        String cacheJson = HelpUtils.formatCacheJson(s);
                        entity.cacheJson = cacheJson;
                        startPreview(entity);
                        dismisDialog();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the base observer handles the error and a -1000 event with
                        // the message is tracked; the preview is not opened.
                        super.onError(throwable);
                        //统计
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("url", "/usertask/unfinished/get-answer-cache");
                        hashMap.put("status", "-1000");
                        hashMap.put("msg", throwable.getMessage());
                        EventTracker.trackEvent("Custom_Event_Server-Response", hashMap);
                    }
                });
    }
}
