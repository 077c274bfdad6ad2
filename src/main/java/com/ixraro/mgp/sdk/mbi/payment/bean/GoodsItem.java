/*
 * Serializable payment goods record, so every field must be a serializable type. All fields are
 * set in the constructor except the price, which the constructor and setGoods_price both store as
 * the text of a double.
 */
package com.ixraro.mgp.sdk.mbi.payment.bean;

import java.io.Serializable;

/**
 * 支付的商品信息，由平台的商品(platform/bean/Goods)构造
 */
public class GoodsItem implements Serializable {

    private final String goods_id;
    private final String goods_name;
    /**
     * 价格以字符串保存，读取方用 Double.parseDouble 解析
     */
    private String goods_price;
    private final String goods_describe;
    private final String goods_number;
    private final String goods_icon;
    private final String goods_register_id;
    private final int goods_type;

    public GoodsItem(String id, String name, double price, String describe, String number, String icon, String registerId, int type) {
        this.goods_id = id;
        this.goods_name = name;
        // String.valueOf on a double keeps a decimal part, so 6 becomes "6.0". Values of ten
        // million and above use exponent form, such as "1.0E7".
        this.goods_price = String.valueOf(price);
        this.goods_describe = describe;
        this.goods_number = number;
        this.goods_icon = icon;
        this.goods_register_id = registerId;
        this.goods_type = type;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = String.valueOf(goods_price);
    }

    public String getGoods_describe() {
        return goods_describe;
    }
}
