/*
 * Wraps a list of Goods and converts between it and a JSON array of snake_case objects.
 * toJsonArray and toString write the same keys, and toJsonBean reads them back into new Goods. The
 * constructor and setData keep the given list itself, so later changes to that list show up here.
 */
package com.ixraro.mgp.sdk.platform.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsList {

    private List<Goods> data;

    public GoodsList(List<Goods> data) {
        this.data = data;
    }

    public List<Goods> getData() {
        return data;
    }

    public void setData(List<Goods> data) {
        this.data = data;
    }

    /**
     * A JSONException during the puts is printed and the partly filled object is still added, so
     * the array gets one entry per Goods.
     */
    public JSONArray toJsonArray() {
        JSONArray result = new JSONArray();

        for (Goods g : data) {
            JSONObject goods = new JSONObject();
            try {
                goods.put("goods_describe", g.getGoodsDescribe());
                goods.put("goods_icon", g.getGoodsIcon());
                goods.put("goods_id", g.getGoodsId());
                goods.put("goods_name", g.getGoodsName());
                goods.put("goods_number", g.getGoodsNumber());
                // org.json rejects NaN or infinite doubles with JSONException, which is the main
                // way the catch below is reached.
                goods.put("goods_price", g.getGoodsPrice());
                goods.put("goods_register_id", g.getGoodsRegisterId());

                goods.put("type", g.getType());             // 扩展字段
                // With a null gameGoodsId, org.json's put removes the key, so game_goods_id is
                // left out of that object.
                goods.put("game_goods_id", g.getGameGoodsId());   // 扩展字段
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            result.put(goods);
        }

        return result;

    }

    @Override
    public String toString() {
        JSONArray result = new JSONArray();
        try {
            for (Goods g : data) {
                JSONObject goods = new JSONObject();

                goods.put("goods_describe", g.getGoodsDescribe());
                goods.put("goods_icon", g.getGoodsIcon());
                goods.put("goods_id", g.getGoodsId());
                goods.put("goods_name", g.getGoodsName());
                goods.put("goods_number", g.getGoodsNumber());
                goods.put("goods_price", g.getGoodsPrice());
                goods.put("goods_register_id", g.getGoodsRegisterId());
                goods.put("type", g.getType());             // 扩展字段
                goods.put("game_goods_id", g.getGameGoodsId());   // 扩展字段
                result.put(goods);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result.toString();
    }

    /**
     * Every key except game_goods_id is required, and a missing one throws JSONException. getInt
     * truncates numbers, so goods_number 2.7 becomes 2. optString gives an empty string for an
     * absent game_goods_id, so a Goods written with a null gameGoodsId comes back with "".
     */
    public static List<Goods> toJsonBean(String input) throws JSONException {
        List<Goods> list = new ArrayList<Goods>();
        JSONArray jsonArray = new JSONArray(input);

        for (int i=0; i<jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            String goods_name = jsonObject.getString("goods_name");
            int goods_number = jsonObject.getInt("goods_number");
            String goods_id = jsonObject.getString("goods_id");
            String goods_register_id = jsonObject.getString("goods_register_id");
            double goods_price = jsonObject.getDouble("goods_price");

            Goods goods = new Goods(goods_name, goods_number, goods_id, goods_register_id, goods_price);


            goods.setGoodsDescribe(jsonObject.getString("goods_describe"));
            goods.setGoodsIcon(jsonObject.getString("goods_icon"));

            goods.setType(jsonObject.getInt("type"));             // 扩展字段
            goods.setGameGoodsId(jsonObject.optString("game_goods_id"));   // 扩展字段


            list.add(goods);
        }

        return list;
    }

}
