package com.ixraro.mgp.sdk.payment;

import android.content.pm.PackageInfo;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Gateway;
import standin.Payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayJobsTest extends PayBase {

    @Test
    public void goodsData() throws Exception {
        // goodsData already ran in setup; asked again it must print 800, and with the gateway
        // refusing the last result must be 801.
        assertTrue(play("call goodsData", "wait 500").contains("\"state_code\":800"));
        Gateway.refusal = "服务维护中";
        play("call goodsData", "wait 500");
        assertEquals(801, result().getInt("state_code"));
    }

    /** pay by goods id: the confirm dialog, the cashier, a voucher, Tenpay's page; paid on the stand-in, verify says 100. */
    @Test
    public void payWithVoucherAndVerify() throws Exception {
        assertTrue(play("call pay 1001 p1 100 1", "wait 1500", "screen").contains("￥6.0 的价格购买一个应用内商品 “60钻石”"));
        // Both screens are printed into cashier, so the checks below may match the cashier itself
        // or what its image button opened before "back".
        String cashier = play("tap 继续购买", "wait 1500", "screen", "tap mgp_pay_cashier_act_ImageButton", "wait 300", "screen", "back");
        assertTrue(cashier, cashier.contains("应付金额：6.0") && cashier.contains("代金券：2张可用") && cashier.contains("微信支付满30元立减2元"));
        // Opens the voucher list, picks the amount at position #1 and confirms; the cashier must
        // then show the 5.0 taken off.
        String chosen = play("tap mgp_pay_vouchers_ly", "wait 1000", "screen", "tap mgp_pay_vouchers_item_amount#1", "tap 确定", "wait 300", "screen");
        assertTrue(chosen, chosen.contains("满50.0元可用") && chosen.contains("代金券：已抵用5.0元"));
        // The order id is read before paying so it can be matched to the pay page's URL and to the
        // final result.
        String order = Payment.lastOrder();
        // Way #5 loads a web pay page; the printed validate.json shows its request was sent first.
        assertTrue(play("tap mgp_pay_cashier_payway_iv2#5", "wait 1000").contains("validate.json"));
        WebView page = view(WebView.class);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("sp_billno=" + order + "&total_fee=100&"));
        Payment.markPaid(order);
        // Tenpay's page, paid, goes to the callback page
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://gateway.example/pay/tenpay/callback_url.jsp?sp_billno=" + order);
        // After the callback the SDK's result screen must show the contact number, and the last
        // result must be 100 with this order's id.
        assertTrue(play("wait 1500", "back", "screen").contains("010-55501234"));
        assertEquals(100, result().getInt("state_code"));
        assertEquals(order, result().getJSONObject("data").getString("order_id"));
    }

    /** payWilful's confirm dialog cancelled, then pay with goods fields: the cashier closed. */
    @Test
    public void payWilfulCancelAndClose() throws Exception {
        // payWilful with goods id 1003 and price 25 must quote ￥25.0 in the confirm dialog;
        // cancelling it sends 102.
        assertTrue(play("call payWilful 1003 25 p2 100 1", "wait 1500", "screen").contains("￥25.0 的价格购买一个应用内商品 “钻石(任意购)”"));
        play("tap 取消", "wait 300");
        assertEquals(102, result().getInt("state_code"));
        // pay with every goods field instead of an id; closing the cashier must send 101 with the
        // order just made.
        play("call pay 60钻石 60 1001 com.quavabex.diamond.1001 6 \"\" 钻石 out1 1 1 1", "wait 1500", "tap 继续购买", "wait 1500",
                "tap mgp_pay_cashier_close_tv", "wait 300");
        assertEquals(101, result().getInt("state_code"));
        assertEquals(Payment.lastOrder(), result().getJSONObject("data").getString("order_id"));
    }

    /** Alipay, bank card and Huabei (the Alipay SDK): each ends by itself, with Alipay's gateway out of reach, and the cashier takes another way. */
    @Test
    public void alipayWaysEnd() throws Exception {
        play("call pay 1001 p4 100 1", "wait 1500", "tap 继续购买", "wait 1500");
        // Ways 1, 2 and 10 each get 5000 of waiting because they end only when the SDK gives up on
        // its gateway; the toast is reset first so the busy message checked belongs to this way.
        for (String way : new String[]{"1", "2", "10"}) {
            ShadowToast.reset();
            play("tap mgp_pay_cashier_payway_iv2#" + way, "wait 5000");
            assertEquals("系统繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        }
        // Way 3 ends at once with a toast because no pay control is installed.
        play("tap mgp_pay_cashier_payway_iv2#3", "wait 1000");
        assertEquals("未安装银联支付控件", ShadowToast.getTextOfLatestToast());
    }

    /** Each pay way that billing answers here; a voucher locked on the way is unlocked on close. */
    @Test
    public void payWays() throws Exception {
        // Goods 1002 with a voucher chosen; the voucher is locked as a way is used, and the close
        // at the end must send unlock.json.
        play("call pay 1002 p3 100 1", "wait 1500", "tap 继续购买", "wait 1500", "tap mgp_pay_vouchers_ly", "wait 1000",
                "tap mgp_pay_vouchers_item_amount#1", "tap 确定", "wait 300");
        // Way 3 still sends tn.json with price 25.0 before it fails on the missing control.
        assertTrue(play("tap mgp_pay_cashier_payway_iv2#3", "wait 1000").contains("tn.json {goods_price=25.0"));
        assertEquals("未安装银联支付控件", ShadowToast.getTextOfLatestToast());
        play("tap mgp_pay_cashier_payway_iv2#9", "wait 500");
        assertEquals("未安装手机QQ，无法使用QQ钱包支付", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        assertTrue(play("tap mgp_pay_cashier_payway_iv2#9", "wait 1000").contains("createOrderForQpay.json"));
        assertEquals("QQ钱包支付失败", ShadowToast.getTextOfLatestToast());
        // Way 6 sends GetTargetUrlServlet and must load a page under the gateway's mo9 path.
        assertTrue(play("tap mgp_pay_cashier_payway_iv2#6", "wait 1000").contains("GetTargetUrlServlet {amount=25.0"));
        assertTrue(shadowOf(view(WebView.class)).getLastLoadedUrl().startsWith("http://gateway.example/pay/mo9/"));
        // Way 7 opens a card form; paying before a card type is chosen gives a toast.
        play("back", "tap mgp_pay_cashier_payway_iv2#7", "wait 500", "tap mgp_payment_way_card_pay_Button");
        assertEquals("请选择充值卡类型", ShadowToast.getTextOfLatestToast());
        // A four-digit card number is refused for its length before anything is sent.
        play("tap mgp_payment_way_card_select_TextView", "tap 联通充值卡", "type mgp_payment_way_card_number_EditText 1234",
                "type mgp_payment_way_card_Password_EditText 5678", "tap mgp_payment_way_card_pay_Button");
        assertEquals("卡号位数不对", ShadowToast.getTextOfLatestToast());
        assertTrue(play("type mgp_payment_way_card_number_EditText 123456789012345", "type mgp_payment_way_card_Password_EditText 1234567890123456789",
                "tap mgp_payment_way_card_pay_Button", "tap 确定", "wait 1000").contains("sdkYeePayAction"));
        assertEquals("支付失败，请检查卡号和密码", ShadowToast.getTextOfLatestToast());
        assertTrue(play("back", "tap mgp_pay_cashier_close_tv", "wait 500").contains("unlock.json"));
    }
}
