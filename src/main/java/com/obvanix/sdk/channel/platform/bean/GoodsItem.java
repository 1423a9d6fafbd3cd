/*
 * Product record. The constructor sets the name, number, id, register id and price. Icon,
 * description and type are set through chained setters that return this, and type reads 0 until
 * set.
 */
package com.obvanix.sdk.channel.platform.bean;

/**
 * 商品信息
 * type 为 999 时表示复用已有订单
 */
public class GoodsItem {
    private String goodsName;
    private String goodsNumber;
    private String goodsId;
    private String goodsRegisterId;
    /**
     * Kept as a double, so prices are binary floating point values and are not rounded here.
     */
    private double goodsPrice;
    private String goodsIcon;
    private String goodsDescribe;
    private int type;

    public GoodsItem(String goodsName, String goodsNumber, String goodsId, String goodsRegisterId, double goodsPrice) {
        this.goodsName = goodsName;
        this.goodsNumber = goodsNumber;
        this.goodsId = goodsId;
        this.goodsRegisterId = goodsRegisterId;
        this.goodsPrice = goodsPrice;
    }

    public GoodsItem setGoodsDescribe(String goodsDescribe) {
        this.goodsDescribe = goodsDescribe;
        return this;
    }

    public GoodsItem setGoodsIcon(String goodsIcon) {
        this.goodsIcon = goodsIcon;
        return this;
    }

    public GoodsItem setType(int type) {
        this.type = type;
        return this;
    }

    public String getGoodsName() { return goodsName; }
    public String getGoodsNumber() { return goodsNumber; }
    public String getGoodsId() { return goodsId; }
    public String getGoodsRegisterId() { return goodsRegisterId; }
    public double getGoodsPrice() { return goodsPrice; }
    public String getGoodsIcon() { return goodsIcon; }
    public String getGoodsDescribe() { return goodsDescribe; }
    public int getType() { return type; }

    /**
     * String fields are quoted and null prints as 'null', while price and type are unquoted.
     */
    @Override
    public String toString() {
        return "GoodsItem{goodsName='" + goodsName + "', goodsNumber='" + goodsNumber + "', goodsId='" + goodsId
                + "', goodsRegisterId='" + goodsRegisterId + "', goodsPrice=" + goodsPrice + ", goodsIcon='"
                + goodsIcon + "', goodsDescribe='" + goodsDescribe + "', type=" + type + "}";
    }
}
