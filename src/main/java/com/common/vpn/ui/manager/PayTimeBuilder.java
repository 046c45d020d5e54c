/*
 * Builds the entry lists for a purchase screen as PayTime items whose type picks the kind of
 * entry: 1 is a header holding the expanded flag, 2 a level option, 3 a duration or placeholder
 * entry, and 4 a cost entry. buildPayTimes lists the goods that match a subject in the
 * application. buildLevelTimes lists the connection-count goods, then two placeholder entries and
 * a cost entry.
 */
package com.common.vpn.ui.manager;

import com.common.vpn.ui.bean.GoodsTypes;
import com.common.vpn.ui.bean.PayTime;
import com.common.vpn.ui.bean.PayTimeLevel;
import com.common.vpn.ui.bean.PayTimeMsg;
import com.common.vpn.ui.bean.PayTimeType;
import com.galtedex.wldl.WLApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PayTimeBuilder {

    /**
     * Maps 白金 to 3 and 钻石 to 4; any other subject gives 0, and then no level entry is selected
     * because i would have to be -1.
     */
    private static int levelForSubject(String subject) {
        int index = 0;
        switch (subject) {
            case "白金":
                index = 3;
                break;
            case "钻石":
                index = 4;
                break;
        }
        return index;
    }

    public static Collection<PayTime> buildPayTimes(WLApplication application, String subject, boolean open) {
        Collection<PayTime> items = new ArrayList<>();
        PayTime payTime = new PayTime();
        PayTimeMsg msg = new PayTimeMsg();
        msg.setExpanded(open);
        payTime.setPayTimeMsg(msg);
        payTime.setType(1);
        items.add(payTime);

        List<GoodsTypes> staticGoods = application.filterGoodsTypes(subject);
        for (int j = 0; j < staticGoods.size(); j++) {
            GoodsTypes goods = staticGoods.get(j);
            payTime = new PayTime();
            PayTimeType ptt = new PayTimeType();
            ptt.setMoney(goods.getPrice());
            ptt.setOldMoney(goods.getCostprice());
            ptt.setGoodId(goods.getId());
            ptt.setTitle("购买时长");
            // The first goods entry starts out selected and is marked as the top one.
            ptt.setSelect(j == 0);
            ptt.setTop(j == 0);
            ptt.setType(goods.getSubject());
            ptt.setShow(true);
            payTime.setPayTimeType(ptt);
            payTime.setType(3);
            items.add(payTime);
        }
        return items;
    }

    public static Collection<PayTime> buildLevelTimes(WLApplication application, String subject, boolean open) {
        Collection<PayTime> items = new ArrayList<>();
        PayTime pt = new PayTime();
        PayTimeMsg msg = new PayTimeMsg();
        msg.setExpanded(open);
        pt.setPayTimeMsg(msg);
        pt.setType(1);
        items.add(pt);

        List<GoodsTypes> levelGoods = application.filterGoodsTypes("连接数");
        for (int i = 0; i < levelGoods.size(); i++) {
            pt = new PayTime();
            GoodsTypes type = levelGoods.get(i);
            PayTimeLevel ptl = new PayTimeLevel();
            // Subjects containing 黄金 are skipped, but i still counts them, so type and the
            // selection index keep each entry's position in the unfiltered list.
            if (type.getSubject().indexOf("黄金")!=-1){
                continue;
            }
            ptl.setType(i + 1);
            ptl.setGoodId(type.getId());
            ptl.setCategoryid(type.getCategoryid());
            ptl.setPrice(type.getPrice());
            ptl.setPrice_range(type.getPrice_range());
            // For example, 钻石 gives 4, which selects the entry at index 3 of levelGoods.
            ptl.setSelect(i == levelForSubject(subject) - 1);
            ptl.setTop(i == 0);
            pt.setPayTimeLevel(ptl);
            pt.setType(2);
            items.add(pt);
        }

        // Adds two type-3 entries with money 0 and 1 and empty text.
        for (int j = 0; j < 2; j++) {
            pt = new PayTime();
            PayTimeType ptt = new PayTimeType();
            ptt.setMsg("");
            ptt.setMoney(j);
            ptt.setOldMoney(j);
            ptt.setTitle("");
            ptt.setTop(false);
            ptt.setType("");
            pt.setPayTimeType(ptt);
            pt.setType(3);
            items.add(pt);
        }

        pt = new PayTime();
        pt.setOpenCost(true);
        pt.setType(4);
        items.add(pt);

        return items;
    }
}
