/*
 * Receives the albums that MockChildPresenter loads with the saved filters.
 */
package com.ixnevel.mockexam.ui.mockexam.ui;

import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumItemEntity;

import java.util.List;

public interface MockChildUIOption extends LoadingUIOption {

    void showAlbumData(List<FreeAlbumItemEntity> data);
}
