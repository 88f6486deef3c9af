/*
 * Shows one tab's list of free albums in a three-column grid, with a row of filter buttons above
 * it. The first load waits until the view is built and the page is visible to the user. That load
 * reads saved filter conditions from disk, asks the presenter for the album list, and fetches
 * condition data. The filter row is shown once that condition data arrives. Filter buttons open
 * popups keyed by getFilterType. A bus event re-reads the filter labels and reloads the list, but
 * only on the visible page. The presenter then pushes results back through showAlbumData.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.BaseViewHolder;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.WrapperGridLayoutManager;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumItemEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.FreeAlbumDelegate;
import com.ixnevel.mockexam.adapter.FreeAlbumEmptyDelegate;
import com.ixnevel.mockexam.ui.mockexam.filter.ConditionFilterType;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterConditionCache;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterPopUpWindow;
import com.ixnevel.mockexam.ui.mockexam.presenter.MockChildPresenter;
import com.ixnevel.mockexam.ui.mockexam.ui.MockChildUIOption;

import java.util.HashMap;
import java.util.List;

import unnamed.EmptyLayoutConfig;

/**
 * 真题子列表
 */
public class BaseMockChildFragment
        extends XSCommonFragment<MockChildPresenter, MockChildUIOption>
        implements MockChildUIOption {
    protected TextView mViewArea;
    protected TextView mViewGrade;
    protected TextView mViewCategory;
    protected TextView mViewStatus;
    /**
     * Set at the end of the one-time setup in initView and never cleared here. A repeated initView
     * returns at once, and loadData waits for this flag.
     */
    protected boolean isReady;
    /**
     * Set before the first requests go out, so loadData fires them at most once per fragment
     * instance, however often visibility toggles.
     */
    protected boolean isLoadingComplete;
    /**
     * Mirrors the last value given to setUserVisibleHint. It gates both the first load and the
     * event-driven reloads.
     */
    protected boolean isVisibleToUser;
    protected LinearLayout mFilterLayout;
    protected Context context;
    protected RecyclerView mRecyclerView;
    protected MultiItemAdapter mAdapter;
    //false 表示听力类型
    protected boolean isHear;

    /**
     * Picks the filter type and is passed to the presenter: true gives ConditionFilterType.HEAR,
     * false gives HEAR_AND_SPEAK. Call it before the presenter is built and before any load.
     */
    public void setFragmentType(boolean isHear) {
        this.isHear = isHear;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected MockChildPresenter getPresenter() {
        return new MockChildPresenter(isHear);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_mock_child;
    }

    /**
     * 初始化筛选区UI
     */
    protected void initFilterView() {
        // Only the area and status buttons get drawables here, both tinted with the primary color.
        // Grade and category stay text-only unless a subclass overrides this.
        Drawable areaDrawable = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_filter_area);
        areaDrawable = XSResourceUtil.setDrawablesTint(areaDrawable, R.color.ssound_colorPrimary);
        XSResourceUtil.setTvDrawables(mViewArea, areaDrawable);
        Drawable statusDrawable = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_filter_arrow_down);
        statusDrawable = XSResourceUtil.setDrawablesTint(statusDrawable, R.color.ssound_colorPrimary);
        XSResourceUtil.setTvDrawables(mViewStatus, statusDrawable);
    }

    protected FreeAlbumDelegate getItemDataDelegate() {
        return new FreeAlbumDelegate();
    }

    @Override
    public void initView() {
        // Makes the setup below run once, so listeners, adapter and layout manager are never
        // attached twice.
        if (isReady) {
            return;
        }
        mFilterLayout = (LinearLayout) findViewById(R.id.id_filter_root);
        mViewArea = (TextView) findViewById(R.id.id_filter_area);
        mViewGrade = (TextView) findViewById(R.id.id_filter_grade);
        mViewCategory = (TextView) findViewById(R.id.id_filter_category);
        mViewStatus = (TextView) findViewById(R.id.id_filter_status);
        mRecyclerView = (RecyclerView) findViewById(com.ixnevel.corelib.R.id.recycler_view);
        initFilterView();
        //筛选区域
        mViewArea.setOnClickListener((v) -> showViewFilterPopUpWindow(0));
        //筛选初高中
        mViewGrade.setOnClickListener((v) -> showViewFilterPopUpWindow(1));
        //筛选分类
        mViewCategory.setOnClickListener((v) -> showViewFilterPopUpWindow(2));
        //筛选状态
        mViewStatus.setOnClickListener((v) -> performViewStatusClick());

        // Rows holding FreeAlbumItemEntity are bound by whatever getItemDataDelegate returns, so
        // subclasses can swap the cell without touching this setup.
        mAdapter = new MultiItemAdapter();
        //Item-数据对应
        HashMap<Class, ItemDataDelegates> holders = new HashMap<>();
        //数据对应列表Item
        holders.put(FreeAlbumItemEntity.class, getItemDataDelegate());
        mAdapter.addItemDelegate(holders);
        // The adapter gets this config and delegate through setEmptyLayout, paired with the
        // no-album text and image.
        EmptyLayoutConfig config = new EmptyLayoutConfig();
        FreeAlbumEmptyDelegate delegate = new FreeAlbumEmptyDelegate();
        config.textRes = R.string.ssound_txt_no_album;
        config.imageRes = R.drawable.ssound_ic_mock_no_record;
        Pair<EmptyLayoutConfig, ItemDataDelegates> emptyPair = Pair.create(config, delegate);
        mAdapter.setEmptyLayout(emptyPair);
        mRecyclerView.setLayoutManager(new WrapperGridLayoutManager(context, 3));
        mRecyclerView.setAdapter(mAdapter);
        // Must be set before loadData, which checks it. If the page is already visible, the first
        // load starts here; otherwise it waits for setUserVisibleHint(true).
        isReady = true;
        loadData();
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseViewHolder itemHolder, Object o, int i) {
                // Only album entities open the detail screen, passing their id and vip flag. Any
                // other object the adapter reports is ignored.
                if (o instanceof FreeAlbumItemEntity) {
                    FreeAlbumItemEntity entity = (FreeAlbumItemEntity) o;
                    BaseFreeAlbumActivity.startActivity(getActivity(), entity.id, entity.vip, null);
                }
            }

            @Override
            public void onLongClick(View view, BaseViewHolder itemHolder, Object o, int i) {

            }
        });
        initRecycleView();
    }

    /**
     * Empty hook, called once at the end of initView after the adapter and layout manager are
     * attached.
     */
    protected void initRecycleView() {

    }

    private void loadData() {
        // Example: setUserVisibleHint(true) arrives before initView, so the call does nothing.
        // Then initView sets isReady and loads. A later hide/show does not reload, because
        // isLoadingComplete is already true.
        if (isVisibleToUser && isReady && !isLoadingComplete) {
            isLoadingComplete = true;
            FilterConditionCache.getSingleInstance().loadDiskCondition(getFilterType());
            mCoreHandler.getAlbumList();
            performFilterCache();
        }
    }

    protected ConditionFilterType getFilterType() {
        return isHear ? ConditionFilterType.HEAR : ConditionFilterType.HEAR_AND_SPEAK;
    }

    /**
     * 筛选条件
     */
    private void performFilterCache() {
        // When condition data arrives, the cache is reset and refilled from disk for this filter
        // type. Only then are the labels read, so they reflect the stored selection.
        FilterConditionCache.getSingleInstance().getConditionData(getFilterType(), new XSObserver<MockFilterEntity>() {
            @Override
            public void onNext(MockFilterEntity mockFilterEntity) {
                FilterConditionCache.getSingleInstance().reset();
                FilterConditionCache.getSingleInstance().syncDiskToMemory(getFilterType());
                // The filter row is made visible only here, after condition data has arrived.
                mFilterLayout.setVisibility(View.VISIBLE);
                updateFilterTxt();
            }
        });
    }

    /**
     * Labels come from the shared singleton cache. Whatever selection it holds for the current
     * type is shown as-is.
     */
    private void updateFilterTxt() {
        //筛选区域
        mViewArea.setText(FilterConditionCache.getSingleInstance().getFilterAreaText());
        //筛选分类
        mViewCategory.setText(FilterConditionCache.getSingleInstance().getFilterTypeText());
        //筛选初高中
        mViewGrade.setText(FilterConditionCache.getSingleInstance().getFilterGradeText());
        //筛选状态
        mViewStatus.setText(FilterConditionCache.getSingleInstance().getFilterStatusText());
    }


    /**
     * Position 0 is area, 1 is grade and 2 is category, matching the listeners set in initView.
     * The popup anchors on the filter row.
     */
    protected void showViewFilterPopUpWindow(int position) {
        FilterPopUpWindow.showFilterCategoryPop(getFilterType(), getActivity(), mFilterLayout, position);
    }

    private void performViewStatusClick() {
        FilterPopUpWindow.showFilterStatusPop(getFilterType(), getActivity(), mFilterLayout);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        switch (event.eventType) {
            // Hidden pages ignore this event. They do not refresh later either, since loadData
            // will not repeat its requests.
            case 60000102:
                if (isVisibleToUser) {
                    updateFilterTxt();
                    mCoreHandler.getAlbumList();
                }
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before loadData runs, so that a page becoming visible can trigger its first load.
        this.isVisibleToUser = isVisibleToUser;
        loadData();
    }

    @Override
    public void showDialog() {
        DialogUtilsV1.showLoadingDialog(context, "加载中...");
    }

    @Override
    public void dismissDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showToast(String showTxt) {
        ToastUtils.showCenterToast(showTxt);
    }

    @Override
    public void showAlbumData(List<FreeAlbumItemEntity> data) {
        // Clearing first makes each result replace the list instead of appending to it.
        mAdapter.clear();
        mAdapter.addAll(data);
    }

    @Override
    public IUIOption getUIOperational() {
        // The fragment itself is the UI callback target for the presenter.
        return this;
    }
}
