/*
 * Turns a goods JSON response into a ParseResult that holds the response code and one flat list of
 * GoodsTypes. On code 0 it reads three fixed category maps under data, then the connections array
 * with each entry's price ranges and attributes, adding every entry to the same list in that
 * order. Empty input gives code -11 with no list. A JSON error keeps whatever code was read so
 * far, which is 0 if none was, and also leaves the list null.
 */
package com.common.vpn.ui.manager;

import com.common.vpn.common.util.StringUtils;
import com.common.vpn.ui.bean.GoodsTypes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsParser {

    /**
     * Each key must name an object under data; a missing one throws JSONException and stops the
     * whole parse.
     */
    private static final String[] categoryKeys = {"static", "share", "exclusive"};

    /**
     * Never returns null; callers check getCode first and then getGoods, which can still be null.
     */
    public static ParseResult parseGoods(String goodsStr) {
        ParseResult result = new ParseResult();
        List<GoodsTypes> goodsTypes = new ArrayList<>();
        if (StringUtils.isEmpty(goodsStr)) {
            result.setCode(-11);
            return result;
        }

        try {
            JSONObject root = new JSONObject(goodsStr);
            int code = root.getInt("code");
            result.setCode(code);
            // A non-zero code still ends up with an empty goods list, unlike the empty-input and
            // error cases.
            if (code == 0) {
                JSONObject data = root.getJSONObject("data");
                for (String key : categoryKeys) {
                    JSONObject categories = data.getJSONObject(key);
                    // Entries are added in the JSONObject's key iteration order, not sorted by id.
                    Iterator<String> iterator = categories.keys();
                    while (iterator.hasNext()) {
                        String id = iterator.next();
                        JSONObject category = categories.getJSONObject(id);
                        if (category == null) continue;
                        GoodsTypes type = new GoodsTypes();
                        type.setSubject(category.getString("subject"));
                        // Goods whose subject contains 1天 are dropped before their other fields
                        // are read, so those fields are never needed for them.
                        if (type.getSubject().indexOf("1天") != -1) {
                            continue;
                        }
                        type.setId(category.getString("id"));
                        type.setCategoryid(category.getInt("category-id"));
                        type.setPrice(category.getDouble("price"));
                        type.setCostprice(category.getDouble("costprice"));
                        goodsTypes.add(type);
                    }
                }
                JSONArray connections = data.getJSONArray("connections");
                if (connections.length() > 0) {
                    for (int i = 0; i < connections.length(); i++) {
                        JSONObject conn = connections.getJSONObject(i);
                        if (conn == null) continue;
                        GoodsTypes type = new GoodsTypes();
                        type.setSubject(conn.getString("subject"));
                        type.setId(conn.getString("id"));
                        type.setCategoryid(conn.getInt("category-id"));
                        type.setPrice(conn.getDouble("price"));

                        List<List<Integer>> priceRanges = new ArrayList<>();
                        // Each band must hold at least three ints, or JSONException is thrown. An
                        // empty price_range stays an empty list, which PriceCalculator treats as a
                        // flat price.
                        JSONArray ranges = conn.getJSONArray("price_range");
                        if (ranges.length()>0){
                            for (int j = 0; j < ranges.length(); j++) {
                                List<Integer> range = new ArrayList<>();
                                JSONArray valArray = ranges.getJSONArray(j);
                                range.add((valArray.getInt(0)));
                                range.add((valArray.getInt(1)));
                                range.add((valArray.getInt(2)));
                                priceRanges.add(range);
                            }
                        }
                        type.setPrice_range(priceRanges);

                        JSONObject attr = conn.getJSONObject("attribute");
                        GoodsTypes.AttributeBean attribute = new GoodsTypes.AttributeBean();
                        attribute.setDays(attr.getDouble("days"));
                        attribute.setTraffic(attr.getInt("traffic"));
                        attribute.setQuantity(attr.getInt("quantity"));
                        type.setAttribute(attribute);
                        goodsTypes.add(type);
                    }
                }
            }
            // Reached only when no exception was thrown, so goods is set both for code 0 and for
            // any other code.
            result.setGoods(goodsTypes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static class ParseResult {
        private int code;
        private List<GoodsTypes> goods;

        public void setGoods(List<GoodsTypes> goods) {
            this.goods = goods;
        }

        public List<GoodsTypes> getGoods() {
            return goods;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

}
