package com.common.vpn.ui.manager;

import java.util.List;
import java.util.Locale;

/**
 * 价格计算器
 */
public class PriceCalculator {

    /**
     * An empty priceRange means a flat price. Otherwise index 0 and 1 bound quantity as [from, to),
     * and index 2 replaces price inside that band. For example, categories 3, 4, 5 and 8 with [1,
     * 5, 60], quantity 2 and duration 1 give 60 / 30 * 2 * 1 = 4.0.
     */
    public static double calculatePrice(int category, double price, int quantity, List<Integer> priceRange, int duration) {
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
                    val = Double.valueOf(formatMoney((quantity >= priceRange.get(0) && quantity < priceRange.get(1) ? priceRange.get(2) : price) / 30 * quantity * duration, 1));
                    break;
                case 6:
                    val = Double.valueOf(formatMoney((duration >= priceRange.get(0) && duration < priceRange.get(1) ? priceRange.get(3) : 1.0) * (quantity * price) * duration, 1));
                    break;
                default:
                    val = Double.valueOf(formatMoney(quantity * (quantity >= priceRange.get(0) && quantity < priceRange.get(1) ? priceRange.get(2) : price), 1));
            }
        }
        return val;
    }

    /**
     * decimals is the number of decimal places, so formatMoney(2.345, 1) gives "2.3", with a decimal
     * point whatever the phone's language, as Double.valueOf reads it.
     */
    public static String formatMoney(double money, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", money);
    }
}
