/*
 * Serializable description of one purchase handed to a payment plugin: goods name, number, id,
 * registered id and price, the SDK order number carried as callbackInfo, a server signature and a
 * type. The constructor fills the first six fields, and type is set afterwards through setType.
 */
package com.obvanix.utils.config;

import java.io.Serializable;

/**
 * 支付商品信息，交给支付插件
 */
public class PDPayItem implements Serializable {
    private String goodsName;
    private String goodsNumber;
    private String goodsId;
    private String goodsRegisterId;
    /**
     * A boxed Double, so the price can be null, and any unboxing must allow for that.
     */
    private Double goodsPrice;
    private String callbackInfo;//SDK订单号
    private String serverSign;
    private int type;

    public PDPayItem(String goodsName, String goodsNumber, String goodsId, String goodsRegisterId, Double goodsPrice, String callbackInfo) {
        this.goodsName = goodsName;
        this.goodsNumber = goodsNumber;
        this.goodsId = goodsId;
        this.goodsRegisterId = goodsRegisterId;
        this.goodsPrice = goodsPrice;
        this.callbackInfo = callbackInfo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsRegisterId() {
        return goodsRegisterId;
    }

    public Double getGoodsPrice() {
        return goodsPrice;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public String getServerSign() {
        return serverSign;
    }

    public void setType(int type) {
        this.type = type;
    }
}
