/*
 * Binds the placeholder row of an empty list, always with one layout. Everything it shows comes
 * from the EmptyLayoutConfig, so any list can reuse it, as the pending-upload list does by
 * subclassing.
 */
package com.ixnevel.mockexam.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseViewHolder;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.mockexam.R;

import java.util.List;

import unnamed.EmptyLayoutConfig;

/**
 * The row of an empty list: the config's image and text.
 */
public class FreeAlbumEmptyDelegate implements ItemDataDelegates<EmptyLayoutConfig> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_empty;
    }

    @Override
    public void handlerWayForItem(EmptyLayoutConfig config, BaseViewHolder holder, int position) {
        ((ImageView) holder.getView(R.id.id_empty_image)).setImageResource(config.imageRes);
        ((TextView) holder.getView(R.id.id_empty_text)).setText(config.textRes);
    }
}
