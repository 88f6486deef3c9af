/*
 * Tests the pending-upload screen, which lists entries from the JSON stored under
 * `MockReUploadPresenter.KEY_PENDING_UPLOADS`. It shows a tip matching the current network. It
 * reloads on event 60000101 and finishes once the list is empty, except while the delete dialog
 * from event 60000116 is showing. Each test stores the two-entry list before the screen opens. The
 * network is set before `open`, because the tip is worked out when the screen is created.
 */
package com.ixnevel.mockexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnerex.caidou.TestBackend;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.mockexam.ui.mockexam.PendingeUploadActivity;
import com.ixnevel.mockexam.ui.mockexam.presenter.MockReUploadPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PendingUploadTest {

    /**
     * A two-entry pending list; entry 1 is "高考听力模拟 卷一".
     */
    private static final String TWO = "[{\"paperId\":\"p1\",\"paperName\":\"北京中考听说 卷一\",\"questionName\":\"口语朗读\"},"
            + "{\"paperId\":\"p4\",\"paperName\":\"高考听力模拟 卷一\",\"questionName\":\"听力填空\"}]";
    private PendingeUploadActivity screen;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // Stored before any screen opens, so every test starts with two rows.
        keep(TWO);
    }

    private static void keep(String pending) {
        XSSpUtil.getSingleInstance().putString(MockReUploadPresenter.KEY_PENDING_UPLOADS, pending);
    }

    private static void setNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Always a connected network; only the type (Wi-Fi or mobile) varies.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private RecyclerView open() {
        screen = Robolectric.buildActivity(PendingeUploadActivity.class).setup().get();
        // Runs the work the screen posts on creation, so the rows exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.recycler_view);
    }

    private TextView tip() {
        return screen.findViewById(R.id.netTipTv);
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.id_item_name)).getText().toString();
    }

    @Test
    public void listsThePendingUploadsAndTheTipNamesTheCurrentNetwork() {
        setNetwork(ConnectivityManager.TYPE_WIFI);
        RecyclerView list = open();
        assertEquals(2, list.getChildCount());
        assertEquals("高考听力模拟 卷一", name(list, 1));
        assertEquals("当前为WI-FI网络，可以上传", tip().getText().toString());

        TestBackend.setOnline(false);
        // A second screen is opened because the tip is read on creation; the open one is not
        // updated.
        open();
        assertEquals("当前无网络，请联网后上传", tip().getText().toString());
    }

    @Test
    public void aNetworkChangeHidesTheTip() {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        open();
        // A mobile connection shows the data-use tip.
        assertEquals("当前为4G网络，上传将消耗流量", tip().getText().toString());
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // A connectivity broadcast after the screen is up hides the tip rather than rewriting it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tip().getVisibility());
    }

    @Test
    public void event60000101ReloadsTheListAndClosesTheScreenOnceEmpty() {
        RecyclerView list = open();
        // Keeps the text up to and including the first entry's closing brace, then adds "]",
        // leaving a one-entry array.
        keep(TWO.substring(0, TWO.indexOf("},{") + 1) + "]");
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000101));
        // The reload needs a looper pass before the list shows one row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals("北京中考听说 卷一", name(list, 0));
        assertFalse(screen.isFinishing());

        keep("[]");
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000101));
        // An empty list finishes the screen, checked here without pumping the looper.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void event60000116ShowsTheDeleteDialogAndWhileItShowsAnEmptyListKeepsTheScreen() {
        open();
        EventBusManager.MessageEvent deleted = new EventBusManager.MessageEvent(60000116);
        // The event's data is the message the dialog displays.
        deleted.data = "试卷已被删除";
        EventBusManager.getInstance().post(deleted);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("试卷已被删除",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_message)).getText().toString());

        keep("[]");
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000101));
        // While the delete dialog is showing, an empty reload keeps the screen open.
        assertFalse(screen.isFinishing());
    }
}
