/*
 * Wires a RouteStaticFragment to its layout. bind looks up four required views by id and casts
 * them into the fragment's fields. It also attaches debounced click listeners that forward clicks
 * on three views to the fragment's handler methods. unbind clears the four fields again.
 */
package com.common.vpn.ui.pay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtedex.wldl.R;

public class RouteStaticFragment$$ViewBinder<T extends RouteStaticFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument only names the field or method in the error raised when the id is
    // missing from source.
    view = finder.findRequiredView(source, R.id.route_choice_staticpage_lr_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.route_choice_staticpage_lr_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.empty_view = finder.castView(view, R.id.empty_view, "field 'empty_view'");
    view = finder.findRequiredView(source, R.id.layout_empty_txt, "field 'empty_txt'");
    target.empty_txt = finder.castView(view, R.id.layout_empty_txt, "field 'empty_txt'");
    view = finder.findRequiredView(source, R.id.et_staticlist_seach, "field 'et_staticlist_seach'");
    target.et_staticlist_seach = finder.castView(view, R.id.et_staticlist_seach, "field 'et_staticlist_seach'");
    view = finder.findRequiredView(source, R.id.route_choice_staticpage_rl_radom, "method 'onStaticpage_Radom'");
    // DebouncingOnClickListener ignores a second click that arrives before the first one has been
    // handled, so a fast double tap leads to a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStaticpage_Radom();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_staticlist_seach, "method 'onStaticSeach'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStaticSeach();
      }
    });
    view = finder.findRequiredView(source, R.id.view_seach, "method 'onEtClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEtClick();
      }
    });
  }

  /**
   * Only the fields are nulled here; the click listeners stay attached to the views and still hold
   * target.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.empty_view = null;
    target.empty_txt = null;
    target.et_staticlist_seach = null;
  }
}
