package com.ixnevel.mockexam.ui.mockexam.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.mockexam.entity.SpecializedTrainingItemEntity;

import java.util.List;

public interface ISpecializedTrainingView extends IUIOption {

    void showDialog();

    void dismissDialog();

    void showToast(String message);

    void showSpecializedTrainingList(List<SpecializedTrainingItemEntity> entityList);
}
