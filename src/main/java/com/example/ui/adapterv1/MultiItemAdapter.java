/*
 * Drives a RecyclerView list of mixed item types in one of three modes, checked in this order: a
 * single first-load placeholder, a single empty-state item, or the normal data list. getItemCount,
 * getItemType and onBindViewHolder all test the same flags in the same order, so they agree on
 * which mode is active. Normal items are typed and bound by an ItemDelegateManager, and the empty
 * item by the delegate held in the empty pair. The add methods leave empty mode once data exists,
 * while clear and a data observer, registered only while attached, enter it again when the list is
 * empty.
 */
package com.example.ui.adapterv1;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import java.util.HashMap;
import java.util.List;

/**
 * Description：多布局的RecyclerView的adapter
 */
public class MultiItemAdapter extends BaseRecyclerAdapter<Object> {

    /**
     * Placeholder mode needs this true and a non-zero mFirstLoadLayout; it starts false, nothing
     * here sets it true, and bindFirstView resets it.
     */
    protected boolean mIsFirstLoading = false;     //初始化状态
    @LayoutRes
    private int mFirstLoadLayout = 0;
    /**
     * While set, and no placeholder is showing, the adapter reports exactly one item.
     */
    protected boolean isShowEmpty;
    protected ItemDelegateManager mItemDataDelegates;

    public MultiItemAdapter() {
        mItemDataDelegates = new ItemDelegateManager();
    }

    /**
     * first is the data handed to the empty delegate; second both picks the empty view type and
     * binds it at position 0.
     */
    private Pair<?, ? extends ItemDataDelegates> mEmptyPair;

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The placeholder wins over the empty state, matching getItemCount and getItemType; in
        // both single-item modes the only position is 0.
        if (shouldShowFirstLoading()) {
            // 第一次加載的布局
            bindFirstView(holder);
        } else if (isShowEmpty) {
            //空布局
            if (mEmptyPair == null) {
                // Only setEmptyLayout with a null pair gets here; clear and the data observer
                // enter empty mode only when a pair is set.
                throw new IllegalArgumentException("no  empty params");
            } else {
                Object data = mEmptyPair.first;
                mEmptyPair.second.handlerWayForItem(data, holder, 0);
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * 绑定第一次加载的布局
     */
    protected void bindFirstView(BaseViewHolder holder) {
        // Leaves placeholder mode after the first bind; the count and view type switch on their
        // next call, which RecyclerView only picks up after a notify.
        mIsFirstLoading = false;
    }


    @Override
    protected void bindDataToView(BaseViewHolder holder, Object data, int position) {
        // Normal items go to the delegate manager, which handles the data at this position.
        if (mItemDataDelegates != null) {
            mItemDataDelegates.handlerWayForItem(data, holder, position);
        } else {
            throw new IllegalArgumentException("no handler way");
        }
    }

    @Override
    public void clear() {
        // super.clear runs first so that showEmpty sees the emptied list; without an empty pair
        // the flag stays as it was.
        super.clear();
        // 显示空布局
        showEmpty();
    }

    @Override
    public void add(Object o) {
        super.add(o);
        // Checked after the insert, so adding into an empty list switches from the empty item to
        // real rows.
        if (!isEmptyData()) {
            hideEmptyType();
        }
    }

    @Override
    public void add(Object o, int index) {
        super.add(o, index);
        // Same rule as add: empty mode ends once the list holds data.
        if (!isEmptyData()) {
            hideEmptyType();
        }
    }

    @Override
    public void addAll(List list) {
        super.addAll(list);
        // An empty list passed here leaves the adapter in empty mode.
        if (!isEmptyData()) {
            hideEmptyType();
        }

    }


    @Override
    public void addAll(List list, int index) {
        super.addAll(list, index);
        if (!isEmptyData()) {
            hideEmptyType();
        }
    }

    @Override
    public int getItemCount() {
        // Example: with 10 stored items, placeholder or empty mode still reports 1; otherwise the
        // base count is used.
        return shouldShowFirstLoading() || isShowEmpty ? 1 : super.getItemCount();
    }


    @Override
    protected int getItemType(int position) {
        int itemType;
        if (shouldShowFirstLoading()) {
            // The placeholder's view type is its layout id itself.
            itemType = mFirstLoadLayout;
        } else if (isShowEmpty && mEmptyPair != null) {
            itemType = mEmptyPair.second.getItemType(mTList, position);
        } else if (mItemDataDelegates != null) {
            itemType = mItemDataDelegates.getItemType(mTList, position);
        } else {
            throw new IllegalArgumentException("No layout item ");
        }
        return itemType;

    }

    private boolean shouldShowFirstLoading() {
        return mIsFirstLoading && mFirstLoadLayout != 0;
    }

    /**
     * 设置第一次加载的布局
     */
    public void setFirstLayout(@LayoutRes int layout) {
        mFirstLoadLayout = layout;
    }


    /**
     * This only ever sets the flag, and only when an empty layout is set. Leaving empty mode happens
     * in hideEmptyType after an add.
     */
    private void showEmpty() {
        if (isEmptyData() && mEmptyPair != null) {
            isShowEmpty = true;
        }
    }

    /**
     * 是否是空数据
     */
    public boolean isEmptyData() {
        // A null list counts as empty, as does a zero-size one.
        if (mTList == null || mTList.isEmpty()) {

            return true;
        }
        return false;
    }

    private void hideEmptyType() {
        if (isShowEmpty) {
            isShowEmpty = false;
        }
    }

    /**
     * 添加item 类型区分方法
     */
    public void addItemDelegate(HashMap<Class, ItemDataDelegates> itemDataDelegates) {
        mItemDataDelegates.addItemDelegate(itemDataDelegates);
    }

    public void setEmptyLayout(Pair<?, ? extends ItemDataDelegates> pair) {
        // Turns empty mode on at once, even if data is already stored; it ends only when an add
        // method runs with data present.
        isShowEmpty = true;
        mEmptyPair = pair;

    }


    /**
     * 动态设置Item是否占据一整行
     * <p>
     * 需要在 RecyclerView添加GridLayoutManager 的情况下才会生效
     */
    public int getSpanSize(int position, RecyclerView.LayoutManager layoutManager) {
        // Each position spans one column here; a subclass can return more for full-width rows.
        return 1;
    }


    /**
     * Each structural notify runs showEmpty again, so removing the last item and notifying shows
     * the empty item; onItemRangeChanged is not overridden.
     */
    private RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            showEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            showEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            showEmpty();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            showEmpty();
        }
    };

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registered on attach and unregistered on detach, so the adapter observes itself only
        // while a RecyclerView holds it.
        registerAdapterDataObserver(observer);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(observer);
    }
}
