/*
 * Shows two pay pages in a pager under a segment tab bar: page 0 is TimeGoodsFragment and page 1
 * is PayNumFragment. Pay and pay-time callbacks that reach this fragment are passed to whichever
 * page the pager shows at that moment. Choosing a tab moves the pager. Each page change marks the
 * new page as visible and tells it to load its goods.
 */
package com.common.vpn.ui.pay;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.common.vpn.common.payUtils.PayClient;
import com.common.vpn.ui.bean.PayTime;
import com.common.vpn.ui.callback.PayTimeCallback;
import com.common.vpn.ui.control.CanotSlidingViewpager;
import com.common.vpn.ui.fragment.ActivityChildBaseFragment;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galtedex.wldl.R;

import java.util.ArrayList;
import java.util.List;

public class PayListFragment extends ActivityChildBaseFragment
        implements PayClient.PayCallback, PayTimeCallback {
    @Bind(R.id.vg_main_paylist)
    CanotSlidingViewpager vg_main_paylist;
    @Bind(R.id.paylist_tab)
    SegmentTabLayout paylist_tab;
    /**
     * The insertion order fixes the page positions, index 0 for time goods and index 1 for
     * connection count. The index switches below depend on that order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private PayNumFragment payNumFragment = null;
    private TimeGoodsFragment timeGoodsFragment = null;

    @Override
    public void onItemChanged(int quantity, int duration) {
        if (payNumFragment != null) {
            payNumFragment.onItemChanged(quantity, duration);
        }
    }

    @Override
    public void onPayTimeSelected(PayTime payTime) {
        // Only positions 0 and 1 map to a page; any other index leaves f null, and the call is
        // dropped.
        int index = vg_main_paylist.getCurrentItem();
        PayTimeCallback f = null;
        switch (index) {
            case 0:
                f = timeGoodsFragment;
                break;
            case 1:
                f = payNumFragment;
                break;
        }
        if (f != null) {
            f.onPayTimeSelected(payTime);
        }
    }

    /**
     * Page 0 loads its default goods. Page 1 calls loadGoods, which does nothing while that page's
     * goods are already loaded.
     */
    private void notifyPageSelected(int position) {
        switch (position) {
            case 0:
                timeGoodsFragment.setUserVisibleHint(true);
                timeGoodsFragment.loadDefaultGoods();
                break;
            case 1:
                payNumFragment.setUserVisibleHint(true);
                payNumFragment.loadGoods();
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
        PayClient.PayCallback c = getCurrentFragment();
        if (c != null) {
            c.showMessage(msg);
        }
    }

    /**
     * Returns null for any index other than 0 or 1, and every caller checks for that before
     * forwarding.
     */
    private PayClient.PayCallback getCurrentFragment() {
        int index = vg_main_paylist.getCurrentItem();
        PayItemFragment f = null;
        switch (index) {
            case 0:
                f = timeGoodsFragment;
                break;
            case 1:
                f = payNumFragment;
                break;
        }
        return f;
    }

    @Override
    public void showPayTimes(List<PayTime> payTimes) {
        int index = vg_main_paylist.getCurrentItem();
        PayTimeCallback f = null;
        switch (index) {
            case 0:
                f = timeGoodsFragment;
                break;
            case 1:
                f = payNumFragment;
                break;
        }
        if (f != null) {
            f.showPayTimes(payTimes);
        }
    }

    @Override
    public void showPayTimesAt(List<PayTime> payTimes, int payMethod) {
        int index = vg_main_paylist.getCurrentItem();
        PayTimeCallback f = null;
        switch (index) {
            case 0:
                f = timeGoodsFragment;
                break;
            case 1:
                f = payNumFragment;
                break;
        }
        if (f != null) {
            f.showPayTimesAt(payTimes, payMethod);
        }
    }

    @Override
    public void onAlipayResult(String result) {
        PayClient.PayCallback f = getCurrentFragment();
        if (f != null) {
            f.onAlipayResult(result);
        }
    }

    @Override
    public void onWechatResult(String result) {
        PayClient.PayCallback f = getCurrentFragment();
        if (f != null) {
            f.onWechatResult(result);
        }
    }

    @Override
    public void onMealList(String result) {
        PayClient.PayCallback f = getCurrentFragment();
        if (f != null) {
            f.onMealList(result);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_main_paylist;
    }

    @Override
    protected void initViews() {
        payNumFragment = new PayNumFragment();
        timeGoodsFragment = new TimeGoodsFragment();
        fragments.add(timeGoodsFragment);
        fragments.add(payNumFragment);
        // FragmentPagerAdapter keeps the pages it has created in the fragment manager, so getItem
        // is called for a position only when no page has been made for it yet.
        vg_main_paylist.setAdapter(new PayPagerAdapter(activity.getSupportFragmentManager()));
    }

    @Override
    protected void initListeners() {
        // The tab order matches the fragments list, so a tab position is also a pager position.
        paylist_tab.setTabData(new String[]{"时长套餐", "连接数套餐"});
        paylist_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Example: a tap on the second tab sets item 1, onPageSelected(1) fires, and
                // payNumFragment is made visible and asked to loadGoods.
                vg_main_paylist.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        vg_main_paylist.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page load runs first; the following setCurrentItem call targets the page
                // that is already selected.
                notifyPageSelected(position);
                vg_main_paylist.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        vg_main_paylist.setCurrentItem(0);
    }

    @Override
    public void loadData() {

    }

    /**
     * Serves pages straight from the fragments list. The tab bar supplies the labels, so
     * getPageTitle returns null.
     */
    private class PayPagerAdapter extends FragmentPagerAdapter {

        public PayPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }
}
