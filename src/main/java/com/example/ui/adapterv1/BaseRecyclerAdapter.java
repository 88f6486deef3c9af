/*
 * Adapter base that keeps rows in one list and lets subclasses pick a layout per row and bind it.
 * getItemViewType forwards to getItemType. onCreateViewHolder inflates that value as a layout
 * resource. onBindViewHolder sets click handling and then calls bindDataToView. Every list change
 * ends in notifyDataSetChanged, so all visible rows rebind.
 */
package com.example.ui.adapterv1;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the rows in mTList. The view type of a row is the layout id that getItemType returns.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * getItemCount and onBindViewHolder read this list; a subclass that changes it directly must
     * notify the adapter itself.
     */
    protected List<T> mTList = new ArrayList<>();
    private ItemClickListener<T> mItemClickListener;

    public interface ItemClickListener<T> {
        void onClick(View view, BaseViewHolder holder, T data, int position);

        void onLongClick(View view, BaseViewHolder holder, T data, int position);
    }

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void add(T t) {
        mTList.add(t);
        notifyDataSetChanged();
    }

    public void add(T t, int index) {
        // index may range from 0 to the list size; outside that range ArrayList throws
        // IndexOutOfBoundsException.
        mTList.add(index, t);
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        mTList.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(List<T> list, int index) {
        mTList.addAll(index, list);
        notifyDataSetChanged();
    }

    public void clear() {
        mTList.clear();
        notifyDataSetChanged();
    }

    protected abstract void bindDataToView(BaseViewHolder holder, T data, int position);

    protected abstract int getItemType(int position);

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the value getItemType returned, so it must be a real layout id or inflation
        // fails.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        T data = mTList.get(position);
        // The listener field is read only when the click happens, so a listener set after binding
        // still works; each bind replaces the handlers of the previous one.
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onClick(v, holder, data, position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onLongClick(v, holder, data, position);
            }
            // Returns true only when a listener exists, so the long press is consumed; without one
            // the event goes on as normal.
            return mItemClickListener != null;
        });
        bindDataToView(holder, data, position);
    }

    @Override
    public int getItemCount() {
        return mTList.size();
    }
}
