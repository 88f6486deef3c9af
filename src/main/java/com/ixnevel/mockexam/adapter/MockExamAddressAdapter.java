/*
 * Flattens regions into one row list for a RecyclerView, with each AreaEntity followed by its
 * cities. For example, regions A with c1 and c2 and B with c3 become rows A, c1, c2, B, c3. The
 * row's class picks its layout, and only city rows are clickable. An error during a refresh
 * replaces the rows with a single load-error string.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.BaseViewHolder;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.address.AreaEntity;
import com.ixnevel.mockexam.entity.v0.address.MockExamAreaEntity;

import java.util.List;

/**
 * Regions, each followed by its cities (the selected ones marked); or one error row.
 */
public class MockExamAddressAdapter extends BaseRecyclerAdapter<Object> {

    /** refreshState 1 replaces the rows; other states append. */
    public static final int REFRESH = 1;

    private final Context mContext;
    private AreaItemOnClickListener mAreaItemOnClickListener;

    public interface AreaItemOnClickListener {
        void onItemClick(MockExamAreaEntity city);
    }

    public MockExamAddressAdapter(Context context, List<AreaEntity> data) {
        mContext = context;
        // A null list just starts empty; refreshUIAccordingToTheCorrectState requires non-null
        // data.
        if (data != null) {
            addAreas(data);
        }
    }

    public void setAreaItemOnClickListener(AreaItemOnClickListener listener) {
        mAreaItemOnClickListener = listener;
    }

    private void addAreas(List<AreaEntity> areas) {
        for (AreaEntity area : areas) {
            mTList.add(area);
            // Each area's citys must be non-null, since addAll needs a collection.
            mTList.addAll(area.citys);
        }
    }

    public void refreshUIAccordingToTheCorrectState(int refreshState, List<AreaEntity> data, RecyclerView recyclerView) {
        // Any other state keeps the existing rows and appends after them.
        if (refreshState == REFRESH) {
            mTList.clear();
            // Scrolling to the top shows the replaced list from its first row.
            recyclerView.scrollToPosition(0);
        }
        addAreas(data);
        notifyDataSetChanged();
    }

    public void refreshUIAccordingToTheErrorState(int refreshState) {
        // Only a refresh shows the error row; an error in any other state leaves the rows and the
        // display unchanged.
        if (refreshState == REFRESH) {
            mTList.clear();
            mTList.add(mContext.getString(R.string.ui_txt_load_error));
            notifyDataSetChanged();
        }
    }

    @Override
    protected int getItemType(int position) {
        Object row = mTList.get(position);
        // Anything that is not a city, the error string included, uses the area layout.
        return row instanceof MockExamAreaEntity ? R.layout.ssound_item_address_city : R.layout.ssound_item_address_area;
    }

    @Override
    protected void bindDataToView(BaseViewHolder holder, Object row, int position) {
        // Both layouts must have a TextView as their root view, because it is cast directly.
        TextView text = (TextView) holder.itemView;
        if (row instanceof MockExamAreaEntity) {
            MockExamAreaEntity city = (MockExamAreaEntity) row;
            text.setText(city.name);
            text.setSelected(city.isSelect);
            // The listener is read at click time, so it may be set after binding. Area and error
            // rows get no click handler.
            text.setOnClickListener(v -> {
                if (mAreaItemOnClickListener != null) {
                    mAreaItemOnClickListener.onItemClick(city);
                }
            });
        } else {
            // The error row is a String and is shown through toString.
            text.setText(row instanceof AreaEntity ? ((AreaEntity) row).name : row.toString());
        }
    }
}
