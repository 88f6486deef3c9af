package com.ixnevel.mockexam.ui.mockexam.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumItemEntity;

import java.util.List;

public interface MockChildUIOption extends IUIOption {

    void showDialog();

    void dismissDialog();

    void showToast(String showTxt);

    void showAlbumData(List<FreeAlbumItemEntity> data);
}
