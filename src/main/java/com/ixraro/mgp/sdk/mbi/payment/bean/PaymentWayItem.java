/*
 * Describes one payment channel the game supports: its id and display name, a promotion link with
 * its text and title, the address of the channel's endpoint, and a sort value. An instance is
 * either filled field by field through setters after the no-argument constructor, or built in one
 * step by toJson from an already-parsed JSON object. The class implements Serializable, so
 * instances can go through Java serialization.
 */
package com.ixraro.mgp.sdk.mbi.payment.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前游戏支持的所有支付渠道信息
 */
public class PaymentWayItem implements Serializable {

    /**
     * 支付渠道ID
     */
    private String payment_id;

    /**
     * 支付渠道名称
     */
    private String payment_name;

    /**
     * 活动链接
     */
    private String activity_url;

    /**
     * 支付方式优惠活动信息
     */
    private String activity_describe;

    /**
     * 优惠活动标题信息
     */
    private String activity_describe_title;

    /**
     * 支付方式接口地址
     */
    private String payment_url;

    /**
     * 排序信息
     */
    private int sort;

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getPayment_name() {
        return payment_name;
    }

    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public String getActivity_describe() {
        return activity_describe;
    }

    public void setActivity_describe(String activity_describe) {
        this.activity_describe = activity_describe;
    }

    public String getActivity_describe_title() {
        return activity_describe_title;
    }

    public void setActivity_describe_title(String activity_describe_title) {
        this.activity_describe_title = activity_describe_title;
    }

    public String getPayment_url() {
        return payment_url;
    }

    public void setPayment_url(String payment_url) {
        this.payment_url = payment_url;
    }

    /**
     * Returns the ordering value exactly as it was received. Nothing in this class sorts by it or
     * checks its range.
     */
    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }


    /**
     * Leaves every string field null and sort at 0 until the setters fill them in.
     */
    public PaymentWayItem() {
    }

    /**
     * All seven arguments are taken positionally, and six of them are Strings. Swapping two of
     * them still compiles and silently mislabels the fields.
     */
    public PaymentWayItem(String payment_id, String payment_name, String activity_url, String activity_describe, String activity_describe_title, String payment_url, int sort) {
        this.payment_id = payment_id;
        this.payment_name = payment_name;
        this.activity_url = activity_url;
        this.activity_describe = activity_describe;
        this.activity_describe_title = activity_describe_title;
        this.payment_url = payment_url;
        this.sort = sort;
    }

    @Override
    public String toString() {
        return "PaymentWayItem{" +
                "payment_id='" + payment_id + '\'' +
                ", payment_name='" + payment_name + '\'' +
                ", activity_url='" + activity_url + '\'' +
                ", activity_describe='" + activity_describe + '\'' +
                ", activity_describe_title='" + activity_describe_title + '\'' +
                ", payment_url='" + payment_url + '\'' +
                ", sort=" + sort +
                '}';
    }


    /**
     * Reads one channel from an already-parsed JSON object. All seven keys must be present, and
     * sort must be readable as an int. Otherwise JSONException is thrown and no item is returned.
     */
    public static PaymentWayItem toJson(JSONObject json) throws JSONException {
        PaymentWayItem item = new PaymentWayItem(
                json.getString("payment_id"),
                json.getString("payment_name"),
                json.getString("activity_url"),
                json.getString("activity_describe"),
                json.getString("activity_describe_title"),
                json.getString("payment_url"),
                json.getInt("sort")
        );

        return item;
    }
}
