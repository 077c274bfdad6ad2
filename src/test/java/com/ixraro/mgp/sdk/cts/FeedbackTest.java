/*
 * Drives the customer-service feedback screen through its views, for the player that CtsTest logs
 * in. Each test opens the activity with serviceCenter and taps a homepage button. fill sets the
 * sub-type in the type dialog and types the description and phone number, and pick or choose
 * attach a screenshot by answering the gallery request with a PNG that picture writes. The outcome
 * is checked against the issue Cts holds afterwards and against the latest toast.
 */
package com.ixraro.mgp.sdk.cts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.ixraro.mgp.sdk.mbi.cts.library.PullToRefreshListView;
import com.ixraro.mgp.sdk.mbi.cts.util.ResourcesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.Cts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackTest extends CtsTest {

    /** The three homepage kinds (issue_type 3, 2, 5) and the sub-type each first radio button files. */
    @Test
    public void eachKindIsSentWithItsScreenshots() throws Exception {
        // Each triple is the homepage button number, then the issue_type and form_id expected for
        // the first radio button. For example, button 3 should file issue_type 5 with form_id
        // 1020. kind[0] is also the key passed to Cts.issue and part of the description text.
        String[][] kinds = {{"1", "3", "1022"}, {"2", "2", "1024"}, {"3", "5", "1020"}};
        for (String[] kind : kinds) {
            // A fresh activity is opened on each pass, because tapping the success button finishes
            // the previous one, as the final assertion checks.
            serviceCenter();
            tap("cymg_cts_homepage_button_" + kind[0]);
            fill("cymg_cts_feedback_dialog_radiobutton_1", "第" + kind[0] + "种问题", "13800000001");
            // Two slots are filled so that one can be deleted. The filed issue must then carry
            // exactly one picture.
            pick(1, picture(Color.RED));
            pick(2, picture(Color.BLUE));
            // long press on the second screenshot, then OK: it is deleted
            view("cymg_cts_feedback_imagebutton_add_2").performLongClick();
            ok();
            // An emptied slot has no tag, whereas a filled slot's tag is its picture's URI string.
            assertNull(view("cymg_cts_feedback_imagebutton_add_2").getTag());
            tap("cymg_cts_feedback_button_commit");
            // The commit finishes asynchronously, so the test waits until the success screen's
            // button exists.
            waitFor(() -> view("cymg_cts_success_button_commit") != null);
            JSONObject issue = Cts.issue(kind[0]);
            // The issue can be seen before its screenshots reach it, so the test waits for the
            // single remaining picture.
            waitFor(() -> issue.optJSONArray("pics").length() == 1);
            assertEquals(kind[1], issue.getString("issue_type"));
            assertEquals(kind[2], issue.getString("form_id"));
            assertEquals("第" + kind[0] + "种问题", issue.getString("issue_desc"));
            assertEquals("13800000001", issue.getString("phone"));
            tap("cymg_cts_success_button_commit");
            assertTrue(cts.isFinishing());
        }
    }

    @Test
    public void aRechargeFeedbackQuotesAPastOrder() throws Exception {
        // Three orders are seeded, two for this player and one for another uid. The list below
        // counts 3 rows, its top row plus the player's two orders, so the other uid's order is not
        // listed.
        Cts.seed("order:" + UID + ":60钻石:6:1:充值成功 order:" + UID + ":300钻石:30:4:充值失败 order:other:1钻石:1:1:充值成功");
        serviceCenter();
        tap("cymg_cts_homepage_button_2");
        // The same file is attached again later, to draw the duplicate toast.
        File shot = picture(Color.RED);
        pick(1, shot);
        tap("cymg_cts_feedback_button_select");
        // In the type dialog, the second radio button leads to the order list.
        ShadowDialog.getLatestDialog().findViewById(ResourcesUtil.getId("cymg_cts_feedback_dialog_radiobutton_2")).performClick();
        waitFor(() -> view("cymg_cts_payorder_list_listview") != null);
        ListView rows = ((PullToRefreshListView) view("cymg_cts_payorder_list_listview")).getRefreshableView();
        assertEquals(3, rows.getCount());
        // Position 1 is the first row after the list's top row. The assertion shows it holds the
        // 30-yuan failed order, so the order seeded later is listed first.
        rows.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The description is built from the chosen order, with the amount 30 shown as 30.0 and the
        // order's status text quoted. The regex allows any text between 我在 and 支付.
        assertTrue(text("cymg_cts_feedback_edittext_content"), text("cymg_cts_feedback_edittext_content").matches("我在.*支付的30.0元充值失败的订单出现了问题，请帮忙解决"));
        choose(2, shot); // back from the order list, the first slot's picture is still a duplicate
        waitFor(() -> "这张截图已经添加过了".equals(toast()));
    }

    @Test
    public void emptyFeedbackAndWrongPhoneAreRefused() throws Exception {
        // The checks come in a fixed order: first the sub-type, then the description, then the
        // phone format. Each refusal leaves the issue unfiled, as the last assertion shows.
        serviceCenter();
        tap("cymg_cts_homepage_button_1");
        tap("cymg_cts_feedback_button_commit");
        assertEquals("请选择问题类型", toast());
        fill("cymg_cts_feedback_dialog_radiobutton_2", "", "13800000001");
        tap("cymg_cts_feedback_button_commit");
        assertEquals("请填写问题描述", toast());
        // A seven-digit number is enough to be refused for its format.
        fill("cymg_cts_feedback_dialog_radiobutton_2", "闪退", "1380000");
        tap("cymg_cts_feedback_button_commit");
        assertEquals("手机号码格式不正确", toast());
        assertNull(Cts.issue("1"));
    }

    /** Picks the sub-type in the type dialog, then types the text and the phone number. */
    void fill(String radio, String text, String phone) {
        tap("cymg_cts_feedback_button_select");
        // The radio button belongs to the dialog, not the activity, so it is looked up in the
        // latest dialog.
        ShadowDialog.getLatestDialog().findViewById(ResourcesUtil.getId(radio)).performClick();
        ((EditText) view("cymg_cts_feedback_edittext_content")).setText(text);
        ((EditText) view("cymg_cts_feedback_edittext_phonenum")).setText(phone);
    }

    /** A screenshot slot given the picture, which it then shows. */
    void pick(int slot, File picture) {
        choose(slot, picture);
        // The slot loads the picture asynchronously. It is done once its tag equals the file's URI
        // string.
        waitFor(() -> Uri.fromFile(picture).toString().equals(view("cymg_cts_feedback_imagebutton_add_" + slot).getTag()));
    }

    /** A screenshot slot: 从相册选择, OK, then the gallery answers with the picture. */
    void choose(int slot, File picture) {
        tap("cymg_cts_feedback_imagebutton_add_" + slot);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 is the album choice (从相册选择), which OK then confirms.
        shadowOf(choice).clickOnItem(0);
        ok();
        ShadowActivity.IntentForResult asked = shadowOf(cts).getNextStartedActivityForResult();
        // Checking the action makes sure the request being answered is the gallery's GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        shadowOf(cts).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    static File picture(int color) throws Exception {
        // Every pixel of a small 64×48 bitmap is set to one color, so pictures made with different
        // colors differ in content.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
