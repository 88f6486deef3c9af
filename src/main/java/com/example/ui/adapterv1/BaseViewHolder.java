/*
 * Row holder that caches child views by id, so each findViewById runs once per holder and later
 * getView calls read the SparseArray instead.
 */
package com.example.ui.adapterv1;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * A row's holder; looks its views up by id once and keeps them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment.
        return (V) view;
    }
}
