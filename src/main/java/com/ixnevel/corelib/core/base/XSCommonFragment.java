/*
 * Base fragment that pairs a presenter with a UI callback object, inflates and caches its root
 * view, and reports page entry and exit to PageTracker. The presenter is attached in onAttach,
 * started after initView in onViewCreated, and detached in onDetach. The mIsEnter flag is set by
 * each entry report and cleared by each leave report. onResume, onPause and onHiddenChanged
 * consult it together with the hidden state and the user-visible hint, so a page is not reported
 * as entered twice in a row.
 */
package com.ixnevel.corelib.core.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.LogUtils;

import unnamed.PageTracker;

public abstract class XSCommonFragment<T extends XSCommonPresenter,U extends IUIOption> extends Fragment
    implements EventBusManager.SubscriberListener {

  private static final String TAG = XSCommonFragment.class.getSimpleName();
  protected Context mContext;
  private View mRootView;
  protected T mCoreHandler;
  private boolean mIsEnter = false;
  @Override public void onEventHandler(EventBusManager.MessageEvent messageEvent) {}

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    this.mContext = context;
    mCoreHandler = getPresenter();
    // There is no null check here, so getPresenter must return a presenter; it gets the UI
    // callback before any view exists.
    mCoreHandler.attach(getUIOperational());
    // mIsEnter survives a detach, so a fragment detached while still counted as entered reports
    // entry again when it is reattached.
    if (mIsEnter) {
      trackPageEnter();
    }
  }

  protected abstract int getFragmentLayoutId();

  protected abstract void initView();

  protected abstract T getPresenter();
  public abstract IUIOption getUIOperational();

  public String getPageName() {
    return getClass().getSimpleName();
  }
  private void trackPageEnter() {
    Log.d(getClass().getSimpleName(), "trackPageEnter  ........ ");
    mIsEnter = true;
    Bundle bundle = null;
    // Entry is reported with the host activity's intent extras, or with a null bundle when there
    // is no activity or intent.
    if(getActivity() != null && getActivity().getIntent() != null){
      bundle = getActivity().getIntent().getExtras();
    }
   PageTracker.enterPage(getActivity(), getPageName(),bundle);
   PageTracker.setSpmCntB(getActivity(),getPageSpmCnt());
  }
  public String getPageSpmCnt(){
    return "unknow";
  }
  private void trackPageLeave() {
    Log.d(getClass().getSimpleName(), "trackPageLeave  ........ ");
    mIsEnter = false;
    PageTracker.leavePage(getActivity(), getPageName());
  }
  @Override public void onResume() {
    super.onResume();
    LogUtils.d(getClass().getSimpleName(), "onResume  ....  getUserVisible " + getUserVisibleHint());
    // Skips the report if onHiddenChanged has already reported entry, or the user can't see the page.
    if (!mIsEnter && !isHidden() && getUserVisibleHint()) {
      trackPageEnter();
    }
  }
  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    LogUtils.d(getClass().getSimpleName(),
        " onHiddenChanged   " + hidden + " mIsEnter" + mIsEnter);
    // Showing reports entry only when the page is not already entered; hiding reports a leave
    // whatever mIsEnter holds.
    if (hidden == false && mIsEnter == false) {
      trackPageEnter();
    } else if (hidden == true) {
      trackPageLeave();
    }
  }

  @Override public void onPause() {
    super.onPause();
    // Leaves only if entry was reported and the page is user-visible, matching the onResume
    // condition.
    if (mIsEnter && getUserVisibleHint()) {
      trackPageLeave();
    }
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The root view is inflated once and reused when the view is recreated, so initView runs again
    // against the same view tree.
    if (mRootView == null) {
      mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
      if (isClickable()) {
        // 消耗点击事件
        mRootView.setClickable(true);
      }
    }
    return mRootView;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    EventBusManager.getInstance().register(this);
    initView();
    // onStart runs after initView, so the presenter sees initialised views.
    mCoreHandler.onStart();
  }

  @Override public void onDetach() {
    super.onDetach();
    EventBusManager.getInstance().unRegister(this);
    mCoreHandler.deAttach();
  }

  protected boolean isClickable() {
    return false;
  }

  protected View getRootView() {
    return mRootView;
  }

  protected View findViewById(int id) {
    return mRootView.findViewById(id);
  }
}
