/*
 * Builds the mock-exam home screen: a toolbar, a tab strip and a ViewPager of three child pages.
 * setupViews finds the views and calls initUI; the retry button on the no-network view calls
 * initUI again. initUI sets the toolbar title and runs the tab hook. Once user info is ensured, it
 * stops if the fragment cannot show or the network is down. Otherwise it registers for refresh
 * callbacks, builds the pages and wires the toolbar buttons. The refresh registration is removed
 * in onDestroyView.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.utils.statusbar.StatusBarWrapperView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.records.BaseMockExamRecordsActivity;
import com.galnerex.mrouter.callback.IRefreshCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.ConfigProxy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 真题首页
 */
public class BaseMockExamFragment extends BaseFragment implements IRefreshCallback {

    private static final String TAG = "MockExamHomeFragment";
    /** 为 true 时显示返回键 */
    protected static final String BUNDLE_DISPLAY_HOME = "isDisplayHomeAsUpEnabled";
    protected SToolBar mSToolBar;
    private ViewPager mViewPager;

    protected TabLayout mTabLayout;
    protected RelativeLayout mNoNetworkView;

    /**
     * Same as newInstance(false): the back button stays hidden.
     */
    public static MockExamFragment newInstance() {
        return newInstance(false);
    }

    /**
     * The flag travels in the arguments bundle and is read only by setSToolBarStatus when the
     * network is available.
     */
    public static MockExamFragment newInstance(boolean isDisplayHomeAsUpEnabled) {
        MockExamFragment fragment = new MockExamFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_DISPLAY_HOME, isDisplayHomeAsUpEnabled);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // The inflated layout is wrapped for status-bar handling, and the wrapper, not the raw
        // root, is returned.
        return StatusBarWrapperView.wrap(getContext(), rootView);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_mock_exam;
    }

    @Override
    public void setupViews() {
        mSToolBar = (SToolBar) findViewById(R.id.id_mock_exam_tool_bar);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mNoNetworkView = (RelativeLayout) findViewById(R.id.rv_no_network);
        TextView cacheViewBtn = (TextView) findViewById(R.id.text_fresh_homework);
        // Retry button on the no-network view. It reruns the whole initUI sequence, including the
        // network check.
        cacheViewBtn.setOnClickListener((view) -> initUI());
        initUI();
    }

    private void initUI() {
        initToolBarValue();
        initTabLayout();
        // Each early return leaves the pager empty and no refresh callback registered. The
        // no-network view shown by setSToolBarStatus is the way back in.
        AppConfigHelper.instance().makeSureUserInfoExist((result) -> {
            if (!isCanShow()) {
                return;
            }
            if (!setSToolBarStatus()) {
                return;
            }
            // Registered only after both checks pass, and removed in onDestroyView.
            ConfigProxy.getInstance().addRefreshCallback(this);
            initFragment();
            setListener();
        });
    }

    protected void initToolBarValue() {
        mSToolBar.setCenterTxt(BuildConfigs.getInstance().getMockExamText());
    }

    /**
     * 设置standardToolbar 是否显示
     */
    protected boolean setSToolBarStatus() {
        // Online: hides the no-network view, shows the right button and returns true, so initUI
        // continues.
        if (XSNetUtils.isNetAvailableFast()) {
            mNoNetworkView.setVisibility(View.GONE);
            mSToolBar.getRightView().setVisibility(View.VISIBLE);
            boolean isDisplayHome = false;
            Bundle bundle = getArguments();
            // With no arguments the flag stays false, so the back button is INVISIBLE, as it is
            // for newInstance().
            if (bundle != null) {
                isDisplayHome = bundle.getBoolean(BUNDLE_DISPLAY_HOME);
            }
            // 默认隐藏 返回按钮
            mSToolBar.getLeftView().setVisibility(isDisplayHome ? View.VISIBLE : View.INVISIBLE);
            return true;
        } else {
            // Offline: shows the retry view and hides both toolbar buttons, and the false result
            // stops initUI before pages are built.
            mNoNetworkView.setVisibility(View.VISIBLE);
            mSToolBar.getLeftView().setVisibility(View.INVISIBLE);
            mSToolBar.getRightView().setVisibility(View.INVISIBLE);
        }
        return false;
    }

    /**
     * A LinkedHashMap keeps insertion order, so the tabs appear as listed: both child list pages
     * first, then the specialized page.
     */
    private void initFragment() {
        Map<String, Fragment> fragmentMap = new LinkedHashMap<>();
        MockChildFragment hearChildFragment = new MockChildFragment();
        // Each child list page gets its type flag straight after construction, before it is
        // attached.
        hearChildFragment.setFragmentType(true);
        MockChildFragment hearAndSpeakFragment = new MockChildFragment();
        hearAndSpeakFragment.setFragmentType(false);
        SpecializedTrainingFragment specializedTrainingFragment = new SpecializedTrainingFragment();
        fragmentMap.put("听说", hearChildFragment);
        fragmentMap.put("听力", hearAndSpeakFragment);
        fragmentMap.put("专项", specializedTrainingFragment);
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // Titles and fragments are filled in the same loop, so index i in each list refers to the
        // same tab. The order is the map's insertion order.
        for (String key : fragmentMap.keySet()) {
            Fragment fragment = fragmentMap.get(key);
            mTabLayout.addTab(mTabLayout.newTab().setText(key));
            fragments.add(fragment);
            titles.add(key);
        }
        // Uses the child fragment manager because the pages live inside this fragment. getItem
        // hands back the same instances built above.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };
        mViewPager.setAdapter(adapter);
        // The tab strip is bound to the pager, so selecting a tab and swiping stay in sync, with
        // titles taken from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
    }

    protected void setListener() {
        // The back button closes the host activity, but only when this fragment is still attached.
        mSToolBar.getLeftView().setOnClickListener((view) -> {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        });
        // The right toolbar button opens the mock-exam records screen.
        mSToolBar.setRightClickListener((view) -> BaseMockExamRecordsActivity.startActivity(getActivity()));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration in initUI so this fragment gets no refresh callbacks after its
        // view is gone.
        ConfigProxy.getInstance().removeRefreshCallback(this);
    }

    @Override
    public void onRefresh(int option) {
        super.onRefresh(option);
        // After the base refresh, this only ensures user info exists; the callback does nothing
        // with the result.
        AppConfigHelper.instance().makeSureUserInfoExist((result) -> {

        });
    }

    @Override
    public void onRefresh() {
        // The no-argument refresh is treated as option 1.
        onRefresh(1);
    }

    /**
     * Empty hook, run in initUI before the user-info check, so it runs even when the network is
     * down.
     */
    protected void initTabLayout() {

    }
}
