/*
 * Shows a vertical list of areas loaded from the screening endpoint and stores the city the user
 * picks. onCreate binds the header views, creates the adapter with no data, starts the request and
 * wires the listeners. On success, every dictionary city whose id appears in the current selection
 * is flagged before the adapter redraws; on failure the adapter switches to its error state.
 * Picking a city writes its id and name to preferences, posts event 60000104 on the shared event
 * bus and closes the screen. Both request outcomes log a server-response tracking event with the
 * endpoint path and status.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockExamAddressAdapter;
import com.ixnevel.mockexam.core.MoldTestSPUtilsManager;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.address.AreaEntity;
import com.ixnevel.mockexam.entity.v0.address.MockExamAreaEntity;
import com.ixnevel.mockexam.entity.v0.address.ScreeningEntity;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.EventLogUtils;

/**
 * 筛选地址
 */
public class MockExamAddressActivity extends BaseActivity {
    private ImageView mBack;
    private TextView mTitleName;
    private TextView mStudentSetting;
    private RecyclerView mRecyclerView;
    private MockExamAddressAdapter mAdapter;

    /**
     * Opens this screen from the given activity; no extras are passed, so the list always comes
     * from the server request.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, MockExamAddressActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_mock_exam_address);
        mBack = findViewById(R.id.back);
        mTitleName = findViewById(R.id.title_name);
        mStudentSetting = findViewById(R.id.student_setting);
        mTitleName.setText("筛选地区");
        mStudentSetting.setVisibility(View.GONE);
        mRecyclerView = getLinearLayoutRecyclerView(LinearLayoutManager.VERTICAL, true);
        // The adapter starts empty; rows appear only after the screening request succeeds and
        // hands it the area dictionary.
        mAdapter = new MockExamAddressAdapter(this, null);
        mRecyclerView.setAdapter(mAdapter);
        getScreeningList();
        setListener();
    }

    private void setListener() {
        mBack.setOnClickListener(view -> MockExamAddressActivity.this.finish());
        // The city id and name are saved before event 60000104 is posted and before the screen
        // finishes, so the new values are already stored when the event goes out.
        mAdapter.setAreaItemOnClickListener(o -> {
            MoldTestSPUtilsManager.getInstance(MockExamAddressActivity.this).writeCurrentCityId(o.id);
            MoldTestSPUtilsManager.getInstance(MockExamAddressActivity.this).writeCurrentCityName(o.name);
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000104));
            MockExamAddressActivity.this.finish();
        });
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

    @Override
    public String getPageName() {
        return "MockExamAddressActivity";
    }

    @Override
    public View initSkinView() {
        return null;
    }

    private void getScreeningList() {
        Map<String, String> params = new HashMap<>();
        // The request carries only the access token; the server decides which areas and which
        // current selection to return.
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        RetrofitRequestManager<ScreeningEntity> retrofitRequestManager = new RetrofitRequestManager<>(this);
        retrofitRequestManager.setSourceObservable(MoldTestRSManager.getInstance().getScreeningList(params));
        retrofitRequestManager.setObserverCallback(new ObserverCallback<ScreeningEntity>() {
            @Override
            public void onSuccess(ScreeningEntity screeningEntity) {
                // This map shadows the request parameters and only carries tracking fields; status
                // is logged as a fixed 1000 on every success.
                HashMap<String, String> params = new HashMap<>();
                params.put("url", "/examination/pager/screening");
                params.put("status", "1000");
                EventLogUtils.track("Custom_Event_Server-Response", params);

                // curCondition.area holds the selected ids as strings, and dicCondition.area
                // groups the selectable cities by area; a null list in either would throw before
                // the adapter is refreshed.
                List<String> area = screeningEntity.curCondition.area;

                List<AreaEntity> dicArea = screeningEntity.dicCondition.area;

                // mark every city of the dictionary that is in the current selection
                for (int i = 0; i < area.size(); i++) {
                    // For each selected id, every city of every area is scanned, so the cost is
                    // the number of selected ids times the number of cities. Example: area =
                    // ["12"] and a city with id "12" under any area gets isSelect = true; an id
                    // that matches no city changes nothing, and an id shared by two cities marks
                    // both.
                    String areaId = area.get(i);
                    for (int j = 0; j < dicArea.size(); j++) {
                        AreaEntity areaEntity = dicArea.get(j);
                        List<MockExamAreaEntity> areaEntities = areaEntity.citys;
                        for (int k = 0; k < areaEntities.size(); k++) {
                            MockExamAreaEntity mockExamAreaEntity = areaEntities.get(k);
                            // The comparison is called on the selected id, so a city with a null
                            // id simply does not match.
                            if (areaId.equals(mockExamAreaEntity.id)) {
                                mockExamAreaEntity.isSelect = true;
                            }
                        }
                    }
                }
                // The adapter receives the same dictionary list that was just flagged, so the
                // selection marks show in the rows.
                mAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, screeningEntity.dicCondition.area, mRecyclerView);
            }

            @Override
            public void onFailure(String status, String message, boolean isNetError) {
                HashMap<String, String> params = new HashMap<>();
                params.put("url", "/examination/pager/screening");
                params.put("status", status);
                params.put("msg", message);
                EventLogUtils.track("Custom_Event_Server-Response", params);
                // A failure logs the server status and message instead of 1000, then the adapter
                // shows its error view for the current refresh state.
                mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
            }
        });
        // Subscribing starts the request; the callbacks are set before this so no result is
        // missed.
        retrofitRequestManager.subscribe();
    }


}
