/*
 * The album page as FreeAlbumPresenter drives it: it receives the album's title and papers on
 * success, and dismissDialog is called on either outcome.
 */
package com.ixnevel.mockexam.ui.mockexam.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumEntity;

import java.util.List;

public interface FreeAlbumUIOption extends IUIOption {

    void showData(String title, List<FreeAlbumEntity.AlbumPaperBean> list);

    void dismissDialog();
}
