/*
 * Binds the three annotated views of BaseGenericActivity by id and clears them again in unbind.
 * findRequiredView fails when the layout lacks any of them.
 */
package com.common.vpn.ui.pay;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtedex.wldl.R;

public class BaseGenericActivity$$ViewBinder<T extends BaseGenericActivity>
  implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_generic_title, "field 'tv_generic_title'");
    target.tv_generic_title = (TextView) finder.castView(view, R.id.tv_generic_title, "field 'tv_generic_title'");
    // The back row also gets a debouncing click listener that forwards to onBackClicked, so quick
    // repeated taps do not trigger several back actions.
    view = (View) finder.findRequiredView(source, R.id.rl_generic_back, "field 'rl_generic_back' and method 'onBackClicked'");
    target.rl_generic_back = (RelativeLayout) finder.castView(view, R.id.rl_generic_back, "field 'rl_generic_back'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onBackClicked();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.rl_generic, "field 'rl_generic'");
    target.rl_generic = (RelativeLayout) finder.castView(view, R.id.rl_generic, "field 'rl_generic'");
  }

  /**
   * Clears only the fields; the click listener set in bind stays on the view.
   */
  @Override
  public void unbind(T target) {
    target.tv_generic_title = null;
    target.rl_generic_back = null;
    target.rl_generic = null;
  }
}
