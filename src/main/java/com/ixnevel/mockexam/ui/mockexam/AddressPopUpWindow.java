/*
 * Shows a full-width drop-down popup that lists areas and their cities, loaded from the screening
 * endpoint each time it opens. newInstancePop inflates the layout and configures the window.
 * setItemClickListener must be called before show, because show builds a new
 * MockExamAddressAdapter and attaches the listener only at that moment. show sizes the list to the
 * space below the anchor, starts getScreeningList and displays the window. The response marks the
 * chosen cities as selected, may store a default city, and refreshes the adapter only if the popup
 * is still visible.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockExamAddressAdapter;
import com.ixnevel.mockexam.core.MoldTestSPUtilsManager;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.address.AreaEntity;
import com.ixnevel.mockexam.entity.v0.address.MockExamAreaEntity;
import com.ixnevel.mockexam.entity.v0.address.ScreeningEntity;
import com.ixnevel.mockexam.utils.DensityUtil;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.EventLogUtils;

public class AddressPopUpWindow extends PopupWindow {

	/**
	 * The content view is set before the popup is returned, which show and getScreeningList rely
	 * on because both read getContentView. Outside touches are enabled so tapping outside the
	 * popup dismisses it.
	 */
	public static AddressPopUpWindow newInstancePop(Context context) {

		View v = LayoutInflater.from(context).inflate(R.layout.ssound_layout_pop_window_address, null);
		AddressPopUpWindow popWin = new AddressPopUpWindow();
		popWin.setContentView(v);
		popWin.setOutsideTouchable(true);
		popWin.setFocusable(true);
		popWin.setAnimationStyle(com.example.ui.R.style.popwin_anim_style);
		popWin.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		popWin.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		Drawable drawable = ContextCompat.getDrawable(context, R.color.ssound_black_translucent);
		popWin.setBackgroundDrawable(drawable);
		return popWin;
	}

	@Override
	public void setContentView(View contentView) {
		super.setContentView(contentView);
	}

	public void setItemClickListener(MockExamAddressAdapter.AreaItemOnClickListener itemClickListener) {
		mItemClickListener = itemClickListener;
	}

	private RecyclerView mRecyclerView;

	private MockExamAddressAdapter mAdapter;
	private MockExamAddressAdapter.AreaItemOnClickListener mItemClickListener;

	/**
	 * Rebuilds the list on every call, so reopening the same popup drops the previous adapter and
	 * requests the data again. The anchor view sets both the list height and the drop-down
	 * position.
	 */
	public void show(View view) {
		View contentView = getContentView();
		mRecyclerView = contentView.findViewById(R.id.id_pop_recycler_view);
		Context applicationContext = contentView.getContext();
		//初始化 RecyclerView
		LinearLayoutManager layoutManager = new LinearLayoutManager(applicationContext);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		//设置Adapter
		mAdapter = new MockExamAddressAdapter(applicationContext, null);
		mRecyclerView.setLayoutManager(layoutManager);
		//显示
		//计算高度
		int dp = DensityUtil.dp2px(applicationContext, 8.0F);
		//reset
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
		// PopupWindow.getMaxAvailableHeight returns the room between the anchor and the screen
		// edge, so the list fills the space below the anchor.
		layoutParams.height = getMaxAvailableHeight(view);
		mRecyclerView.setLayoutParams(layoutParams);
		View emptyView = contentView.findViewById(R.id.id_pop_empty_view);
		ViewGroup.LayoutParams emptyLayoutParams = emptyView.getLayoutParams();
		// The empty view is collapsed to zero height but keeps a click listener that dismisses the
		// popup.
		emptyLayoutParams.height = 0;
		emptyView.setLayoutParams(emptyLayoutParams);

		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		if (mItemClickListener != null) {
			mAdapter.setAreaItemOnClickListener(mItemClickListener);
		}
		// Stops repeated show calls from adding another divider to the same RecyclerView.
		if (mRecyclerView.getItemDecorationCount() == 0) {
			mRecyclerView.addItemDecoration(new DividerItemDecoration(applicationContext, LinearLayout.VERTICAL));
		}
		//mRecyclerView 设置adapter
		mRecyclerView.setAdapter(mAdapter);
		//请求筛选条件
		getScreeningList();
		// The request is asynchronous, so the popup appears before any data arrives. The y offset
		// of minus half the 8dp value from DensityUtil pulls the popup up over the anchor: for
		// example, 16 px becomes -8.
		showAsDropDown(view, 0, -dp / 2);
	}


	private void showPopUpDropDown(View view) {

		int[] xy = new int[2];
		view.getLocationOnScreen(xy);
		showAtLocation(view, Gravity.NO_GRAVITY, 0, xy[1] + view.getHeight());
	}

	private void getScreeningList() {
		Map<String, String> header = new HashMap<>();
		header.put("access-token", BuildConfigs.getInstance().getAccessToken());
		RetrofitRequestManager<ScreeningEntity> requestManager = new RetrofitRequestManager<>(getContentView().getContext());
		requestManager.setSourceObservable(MoldTestRSManager.getInstance().getScreeningList(header));
		requestManager.setObserverCallback(new ObserverCallback<ScreeningEntity>() {
			@Override
			public void onSuccess(ScreeningEntity entity) {
				HashMap<String, String> params = new HashMap<>();
				params.put("url", "/examination/pager/screening");
				params.put("status", "1000");
				EventLogUtils.track("Custom_Event_Server-Response", params);
				// curCondition.area holds the ids of the chosen cities, and dicCondition.area
				// holds the full tree of areas and their cities.
				List<String> curArea = entity.curCondition.area;
				List<AreaEntity> areas = entity.dicCondition.area;

				// Each id in curArea marks every city with an equal id as selected, in any area.
				// Only the i == 0 pass hands each city to updateCity, so an empty curArea does
				// neither. Example: curArea ["a","b"] walks all cities twice and selects those
				// with id "a" or "b".
				for (int i = 0; i < curArea.size(); i++) {
					String id = curArea.get(i);
					for (int areaIndex = 0; areaIndex < areas.size(); areaIndex++) {
						List<MockExamAreaEntity> areaEntities = areas.get(areaIndex).citys;
						for (int index = 0; index < areaEntities.size(); index++) {
							MockExamAreaEntity mockExamAreaEntity = areaEntities.get(index);
							if (i == 0) {
								updateCity(mockExamAreaEntity);
							}
							if (id.equals(mockExamAreaEntity.id)) {
								mockExamAreaEntity.isSelect = true;
							}
						}
					}
				}
				// The response can arrive after the popup is dismissed, so the adapter is
				// refreshed only while the popup is visible.
				if (isShowing()) {
					mAdapter.refreshUIAccordingToTheCorrectState(
							MockExamAddressAdapter.REFRESH,
							entity.dicCondition.area,
							mRecyclerView
					);
				}
			}

			@Override
			public void onFailure(String code, String errorMsg, boolean isNetError) {

				HashMap<String, String> params = new HashMap<>();
				params.put("url", "/examination/pager/screening");
				params.put("status", code);
				params.put("msg", errorMsg);
				EventLogUtils.track("Custom_Event_Server-Response", params);
				if (isShowing()) {
					mAdapter.refreshUIAccordingToTheErrorState(MockExamAddressAdapter.REFRESH);
				}
			}
		});
		requestManager.subscribe();
	}

	/**
	 * Writes the city only when no current city id is stored, so an existing choice is kept. Each
	 * write also posts an EventBus message of type 60000103.
	 */
	private void updateCity(MockExamAreaEntity mockExamAreaEntity) {
		Application application = BuildConfigs.getInstance().getApplication();
		String cityId = MoldTestSPUtilsManager.getInstance(application).readCurrentCityId();
		if (TextUtils.isEmpty(cityId)) {
			MoldTestSPUtilsManager.getInstance(application).writeCurrentCityId(mockExamAreaEntity.id);
			MoldTestSPUtilsManager.getInstance(application).writeCurrentCityName(mockExamAreaEntity.name);
			EventBusManager.getInstance().
					post(new EventBusManager.MessageEvent(60000103));
		}
	}
}
