/*
 * Lists the papers of one album and sends a tapped paper to AnswerHomeActivity. onInitView reads
 * albumId, vip and category from the exam/album route or from intent extras. It then builds a
 * MultiItemStatusAdapter that renders FreeAlbumEntity.AlbumPaperBean items. getData and event
 * 50000100 ask mCoreHandler to load the list, which comes back through showData. A tap on a
 * charged paper needs a VIP user; with a non-empty category, the paper is published through the
 * presenter first.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.BaseViewHolder;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemStatusAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.FreeAlbumTestPaperDelegate;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterConditionCache;
import com.ixnevel.mockexam.ui.mockexam.presenter.FreeAlbumPresenter;
import com.ixnevel.mockexam.ui.mockexam.ui.FreeAlbumUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Navigator;
import unnamed.RouteBuilder;

public class BaseFreeAlbumActivity extends XSBaseActivity<FreeAlbumPresenter>
		implements FreeAlbumUIOption {

	/**
	 * Intent extra keys that onInitView reads when the activity starts without a data Uri.
	 */
	private static final String ID = "FREE_ALBUM_ID";
	private static final String VIP = "FREE_ALBUM_VIP";
	private static final String CATEGORY = "FREE_ALBUM_CATEGORY";
	protected SToolBar sToolBar;
	protected RecyclerView mRecyclerView;

	private MultiItemStatusAdapter mAdapter;

	private String albumId;
	/**
	 * Holds "1" when the album is free and "0" when it is charged, taken from the isFree route
	 * parameter. It is protected, like category, so subclasses can read it.
	 */
	protected String vip;
	protected String category;

	/**
	 * isFree becomes a boolean route parameter: "1" gives true and any other string gives false.
	 * onInitView maps it back to vip "1" or "0".
	 */
	public static void startActivity(Activity context, String id, String isFree, String category) {
		Navigator.from(context).navigate(
				RouteBuilder.scheme("galnerex")
						.host("exam")
						.path("album")
						.param("albumId", id)
						.param("isFree", isFree.equals("1"))
						.param("category", category)
		);
	}

	/**
	 * Builds the same route as startActivity, plus the current filter choices from
	 * FilterConditionCache. The cache key "type" feeds paperType, and category is sent as both
	 * category and questionTypeId.
	 */
	public static void startNewActivity(Activity context, String id, String isFree, String category, String questionTypeName) {
		Map<String, String> filterParams = FilterConditionCache.getSingleInstance().getFilterParams();
		RouteBuilder builder = RouteBuilder.scheme("galnerex")
				.host("exam")
				.path("album")
				.param("albumId", id)
				.param("isFree", isFree.equals("1"))
				.param("category", category)
				.param("sourcePage", "SpecificItem")
				.param("questionTypeId", category)
				.param("area", filterParams.get("area"))
				.param("paperType", filterParams.get("type"))
				.param("questionTypeName", questionTypeName)
				.param("grade", filterParams.get("grade"));
		Navigator.from(context).navigate(builder);
	}

	@Override
	public FreeAlbumPresenter getPresenter() {
		// Creates a new presenter on every call; the click handler calls this method for
		// paperPublish.
		return new FreeAlbumPresenter();
	}

	@Override
	public int getLayoutID() {
		return R.layout.ssound_activity_free_album;
	}

	@Override
	public void onInitView() {

		// A data Uri means the activity was opened through the route, so values come from its
		// query; otherwise they come from the extras. Example: isFree=true gives vip "1", while a
		// missing or other value parses as false and gives "0".
		Uri data = getIntent().getData();
		if (data != null) {
			albumId = data.getQueryParameter("albumId");
			String isFreeStr = data.getQueryParameter("isFree");
			boolean free = Boolean.parseBoolean(isFreeStr);
			vip = free ? "1" : "0";
			category = data.getQueryParameter("category");
		} else {
			albumId = getIntent().getStringExtra(ID);
			vip = getIntent().getStringExtra(VIP);
			category = getIntent().getStringExtra(CATEGORY);
		}

		sToolBar = findViewById(R.id.sToolBar);
		mRecyclerView = findViewById(R.id.recycler_view);
		mAdapter = new MultiItemStatusAdapter();
		HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
		delegates.put(FreeAlbumEntity.AlbumPaperBean.class, getItemDataDelegate());
		mAdapter.addItemDelegate(delegates);
		mAdapter.setDefaultState();
		WrapperLinerLayoutManager manager = new WrapperLinerLayoutManager(this);
		manager.setOrientation(LinearLayout.VERTICAL);
		mRecyclerView.setLayoutManager(manager);
		mRecyclerView.setAdapter(mAdapter);
		initRecycleView();

	}

	/**
	 * Runs after onInitView has set vip, so the delegate receives the parsed flag. Subclasses may
	 * return their own delegate.
	 */
	protected FreeAlbumTestPaperDelegate getItemDataDelegate() {
		return new FreeAlbumTestPaperDelegate(vip);
	}

	/**
	 * Empty hook that runs after the adapter is attached, so subclasses can adjust the list.
	 */
	protected void initRecycleView() {
	}

	@Override
	public void onInitListener() {
		sToolBar.setLeftClickListener(v -> finish());
		mAdapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Object>() {
			@Override
			public void onClick(View view, BaseViewHolder holder, Object data, int position) {
				if (data instanceof FreeAlbumEntity.AlbumPaperBean) {
					FreeAlbumEntity.AlbumPaperBean entity = (FreeAlbumEntity.AlbumPaperBean) data;
					// vip "0" marks a charged paper, and users with getIsVip() == 1 go on to open
					// it. Other users are sent to payment only when the network is reachable;
					// otherwise they see a toast.
					if (TextUtils.equals("0", vip)) { //收费试卷
						if (UserInfoConfigs.getInstance().getIsVip() == 1) {
							// An empty category, or the literal string "null", skips publishing
							// and opens the paper directly with a null taskId.
							if (TextUtils.isEmpty(category) || "null".equals(category)) {
								AnswerHomeActivity.startActivity(
										BaseFreeAlbumActivity.this,
										entity.paperId,
										true
										, null
								);

							} else {
								// On success, the answer screen opens with the paperId and taskId
								// that paperPublish returned. On error, a toast is shown and the
								// stack trace is printed.
								getPresenter().
										paperPublish(entity.name, category,
												entity.paperId, entity.moduleId).
										subscribe(
												existExaminationEntity ->
														AnswerHomeActivity.
																startActivity(
																		BaseFreeAlbumActivity.this,
																		existExaminationEntity.paperId,
																		true
																		, existExaminationEntity.taskId
																),
												throwable -> {
													ToastUtils.showShort("数据组装失败");
													throwable.printStackTrace();
												}
										);
							}
						} else {
							if (XSNetUtils.isNetAvailableFast()) { //判断网络状态
								payActivityVipCenter();
							} else {
								ToastUtils.showShort("网络连接不可用，请检查网络");
							}
						}
					} else {
						// Free papers take the same two paths as VIP users, without the VIP check.
						if (TextUtils.isEmpty(category) || "null".equals(category)) {
							AnswerHomeActivity.startActivity(
									BaseFreeAlbumActivity.this,
									entity.paperId,
									true
									, null
							);

						} else {
							getPresenter().
									paperPublish(entity.name, category,
											entity.paperId, entity.moduleId).
									subscribe(
											existExaminationEntity -> AnswerHomeActivity.startActivity(
													BaseFreeAlbumActivity.this,
													existExaminationEntity.paperId,
													true
													, existExaminationEntity.taskId
											),
											throwable -> {
												ToastUtils.showShort("数据组装失败");
												throwable.printStackTrace();
											});
						}

					}
				}
			}

			@Override
			public void onLongClick(View view, BaseViewHolder holder, Object data, int position) {

			}
		});

	}

	/**
	 * isTopay chooses between routing to the VIP centre and showing a VIP dialog. If the route is
	 * not found (onLost), the registered pay-activity callback runs, or a toast is shown when none
	 * is set.
	 */
	private void payActivityVipCenter() {
		boolean onTopay = BuildConfigs.getInstance().isTopay();
		if (onTopay) {
			CoreRouter.getInstance().payActivityVipCenter(this, new RouterNavCallback() {
				@Override
				public void onLost(Postcard postcard) {
					super.onLost(postcard);
					if (BuildConfigs.getInstance().getPayActivityCallback() != null) {
						BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
					} else {
						ToastUtils.showShort("未添加支付页面");
					}
				}
			});
		} else {
			XSDialogUtils.showVipDialog(this);
		}
	}

	@Override
	public void getData() {
		mCoreHandler.getAlbumList(albumId, category);
	}

	@Override
	public void onEventHandler(EventBusManager.MessageEvent event) {
		super.onEventHandler(event);
		// Event type 50000100 reloads the list with the same albumId and category that getData
		// uses.
		if (event.eventType == 50000100) {
			mCoreHandler.getAlbumList(albumId, category);

		}
	}

	@Override
	public void showData(String title, List<FreeAlbumEntity.AlbumPaperBean> list) {
		sToolBar.setCenterTxt(title);
		// Replaces every row instead of appending, so a reload after the event never duplicates
		// papers.
		mAdapter.clear();
		mAdapter.addAll(list);
	}

	@Override
	public void dismissDialog() {
		DialogUtilsV1.closeLoadingDialog();
	}

	@Override
	public IUIOption getUIOperational() {
		return this;
	}
}
