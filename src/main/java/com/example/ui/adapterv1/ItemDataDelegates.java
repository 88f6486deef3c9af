/*
 * Contract for one kind of row: which layout id it uses and how it fills a holder with its data.
 */
package com.example.ui.adapterv1;

import java.util.List;

/**
 * Draws one kind of row: getItemType gives its layout id, handlerWayForItem binds its data.
 */
public interface ItemDataDelegates<T> {

    int getItemType(List<?> list, int position);

    void handlerWayForItem(T data, BaseViewHolder holder, int position);
}
