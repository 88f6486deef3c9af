/*
 * Base activity that wraps each subclass layout in a shared frame holding a content container and
 * a network error container, and links a presenter to the subclass's UI callback object. onCreate
 * inflates getLayoutID into the content container, registers with the event bus and the activity
 * list, injects router fields, attaches the presenter from getPresenter to getUIOperational, then
 * calls onInitView, onInitListener and getData in that order. onResume and onPause report page
 * entry and exit to PageTracker under getPageName. onDestroy undoes the registrations and detaches
 * the presenter.
 */
package com.ixnevel.corelib.core.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import unnamed.PageTracker;

/**
 * 普通的MVP基类模板
 */
public abstract class XSBaseActivity<T extends XSCommonPresenter> extends FragmentActivity
    implements EventBusManager.SubscriberListener {
  /**
   * Presenter returned by getPresenter in onCreate; it may be null, so each use below checks it
   * first.
   */
  public T mCoreHandler;
  private boolean destroyed = false;

  private LinearLayout mMainLl;
  private LinearLayout mNetErrorLl;

  public abstract int getLayoutID();

  public abstract T getPresenter();

  public abstract void onInitView();

  public abstract void onInitListener();

  public abstract void getData();

  public abstract IUIOption getUIOperational();

  @Override public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    // translucent or floating activities with a fixed orientation crash on Android 8.0
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
      if (ActivityCore.isTranslucentOrFloating(this)) {
        ActivityCore.fixOreoOrientation(this);
      }
    }
    super.onCreate(savedInstanceState);

    LayoutInflater inflater = LayoutInflater.from(this);
    setContentView(R.layout.ssound_activity_xsbase);

    mMainLl = findViewById(R.id.mainLl);
    mNetErrorLl = findViewById(R.id.netErrorLl);

    // Inflating with a null parent drops the layout's root layout attributes, so MATCH_PARENT
    // params are set explicitly before the view goes into the content container.
    View view = inflater.inflate(getLayoutID(),null);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    view.setLayoutParams(layoutParams);
    mMainLl.addView(view);

    setLayoutState(LayoutEnum.NORMAL);
    EventBusManager.getInstance().register(this);
    ActivityManager.getInstance().addActivity(this);
    // Router injection comes before getPresenter and the init hooks, so fields it fills are ready
    // when they run.
    ARouter.getInstance().inject(this);
    mCoreHandler = getPresenter();
    if (mCoreHandler != null) {
      // Attached before onInitView, onInitListener and getData, so the presenter already holds the
      // UI callback when those hooks use it.
      mCoreHandler.attach(getUIOperational());
    }
    onInitView();
    onInitListener();
    getData();
  }

  @Override public void onResume() {
    super.onResume();
    trackEnterPage();
  }
  public String getPageName() {
    return getClass().getSimpleName();
  }
  private void trackEnterPage() {
    PageTracker.enterPage(this, getPageName());
    PageTracker.setSpmCntB(this,getSpmCntB());
  }
  public String getSpmCntB(){
    return "unknow";
  }
  @Override public void onPause() {
    super.onPause();
    PageTracker.leavePage(this, getPageName());
  }

  /**
   * Depends on the containers found in onCreate; calling it earlier hits null fields.
   */
  public void setLayoutState(LayoutEnum layoutEnum ){
    switch (layoutEnum){
      case NORMAL:
        mMainLl.setVisibility(View.VISIBLE);
        mNetErrorLl.setVisibility(View.GONE);
        break;
      case NETERROR:
        mMainLl.setVisibility(View.GONE);
        mNetErrorLl.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }

  enum LayoutEnum{
    NORMAL,NETERROR
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBusManager.getInstance().unRegister(this);
    if (mCoreHandler != null) {
      mCoreHandler.deAttach();
    }
    ActivityManager.getInstance().removeActivity(this);
  }

  public boolean canOptionUI() {
    return !isDestroyedCompatible();
  }

  /**
   * From API 17 this uses the framework isDestroyed; below that it combines the destroyed field
   * with isFinishing.
   */
  public boolean isDestroyedCompatible() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      return isDestroyedCompatible17();
    } else {
      return destroyed || super.isFinishing();
    }
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) private boolean isDestroyedCompatible17() {
    return super.isDestroyed();
  }
}
