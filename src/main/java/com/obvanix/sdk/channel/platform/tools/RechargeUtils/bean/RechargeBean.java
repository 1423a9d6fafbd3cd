/*
 * Pairs a back-payment order ID with the GoodsItem to buy for it. GameForbiddenUtils builds one
 * per JSON entry and reads both fields back when it starts a recharge.
 */
package com.obvanix.sdk.channel.platform.tools.RechargeUtils.bean;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;

public class RechargeBean {


    private String orderId;
    private GoodsItem GoodsItem;

    public RechargeBean(String orderId, GoodsItem goodsItem) {
        this.orderId = orderId;
        GoodsItem = goodsItem;
    }

    public String getOrderId() {
        return orderId;
    }

    public com.obvanix.sdk.channel.platform.bean.GoodsItem getGoodsItem() {
        return GoodsItem;
    }

    @Override
    public String toString() {
        // Throws NullPointerException if the bean was built with a null goods item.
        return "RechargeBean{" +
                "orderId='" + orderId + '\'' +
                ", GoodsItem=" + GoodsItem.toString() +
                '}';
    }
}
