/*
 * FilteredListPresenter.load calls showDialog before each request, then calls dismissDialog and
 * either delivers the data or calls showToast.
 */
package com.ixnevel.mockexam.ui.mockexam.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * A list page that shows a loading dialog and toasts.
 */
public interface LoadingUIOption extends IUIOption {

    void showDialog();

    void dismissDialog();

    void showToast(String message);
}
