/*
 * Holds one payment record, filled from a JSON object by json2Entity and passed between components
 * as a Parcelable. writeToParcel and the private Parcel constructor handle the same eight fields
 * in the same order. CREATOR exposes that constructor so Android can rebuild instances from a
 * Parcel.
 */
package com.ixraro.mgp.sdk.mbi.cts.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录实体类
 */
public class OrderInfo implements Parcelable {

    private String order_id;// 订单编号
    private String goods_register_id;// 商品注册ID
    private int goods_number;// 数量
    private double goods_price;// 金额
    private String create_date;// 创建日期
    /**
     * Compared with the PAYORDER_STATE codes 1, 4, 5 and 6. The text to show for a status travels
     * separately in order_status_msg.
     */
    private int order_status;// 充值状态
    private String goods_name;// 游戏道具
    private String order_status_msg;// 状态显示文案

    public OrderInfo() {
        super();
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getGoods_register_id() {
        return goods_register_id;
    }

    public void setGoods_register_id(String goods_register_id) {
        this.goods_register_id = goods_register_id;
    }

    public int getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(int goods_number) {
        this.goods_number = goods_number;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getOrder_status_msg() {
        return order_status_msg;
    }

    public void setOrder_status_msg(String order_status_msg) {
        this.order_status_msg = order_status_msg;
    }

    /**
     * json转换为实体类
     * @throws JSONException 缺少字段或格式错误时抛出
     */
    public static OrderInfo json2Entity(String order_info) throws JSONException {
        // All eight keys are required: a missing key, a null value or malformed input throws
        // JSONException, and no partial object is returned. org.json converts numeric text, so
        // "goods_number":"3" is read as 3. getString renders a number such as 12.5 as "12.5".
        OrderInfo orderInfo = new OrderInfo();
        JSONObject obj = new JSONObject(order_info);
        orderInfo.setOrder_id(obj.getString("order_id"));
        orderInfo.setGoods_register_id(obj.getString("goods_register_id"));
        orderInfo.setGoods_name(obj.getString("goods_name"));
        orderInfo.setCreate_date(obj.getString("create_date"));
        orderInfo.setOrder_status_msg(obj.getString("order_status_msg"));
        orderInfo.setGoods_number(obj.getInt("goods_number"));
        orderInfo.setOrder_status(obj.getInt("order_status"));
        orderInfo.setGoods_price(obj.getDouble("goods_price"));
        return orderInfo;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is the correct value.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor: string, string, int,
        // double, string, int, string, string. Adding or moving a field means changing both in the
        // same way; otherwise reads shift into the wrong fields.
        dest.writeString(order_id);
        dest.writeString(goods_register_id);
        dest.writeInt(goods_number);
        dest.writeDouble(goods_price);
        dest.writeString(create_date);
        dest.writeInt(order_status);
        dest.writeString(goods_name);
        dest.writeString(order_status_msg);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote.
     */
    private OrderInfo(Parcel in) {
        order_id = in.readString();
        goods_register_id = in.readString();
        goods_number = in.readInt();
        goods_price = in.readDouble();
        create_date = in.readString();
        order_status = in.readInt();
        goods_name = in.readString();
        order_status_msg = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling, and reading an
     * OrderInfo from a Parcel fails without it.
     */
    public static final Parcelable.Creator<OrderInfo> CREATOR = new Parcelable.Creator<OrderInfo>() {

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }

        @Override
        public OrderInfo createFromParcel(Parcel source) {
            return new OrderInfo(source);
        }

    };
}
