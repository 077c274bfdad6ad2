package com.ixraro.mgp.sdk.payment;

import android.webkit.WebView;

import org.junit.Test;

import standin.Payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayErrorsTest extends PayBase {

    /** A price the goods list doesn't have: the stand-in refuses the order, the game hears why. */
    @Test
    public void refusedOrder() throws Exception {
        // The confirm dialog never appears. The reason comes back where the order id would be.
        assertFalse(play("call pay 60钻石 60 1001 com.quavabex.diamond.1001 1 \"\" 钻石 out2 1 1 1", "wait 1000").contains("继续购买"));
        assertEquals(101, result().getInt("state_code"));
        assertEquals("商品价格错误", result().getJSONObject("data").getString("order_id"));
    }

    /** A forged orderSign: the order is refused by the client; a forged voucher sign: pay on at the old price or choose again. */
    @Test
    public void badSignatures() throws Exception {
        // The forged sign is on from the first pay, so the client refuses the order itself.
        Payment.forgeSign = true;
        assertFalse(play("call pay 1001 s1 100 1", "wait 1000", "screen").contains("继续购买"));
        assertEquals(101, result().getInt("state_code"));
        // Off while the order and voucher are made, then on again, so only the voucher sign is
        // forged.
        Payment.forgeSign = false;
        play("call pay 1001 s2 100 1", "wait 1000", "tap 继续购买", "wait 1500", "tap mgp_pay_vouchers_ly", "wait 1000",
                "tap mgp_pay_vouchers_item_amount#1", "tap 确定", "wait 300");
        Payment.forgeSign = true;
        String asked = play("tap mgp_pay_cashier_payway_iv2#3", "wait 1000", "screen");
        assertTrue(asked, asked.contains("是否继续以 ￥6.0 的价格") && asked.contains("重新选券"));
        // Paying on drops the voucher: the full 6.0 goes to tn.json.
        assertTrue(play("tap 继续支付", "wait 1000").contains("tn.json {goods_price=6.0"));
    }

    /** The client says paid (Tenpay's callback page) but the stand-in's billing has no payment: verify fails, 101. */
    @Test
    public void unpaidVerify() throws Exception {
        play("call pay 1001 v1 100 1", "wait 1000", "tap 继续购买", "wait 1500", "tap mgp_pay_cashier_payway_iv2#5", "wait 1000");
        WebView page = view(WebView.class);
        // The WebViewClient is called directly, as when Tenpay's page goes to the callback.
        // markPaid is never called, so billing has no payment.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://gateway.example/pay/tenpay/callback_url.jsp");
        // short waits: each verify's answer comes in real time, and its retry (2 s, then 4 s later) falls due on the app's clock
        String out = "";
        // The loop allows at most 40 × 500 ms = 20 s of app time and stops at the first 101.
        for (int step = 0; step < 40 && result().getInt("state_code") != 101; step++) {
            out += play("wait 500");
        }
        assertTrue(out, out.contains("order/verify.json"));
        assertEquals(101, result().getInt("state_code"));
        assertEquals(Payment.lastOrder(), result().getJSONObject("data").getString("order_id"));
    }
}
