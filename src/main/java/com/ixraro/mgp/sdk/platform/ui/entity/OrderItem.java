/*
 * Holds one purchase-history order, set once through the constructor and read by the list adapter
 * through getters.
 */
package com.ixraro.mgp.sdk.platform.ui.entity;

/**
 * 充值记录: one order of the purchase history.
 */
public class OrderItem {
	private final String order_id;// 订单编号
	private final String goods_register_id;// 商品注册ID
	private final int goods_number;// 数量
	private final double goods_price;// 金额
	/**
	 * Expected as "yyyy-MM-dd HH:mm:ss"; the adapter splits it at the space and groups rows by the
	 * date part.
	 */
	private final String create_date;// 创建日期
	/**
	 * The adapter matches this against mgp_order_state_value to pick the row colour, while
	 * order_status_msg is the text shown.
	 */
	private final int order_status;// 充值状态
	private final String goods_name;// 游戏道具
	private final String order_status_msg;// 状态显示文案

	public OrderItem(String order_id, String goods_register_id, int goods_number, double goods_price,
			String create_date, int order_status, String goods_name, String order_status_msg) {
		this.order_id = order_id;
		this.goods_register_id = goods_register_id;
		this.goods_number = goods_number;
		this.goods_price = goods_price;
		this.create_date = create_date;
		this.order_status = order_status;
		this.goods_name = goods_name;
		this.order_status_msg = order_status_msg;
	}

	public String getOrder_id() {
		return order_id;
	}

	public double getGoods_price() {
		return goods_price;
	}

	public String getCreate_date() {
		return create_date;
	}

	public int getOrder_status() {
		return order_status;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getOrder_status_msg() {
		return order_status_msg;
	}
}
