/*
 * Binds the personal-line page's list, empty-state views and header labels to their fields, and
 * wires the random-line row to onStaticpage_Radom; unbind clears only the five view fields.
 */
package com.common.vpn.ui.pay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtedex.wldl.R;

public class RouteHonorFragment$$ViewBinder<T extends RouteHonorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.route_choice_staticpage_lr_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.route_choice_staticpage_lr_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.empty_view = finder.castView(view, R.id.empty_view, "field 'empty_view'");
    view = finder.findRequiredView(source, R.id.layout_empty_txt, "field 'empty_txt'");
    target.empty_txt = finder.castView(view, R.id.layout_empty_txt, "field 'empty_txt'");
    view = finder.findRequiredView(source, R.id.tv_radom_top, "field 'tv_radom_top'");
    target.tv_radom_top = finder.castView(view, R.id.tv_radom_top, "field 'tv_radom_top'");
    view = finder.findRequiredView(source, R.id.tv_linelist_top, "field 'tv_linelist_top'");
    target.tv_linelist_top = finder.castView(view, R.id.tv_linelist_top, "field 'tv_linelist_top'");
    // The random-line row is looked up only to attach its click handler and is not kept in a
    // field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.route_choice_staticpage_rl_radom, "method 'onStaticpage_Radom'");
    // The debouncing listener ignores further taps until the main thread has handled the current
    // one, so a quick double tap calls onStaticpage_Radom once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onStaticpage_Radom();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.empty_view = null;
    target.empty_txt = null;
    target.tv_radom_top = null;
    target.tv_linelist_top = null;
  }
}
