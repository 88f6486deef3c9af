/*
 * Multi-type adapter with one extra setup step, setDefaultState, which installs the delegate for
 * the blank default-state row.
 */
package com.example.ui.adapterv1;

import android.util.Pair;

import com.example.ui.R;

import java.util.List;

/**
 * A MultiItemAdapter whose default state is a blank row, so an empty list shows that row.
 */
public class MultiItemStatusAdapter extends MultiItemAdapter {

    public void setDefaultState() {
        setEmptyLayout(Pair.create(null, new ItemDataDelegates<Object>() {
            @Override
            public int getItemType(List<?> list, int position) {
                // Ignores list and position, so every row it is asked about gets
                // ui_item_default_state, and handlerWayForItem binds nothing.
                return R.layout.ui_item_default_state;
            }

            @Override
            public void handlerWayForItem(Object data, BaseViewHolder holder, int position) {
            }
        }));
    }
}
