/*
 * Builds its list in onCreate and fires one records request right away. The response is appended
 * to a multi-type adapter whose only delegate, keyed by ExamRecordEntity, fills in the paper name
 * and score. A tap passes the row's result id to SchoolReportActivity. A failure only toasts the
 * message and leaves the list empty.
 */
package com.ixnevel.mockexam.ui.mockexam.records;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.BaseViewHolder;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.network.service.mockexam.entity.ExamRecordEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.SchoolReportActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The user's exam results; a row opens its score report.
 */
public class BaseMockExamRecordsActivity extends BaseActivity {

    /**
     * Needs only a calling activity; the page takes no extras.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, BaseMockExamRecordsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_mock_exam_records);
        SToolBar toolBar = findViewById(R.id.sToolBar);
        toolBar.setLeftClickListener(v -> finish());
        // The toolbar's left view finishes the page, and its right view is hidden since the page
        // sets no action on it.
        toolBar.getRightView().setVisibility(View.GONE);
        RecyclerView recyclerView = getLinearLayoutRecyclerView(LinearLayoutManager.VERTICAL, true);
        MultiItemAdapter adapter = new MultiItemAdapter();
        // The adapter picks the delegate by each item's class, so an item of any other class has
        // no delegate here.
        HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
        delegates.put(ExamRecordEntity.class, new ItemDataDelegates<ExamRecordEntity>() {
            @Override
            public int getItemType(List<?> list, int position) {
                // Every record uses the same row layout, whatever its position.
                return R.layout.ssound_item_exam_record;
            }

            @Override
            public void handlerWayForItem(ExamRecordEntity record, BaseViewHolder holder, int position) {
                ((TextView) holder.getView(R.id.id_item_name)).setText(record.paperName);
                ((TextView) holder.getView(R.id.id_item_count)).setText(record.myScore);
            }
        });
        adapter.addItemDelegate(delegates);
        adapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseViewHolder holder, Object data, int position) {
                // The cast holds because the only items added are the records from the response.
                SchoolReportActivity.startActivity(BaseMockExamRecordsActivity.this, ((ExamRecordEntity) data).resultId);
            }

            @Override
            public void onLongClick(View view, BaseViewHolder holder, Object data, int position) {
            }
        });
        recyclerView.setAdapter(adapter);
        RetrofitRequestManager<List<ExamRecordEntity>> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(Api.instance().getMockExamService().getExamRecords(
                Collections.singletonMap("access-token", BuildConfigs.getInstance().getAccessToken())));
        manager.setObserverCallback(new ObserverCallback<List<ExamRecordEntity>>() {
            @Override
            public void onSuccess(List<ExamRecordEntity> records) {
                // addAll appends. Each onCreate, for example after a rotation, builds a new
                // adapter and loads the list again.
                adapter.addAll(records);
            }

            @Override
            public void onFailure(String code, String msg, boolean isNetError) {
                // A failure only shows the message; no retry is offered.
                ToastUtils.showShort(msg);
            }
        });
        manager.subscribe();
    }
}
