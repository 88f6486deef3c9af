/*
 * Binds question-type rows for the specialized training list, and makes each row open
 * BaseFreeAlbumActivity for that type.
 */
package com.ixnevel.mockexam.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseViewHolder;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.core.network.service.mockexam.entity.SpecializedTrainingItemEntity;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.BaseFreeAlbumActivity;

import java.util.List;

/**
 * A question type row; a tap opens its papers on the album page.
 */
public class SpecializedTrainingDelegate implements ItemDataDelegates<SpecializedTrainingItemEntity> {

    /**
     * Needed both to format the paper count string and as the context that starts the album page.
     */
    private final Activity mActivity;

    public SpecializedTrainingDelegate(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_specialized_training;
    }

    @Override
    public void handlerWayForItem(SpecializedTrainingItemEntity data, BaseViewHolder holder, int position) {
        ((TextView) holder.getView(R.id.id_item_name)).setText(data.questionTypeName);
        ((TextView) holder.getView(R.id.id_item_count)).setText(mActivity.getString(R.string.ssound_txt_paper_count, data.paperCount));
        // The listener is set on every bind and captures this row's data, so a rebound row opens
        // its current type, passing id, isFree, category and name.
        holder.itemView.setOnClickListener(v -> BaseFreeAlbumActivity.startNewActivity(
                mActivity, data.id, data.isFree, data.category, data.questionTypeName));
    }
}
