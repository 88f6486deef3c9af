/*
 * Binds pending-upload rows with the specialized-training row layout. The paper name goes into the
 * name view, and the question name goes into the view that shows a count in that layout.
 */
package com.ixnevel.mockexam.adapter;

import android.widget.TextView;

import com.example.ui.adapterv1.BaseViewHolder;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;
import com.ixnevel.mockexam.R;

import java.util.List;

/**
 * A pending upload: its paper and question.
 */
public class MockReUploadDelegate implements ItemDataDelegates<MockReUploadEvalParamsEntity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_specialized_training;
    }

    @Override
    public void handlerWayForItem(MockReUploadEvalParamsEntity data, BaseViewHolder holder, int position) {
        ((TextView) holder.getView(R.id.id_item_name)).setText(data.paperName);
        ((TextView) holder.getView(R.id.id_item_count)).setText(data.questionName);
    }
}
