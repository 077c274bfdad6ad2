/*
 * Describes one purchasable item. The name, register id and goods id are fixed at construction,
 * and the other fields change through setters. Most setters return this for chaining, except
 * setGoodsNumber and setGameGoodsId, which return nothing. Icon, description and pushInfo start as
 * empty strings, type starts at 0 and gameGoodsId starts as null.
 */
package com.ixraro.mgp.sdk.platform.bean;

import android.text.TextUtils;

public class Goods {
	// 商品名称
	private final String goodsName;
	// 商品注册id
	private final String goodsRegisterId;
	// 商品数量
	private int goodsNumber;
	// 商品价格
	private double goodsPrice;
	// 商品icon
	private String goodsIcon = "";
	// 商品简介
	private String goodsDescribe = "";
	private final String goodsId;
	private String pushInfo = "";
	// 扩展字段 -- 商品类型
	private int type;
	private String gameGoodsId;

	/**
	 * Argument order is name, number, goods id, register id, price, which differs from the field
	 * order, so swapping the two id strings compiles without complaint.
	 */
	public Goods(String goodsName, int goodsNumber, String goodsId, String goodsRegisterId, double goodsPrice) {
		this.goodsName = goodsName;
		this.goodsNumber = goodsNumber;
		this.goodsId = goodsId;
		this.goodsRegisterId = goodsRegisterId;
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public int getGoodsNumber() {
		return goodsNumber;
	}

	public void setGoodsNumber(int goodsNumber) {
		this.goodsNumber = goodsNumber;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsRegisterId() {
		return goodsRegisterId;
	}

	public double getGoodsPrice() {
		return goodsPrice;
	}

	public String getGoodsIcon() {
		return goodsIcon;
	}

	public Goods setGoodsIcon(String goodsIcon) {
		this.goodsIcon = goodsIcon;
		return this;
	}

	public Goods setGoodsPrice(double goodsPrice) {
		this.goodsPrice = goodsPrice;
		return this;
	}

	/**
	 * Falls back to the name when the description is null or empty; for example, an empty
	 * description with name "Gold" returns "Gold", and GoodsList writes that value under
	 * goods_describe.
	 */
	public String getGoodsDescribe() {
		if (TextUtils.isEmpty(goodsDescribe)) {
			return goodsName;
		}
		return goodsDescribe;
	}

	public Goods setGoodsDescribe(String goodsDescribe) {
		this.goodsDescribe = goodsDescribe;
		return this;
	}

	public String getPushInfo() {
		return pushInfo;
	}

	public Goods setPushInfo(String pushInfo) {
		this.pushInfo = pushInfo;
		return this;
	}

	public int getType() {
		return type;
	}

	public Goods setType(int type) {
		this.type = type;
		return this;
	}

	public String getGameGoodsId() {
		return gameGoodsId;
	}

	public void setGameGoodsId(String gameGoodsId) {
		this.gameGoodsId = gameGoodsId;
	}

	@Override public String toString() {
		return "Goods{" +
				"goodsName='" + goodsName + '\'' +
				", goodsRegisterId='" + goodsRegisterId + '\'' +
				", goodsNumber=" + goodsNumber +
				", goodsPrice=" + goodsPrice +
				", goodsIcon='" + goodsIcon + '\'' +
				", goodsDescribe='" + goodsDescribe + '\'' +
				", goodsId='" + goodsId + '\'' +
				", pushInfo='" + pushInfo + '\'' +
				", type=" + type +
				", gameGoodsId='" + gameGoodsId + '\'' +
				'}';
	}
}
