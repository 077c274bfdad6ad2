/*
 * Static helpers that package analytics events and hand them to PlatformGame.game() under the
 * plugin name "CYTouTiaoPlugin", each with its own method name. Register and purchase events go
 * out as JSON text, the others as a single string.
 */
package com.ixraro.mgp.sdk.platform.channel;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.bean.Goods;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelPlugin {
    /**
     * 用户注册
     */
    public static void TouTiaoRegister(String method, String uid, boolean isSuccess) {
        JSONObject registerObj = new JSONObject();
        // A JSON error is only printed; the event is still sent with whatever fields were added.
        try {
            registerObj.put("method",method);
            registerObj.put("is_success", isSuccess);
            registerObj.put("oid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isSuccess) {
            // On success the unique user ID is set before the register event itself is sent.
            TouTiaoUserUniqueID(uid);
        }
        PlatformGame.game().currencyReqMetJson("CYTouTiaoPlugin", "setRegister", registerObj.toString());
    }

    /**
     * 用户付费
     */
    public static void TouTiaoPurchase(Goods goods, boolean isSuccess) {
        JSONObject contentObj = new JSONObject();
        try {
            // org.json removes a key when put with null, so content_type and currency never appear
            // in the payload.
            contentObj.put("content_type", null);
            contentObj.put("content_name", goods.getGoodsName()); //当前相应商品的名称
            contentObj.put("content_id", goods.getGoodsRegisterId()); //当前商品的id
            contentObj.put("content_num", goods.getGoodsNumber()); //当前商品的数量
            contentObj.put("payment_channel", "" + goods.getType());// 支付渠道
            contentObj.put("currency", null);
            contentObj.put("is_success", isSuccess);
            // The cast truncates, so a price of 6.5 is sent as 6.
            contentObj.put("currency_amount", (int) goods.getGoodsPrice()); //当前商品的价格
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlatformGame.game().currencyReqMetJson("CYTouTiaoPlugin", "setPurchase", contentObj.toString());
    }

    /**
     * 用户唯一id值
     */
    public static void TouTiaoUserUniqueID(String uid) {
        PlatformGame.game().currencyReqMet("CYTouTiaoPlugin", "setUserUniqueID", uid);
    }

    /**
     * 创建角色
     */
    public static void TouTiaoRoleCreate(String roleId) {
        PlatformGame.game().currencyReqMet("CYTouTiaoPlugin", "roleCreate", roleId);
    }

    /**
     * 角色升级
     */
    public static void TouTiaoRoleUpdate(int level) {
        // The level is sent as its decimal string, so 12 becomes "12".
        PlatformGame.game().currencyReqMet("CYTouTiaoPlugin", "roleUpdate", "" + level);
    }

}
