/*
 * Covers the player's work-order list and a single order's conversation. openList reaches the list
 * from homepage button 4. rows waits for a given number of entries plus the list's top row, filter
 * switches the title menu's filter, and pullUp drags the list from its end. Issues, answers and
 * closings are seeded into Cts, and a refusal set on Gateway makes the next request fail with its
 * text as the toast.
 */
package com.ixraro.mgp.sdk.cts;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ixraro.mgp.sdk.mbi.cts.entity.SessionInfo;
import com.ixraro.mgp.sdk.mbi.cts.entity.WorkOrderInfo;
import com.ixraro.mgp.sdk.mbi.cts.library.PullToRefreshListView;

import org.junit.Test;

import java.time.Duration;

import standin.Cts;
import standin.GamePlayer;
import standin.Gateway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WorkOrderTest extends CtsTest {

    PullToRefreshListView list;
    ListView rows;

    /** The player's work orders from the homepage's 我的工单: rows (after the list's top row) once loaded. */
    void openList() {
        serviceCenter();
        tap("cymg_cts_homepage_button_4");
        list = view("cymg_cts_workorder_list_listview");
        rows = list.getRefreshableView();
    }

    /** Waits for the list's rows; then the load's result shows its 800 ms and goes. */
    void rows(int count) {
        // The PullToRefreshListView adds its top row to the count, hence count + 1.
        waitFor(() -> rows.getCount() == count + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    String first() {
        return ((WorkOrderInfo) rows.getItemAtPosition(1)).getIssue_desc();
    }

    /** A filter from the title's menu, then its list, shown from its first row. */
    void filter(String which, String first) {
        tap("cymg_cts_title_button_title");
        tap("cymg_cts_workorder_list_button_" + which);
        // Waiting on the first row, and not only on the count, makes sure the new filter's list
        // has replaced the previous one.
        waitFor(() -> rows.getCount() > 1 && first.equals(first()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Scrolls to the list's end, then pulls up. */
    void pullUp() {
        rows.setSelection(rows.getCount() - 1);
        // The short idle lets the scroll to the last row settle before the drag. A negative drag
        // of -300 pulls up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        GamePlayer.drag(list, -300);
    }

    @Test
    public void fourFiltersPagingAndRefresh() throws Exception {
        // One issue belongs to another uid, followed by twelve of the player's. The issues are
        // counted in seed order, so 12 and 13 are 问题11 and 问题12. 问题11 is answered, and 问题12 is
        // answered and closed.
        StringBuilder seed = new StringBuilder("issue:other:3:1022:别人的");
        for (int i = 1; i <= 12; i++) {
            seed.append(" issue:" + UID + ":3:1022:问题" + i);
        }
        Cts.seed(seed + " answer:12:已处理 answer:13:已处理 close:13");
        openList();
        // The first page holds ten issues with the newest, 问题12, on top.
        rows(10);
        assertEquals("问题12", first());
        Gateway.refusal = "服务维护中"; // a failed pull-up: the next one asks for that page again
        pullUp();
        waitFor(() -> "服务维护中".equals(toast()));
        rows(10);
        Gateway.refusal = null;
        pullUp();
        // After the retried pull-up, the last two issues join, making twelve.
        rows(12);
        pullUp();
        waitFor(() -> "没有更多了".equals(toast()));
        rows(12);
        filter("yet", "问题11");
        // Filter yet lists only 问题11, the answered issue that is still open. Filter over lists
        // only the closed 问题12. Filter not lists the ten unanswered issues, 问题10 first.
        assertEquals(2, rows.getCount());
        filter("over", "问题12");
        assertEquals(2, rows.getCount());
        filter("not", "问题10");
        assertEquals(11, rows.getCount());
        Cts.seed("issue:" + UID + ":5:1020:新问题");
        rows.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A positive drag from the top row pulls down to refresh, which brings in the issue seeded
        // just before it.
        GamePlayer.drag(list, 300);
        waitFor(() -> "新问题".equals(first()));
        filter("all", "新问题");
    }

    @Test
    public void conversationAndRating() throws Exception {
        Cts.seed("issue:" + UID + ":2:1025:充值没到账 answer:1:已为您补发 close:1");
        openList();
        rows(1);
        rows.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView talk = view("cymg_cts_session_list_listview");
        // The conversation holds two entries, and the answer is at position 1.
        waitFor(() -> talk.getCount() == 2);
        assertEquals("已为您补发", ((SessionInfo) talk.getItemAtPosition(1)).getDes());
        View panel = view("cymg_cts_session_list_evaluate_relativelayout");
        assertEquals(View.VISIBLE, panel.getVisibility());
        tap("cymg_cts_session_list_evaluate_button_ordinary");
        tap("cymg_cts_session_list_evaluate_button_commit");
        waitFor(() -> panel.getVisibility() == View.GONE);
        // The ordinary button files satisfaction 2.
        assertEquals("2", Cts.issue("1").getString("satisfaction"));
    }

    @Test
    public void aRefusalIsShown() {
        // The refusal is set before the list opens, so its very first load fails.
        Gateway.refusal = "服务维护中";
        openList();
        waitFor(() -> "服务维护中".equals(toast()));
    }
}
