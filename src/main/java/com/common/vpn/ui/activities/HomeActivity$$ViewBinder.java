/*
 * Wires HomeActivity's layout to the activity: bind looks up each id through the Finder in source,
 * casts it into the matching field, and attaches a debounced click listener to each tab container
 * that calls the matching handler on the activity; unbind clears the view fields again. bind has
 * to run once the layout holding these ids is in place, and the handlers must stay non-private in
 * this package for these direct calls to compile.
 */
package com.common.vpn.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtedex.wldl.R;

/**
 * Binds ten view fields and six tab click handlers onto HomeActivity. findRequiredView throws if
 * an id is missing from the inflated layout, so every id here must exist in it.
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever the Finder searches, and target is final so the anonymous listeners below
   * can call it. Each lookup and its cast must name the same id; a field whose declared type does
   * not match the widget fails at castView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the target in the exception raised when the id is absent or the
    // cast fails.
    view = finder.findRequiredView(source, R.id.imgHome, "field 'imgHome'");
    target.imgHome = finder.castView(view, R.id.imgHome, "field 'imgHome'");
    view = finder.findRequiredView(source, R.id.txtHome, "field 'txtHome'");
    target.txtHome = finder.castView(view, R.id.txtHome, "field 'txtHome'");
    view = finder.findRequiredView(source, R.id.imgAuto, "field 'imgAuto'");
    target.imgAuto = finder.castView(view, R.id.imgAuto, "field 'imgAuto'");
    view = finder.findRequiredView(source, R.id.txtAuto, "field 'txtAuto'");
    target.txtAuto = finder.castView(view, R.id.txtAuto, "field 'txtAuto'");
    view = finder.findRequiredView(source, R.id.imgSetting, "field 'imgSetting'");
    target.imgSetting = finder.castView(view, R.id.imgSetting, "field 'imgSetting'");
    view = finder.findRequiredView(source, R.id.txtSetting, "field 'txtSetting'");
    target.txtSetting = finder.castView(view, R.id.txtSetting, "field 'txtSetting'");
    view = finder.findRequiredView(source, R.id.imgLog, "field 'imgLog'");
    target.imgLog = finder.castView(view, R.id.imgLog, "field 'imgLog'");
    view = finder.findRequiredView(source, R.id.txtLog, "field 'txtLog'");
    target.txtLog = finder.castView(view, R.id.txtLog, "field 'txtLog'");
    view = finder.findRequiredView(source, R.id.imgUser, "field 'imgUser'");
    target.imgUser = finder.castView(view, R.id.imgUser, "field 'imgUser'");
    view = finder.findRequiredView(source, R.id.txtUser, "field 'txtUser'");
    target.txtUser = finder.castView(view, R.id.txtUser, "field 'txtUser'");
    // The six tab containers get no field; only a listener is attached, and the description names
    // the handler instead of a field.
    view = finder.findRequiredView(source, R.id.layoutHome, "method 'onLayoutHomeClicked'");
    // DebouncingOnClickListener drops a click that arrives while a previous debounced click is
    // still pending, so a quick double tap starts one tab switch, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutHomeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutServerLog, "method 'onLayoutServerLogClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutServerLogClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutLog, "method 'onLayoutLogClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutLogClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutUser, "method 'onLayoutUserClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutUserClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutSetting, "method 'onLayoutSettingClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutSettingClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutAuto, "method 'onLayoutAutoClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutAutoClicked();
      }
    });
  }

  /**
   * Only the ten view fields are cleared; the click listeners set in bind stay on their views and
   * keep their reference to target.
   */
  @Override public void unbind(T target) {
    target.imgHome = null;
    target.txtHome = null;
    target.imgAuto = null;
    target.txtAuto = null;
    target.imgSetting = null;
    target.txtSetting = null;
    target.imgLog = null;
    target.txtLog = null;
    target.imgUser = null;
    target.txtUser = null;
  }
}
