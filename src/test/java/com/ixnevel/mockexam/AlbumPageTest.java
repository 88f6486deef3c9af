/*
 * Drives the free-album and answer-home screens against the test backend. A plain host activity
 * captures the intent each static starter builds. The album screen is then built from that intent
 * and pumped until its rows are bound. Tapping a paper ends in one of three outcomes: a started
 * answer-home activity, a toast or a dialog. Which one depends on the paper, the user's VIP flag
 * set through `signIn`, and the `BuildConfigs` pay settings.
 */
package com.ixnevel.mockexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.caidou.TestBackend;
import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.BaseAnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.BaseFreeAlbumActivity;
import com.ixnevel.mockexam.ui.mockexam.FreeAlbumActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AlbumPageTest {

    private BackendServer server;
    private Activity host;
    /**
     * Set by `open`; `tapFirstPaper` reads the next started activity from it.
     */
    private FreeAlbumActivity page;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test keeps `requestCount` values independent across tests.
        server = TestBackend.start();
        // A bare activity whose shadow records the intents the app's starter methods launch.
        host = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        // `BuildConfigs` is a singleton, so the pay flags changed in the paid-paper test are put
        // back after every test.
        BuildConfigs.getInstance().setTopay(true);
        BuildConfigs.getInstance().setPayActivityCallback(null);
    }

    /** Loads the user info as the home does, with the stand-in's VIP state set first. */
    private void signIn(boolean vip) throws Exception {
        // The VIP flag must be set before the user info is fetched, since the app reads it from
        // that response.
        server.setVip(vip);
        List<Boolean> done = new ArrayList<>();
        // The callback only appends to `done`; its value is not checked, only that it arrived.
        AppConfigHelper.instance().makeSureUserInfoExist(done::add);
        TestBackend.await(() -> !done.isEmpty());
    }

    /** Opens the album page with the intent the app starts, once its papers are shown. */
    private RecyclerView open() throws Exception {
        // Consumes the intent queued on the host, so each `open` pairs with exactly one preceding
        // start call.
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Resolving through the package manager checks that the intent reaches the album activity,
        // not just that it names it.
        assertEquals(FreeAlbumActivity.class.getName(),
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        page = Robolectric.buildActivity(FreeAlbumActivity.class, intent).setup().get();
        RecyclerView papers = page.findViewById(R.id.recycler_view);
        // Rows arrive asynchronously; waiting for the name view in the first row ensures it is
        // bound, not just laid out.
        TestBackend.await(() -> papers.getChildCount() > 0 && papers.getChildAt(0).findViewById(R.id.id_item_name) != null);
        return papers;
    }

    private Intent tapFirstPaper(RecyclerView papers) throws Exception {
        papers.getChildAt(0).performClick();
        // Waits for any of the three possible tap outcomes, so the helper also works when no
        // activity is started.
        TestBackend.await(() -> shadowOf(page).peekNextStartedActivity() != null
                || ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() != null);
        // Returns null when the tap produced only a toast or a dialog.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void theTitleAndPapersComeFromTheServerAndEvent50000100ReloadsThem() throws Exception {
        signIn(false);
        BaseFreeAlbumActivity.startActivity(host, "a1", "1", null);
        RecyclerView papers = open();
        assertEquals("2023北京中考英语听说真题", ((TextView) page.findViewById(R.id.ui_tool_bar_center)).getText().toString());
        // The album served for "a1" has two papers; row 1 is the second one.
        assertEquals(2, papers.getChildCount());
        assertEquals("北京中考听说 卷二", ((TextView) papers.getChildAt(1).findViewById(R.id.id_item_name)).getText().toString());
        // Snapshot before the event, so the wait below checks for exactly one new album request.
        int requests = server.requestCount("examination/pager/album");
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50000100));
        TestBackend.await(() -> server.requestCount("examination/pager/album") == requests + 1);
    }

    @Test
    public void aFreePaperOpensTheAnswerHomeAndWithACategoryAfterPublishingATask() throws Exception {
        signIn(false);
        BaseFreeAlbumActivity.startActivity(host, "a1", "1", null);
        Intent answer = tapFirstPaper(open());
        assertEquals(AnswerHomeActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("p1", answer.getStringExtra(BaseAnswerHomeActivity.EXTRA_PAPER_ID));
        // Started without a category, the album passes no task id.
        assertNull(answer.getStringExtra(BaseAnswerHomeActivity.EXTRA_TASK_ID));

        // Started with a category, a tap first publishes a task, and the answer home then receives
        // its id.
        BaseFreeAlbumActivity.startNewActivity(host, "s1", "1", "106", "听力选择");
        answer = tapFirstPaper(open());
        assertEquals("p1", answer.getStringExtra(BaseAnswerHomeActivity.EXTRA_PAPER_ID));
        // The task id is "t" followed by digits, e.g. "t1".
        assertTrue(answer.getStringExtra(BaseAnswerHomeActivity.EXTRA_TASK_ID).matches("t\\d+"));
    }

    @Test
    public void aPaidPaperForAUserWhoIsNotVipGoesToTheMissingPayRouteOrTheVipDialog() throws Exception {
        signIn(false);
        BaseFreeAlbumActivity.startActivity(host, "a2", "0", null);
        RecyclerView papers = open();
        // With pay enabled but no pay callback, no activity starts, and the toast reports the
        // missing pay page.
        assertNull(tapFirstPaper(papers));
        assertEquals("未添加支付页面", ShadowToast.getTextOfLatestToast());

        List<String> hostPay = new ArrayList<>();
        BuildConfigs.getInstance().setPayActivityCallback(() -> hostPay.add("pay"));
        // The callback runs synchronously on the click, so no `await` is needed before checking
        // it.
        papers.getChildAt(0).performClick();
        assertEquals(List.of("pay"), hostPay);

        // With pay turned off, the same tap shows the VIP-only dialog instead.
        BuildConfigs.getInstance().setTopay(false);
        papers.getChildAt(0).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("该试卷为VIP专享，开通VIP后可作答", message.getText().toString());

        // Offline, the tap shows the network-unavailable toast even with pay off.
        TestBackend.setOnline(false);
        papers.getChildAt(0).performClick();
        assertEquals("网络连接不可用，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidPaperOpensTheAnswerHomeForAVipUser() throws Exception {
        signIn(true);
        BaseFreeAlbumActivity.startActivity(host, "a2", "0", null);
        Intent answer = tapFirstPaper(open());
        assertEquals("p3", answer.getStringExtra(BaseAnswerHomeActivity.EXTRA_PAPER_ID));
    }

    @Test
    public void theAnswerHomeShowsThePaperItWasOpenedFor() throws Exception {
        // Starts the answer home directly for paper "p4", with no album step.
        BaseAnswerHomeActivity.startActivity(host, "p4", true, null);
        AnswerHomeActivity answerHome = Robolectric.buildActivity(AnswerHomeActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        LinearLayout categories = answerHome.findViewById(R.id.answer_layout);
        // Waits for exactly two category rows; row 1 carries the category name and its "40分" score
        // text.
        TestBackend.await(() -> categories.getChildCount() == 2);
        assertEquals("高考听力模拟 卷一", ((TextView) answerHome.findViewById(R.id.ui_tool_bar_center)).getText().toString());
        assertEquals("听力填空", ((TextView) categories.getChildAt(1).findViewById(R.id.category_name)).getText().toString());
        assertEquals("40分", ((TextView) categories.getChildAt(1).findViewById(R.id.question_num)).getText().toString());
    }
}
