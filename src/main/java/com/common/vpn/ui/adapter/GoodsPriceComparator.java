/*
 * Sorts GoodsTypes in ascending order of price; any other element type throws ClassCastException.
 */
package com.common.vpn.ui.adapter;

import com.common.vpn.ui.bean.GoodsTypes;

import java.util.Comparator;

public class GoodsPriceComparator implements  Comparator {
    public int compare(Object _item0, Object _item1) {

        GoodsTypes types0 = (GoodsTypes) _item0;
        GoodsTypes types1 = (GoodsTypes) _item1;

        double price0 = types0.getPrice();
        double price1 = types1.getPrice();
        // Equal prices return 0, and a NaN price fails both tests, so it counts as equal to
        // anything.
        if (price0 < price1) {
            return -1;
        } else if (price0 > price1) {
            return 1;
        } else {
            return 0;
        }
    }
}
