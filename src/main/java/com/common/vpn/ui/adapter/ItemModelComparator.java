/*
 * Sorts ItemModel objects by the first character of sortKey alone, with higher character codes
 * first.
 */
package com.common.vpn.ui.adapter;

import com.common.vpn.ui.enumeration.ItemModel;

import java.util.Comparator;

public class ItemModelComparator implements Comparator {

    public static int toCharCode(char ch) {
        // The round trip through hex text gives the same number as casting the char to int.
        return Integer.parseInt(Integer.toHexString(ch), 16);
    }

    public static int charCodeAt(String _str, int _index) {
        return toCharCode(_str.charAt(_index));
    }

    public int compare(Object _item0, Object _item1) {
        ItemModel item0 = (ItemModel)_item0;
        ItemModel item1 = (ItemModel)_item1;
        String str0 = item0.sortKey;
        String str1 = item1.sortKey;
        // only the first character is compared, in descending order
        int minLen = str0.length() > str1.length() ? 1 : 1;
        // Both branches of minLen give 1, so an empty sortKey throws
        // StringIndexOutOfBoundsException from charAt.
        for(int i = 0; i < minLen; i ++){
            int cc0 = charCodeAt(str0, i);
            int cc1 = charCodeAt(str1, i);
            // For the keys "apple" and "banana", 97 < 98 returns 1, so "banana" sorts first.
            if(cc0 < cc1){
                return 1;
            } else if(cc0 > cc1){
                return -1;
            }
        }
        return 0;
    }
}
