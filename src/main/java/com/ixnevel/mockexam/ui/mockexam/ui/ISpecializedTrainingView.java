/*
 * The specialized-training page: LoadingUIOption's dialog and toast, plus a call that receives the
 * loaded question types.
 */
package com.ixnevel.mockexam.ui.mockexam.ui;

import com.ixnevel.corelib.core.network.service.mockexam.entity.SpecializedTrainingItemEntity;

import java.util.List;

public interface ISpecializedTrainingView extends LoadingUIOption {

    void showSpecializedTrainingList(List<SpecializedTrainingItemEntity> entityList);
}
