/*
 * Holds the UI callback object between attach and deAttach; isAttached reports whether one is
 * held, and deAttach clears it before running onDestroy.
 */
package com.ixnevel.corelib.core.base;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

public class XSCommonPresenter<T extends IUIOption> {
  public T mUIOption;

  public void attach(IUIOption uiOption) {
    this.mUIOption = (T) uiOption;
  }

  public boolean isAttached() {
    return mUIOption != null;
  }

  public void deAttach() {
    mUIOption = null;
    onDestroy();
  }

  protected void onDestroy() {

  }

  public void onStart() {

  }
}
