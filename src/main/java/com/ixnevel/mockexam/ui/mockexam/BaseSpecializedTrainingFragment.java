/*
 * Lists specialized-training items in a RecyclerView under a bar of four filter buttons whose
 * labels come from the shared FilterConditionCache for the SPECIALIZED_TRAINING type. Loading is
 * lazy: initView builds the views and adapter once, setUserVisibleHint tracks visibility, and
 * loadData runs the first load only when both flags are true. That load reads saved filter
 * conditions from disk, asks mCoreHandler for the list, and refreshes the filter labels once
 * condition data arrives. A bus event while visible refreshes the labels and requests the list
 * again, and showSpecializedTrainingList replaces the adapter contents.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.SpecializedTrainingItemEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.FreeAlbumEmptyDelegate;
import com.ixnevel.mockexam.adapter.SpecializedTrainingDelegate;
import com.ixnevel.mockexam.ui.mockexam.filter.ConditionFilterType;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterConditionCache;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterPopUpWindow;
import com.ixnevel.mockexam.ui.mockexam.presenter.SpecializedTrainingPresenter;
import com.ixnevel.mockexam.ui.mockexam.ui.ISpecializedTrainingView;

import java.util.HashMap;
import java.util.List;

import unnamed.EmptyLayoutConfig;

/**
 * 专项训练页面
 */

public class BaseSpecializedTrainingFragment
        extends XSCommonFragment<SpecializedTrainingPresenter, ISpecializedTrainingView>
        implements ISpecializedTrainingView {

    protected TextView mViewArea;
    protected TextView mViewGrade;
    protected TextView mViewCategory;
    protected TextView mViewStatus;
    protected RecyclerView mRecyclerView;
    protected MultiItemAdapter mAdapter;
    protected LinearLayout mFilterLayout;
    /**
     * Set by setUserVisibleHint; loadData and the event handler act only while it is true.
     */
    protected boolean isVisibleToUser;
    /**
     * Becomes true at the end of initView and makes later initView calls return early.
     */
    protected boolean isReady;
    protected Context mContext;
    /**
     * Set before the first load, so loadData runs its body at most once per fragment instance.
     */
    protected boolean isLoadingComplete;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    protected SpecializedTrainingPresenter getPresenter() {
        return new SpecializedTrainingPresenter();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_specialized_training;
    }

    /**
     * Only the area and status buttons get icons here, both tinted with the primary color.
     */
    protected void initFilterView() {
        Drawable left = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_filter_area);
        left = XSResourceUtil.setDrawablesTint(left, R.color.ssound_colorPrimary);
        XSResourceUtil.setTvDrawables(mViewArea, left);

        Drawable status = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_filter_arrow_down);
        status = XSResourceUtil.setDrawablesTint(status, R.color.ssound_colorPrimary);
        XSResourceUtil.setTvDrawables(mViewStatus, status);
    }

    /**
     * The delegate returned here renders every SpecializedTrainingItemEntity; a subclass can
     * override it, and initView calls it once.
     */
    protected SpecializedTrainingDelegate getItemDataDelegate() {
        return new SpecializedTrainingDelegate(getActivity());
    }

    @Override
    public void initView() {
        // Views and adapter are built once; later calls neither rebind listeners nor reset the
        // list.
        if (isReady) return;
        mFilterLayout = (LinearLayout) findViewById(R.id.id_filter_root);
        mRecyclerView = (RecyclerView) findViewById(R.id.specializedTrainingRecyclerView);
        mViewArea = (TextView) findViewById(R.id.id_filter_area);
        mViewGrade = (TextView) findViewById(R.id.id_filter_grade);
        mViewCategory = (TextView) findViewById(R.id.id_filter_category);
        mViewStatus = (TextView) findViewById(R.id.id_filter_status);
        initFilterView();
        // Positions 0, 1 and 2 open the same category popup on the area, grade and category tabs;
        // status has its own popup.
        mViewArea.setOnClickListener(v -> showViewFilterPopUpWindow(0));
        mViewGrade.setOnClickListener(v -> showViewFilterPopUpWindow(1));
        mViewCategory.setOnClickListener(v -> showViewFilterPopUpWindow(2));
        mViewStatus.setOnClickListener(v -> performViewStatusClick());
        mAdapter = new MultiItemAdapter();
        // Items are matched to delegates by class, so only SpecializedTrainingItemEntity entries
        // have a renderer.
        HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
        delegates.put(SpecializedTrainingItemEntity.class, getItemDataDelegate());
        mAdapter.addItemDelegate(delegates);
        // The empty layout pairs this text and image with a FreeAlbumEmptyDelegate.
        EmptyLayoutConfig config = new EmptyLayoutConfig();
        FreeAlbumEmptyDelegate delegate = new FreeAlbumEmptyDelegate();
        config.textRes = R.string.ssound_txt_no_album;
        config.imageRes = R.drawable.ssound_ic_mock_no_record;
        Pair pair = Pair.create(config, delegate);
        mAdapter.setEmptyLayout(pair);
        mRecyclerView.setLayoutManager(new WrapperLinerLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        isReady = true;

        // Covers the case where visibility became true before the view existed.
        loadData();
    }

    private void loadData() {
        // Trace: if setUserVisibleHint(true) comes first, isReady is false and nothing happens,
        // then initView sets isReady and its call loads; if initView comes first while hidden, the
        // later visibility call loads. Either order triggers exactly one load.
        if (isVisibleToUser && isReady && !isLoadingComplete) {
            isLoadingComplete = true;
            // Disk conditions are loaded before the list request and before the filter observer
            // below.
            FilterConditionCache.getSingleInstance()
                    .loadDiskCondition(ConditionFilterType.SPECIALIZED_TRAINING);
            //network
            mCoreHandler.getSpecializedTrainingList();
            // Label updates are driven by this observer, separately from the list request above.
            performFilterCache();
        }
    }

    private void performFilterCache() {
        FilterConditionCache.getSingleInstance()
                .getConditionData(ConditionFilterType.SPECIALIZED_TRAINING,
                        new XSObserver<MockFilterEntity>() {
                            @Override
                            public void onNext(MockFilterEntity result) {
                                //update memory
                                FilterConditionCache.getSingleInstance().reset();
                                //sync memory
                                FilterConditionCache.getSingleInstance()
                                        .syncDiskToMemory(ConditionFilterType.SPECIALIZED_TRAINING);
                                mFilterLayout.setVisibility(View.VISIBLE);
                                updateFilterTxt();
                            }
                        });
    }

    /**
     * Reads all four labels from the shared cache, so it should run after the cache is synced.
     */
    private void updateFilterTxt() {
        mViewArea.setText(FilterConditionCache.getSingleInstance().getFilterAreaText());
        //filterArea -> filterType -> filterGrade
        mViewCategory.setText(FilterConditionCache.getSingleInstance().getFilterTypeText());
        mViewGrade.setText(FilterConditionCache.getSingleInstance().getFilterGradeText());
        mViewStatus.setText(FilterConditionCache.getSingleInstance().getFilterStatusText());
    }

    protected void showViewFilterPopUpWindow(int position) {
        FilterPopUpWindow.showFilterCategoryPop(ConditionFilterType.SPECIALIZED_TRAINING,
                getActivity(), mFilterLayout, position);
    }

    private void performViewStatusClick() {
        FilterPopUpWindow.showFilterStatusPop(ConditionFilterType.SPECIALIZED_TRAINING,
                getActivity(), mFilterLayout);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // Event 60000102 is ignored while the fragment is hidden; when it is visible, labels are
        // refreshed first and then the list is requested again.
        if (event.eventType == 60000102 && isVisibleToUser) {
            updateFilterTxt();
            mCoreHandler.getSpecializedTrainingList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before loadData, which reads it.
        this.isVisibleToUser = isVisibleToUser;
        loadData();
    }

    @Override
    public void showDialog() {
        DialogUtilsV1.showLoadingDialog(mContext, "加载中...");
    }

    @Override
    public void dismissDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showCenterToast(message);
    }

    @Override
    public void showSpecializedTrainingList(List<SpecializedTrainingItemEntity> entityList) {
        // Clearing first makes each result replace the list instead of appending to it.
        mAdapter.clear();
        mAdapter.addAll(entityList);
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }
}
