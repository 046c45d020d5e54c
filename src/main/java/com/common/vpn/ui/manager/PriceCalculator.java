package com.common.vpn.ui.manager;

import java.util.List;
import java.util.Locale;

/**
 * 价格计算器
 */
public class PriceCalculator {

    /**
     * An empty priceRange means a flat price. Otherwise index 0 and 1 bound count as [from, to),
     * and index 2 replaces price inside that band. For example, categories 3, 4, 5 and 8 with [1,
     * 5, 60], count 2 and prePrice 1 give 60 / 30 * 2 * 1 = 4.0.
     */
    public static double calculatePrice(int category, double price, int count, List<Integer> priceRange, int prePrice) {
        double val = 0;
        if (priceRange.size() == 0) {
            // 无阶梯价格
            val = Double.valueOf(formatMoney(price, 1));
        } else {
            switch (category) {
                case 5:
                case 8:
                case 4:
                case 3:
                    val = Double.valueOf(formatMoney((count >= priceRange.get(0) && count < priceRange.get(1) ? priceRange.get(2) : price) / 30 * count * prePrice, 1));
                    break;
                case 6:
                    val = Double.valueOf(formatMoney((prePrice >= priceRange.get(0) && prePrice < priceRange.get(1) ? priceRange.get(3) : 1.0) * (count * price) * prePrice, 1));
                    break;
                default:
                    val = Double.valueOf(formatMoney(count * (count >= priceRange.get(0) && count < priceRange.get(1) ? priceRange.get(2) : price), 1));
            }
        }
        return val;
    }

    /**
     * count is the number of decimal places, so formatMoney(2.345, 1) gives "2.3", with a decimal
     * point whatever the phone's language, as Double.valueOf reads it.
     */
    public static String formatMoney(double money, int count) {
        return String.format(Locale.US, "%." + count + "f", money);
    }
}
