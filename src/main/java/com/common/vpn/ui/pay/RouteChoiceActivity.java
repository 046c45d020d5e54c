/*
 * Builds the route choice screen. initViews picks the page set from the login mode and attaches a
 * pager adapter over it. loadData then gives the matching titles to the tab bar and links the two,
 * so a tab tap moves the pager and a page change highlights the tab. The adapter and the tab bar
 * both read tabTitles and fragments, so the two must stay the same length.
 */
package com.common.vpn.ui.pay;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import butterknife.Bind;

import com.common.vpn.ui.control.CanotSlidingViewpager;
import com.common.vpn.ui.enumeration.UserLoginModeEnum;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galtedex.wldl.R;

import java.util.ArrayList;

/**
 * Hosts the route pages (region, dynamic and static lines; for a login without link only the
 * personal lines) in a pager that is switched by the segmented tab bar rather than by swiping.
 */
public class RouteChoiceActivity extends BaseGenericActivity {
    @Bind(R.id.route_choice_layout)
    SegmentTabLayout route_choice_layout;
    @Bind(R.id.route_choice_viewPager)
    CanotSlidingViewpager route_choice_viewPager;
    /**
     * Default titles for the three-page layout; initViews replaces them when only one page is
     * shown.
     */
    private String[] tabTitles = {"混拨区域", "混拨线路", "静态线路"};
    /**
     * Pages in display order, filled once in initViews and served by FragmentAdapter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_route_choice;
    }

    @Override
    protected void initViews() {
        setTitleText("线路选择");
        // The add order fixes each page's index: 0 is the first tab, 1 the second, and so on.
        if (getWLApplication().userModel.getLoginMode() == UserLoginModeEnum.PersonHonourList) {
            // a login without link may use only the user's personal lines
            tabTitles = new String[] {"个人尊享线路"};
            fragments.add(new RouteHonorFragment());
        } else {
            fragments.add(new RouteMixDialFragment());
            fragments.add(new DynamicFragment());
            fragments.add(new RouteStaticFragment());
        }
        route_choice_viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        // Keeps one page on each side of the current one alive, so with three pages the middle
        // page holds both neighbours.
        route_choice_viewPager.setOffscreenPageLimit(1);
    }

    @Override
    protected void loadData() {
        // Reads the titles chosen in initViews, so it has to run after that method to show one tab
        // instead of three for a login without link.
        route_choice_layout.setTabData(tabTitles);
        route_choice_layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                route_choice_viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        route_choice_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The modulo keeps the index inside the title array: with one tab every position
                // maps to 0, and with three tabs positions 0 to 2 pass unchanged.
                position %= tabTitles.length;
                route_choice_viewPager.setCurrentItem(position);
                route_choice_layout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        route_choice_viewPager.setCurrentItem(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void handleBack() {
        // Finishes without calling setResult, so the caller receives the platform's default
        // canceled result.
        finish();
    }

    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }

    @Override
    public void onDisconnect() {

    }

}
