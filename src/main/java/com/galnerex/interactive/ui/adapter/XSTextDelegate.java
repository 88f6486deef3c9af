/*
 * Binds one text item to a list row and runs its record-and-evaluate cycle. Evaluated items show
 * coloured text and a score. The current unevaluated item gets a play time and a record time, and
 * playback starts. When playback ends on the current item, or the record button is tapped,
 * startEva reports StartRecord and hands the text to the item's presenter. Its callback reports
 * start, end and error events and passes each result to the listener. Recording ends either by the
 * record progress running out or by a tap, and both paths call stopEva. The fields are shared by
 * every row this delegate binds, and each new startEva resets them.
 */
package com.galnerex.interactive.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.constraint.ResultBody;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.utils.HelpUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ViewHolder;
import unnamed.ItemDelegate;
import unnamed.ProgressCallback;
import unnamed.EventStatistics;
import unnamed.LogUtil;
import unnamed.ViewUtils;

public class XSTextDelegate implements ItemDelegate<XSTextEntity> {

    /**
     * Set when a tap ends recording, so the selfStopStatistics call made when the record progress
     * ends is skipped; startEva clears it for every new recording.
     */
    private boolean isManualCancel = false;
    private TextListener listener;
    /**
     * Event parameters reused by every report; each report clears the map first, so keys from an
     * earlier event never carry into the next one.
     */
    private Map<String, String> args = new HashMap<>();

    /**
     * Wall-clock milliseconds set by the engine callbacks onStartRecord and onRecordStop;
     * getActDuration subtracts the start from the end.
     */
    private long customStartRecordTime;
    private long customEndRecordTime;


    @Override
    public int getItemType(List list, int position) {
        // Every item uses the same row layout, whatever the list or position.
        return R.layout.ssound_item_task_text;
    }

    @Override
    public void handlerWayForItem(final XSTextEntity data, ViewHolder.Helper helper, int position) {
        TextView textTv = helper.a(R.id.textTv);
        ViewUtils.applyStyle(textTv);
        RelativeLayout bottomLl = helper.a(R.id.bottomLl);
        TextView scoreTv = helper.a(R.id.scoreTv);
        LinearLayout evaLl = helper.a(R.id.evaLl);
        PlayView playRp = helper.a(R.id.playRp);
        RecordProgress3 recordRp = helper.a(R.id.recordRp);

        // A new listener is set on each bind; when playback ends, recording starts by itself, but
        // only if the item is still the current one.
        playRp.setProgressCallbackListener(new ProgressCallback() {
            @Override
            public void startProgress() {
            }

            @Override
            public void endProgress() {
                if (data.isCurrent) {
                    startEva(playRp, recordRp, data);
                }
            }

        });

        // When recordRp.a() is true, a tap ends the evaluation and reports it with force "1";
        // otherwise it starts a new evaluation. When playRp.d() is true, the presenter's sound is
        // stopped first in either case.
        recordRp.setOnClickListener(view -> {
            if (playRp.d()) {
                data.presenter.onlyStopSound();
            }
            // The stop by tap is reported first; isManualCancel then keeps the end of the record
            // progress from reporting it again.
            if (recordRp.a()) {
                // 自主结束录制
                selfStopStatistics("1", data);
                isManualCancel = true;
                stopEva(data, playRp, recordRp);
            } else {
                startEva(playRp, recordRp, data);
            }
        });


        // A negative score (the entity default -1) marks an item not yet evaluated; a score of 0
        // or more shows the coloured text and the score instead of the record controls.
        if (data.score < 0) {
            //未评测的
            textTv.setText(data.text);
            // Only the current item shows the record controls; other unevaluated rows hide the
            // whole bottom area.
            if (data.isCurrent) {
                bottomLl.setVisibility(View.VISIBLE);
                evaLl.setVisibility(View.VISIBLE);
                scoreTv.setVisibility(View.INVISIBLE);
                // Play time is the sum of the durations of all the item's audio files; an empty
                // list leaves it at 0.
                long endTime = 0;
                if (!data.fileUrlList.isEmpty()) {
                    for (String file : data.fileUrlList) {
                        endTime += FileUtil.getDuration(file);
                    }
                }
                String category = data.presenter.getCategory();
                String text = data.text;
                String evalTxt;
                // For category 9 with both text and evaluation non-empty, the longer one sets the
                // record time. For example, 12 characters of text and 20 of evaluation gives the
                // evaluation, and equal lengths also give the evaluation. Integer.parseInt throws
                // if the category is not a number.
                if (Integer.parseInt(category) == 9 && !TextUtils.isEmpty(data.text) && !TextUtils.isEmpty(data.evaluation)){
                    if (data.text.length() > data.evaluation.length()){
                        evalTxt = data.text;
                    }else {
                        evalTxt = data.evaluation;
                    }
                }else {
                    evalTxt = text;
                }
                recordRp.setProgressTime(HelpUtils.getRecordTime(evalTxt));
                // Play time is set and playback started only while recordRp.a() is false, so a
                // rebind in the other state leaves playback alone.
                if (!recordRp.a()) {
                    // 慢速播放时延长播放时间
                    if (XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed") < 1.0) {
                        // Below normal speed the play time is stretched by 1.43 and truncated; for
                        // example, 7000 ms of audio becomes 10010 ms.
                        long newEndTime = (long) (endTime * 1.43);
                        playRp.setPlayTime(newEndTime);
                    } else {
                        playRp.setPlayTime(endTime);
                    }
                    playRp.a();
                }
            } else {
                bottomLl.setVisibility(View.GONE);
            }
        } else {
            //已评测的
            bottomLl.setVisibility(View.VISIBLE);
            textTv.setText(data.textWithColor);
            // Score, colour and background all follow the evaluated score.
            setScoreText(data.score, scoreTv);
            evaLl.setVisibility(View.GONE);
        }
    }

    /**
     * 开始评测
     *
     * @param item
     */
    private void startEva(PlayView playRp, RecordProgress3 recordRp,
                          XSTextEntity item) {
        // With no listener set, startEva does nothing, and stopEva has the same guard, so taps
        // neither start nor stop an evaluation.
        if (listener != null) {
            // Cleared so that the stop of this new recording is reported, even if the previous one
            // was ended by a tap.
            isManualCancel = false;
            args.clear();
            String category = item.presenter.getCategory();
            args.put("category",category);
            String resultId = item.presenter.getResultId();
            args.put("result_id",resultId);
            List<String> content_id = item.content_id;
            int size = 0;
            if (content_id != null){
                size = content_id.size();
            }
            // Joins the content ids with "|": ["a","b","c"] gives "a|b|c", and an empty or null list
            // gives "".
            StringBuilder builder = new StringBuilder();
            for (String s : content_id != null ? content_id : Collections.<String>emptyList()) {
                builder.append(s).append("|");
            }
            if (builder.length() > 0){
                builder.deleteCharAt(builder.length() - 1);
            }
            String idStr = builder.toString();
            args.put("content_id",idStr);
            // StartRecord and StopRecord go through EventStatistics.a, while the engine events
            // below use EventStatistics.b.
            EventStatistics.a("StartRecord", args);
            playRp.c();
            recordRp.b();
            // The record progress listener is replaced on every start, so its end always refers to
            // this evaluation's item and views.
            recordRp.setProgressCallbackListener(new ProgressCallback() {

                @Override
                public void startProgress() {
                }

                @Override
                public void endProgress() {
                    // 录制时间结束，非手动停止
                    selfStopStatistics("0", item);
                    UIThreadUtil.ensureRunOnMainThread(() -> {
                        stopEva(item, playRp, recordRp);
                    });
                }

            });
            // The engine gets the string HelpUtils.getEvalStr builds from the plain text and the
            // symbol text.
            item.presenter.startEva(HelpUtils.getEvalStr(item.text, item.textWithSymbol), new XSSoundEngineHelper.XSSoundCallBack() {

                private long startTime = 0;

                @Override
                public void onEvalTokenId(String evaTaokenId) {
                    args.clear();
                    args.put("request_id",evaTaokenId);
                    String category = item.presenter.getCategory();
                    args.put("category",category);
                    String resultId = item.presenter.getResultId();
                    args.put("result_id",resultId);
                    List<String> content_id = item.content_id;
                    int size = 0;
                    if (content_id != null){
                        size = content_id.size();
                    }
                    StringBuilder builder = new StringBuilder();
                    for (String s : content_id != null ? content_id : Collections.<String>emptyList()) {
                        builder.append(s).append("|");
                    }
                    if (builder.length() > 0){
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    String idStr = builder.toString();
                    args.put("content_id",idStr);
                    EventStatistics.b("Custom_Event_Work-StartEvaluation",args);
                }

                @Override
                public void onResult(JSONObject jsonObject) {
                    // Only a result with a "result" key is reported as an evaluation end; the
                    // listener receives every result either way.
                    if (jsonObject.has("result")) {
                        // 评测成功埋点

                        String requestId = jsonObject.optString("request_id", "");
                        args.clear();
                        args.put("request_id",requestId);
                        String category = item.presenter.getCategory();
                        args.put("category",category);
                        String resultId = item.presenter.getResultId();
                        args.put("result_id",resultId);
                        List<String> content_id = item.content_id;
                        int size = 0;
                        if (content_id != null){
                            size = content_id.size();
                        }
                        StringBuilder builder = new StringBuilder();
                        for (String s : content_id != null ? content_id : Collections.<String>emptyList()) {
                            builder.append(s).append("|");
                        }
                        if (builder.length() > 0){
                            builder.deleteCharAt(builder.length() - 1);
                        }
                        String idStr = builder.toString();
                        args.put("content_id",idStr);
                        String category1 = item.presenter.getCategory();
                        String text = item.text;
                        String evalTxt;
                        if (Integer.parseInt(category1) == 9 && !TextUtils.isEmpty(item.text) && !TextUtils.isEmpty(item.evaluation)){
                            if (item.text.length() > item.evaluation.length()){
                                evalTxt = item.text;
                            }else {
                                evalTxt = item.evaluation;
                            }
                        }else {
                            evalTxt = text;
                        }

                        // org_record_duration is the record time allowed for the text;
                        // act_record_duration is the time measured between onStartRecord and
                        // onRecordStop.
                        args.put("org_record_duration",String.valueOf(HelpUtils.getRecordTime(evalTxt)));
                        args.put("act_record_duration",String.valueOf(getActDuration()));
                        EventStatistics.b("Custom_Event_Work-EndEvaluation",args);
                    }
                    if (listener != null) {
                        listener.evalSuccess(jsonObject);
                    }
                }

                @Override
                public void onError(String requestId, int code, String msg) {
                    LogUtil.e("yxw", "code: " + code);
                    // Code 0 returns at once with no event; any other code is reported as an
                    // evaluation end with the same keys as a success.
                    if (code == 0) {
                        return;
                    }
                    args.clear();
                    args.put("request_id",requestId);
                    String category = item.presenter.getCategory();
                    args.put("category",category);
                    String resultId = item.presenter.getResultId();
                    args.put("result_id",resultId);
                    List<String> content_id = item.content_id;
                    int size = 0;
                    if (content_id != null){
                        size = content_id.size();
                    }
                    StringBuilder builder = new StringBuilder();
                    for (String s : content_id != null ? content_id : Collections.<String>emptyList()) {
                        builder.append(s).append("|");
                    }
                    if (builder.length() > 0){
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    String idStr = builder.toString();
                    args.put("content_id",idStr);
                    String category1 = item.presenter.getCategory();
                    String text = item.text;
                    String evalTxt;
                    if (Integer.parseInt(category1) == 9 && !TextUtils.isEmpty(item.text) && !TextUtils.isEmpty(item.evaluation)){
                        if (item.text.length() > item.evaluation.length()){
                            evalTxt = item.text;
                        }else {
                            evalTxt = item.evaluation;
                        }
                    }else {
                        evalTxt = text;
                    }
                    args.put("org_record_duration",String.valueOf(HelpUtils.getRecordTime(evalTxt)));
                    args.put("act_record_duration",String.valueOf(getActDuration()));
                    EventStatistics.b("Custom_Event_Work-EndEvaluation",args);
                }


                @Override
                public void onEnd(ResultBody resultBody) {
                    // 评测结束
                    UIThreadUtil.ensureRunOnMainThread(() -> {
                        recordRp.e();
                    });
                }

                @Override
                public void onReady() {


                }

                @Override
                public void onRecordStop() {
                    // Marks the end of recording for getActDuration.
                    customEndRecordTime = System.currentTimeMillis();
                }

                @Override
                public void onStartRecord() {
                    // Both times are reset, so an end time from an earlier recording cannot be
                    // paired with this start.
                    customStartRecordTime = 0;
                    customEndRecordTime = 0;
                    customStartRecordTime = System.currentTimeMillis();
                }

                @Override
                public void onRecordingBuffer(byte[] buffer, int len) {
                    long endTIme = System.currentTimeMillis();
                }

                @Override
                public void onUpdateVolume(int volume) {
                }
            });
        }
    }

    /**
     * 停止评测
     *
     * @param item
     */
    private void stopEva(XSTextEntity item, PlayView playRp,
                         RecordProgress3 recordRp) {
        // The views are handled before the presenter stops the engine; nothing happens without a
        // listener, matching startEva.
        if (listener != null) {
            playRp.c();
            recordRp.c();
            recordRp.d();
            item.presenter.stopEva();
        }
    }

    /**
     * 设置分数
     *
     * @param score
     * @param scoreTv
     */
    private void setScoreText(int score, TextView scoreTv) {
        // Shows the score with the "分" suffix, so 85 gives "85分", with colour and background
        // chosen from the score by HelpUtils.
        scoreTv.setVisibility(View.VISIBLE);
        scoreTv.setText(score + "分");
        scoreTv.setTextColor(HelpUtils.getScoreColor(score));
        scoreTv.setBackgroundDrawable(HelpUtils.getScoreBackGroundDrawable(score));
    }


    /**
     * isForce is "1" for a stop by tap and "0" when the record progress runs out; the report is
     * skipped while isManualCancel is set.
     */
    public void selfStopStatistics(String isForce, XSTextEntity data) {
        // 手动结束录制时不再重复上报
        if (isManualCancel) {
            return;
        }
        args.clear();
        String category = data.presenter.getCategory();
        args.put("category",category);
        String resultId = data.presenter.getResultId();
        args.put("result_id",resultId);
        List<String> content_id = data.content_id;
        int size = 0;
        if (content_id != null){
            size = content_id.size();
        }
        StringBuilder builder = new StringBuilder();
        for (String s : content_id != null ? content_id : Collections.<String>emptyList()) {
            builder.append(s).append("|");
        }
        if (builder.length() > 0){
            builder.deleteCharAt(builder.length() - 1);
        }
        String idStr = builder.toString();
        args.put("content_id",idStr);
        args.put("force",isForce);
        String category1 = data.presenter.getCategory();
        String text = data.text;
        String evalTxt;
        if (Integer.parseInt(category1) == 9 && !TextUtils.isEmpty(data.text) && !TextUtils.isEmpty(data.evaluation)){
            if (data.text.length() > data.evaluation.length()){
                evalTxt = data.text;
            }else {
                evalTxt = data.evaluation;
            }
        }else {
            evalTxt = text;
        }
        args.put("org_record_duration",String.valueOf(HelpUtils.getRecordTime(evalTxt)));
        args.put("act_record_duration",String.valueOf(getActDuration()));
        EventStatistics.a("StopRecord", args);
    }

    /**
     * Returns the measured record time in milliseconds. If onRecordStop has not run yet, the end
     * is taken as now and kept, so later calls return the same value; for example, a start of 1000
     * with no stop and a current time of 4500 gives 3500.
     */
    public long getActDuration(){
        if (customEndRecordTime == 0){
            customEndRecordTime = System.currentTimeMillis();
        }
        return customEndRecordTime - customStartRecordTime;
    }

    /**
     * Receives each evaluation result from the engine callback, whether or not it holds a "result"
     * key.
     */
    public interface TextListener {

        /**
         * 评测成功
         *
         * @param jsonObject
         */
        void evalSuccess(JSONObject jsonObject);
    }

    /**
     * Must be set before the row controls work, since startEva and stopEva do nothing while it is
     * null.
     */
    public void setListener(TextListener listener) {
        this.listener = listener;
    }
}
