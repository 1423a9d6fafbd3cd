/*
 * Product record whose name, number, ids and price are fixed by the constructor; only the
 * description can change afterwards. goodsIcon and type have no setter here, so this class leaves
 * them null and 0.
 */
package com.obvanix.sdk.game.platform.bean;

/** A product that the game sells. */
public class Goods {
    private final String goodsName;
    private final String goodsNumber;
    private final String goodsId;
    private final String goodsRegisterId;
    /**
     * Price is a double, so amounts such as 0.1 are stored inexactly.
     */
    private final double goodsPrice;
    private String goodsIcon;
    private String goodsDescribe;
    private int type;

    /**
     * Arguments follow field order; the four Strings can be swapped without a compile error.
     */
    public Goods(String goodsName, String goodsNumber, String goodsId, String goodsRegisterId, double goodsPrice) {
        this.goodsName = goodsName;
        this.goodsNumber = goodsNumber;
        this.goodsId = goodsId;
        this.goodsRegisterId = goodsRegisterId;
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsDescribe(String goodsDescribe) { this.goodsDescribe = goodsDescribe; }

    public String getGoodsName() { return goodsName; }
    public String getGoodsNumber() { return goodsNumber; }
    public String getGoodsId() { return goodsId; }
    public String getGoodsRegisterId() { return goodsRegisterId; }
    public double getGoodsPrice() { return goodsPrice; }
    public String getGoodsIcon() { return goodsIcon; }
    public String getGoodsDescribe() { return goodsDescribe; }
    public int getType() { return type; }
}
