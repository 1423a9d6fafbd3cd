/*
 * Wraps a list of GoodsItem objects. toJsonBean turns JSON array text into items, and toString
 * writes items back as a JSON array using the same keys, so a parsed list can be printed back in
 * the same form.
 */
package com.obvanix.sdk.channel.platform.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回的商品列表
 * toString 返回 JSON 数组文本（回调给游戏）
 */
public class GoodsList {
    private final List<GoodsItem> data;

    public GoodsList(List<GoodsItem> data) {
        this.data = data;
    }

    public List<GoodsItem> getData() {
        return data;
    }

    /**
     * Missing keys fall back to "" for strings and 0 for price and type. A parse error is printed
     * and whatever was collected so far is returned. For example, text that is not an array gives
     * an empty list, and [{...},5] gives one item because parsing stops at the 5.
     */
    public static List<GoodsItem> toJsonBean(String json) {
        List<GoodsItem> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                GoodsItem item = new GoodsItem(o.optString("goodsName"), o.optString("goodsNumber"),
                        o.optString("goodsId"), o.optString("goodsRegisterId"), o.optDouble("goodsPrice", 0));
                item.setGoodsIcon(o.optString("goodsIcon")).setGoodsDescribe(o.optString("goodsDescribe"))
                        .setType(o.optInt("type", 0));
                list.add(item);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public String toString() {
        JSONArray array = new JSONArray();
        // A null list serialises as "[]".
        if (data != null) {
            for (GoodsItem item : data) {
                try {
                    JSONObject o = new JSONObject();
                    o.put("goodsName", item.getGoodsName());
                    o.put("goodsNumber", item.getGoodsNumber());
                    o.put("goodsId", item.getGoodsId());
                    o.put("goodsRegisterId", item.getGoodsRegisterId());
                    // JSONObject.put rejects NaN and infinite doubles with JSONException. That
                    // item is then skipped while the others are still written.
                    o.put("goodsPrice", item.getGoodsPrice());
                    // In org.json, putting a null value removes the key, so a null icon or
                    // description is absent from the output rather than written as null.
                    o.put("goodsIcon", item.getGoodsIcon());
                    o.put("goodsDescribe", item.getGoodsDescribe());
                    o.put("type", item.getType());
                    array.put(o);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return array.toString();
    }
}
