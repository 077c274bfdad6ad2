/*
 * Checks the customer-service homepage. The activity gets the stored account's name, live chat
 * asks before it ends and counts one ended chat, and nothing opens when the channel has no player
 * uid.
 */
package com.ixraro.mgp.sdk.cts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.ixraro.mgp.sdk.mbi.cts.config.HttpContants;
import com.ixraro.mgp.sdk.platform.api.unity.GameBridge;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.Cts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomepageTest extends CtsTest {

    @Test
    public void serviceCenterOpensForTheStoredAccountName() {
        serviceCenter();
        assertEquals("13800000001", cts.getIntent().getStringExtra("cn")); // the stored login's name, its type prefix cut
    }

    @Test
    public void liveChatAsksBeforeItEnds() {
        serviceCenter();
        // Button 5 opens live chat, and its WebView loads CTS_IM_URL.
        tap("cymg_cts_homepage_button_5");
        WebView page = view("cymg_cts_im_webview");
        assertEquals(HttpContants.CTS_IM_URL, shadowOf(page).getLastLoadedUrl());
        cts.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定真的需要结束当前会话吗？", shadowOf(ask).getMessage().toString());
        // Declining the question keeps the chat open, so the same WebView is still found.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, view("cymg_cts_im_webview"));
        // Leaving through the title's back button and confirming with OK ends the chat: Cts counts
        // it, and the homepage button shows again.
        tap("cymg_cts_title_imagebutton_back");
        ok();
        waitFor(() -> Cts.chatsEnded == 1);
        assertEquals(View.VISIBLE, view("cymg_cts_homepage_button_5").getVisibility());
    }

    @Test
    public void withoutALoginNothingOpens() {
        // A null channel oid stands for a player who has not logged in, so serviceCenter must
        // start no activity.
        ReflectionHelpers.setField(PluginDispatcher.getSingleton(game).getChannel(), "oid", null);
        GameBridge.serviceCenter();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
