/*
 * Drives the account flows that follow a login, each test starting from AccountTest's state with
 * no stored account. Each test plays scripted game calls and taps through GamePlayer, then checks
 * the state codes sent to the game, the account list in CYStorageMaster and which views are shown.
 * Gateway.refusal is set to a refusal text around the steps that must fail. The string given to
 * init goes to Account.seed before the SDK starts, choosing what the account side holds for that
 * test.
 */
package com.ixraro.mgp.sdk.account;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixraro.mgp.sdk.mbi.account.storage.CYStorageMaster;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.Account;
import standin.Gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What follows a login: stored accounts, switch, logout, the token's result, the real-name gate, the float ball. */
public class AfterLoginTest extends AccountTest {

    /**
     * Two numbers log in one after the other, so the store ends up with two accounts. The second
     * login starts from the switch-account page's other-login button, because after logout the
     * login call shows that page.
     */
    @Test
    public void storedAccountsSwitchLogoutToken() throws Exception {
        init();
        play("call login");
        smsLogin("13800000001");
        play("call logout", "call login", "tap mgp_sdk_4_0_switch_acc_other_login_Button");
        smsLogin("13800000002");
        expect(300);
        assertTrue(accountStore().exists());
        // expect returns the first message with a matching code, so the earlier 300 is cleared;
        // the next expect can then only match the auto login's own result.
        UnityPlayer.messages().clear();
        play("call login"); // logged in: auto login with the stored token
        expect(300);
        // Opens the drop-down of stored accounts, picks the first number by its text and logs in
        // with it.
        play("call switchUser", "tap mgp_sdk_4_0_switch_acc_select_TextView", "tap 13800000001", "tap mgp_sdk_4_0_switch_acc_login_Button");
        expect(600);
        // With the gateway refusing, the same switch ends in 601 instead of 600. The refusal is
        // cleared right after, so logout and the later logins get answers.
        Gateway.refusal = "服务维护中";
        play("call switchUser", "tap mgp_sdk_4_0_switch_acc_login_Button");
        expect(601);
        Gateway.refusal = null;
        play("call logout");
        expect(200);
        // Deletes one stored account from the drop-down and confirms in its dialog, which leaves
        // one of the two in the store.
        play("call login", "tap mgp_sdk_4_0_switch_acc_select_TextView", "tap mgp_sdk_2_0_dialog_switch_account_drop_down_pop_item_del_ImageView", "tap 删除");
        assertEquals(1, CYStorageMaster.getInstance().getAccList().size());
        // Logs in with the remaining account, then reports that the game's server accepted its
        // token, which puts the float ball on screen.
        play("tap mgp_sdk_4_0_switch_acc_login_Button", "call tokenVerify true 100002 13800000002 token");
        assertNotNull(shown("cymg_float_window_button_ImageView"));
        // A rejected token verify marks the stored account with state -1, and the next login then
        // shows the phone login page.
        play("call tokenVerify false 100002 13800000002 token", "call login");
        assertEquals(-1, CYStorageMaster.getInstance().getAccList().get(0).getmState());
        assertNotNull(shown("mgp_sdk_4_0_homepage_login_Button"));
    }

    /**
     * Fills the ID-card page that this seed puts after the SMS login. Three real-name queries
     * follow, and each answers the game with code 1103 and a boolean in data.
     */
    @Test
    public void idCardAtLoginThenOtherVerify() throws Exception {
        init("switch:cyou:1:2"); // real name at login; the phone of an SMS login is bound
        play("call login");
        smsLogin("13800000001");
        play("type mgp_sdk_4_0_auth_idcard_name_EditText 张三", "type mgp_sdk_4_0_auth_idcard_code_EditText 11010519491231002X",
                "tap mgp_sdk_4_0_auth_idcard_login_Button");
        expect(300);
        play("call isAuthention");
        assertTrue(expect(1103).getBoolean("data"));
        // Cleared between queries; otherwise expect(1103) would find the earlier true answer
        // again.
        UnityPlayer.messages().clear();
        play("call otherVerify 100001"); // the gateway's real-name query, through OtherRelAuthPlugin
        assertTrue(expect(1103).getBoolean("data"));
        UnityPlayer.messages().clear();
        // A different id gets false from the same query path.
        play("call otherVerify 999999");
        assertFalse(expect(1103).getBoolean("data"));
    }

    @Test
    public void bindPhoneAtLoginThenBothBeforePay() throws Exception {
        init("switch:tourist:2:1"); // a tourist has neither: the phone at login (may be closed), both before pay
        // Logs in as a tourist and closes the phone-binding page that this seed shows at login.
        play("call login", "tap mgp_sdk_4_0_include_login_touris_Button", "tap mgp_sdk_4_0_include_title_close_ImageButton");
        expect(300);
        // Pays directly through PluginDispatcher, as the game would once its order exists; the
        // real-name and phone gate opens before the payment.
        PluginDispatcher.getSingleton(game).pay("order-1", new Goods("元宝", 1, "gold01", "gold01", 6)); // the order made
        // Even idle(0) runs the looper and follow for at least 300 ms, so the gate's page is up
        // before anything is typed.
        host.idle(0);
        // A wrong SMS code goes in first so that its toast can be checked; the right code, from
        // Account.code for the same number, comes next.
        play("type mgp_sdk_4_0_auth_name_EditText 李四", "type mgp_sdk_4_0_auth_code_EditText 110105198001010016",
                "type mgp_sdk_4_0_auth_EditText 13500000009", "tap mgp_sdk_4_0_auth_getver_code_Textview",
                "type mgp_sdk_4_0_auth_message_EditText 000000", "tap mgp_sdk_4_0_auth_login_Button");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        play("type mgp_sdk_4_0_auth_message_EditText " + Account.code("13500000009"), "tap mgp_sdk_4_0_auth_login_Button", "tap 取消");
        expect(102); // through the gate to the payment's confirm dialog, there cancelled
        play("call isAuthention");
        assertTrue(expect(1103).getBoolean("data"));
        UnityPlayer.messages().clear();
        Gateway.refusal = "服务维护中"; // a query that fails is answered "no", not left unanswered
        play("call isAuthention");
        assertFalse(expect(1103).getBoolean("data"));
    }

    @Test
    public void floatBallMenu() throws Exception {
        // Three vouchers for the number, one valid, one used and one expired, so the valid page
        // should list one and the other page two. The BBS menu entry is switched on.
        init("voucher:13800000001:10:valid voucher:13800000001:5:used voucher:13800000001:8:expired float:BBS=YES");
        play("call login");
        smsLogin("13800000001");
        expect(300);
        // Read back from the store because the BBS and user-centre URLs end with this token.
        String token = CYStorageMaster.getInstance().getAccList().get(0).getmToken();
        Gateway.refusal = "服务维护中"; // the voucher pages refused: each shows the network error, then its 刷新 loads it
        // tokenVerify true shows the float ball; menu button 9 then opens the vouchers while the
        // gateway refuses them.
        play("call tokenVerify true 100001 13800000001 token", "tap cymg_float_window_button_ImageView", "tap cymg_float_window_menu_Button9");
        Gateway.refusal = null;
        assertNotNull(shown("mgp_net_error_refresh_btn_id"));
        play("tap mgp_net_error_refresh_btn_id", "tap mgp_net_error_refresh_btn_id");
        ViewGroup pager = (ViewGroup) shown("mgp_sdk_3_0_myvoucher_viewpager"); // its tab strip, the valid page, the used/expired page
        assertEquals(1, ((ListView) pager.getChildAt(1).findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_lv"))).getCount());
        assertEquals(2, ((ListView) pager.getChildAt(2).findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_lv"))).getCount());
        play("tap mgp_title_left_ibtn", "tap cymg_float_window_menu_Button3");
        WebView web = (WebView) shown("web_view");
        // The BBS page's URL carries the token saved at login.
        assertEquals("https://account.example/sdk/bbs/1488265713851/" + token, shadowOf(web).getLastLoadedUrl());
        // Server and role are sent before customer service opens, since that page is shown with
        // the player's data.
        play("call enterServer 1 一区", "call gameStarted r1 角色 10 1 1 0 0", "tap mgp_title_left_ibtn", "tap cymg_float_window_menu_Button2");
        assertNotNull(shown("cymg_cts_root_framelayout")); // customer service, with the player
        play("back");
        play("tap cymg_float_window_menu_Button1"); // the user centre page and its calls: close, logout
        web = (WebView) shown("web_view");
        assertEquals("https://account.example/sdk/usercenter/entry?cysid=" + token, shadowOf(web).getLastLoadedUrl());
        // The page start is driven by hand so the client's page-start handling runs before the
        // page's interface is called.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null); // the page loads
        // Reached by reflection because the interface's type is not named here; calling logout
        // acts as the page would.
        Object cyuc = shadowOf(web).getJavascriptInterface("cyuc");
        cyuc.getClass().getMethod("logout").invoke(cyuc);
        expect(200);
        // Reopens the user centre to try its other call, closeview; host.idle(0) lets the page be
        // removed before the check.
        play("call userCenter");
        web = (WebView) shown("web_view");
        Object closing = shadowOf(web).getJavascriptInterface("cyuc");
        closing.getClass().getMethod("closeview").invoke(closing);
        host.idle(0);
        assertNull(shown("web_view"));
        // Menu button 8, confirmed in its dialog, takes the float ball off the screen.
        play("call tokenVerify true 100001 13800000001 token", "tap cymg_float_window_button_ImageView", "tap cymg_float_window_menu_Button8", "tap 确定");
        assertNull(shown("cymg_float_window_button_ImageView"));
    }
}
