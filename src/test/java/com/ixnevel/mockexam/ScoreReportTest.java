/*
 * Drives the score report, its redo button and the records page under Robolectric against the
 * in-memory backend, asserting on views, dialogs, toasts and the intents each screen starts. A
 * plain host activity starts each screen, and the test builds the real activity from the intent
 * the host started. Every report is opened through open, which also waits until the report has a
 * score or its no-network view. The helpers read texts, the score badge background, the toolbar's
 * redo button and the latest dialog from whichever report open last set. Results r1 and r2 and
 * paper p4 come from the backend's data.
 */
package com.ixnevel.mockexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.TestBackend;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.BaseAnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.SchoolReportActivity;
import com.ixnevel.mockexam.ui.mockexam.records.BaseMockExamRecordsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;
import unnamed.Navigator;
import unnamed.RouteBuilder;

@RunWith(RobolectricTestRunner.class)
public class ScoreReportTest {

    /**
     * Kept so tests can read per-path request counts and delete results mid-test.
     */
    private BackendServer server;
    private Activity host;
    private SchoolReportActivity report;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        host = Robolectric.setupActivity(Activity.class);
    }

    private SchoolReportActivity open(String resultId, boolean isH5) throws Exception {
        if (isH5) {
            Navigator.from(host).navigate(RouteBuilder.scheme("galnerex").host("exam").path("score")
                    .param("resultId", resultId).param("isH5", true));
        } else {
            SchoolReportActivity.startActivity(host, resultId);
        }
        // getNextStartedActivity pops the intent the host just started, so the report receives the
        // resultId extras or route data that open chose, and setup runs it through create, start
        // and resume.
        report = Robolectric.buildActivity(SchoolReportActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Waits for either outcome of the transcript load, so callers assert on a finished page
        // whether online or offline.
        TestBackend.await(() -> text(R.id.fraction).length() > 0 || report.findViewById(R.id.rv_no_network).isShown());
        return report;
    }

    private String text(int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }

    /**
     * Each load of a resource yields a new Drawable object, so equality is judged on their shared
     * ConstantState instead.
     */
    private boolean hasBackground(int drawableRes) {
        return report.findViewById(R.id.fraction).getBackground().getConstantState()
                .equals(ContextCompat.getDrawable(report, drawableRes).getConstantState());
    }

    private View redoButton() {
        // The redo action is the first child of the toolbar's right view, which is cast to a
        // LinearLayout.
        return ((LinearLayout) ((SToolBar) report.findViewById(R.id.id_school_report_tool_bar)).getRightView()).getChildAt(0);
    }

    private static String dialogMessage() {
        // Robolectric records the last dialog shown; android.R.id.message is the message view of
        // the platform alert layout.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void theReportShowsScoresTierCategoriesMemoAndTheBottomByResultDate() throws Exception {
        // r1 scores 90 and gets the perfect badge; its answer layout holds two score rows, each in
        // score/max form as in 55.00/60.0, then the memo as a third plain TextView.
        open("r1", false);
        assertEquals("总分：100.0", text(R.id.max_score));
        assertEquals("90", text(R.id.fraction));
        assertTrue(hasBackground(R.drawable.ssound_ic_total_score_pefect));
        LinearLayout rows = report.findViewById(R.id.answer_layout);
        assertEquals(3, rows.getChildCount());
        assertEquals("55.00/60.0", ((TextView) rows.getChildAt(0).findViewById(R.id.question_num)).getText().toString());
        assertEquals("发音清晰，继续保持", ((TextView) rows.getChildAt(2)).getText().toString());
        assertEquals(View.VISIBLE, report.findViewById(R.id.bottom_layout).getVisibility());

        // Opening again replaces report; r2 gets the great badge and two score rows with no memo
        // row, and its bottom layout is hidden.
        open("r2", false);
        assertTrue(hasBackground(R.drawable.ssound_ic_total_score_great));
        rows = report.findViewById(R.id.answer_layout);
        assertEquals(2, rows.getChildCount());
        assertEquals("3.50/5.0", ((TextView) rows.getChildAt(1).findViewById(R.id.question_num)).getText().toString());
        assertEquals(View.GONE, report.findViewById(R.id.bottom_layout).getVisibility());
    }

    @Test
    public void detailsShowTheNotYetDialogOrTheMissingH5RoutesToast() throws Exception {
        // For r2, whose details are not open yet, the info button shows a dialog; for r1 it tries
        // the H5 route, and the resulting toast names the missing library.
        open("r2", false);
        report.findViewById(R.id.open_info).performClick();
        assertEquals("成绩详情将于2099-01-01 00:00:00后开放", dialogMessage());
        open("r1", false);
        report.findViewById(R.id.open_info).performClick();
        assertEquals("缺少 galnerex-h5-interactive.aar", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redoOfANonH5ResultOpensTheAnswerHomeWithItsPaper() throws Exception {
        open("r1", false);
        redoButton().performClick();
        // The intent is read from the report's own started activities, and it carries r1's paper
        // p4 under EXTRA_PAPER_ID.
        Intent answer = shadowOf(report).getNextStartedActivity();
        assertEquals(AnswerHomeActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("p4", answer.getStringExtra(BaseAnswerHomeActivity.EXTRA_PAPER_ID));
    }

    @Test
    public void redoOfAnH5ResultAsksThenTheServersRedoOpensTheAnswerHomeAndClosesTheReport() throws Exception {
        // Opened through the route with isH5 true, redo first asks for confirmation, and only the
        // positive button leads to the server's redo and the report finishing.
        open("r1", true);
        redoButton().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> report.isFinishing());
        Intent answer = shadowOf(report).getNextStartedActivity();
        assertEquals(AnswerHomeActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("p4", answer.getStringExtra("paperId"));
        // The task id comes from the backend's nextId counter, so only its t-plus-digits form is
        // fixed.
        assertTrue(answer.getStringExtra("taskId").matches("t\\d+"));

        // the new attempt is not scored yet
        open(answer.getStringExtra("resultId"), false);
        // The backend's redo copies r1 as a new result with score 0 and every category score 0, so
        // its report shows 0 and the fighting badge.
        assertEquals("0", text(R.id.fraction));
        assertTrue(hasBackground(R.drawable.ssound_ic_total_score_fighting));
    }

    @Test
    public void redoOfADeletedResultShowsTheWorkDeletedDialog() throws Exception {
        open("r1", true);
        // Deleting after the report has loaded means only the redo call meets the missing result;
        // the backend answers it with code 3001, and the report shows the deleted dialog and stays
        // open.
        server.deleteResult("r1");
        redoButton().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && dialogMessage().equals("该作业已被删除"));
        assertTrue(!report.isFinishing());
    }

    @Test
    public void offlineShowsTheNoNetworkViewItsButtonRetriesAndEvent50000100Reloads() throws Exception {
        // While offline the report never reaches the transcript endpoint, so that path's request
        // count stays 0.
        TestBackend.setOnline(false);
        open("r1", false);
        assertTrue(report.findViewById(R.id.rv_no_network).isShown());
        assertEquals(0, server.requestCount("examination/transcript"));
        TestBackend.setOnline(true);
        // The no-network view's button retries once the backend is back online, and a successful
        // load hides that view.
        report.findViewById(R.id.text_fresh_homework).performClick();
        TestBackend.await(() -> text(R.id.fraction).equals("90"));
        assertEquals(View.GONE, report.findViewById(R.id.rv_no_network).getVisibility());

        // Posting event 50000100 must make the report load again: the retry was transcript request
        // 1, so the reload is request 2.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50000100));
        TestBackend.await(() -> server.requestCount("examination/transcript") == 2);
    }

    @Test
    public void theRecordsPageListsTheResultsAndARowOpensItsReport() throws Exception {
        // The records page is started the same way as the report: from the host, then built from
        // the captured intent.
        BaseMockExamRecordsActivity.startActivity(host);
        Activity records = Robolectric.buildActivity(BaseMockExamRecordsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler_view);
        // The backend lists undeleted results in data order, so two rows mean both r1 and r2 were
        // loaded.
        TestBackend.await(() -> list.getChildCount() == 2);
        assertEquals("高考听力模拟 卷一", ((TextView) list.getChildAt(0).findViewById(R.id.id_item_name)).getText().toString());
        // Clicking the second row opens r2's report through a galnerex-scheme URI that carries
        // resultId as a query parameter.
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(records).getNextStartedActivity();
        assertEquals("galnerex", opened.getData().getScheme());
        assertEquals("r2", opened.getData().getQueryParameter("resultId"));

        // with no results the page shows an empty list
        for (String resultId : new String[]{"r1", "r2"}) {
            server.deleteResult(resultId);
        }
        // Only created here, with no intent, so the observer below is attached before start,
        // resume and visible run and cannot miss the adapter's change notice.
        ActivityController<BaseMockExamRecordsActivity> emptyRecords = Robolectric.buildActivity(BaseMockExamRecordsActivity.class).create();
        RecyclerView empty = emptyRecords.get().findViewById(R.id.recycler_view);
        AtomicBoolean answered = new AtomicBoolean();
        empty.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answered.set(true);
            }
        });
        emptyRecords.start().resume().visible();
        TestBackend.await(answered::get);
        // onChanged proves the empty answer reached the adapter, so zero children here means an
        // empty list rather than one not yet loaded.
        assertEquals(0, empty.getChildCount());
    }
}
