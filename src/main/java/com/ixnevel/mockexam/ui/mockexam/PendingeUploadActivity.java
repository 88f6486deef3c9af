/*
 * Lists the answers still waiting to be uploaded and shows a tip about the current network type.
 * Rows go through a multi-type adapter with an empty-state delegate. The presenter loads the list
 * in getData and again on event 60000101, and hands it back through showPendingUploadData, which
 * replaces the rows and closes the screen once nothing is left unless the delete dialog is open. A
 * network receiver is registered in onResume and unregistered in onPause. The first change to a
 * different network type hides the tip for good, and event 60000116 with a String payload opens
 * the delete dialog on the main thread.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.net.NetChangeInterface;
import com.ixnevel.corelib.core.net.NetWorkReceiverManager;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockReUploadDelegate;
import com.ixnevel.mockexam.adapter.MockReUploadEmptyDelegate;
import com.ixnevel.mockexam.ui.mockexam.presenter.MockReUploadPresenter;
import com.ixnevel.mockexam.ui.mockexam.ui.MockReUploadUIOption;

import java.util.HashMap;
import java.util.List;

import unnamed.EmptyLayoutConfig;
import unnamed.MockDeleteDialog;

/**
 * 待上传的题目
 */
public class PendingeUploadActivity extends XSBaseActivity<MockReUploadPresenter>
        implements NetChangeInterface, MockReUploadUIOption {

    private MultiItemAdapter mAdapter;
    private SToolBar sToolBar;
    private TextView netTipTv;
    private RecyclerView recyclerView;
    /**
     * Last known network state; the tip text is chosen from it, and each change callback is
     * compared against it.
     */
    private int netType;
    /**
     * Kept so showPendingUploadData can tell whether the delete dialog is still showing before it
     * closes the screen.
     */
    private MockDeleteDialog deleteDialogForMock;
    /**
     * Becomes true on the first real network change; from then on the tip stays hidden and
     * setTipText does nothing.
     */
    private boolean netIsChange;
    private NetWorkReceiverManager netWorkReceiverManager;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_mock_pending_upload;
    }

    @Override
    public MockReUploadPresenter getPresenter() {
        return new MockReUploadPresenter();
    }

    @Override
    public void onInitView() {
        sToolBar = findViewById(R.id.sToolBar);
        netTipTv = findViewById(R.id.netTipTv);
        recyclerView = findViewById(R.id.recycler_view);
        mAdapter = new MultiItemAdapter();
        // Rows are rendered by item class, so only MockReUploadEvalParamsEntity items have a
        // delegate here.
        HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
        delegates.put(MockReUploadEvalParamsEntity.class, new MockReUploadDelegate());
        mAdapter.addItemDelegate(delegates);
        // When the list is empty, the adapter uses this config, carrying the no-upload text,
        // together with the empty-row delegate.
        EmptyLayoutConfig emptyLayoutConfig = new EmptyLayoutConfig();
        MockReUploadEmptyDelegate childEmptyLayoutDelegate = new MockReUploadEmptyDelegate();
        emptyLayoutConfig.textRes = R.string.ssound_txt_mock_exam_no_upload;
        Pair<EmptyLayoutConfig, ItemDataDelegates> layoutDelegatePair = Pair.create(emptyLayoutConfig, childEmptyLayoutDelegate);
        mAdapter.setEmptyLayout(layoutDelegatePair);
        WrapperLinerLayoutManager layoutManager
                = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        netWorkReceiverManager = NetWorkReceiverManager.instance();
        // The network state is read once here; later it changes only through onNetChangeListener.
        netType = XSNetUtils.getNetState();
        setTipText();
    }


    /**
     * Maps the stored network state to a short label; any value other than Wi-Fi, mobile or none
     * gives an empty string.
     */
    private String getNetStateStr() {
        switch (netType) {
            case XSNetUtils.NET_WIFI:
                return "WI-FI";
            case XSNetUtils.NET_MOBILE:
                return "4G";
            case XSNetUtils.NET_NONE:
                return "无网";
            default:
                return "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callback is set and the receiver registered on every resume, and onPause unregisters
        // it, so changes that happen while paused are not delivered.
        netWorkReceiverManager.setNetChangeCallback(this);
        netWorkReceiverManager.registerReceiver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        netWorkReceiverManager.unRegisterReceiver(this);
    }

    /**
     * Picks the tip for Wi-Fi, mobile or no network; an unknown type leaves the text empty. After
     * a network change it returns at once, so the hidden tip is never refilled.
     */
    private void setTipText() {
        if (netIsChange) {
            return;
        }
        String tipStr = "";
        switch (netType) {

            case XSNetUtils.NET_WIFI:
                tipStr = XSResourceUtil.getString(R.string.ssound_txt_mock_exam_wifi);
                break;
            case XSNetUtils.NET_MOBILE:
                tipStr = XSResourceUtil.getString(R.string.ssound_txt_mock_exam_4g);
                break;
            case XSNetUtils.NET_NONE:
                tipStr = XSResourceUtil.getString(R.string.ssound_txt_mock_exam_no_net);
                break;
        }

        netTipTv.setText(tipStr);
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> finish());
    }

    @Override
    public void getData() {
        // Only asks the presenter to load; the rows arrive later through showPendingUploadData.
        mCoreHandler.showPendingUploadMockData();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            // Reloads the list and refreshes the tip; the tip refresh has no effect once the
            // network has changed.
            case 60000101:
                mCoreHandler.showPendingUploadMockData();
                setTipText();
                break;
            case 60000116:
                // The dialog is created on the main thread because the event may be delivered on
                // another thread; any payload that is not a String is ignored.
                UIThreadUtil.ensureRunOnMainThread(() -> {
                    Object data = event.data;
                    if (data != null && data instanceof String) {
                        deleteDialogForMock = XSDialogUtils.showWorkDeleteDialogForMock(PendingeUploadActivity.this, (String) data);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void showPendingUploadData(List<MockReUploadEvalParamsEntity> data) {
        // Clearing before adding replaces the rows instead of appending to them; a null list would
        // throw.
        mAdapter.clear();
        mAdapter.addAll(data);
        // Example: the last item is deleted and the presenter sends an empty list; if the delete
        // dialog is still showing the screen stays open, otherwise it finishes.
        if (data.size() == 0 && (deleteDialogForMock == null || !deleteDialogForMock.isShowing())) {
            finish();
        }
    }

    @Override
    public void onNetChangeListener(int netType) {
        LogUtils.debug("net change, type: " + netType);
        // The callback may run off the main thread, so the view and fields are updated on it. A
        // callback with the same type as before changes nothing, which keeps the tip visible.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            if (netType != PendingeUploadActivity.this.netType) {
                PendingeUploadActivity.this.netType = netType;
                netTipTv.setVisibility(View.GONE);
                netIsChange = true;
            }
        });
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }
}
