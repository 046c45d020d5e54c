/*
 * Binds the route activity's segmented tab bar and pager to their fields after the base class has
 * bound its own views, and clears both fields again on unbind.
 */
package com.common.vpn.ui.pay;

import android.view.View;

import butterknife.ButterKnife;

import com.galtedex.wldl.R;

public class RouteChoiceActivity$$ViewBinder<T extends RouteChoiceActivity> extends BaseGenericActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The base binder runs first so the inherited views are in place; findRequiredView fails with
    // the quoted field name if the layout lacks the id.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.route_choice_layout, "field 'route_choice_layout'");
    target.route_choice_layout = finder.castView(view, R.id.route_choice_layout, "field 'route_choice_layout'");
    view = finder.findRequiredView(source, R.id.route_choice_viewPager, "field 'route_choice_viewPager'");
    target.route_choice_viewPager = finder.castView(view, R.id.route_choice_viewPager, "field 'route_choice_viewPager'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.route_choice_layout = null;
    target.route_choice_viewPager = null;
  }
}
