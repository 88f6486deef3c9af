/*
 * Routes each row to the delegate registered for the exact runtime class of its data, both for the
 * layout id and for binding.
 */
package com.example.ui.adapterv1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the delegate of a row by the class of its data.
 */
public class ItemDelegateManager {

    private final Map<Class, ItemDataDelegates> mDelegates = new HashMap<>();

    public void addItemDelegate(Map<Class, ItemDataDelegates> delegates) {
        // For a class that is already present, the new map's delegate replaces the old one.
        mDelegates.putAll(delegates);
    }

    public int getItemType(List<?> list, int position) {
        return delegateOf(list.get(position)).getItemType(list, position);
    }

    @SuppressWarnings("unchecked")
    public void handlerWayForItem(Object data, BaseViewHolder holder, int position) {
        delegateOf(data).handlerWayForItem(data, holder, position);
    }

    private ItemDataDelegates delegateOf(Object data) {
        // The lookup uses the exact class, so a row of a subclass finds no delegate; a null row
        // throws NullPointerException here.
        ItemDataDelegates delegate = mDelegates.get(data.getClass());
        if (delegate == null) {
            throw new IllegalArgumentException("no delegate for " + data.getClass());
        }
        return delegate;
    }
}
