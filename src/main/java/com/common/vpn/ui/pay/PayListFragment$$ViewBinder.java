/*
 * Binds the pager and the segment tab bar of PayListFragment by id and nulls both fields in
 * unbind. findRequiredView fails when either view is missing from the layout.
 */
package com.common.vpn.ui.pay;

import android.view.View;

import butterknife.ButterKnife;

import com.common.vpn.ui.control.CanotSlidingViewpager;
import com.flyco.tablayout.SegmentTabLayout;
import com.galtedex.wldl.R;

public class PayListFragment$$ViewBinder<T extends PayListFragment>
  implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.vg_main_paylist, "field 'vg_main_paylist'");
    target.vg_main_paylist = (CanotSlidingViewpager) finder.castView(view, R.id.vg_main_paylist, "field 'vg_main_paylist'");
    view = (View) finder.findRequiredView(source, R.id.paylist_tab, "field 'paylist_tab'");
    target.paylist_tab = (SegmentTabLayout) finder.castView(view, R.id.paylist_tab, "field 'paylist_tab'");
  }

  @Override
  public void unbind(T target) {
    target.vg_main_paylist = null;
    target.paylist_tab = null;
  }
}
