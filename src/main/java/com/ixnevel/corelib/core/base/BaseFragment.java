/*
 * Fragment base that inflates its layout in onCreateView and keeps the root. It then calls
 * setupViews from onViewCreated, when the root is already set, so findViewById works inside
 * setupViews.
 */
package com.ixnevel.corelib.core.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page that inflates getFragmentLayoutId and then sets up its views.
 */
public abstract class BaseFragment extends Fragment {

    private View mRootView;

    public abstract int getFragmentLayoutId();

    public abstract void setupViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    public View findViewById(int id) {
        // Works only after onCreateView; before that mRootView is null.
        return mRootView.findViewById(id);
    }

    /**
     * True while the page is attached to a live activity.
     */
    public boolean isCanShow() {
        // getActivity is null once the fragment is detached, so isAdded and the null check both
        // come before isFinishing.
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    public void onRefresh(int option) {
    }
}
