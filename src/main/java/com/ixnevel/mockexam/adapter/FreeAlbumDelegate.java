/*
 * Binds album list rows for the multi-type adapter, always with one layout.
 */
package com.ixnevel.mockexam.adapter;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseViewHolder;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumItemEntity;
import com.ixnevel.mockexam.R;

import java.util.List;

/**
 * An album cell: its name, and a VIP tag on a paid album.
 */
public class FreeAlbumDelegate implements ItemDataDelegates<FreeAlbumItemEntity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_free_album;
    }

    @Override
    public void handlerWayForItem(FreeAlbumItemEntity data, BaseViewHolder holder, int position) {
        ((TextView) holder.getView(R.id.id_item_name)).setText(data.name);
        // Visibility is set both ways on every bind, because a row may show a different album
        // after rebinding. Calling equals on the literal is null-safe: "1", null or any other
        // value hides the tag.
        holder.getView(R.id.id_item_vip).setVisibility("0".equals(data.vip) ? View.VISIBLE : View.GONE);
    }
}
