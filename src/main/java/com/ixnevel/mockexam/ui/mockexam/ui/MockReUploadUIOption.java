/*
 * Receives the pending uploads read from preferences; MockReUploadPresenter passes an empty list,
 * never null, when none are stored.
 */
package com.ixnevel.mockexam.ui.mockexam.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;

import java.util.List;

public interface MockReUploadUIOption extends IUIOption {

    void showPendingUploadData(List<MockReUploadEvalParamsEntity> data);
}
