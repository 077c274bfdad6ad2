package com.ixraro.mgp.sdk.payment;

import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import standin.Gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayHistoryTest extends PayBase {

    /** Eleven orders: payHistory's pages, and the history screen's first page, pull to refresh and load more. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void historyPages() throws Exception {
        // Eleven orders, one more than the page size of ten asked for below, so page one comes
        // back full with ten entries and a page two exists to request.
        for (int i = 0; i < 11; i++) {
            play("call pay 1001 h" + i + " 100 1", "wait 300");
        }
        // "back" leaves the screen the last pay left open before the game asks for page one.
        play("back", "call payHistory 1 10", "wait 500");
        assertEquals(10, result().getJSONArray("data").length());
        play("call payHistory 2 10", "wait 500");
        assertEquals(700, result().getInt("state_code"));
        String first = play("call payHistoryView", "wait 1000", "screen");
        assertTrue(first, first.contains("充值记录") && first.contains("未支付") && first.contains("加载更多"));
        // Dragging the list down by 400 is the pull to refresh, which must request page 1 again.
        assertTrue(play("drag mgp_charge_recorder_lv 400", "wait 1000").contains("page_no=1"));
        // Each tap on load more asks for the next page, 2 then 3; after the third request the
        // screen must show the no-more text.
        String more = play("tap 加载更多", "wait 1000", "tap 加载更多", "wait 1000", "screen");
        assertTrue(more, more.contains("page_no=2") && more.contains("page_no=3") && more.contains("没有更多了"));
    }

    /** No orders: the empty view; the gateway down: the network-error view, then refresh; from the user centre's page. */
    @Test
    public void emptyErrorAndUserCentre() throws Exception {
        assertTrue(play("call payHistoryView", "wait 1000", "screen").contains("暂无充值记录"));
        // The refusal makes the gateway's answer fail, which the screen must show as its
        // network-error view; it is cleared before refresh so the refresh gets the empty list.
        Gateway.refusal = "服务维护中";
        assertTrue(play("back", "call payHistoryView", "wait 1000", "screen").contains("网络不给力"));
        Gateway.refusal = null;
        assertTrue(play("tap 刷新", "wait 1000", "screen").contains("暂无充值记录"));
        play("back", "call userCenter", "wait 1000");
        // Gets the object the user centre's WebView registered as "cyuc" and calls tonativepage by
        // reflection, as the page's script would, to open the history screen natively.
        Object bridge = shadowOf(view(WebView.class)).getJavascriptInterface("cyuc");
        bridge.getClass().getMethod("tonativepage", String.class).invoke(bridge, "PAGEKEY_CHARGE_HISTORY");
        assertTrue(play("wait 1000", "screen").contains("充值记录"));
    }
}
