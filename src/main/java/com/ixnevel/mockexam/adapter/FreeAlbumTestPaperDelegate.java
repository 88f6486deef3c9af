/*
 * Binds an album's paper rows; the album's vip value is given once at construction and applies to
 * every row.
 */
package com.ixnevel.mockexam.adapter;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseViewHolder;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumEntity;
import com.ixnevel.mockexam.R;

import java.util.List;

/**
 * A paper row of an album; vip "0" (a paid album) tags it VIP.
 */
public class FreeAlbumTestPaperDelegate implements ItemDataDelegates<FreeAlbumEntity.AlbumPaperBean> {

    /**
     * This is an album-level value, not a per-paper one, so all rows of one album show the same
     * tag state.
     */
    private final String mVip;

    public FreeAlbumTestPaperDelegate(String vip) {
        mVip = vip;
    }

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_album_paper;
    }

    @Override
    public void handlerWayForItem(FreeAlbumEntity.AlbumPaperBean data, BaseViewHolder holder, int position) {
        ((TextView) holder.getView(R.id.id_item_name)).setText(data.name);
        // Calling equals on the literal is null-safe: any value but "0", null included, hides the
        // tag.
        holder.getView(R.id.id_item_vip).setVisibility("0".equals(mVip) ? View.VISIBLE : View.GONE);
    }
}
