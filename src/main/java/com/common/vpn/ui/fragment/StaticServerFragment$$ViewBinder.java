/*
 * Binds StaticServerFragment's view fields and click handlers to views found by resource id in a
 * given source, and later clears those fields. bind looks up eleven views, casts each to its
 * field's type and stores it on the target. It then attaches ten debounced click listeners that
 * forward to the target's handler methods. imgLastPage and imgNextPage get both a field and a
 * listener. unbind nulls only the eleven fields, so bind must run before the fragment touches any
 * bound field.
 */
package com.common.vpn.ui.fragment;

import android.view.View;

import com.galtedex.wldl.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class StaticServerFragment$$ViewBinder<T extends com.common.vpn.ui.fragment.StaticServerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, which throws if the id is absent from source; the
   * quoted description only feeds that error message. The single local view is reused for each id,
   * so each setOnClickListener call attaches to the view looked up just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtCurrentSearchInfo, "field 'txtCurrentSearchInfo'");
    target.txtCurrentSearchInfo = finder.castView(view, R.id.txtCurrentSearchInfo, "field 'txtCurrentSearchInfo'");
    view = finder.findRequiredView(source, R.id.layoutFilterConditions, "field 'layoutFilterConditions'");
    target.layoutFilterConditions = finder.castView(view, R.id.layoutFilterConditions, "field 'layoutFilterConditions'");
    view = finder.findRequiredView(source, R.id.swipeLayoutServerList, "field 'swipeLayoutServerList'");
    target.swipeLayoutServerList = finder.castView(view, R.id.swipeLayoutServerList, "field 'swipeLayoutServerList'");
    view = finder.findRequiredView(source, R.id.listServerShow, "field 'listServerShow'");
    target.listServerShow = finder.castView(view, R.id.listServerShow, "field 'listServerShow'");
    view = finder.findRequiredView(source, R.id.relayoutNoRecord, "field 'relayoutNoRecord'");
    target.relayoutNoRecord = finder.castView(view, R.id.relayoutNoRecord, "field 'relayoutNoRecord'");
    view = finder.findRequiredView(source, R.id.txtSpinnerProvince, "field 'txtSpinnerProvince'");
    target.txtSpinnerProvince = finder.castView(view, R.id.txtSpinnerProvince, "field 'txtSpinnerProvince'");
    view = finder.findRequiredView(source, R.id.txtSpinnerCity, "field 'txtSpinnerCity'");
    target.txtSpinnerCity = finder.castView(view, R.id.txtSpinnerCity, "field 'txtSpinnerCity'");
    view = finder.findRequiredView(source, R.id.txtSpinnerServerType, "field 'txtSpinnerServerType'");
    target.txtSpinnerServerType = finder.castView(view, R.id.txtSpinnerServerType, "field 'txtSpinnerServerType'");
    view = finder.findRequiredView(source, R.id.txtSpinnerIdleStatus, "field 'txtSpinnerIdleStatus'");
    target.txtSpinnerIdleStatus = finder.castView(view, R.id.txtSpinnerIdleStatus, "field 'txtSpinnerIdleStatus'");
    view = finder.findRequiredView(source, R.id.imgLastPage, "field 'imgLastPage' and method 'onImgLastPageClicked'");
    target.imgLastPage = finder.castView(view, R.id.imgLastPage, "field 'imgLastPage'");
    // DebouncingOnClickListener drops further clicks until its reset runs, so a quick double tap
    // calls onImgLastPageClicked once. The final target parameter is captured so the listener can
    // call back into the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onImgLastPageClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.imgNextPage, "field 'imgNextPage' and method 'onImgNextPageClicked'");
    target.imgNextPage = finder.castView(view, R.id.imgNextPage, "field 'imgNextPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onImgNextPageClicked();
      }
    });
    // From here on the views get only a listener and no field, so the fragment reaches them only
    // through these callbacks.
    view = finder.findRequiredView(source, R.id.butShowSearchConditions, "method 'onButShowSearchConditionsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onButShowSearchConditionsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.butHideFrame, "method 'onButHideFrameClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onButHideFrameClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.butSearchByConditions, "method 'onButSearchByConditionsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onButSearchByConditionsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.relaySpinnerProvinceHeader, "method 'onRelaySpinnerProvinceHeaderClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onRelaySpinnerProvinceHeaderClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.relaySpinnerCityHeader, "method 'onRelaySpinnerCityHeaderClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onRelaySpinnerCityHeaderClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.relaySpinnerServerTypeHeader, "method 'onRelaySpinnerServerTypeHeaderClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onRelaySpinnerServerTypeHeaderClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.relaySpinnerIdleStatusHeader, "method 'onRelaySpinnerIdleStatusHeaderClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onRelaySpinnerIdleStatusHeaderClicked();
      }
    });
    // relayoutMainFrame is bound last, and its handler only collapses the filter panel.
    view = finder.findRequiredView(source, R.id.relayoutMainFrame, "method 'onRelayoutMainFrameClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onRelayoutMainFrameClicked();
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners stay on their views and keep their captured
   * reference to target for as long as those views live.
   */
  @Override public void unbind(T target) {
    target.txtCurrentSearchInfo = null;
    target.layoutFilterConditions = null;
    target.swipeLayoutServerList = null;
    target.listServerShow = null;
    target.relayoutNoRecord = null;
    target.txtSpinnerProvince = null;
    target.txtSpinnerCity = null;
    target.txtSpinnerServerType = null;
    target.txtSpinnerIdleStatus = null;
    target.imgLastPage = null;
    target.imgNextPage = null;
  }
}
