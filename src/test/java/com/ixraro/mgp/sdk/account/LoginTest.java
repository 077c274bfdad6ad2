package com.ixraro.mgp.sdk.account;

import com.ixraro.mgp.sdk.mbi.account.storage.CYStorageMaster;
import com.quavabex.tianmingzhizi.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** login with no stored account: each way the screens lead to, to the result the game gets. */
public class LoginTest extends AccountTest {

    @Test
    public void phoneWithSmsCode() throws Exception {
        init();
        play("call login", "type mgp_sdk_4_0_homepage_login_phonecode_account_EditText 13800000001", "tap mgp_sdk_4_0_homepage_login_Button");
        assertNull(shown("mgp_sdk_2_0_dialog_loading_dialog_TextView")); // closed, though the answer came before it was drawn
        play("type mgp_sdk_4_0_phone_dynamic_message_EditText 000000", "tap mgp_sdk_4_0_phone_dynamic_login_Button");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        play("tap mgp_sdk_4_0_phone_dynamic_voice_Layout");
        assertEquals("语音验证码已发送，请注意接听", ShadowToast.getTextOfLatestToast());
        play("type mgp_sdk_4_0_phone_dynamic_message_EditText " + Account.code("13800000001"), "tap mgp_sdk_4_0_phone_dynamic_login_Button");
        expect(300);
        // The phone account is stored first in the list, as TYPE:E followed by the number.
        assertEquals("TYPE:E13800000001", CYStorageMaster.getInstance().getAccList().get(0).getmAcc());
    }

    @Test
    public void passwordThenImageCode() throws Exception {
        init("cyou:player01:pass1234 switch:cyou:0:0");
        // One tap line is reused for each attempt with the wrong password; three of them give the
        // error toast.
        String wrong = "tap mgp_sdk_2_0_login_chengyou_login_Button";
        play("call login", "tap mgp_sdk_4_0_include_login_chengyou_Button", "type mgp_sdk_2_0_login_chengyou_account_EditText player01",
                "type mgp_sdk_2_0_login_chengyou_password_EditText wrongpass", wrong, wrong, wrong);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        play(wrong); // the fourth try: the stand-in asks for the image code
        assertNotNull(shown("mgp_sdk_2_0_security_code_image"));
        play("type mgp_sdk_2_0_security_code_EditText " + Account.imageCode("player01"),
                "type mgp_sdk_2_0_login_chengyou_password_EditText pass1234", "tap mgp_sdk_2_0_login_chengyou_login_Button");
        expect(300);
    }

    @Test
    public void daoJianIxraRoTourist() throws Exception {
        // Seeds a daojian and an ixraro account so that this one test can log in three ways in
        // turn.
        init("daojian:dj0001:pass1234 ixraro:cy0001:pass1234 switch:daojian:0:0 switch:ixraro:0:0 switch:tourist:0:0");
        play("call login", "tap mgp_sdk_4_0_include_login_daojian_Button", "type mgp_sdk_3_0_login_daojian_account_EditText dj0001",
                "type mgp_sdk_3_0_login_daojian_password_EditText wrong", "tap mgp_sdk_3_0_login_daojian_login_Button");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        play("type mgp_sdk_3_0_login_daojian_password_EditText pass1234", "tap mgp_sdk_3_0_login_daojian_login_Button");
        expect(300);
        // expect scans every message so far, so the earlier 300 is cleared before the next login;
        // without this, the next expect would return at once.
        UnityPlayer.messages().clear();
        play("call logout", "call login", "tap mgp_sdk_4_0_include_login_ixraro_Button", "type mgp_sdk_2_0_login_ixraro_account_EditText cy0001",
                "type mgp_sdk_2_0_login_ixraro_password_EditText pass1234", "tap mgp_sdk_2_0_login_ixraro_login_Button");
        expect(300);
        UnityPlayer.messages().clear();
        play("call logout", "call login", "tap mgp_sdk_4_0_include_login_touris_Button");
        expect(300);
        // The tourist login stores an account whose name begins with TYPE:T游客.
        assertTrue(CYStorageMaster.getInstance().getAccList().get(0).getmAcc().startsWith("TYPE:T游客"));
    }

    @Test
    public void otherLoginDialogQqWeChat() throws Exception {
        init();
        play("call login", "type mgp_sdk_4_0_homepage_login_phonecode_account_EditText 13700000006", "tap mgp_sdk_4_0_homepage_login_Button",
                "tap mgp_sdk_4_0_phone_dynamic_other_login_TextView"); // a number with no password: the other ways
        play("tap mgp_sdk_4_0_other_login_Button4"); // QQ's stand-in reports that sign-in is not available: nothing follows
        play("tap mgp_sdk_4_0_other_login_Button5");
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // WeChat's answer reaches WXEntryActivity: its code goes to the gateway, which cannot check it here
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code";
        // The activity is built and set up, then given the reply directly through onResp, as
        // handleIntent would do; its code goes on to the gateway through CyNetwork.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        waitFor(() -> "微信授权码无法在此校验".equals(ShadowToast.getTextOfLatestToast()));
        // onResp finishes the activity after every reply.
        assertTrue(entry.isFinishing());
        assertEquals(1, UnityPlayer.messages().size()); // initSDK's only
    }

    @Test
    public void activationCode() throws Exception {
        init("code:ACT-2024");
        play("call login");
        smsLogin("13800000001"); // a new account: the stand-in asks for an activation code
        // A wrong code goes first, so that the invalid-code toast can be checked.
        play("type mgp_sdk_2_0_activate_code_EditText ACT-0000", "tap mgp_sdk_2_0_activate_code_commit_Button");
        assertEquals("激活码无效", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1000); // the button takes one tap a second
        play("type mgp_sdk_2_0_activate_code_EditText ACT-2024", "tap mgp_sdk_2_0_activate_code_commit_Button");
        expect(300);
    }
}
