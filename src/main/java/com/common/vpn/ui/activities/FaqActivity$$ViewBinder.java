/*
 * Binds FaqActivity's views for ButterKnife: bind finds exlistHelp and casts it into the field,
 * then gives layoutBack a debounced click listener that calls onLayoutBackClicked. unbind clears
 * only the field. findRequiredView fails if an id is missing from the layout.
 */
package com.common.vpn.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtedex.wldl.R;

public class FaqActivity$$ViewBinder<T extends FaqActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.exlistHelp, "field 'exlistHelp'");
    target.exlistHelp = finder.castView(view, R.id.exlistHelp, "field 'exlistHelp'");
    view = finder.findRequiredView(source, R.id.layoutBack, "method 'onLayoutBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutBackClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.exlistHelp = null;
  }
}
