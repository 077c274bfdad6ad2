/*
 * Holds OrderItem values parsed from a JSON array of order objects by the static toJson factory.
 */
package com.ixraro.mgp.sdk.platform.ui.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单对象
 */
public class OrderList {
	private List<OrderItem> data;

	public List<OrderItem> getData() {
		return data;
	}

	public void setData(List<OrderItem> data) {
		this.data = data;
	}

	/**
	 * Each element must be an object with all eight keys. A JSONException from a missing or
	 * mistyped key is printed and that element is skipped, so the list can be shorter than the
	 * array. An empty array yields an empty list.
	 */
	public static OrderList toJson(JSONArray jsonArray) {
		OrderList orderList = new OrderList();
		List<OrderItem> data = new ArrayList<OrderItem>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json;
			try {
				json = jsonArray.getJSONObject(i);
				data.add(new OrderItem(json.getString("order_id"),
						json.getString("goods_register_id"), json
								.getInt("goods_number"), json
								.getDouble("goods_price"), json
								.getString("create_date"), json
								.getInt("order_status"), json
								.getString("goods_name"), json
								.getString("order_status_msg")));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		orderList.setData(data);
		return orderList;
	}

}
