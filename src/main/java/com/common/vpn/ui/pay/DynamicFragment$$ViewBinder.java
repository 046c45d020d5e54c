/*
 * Connects a DynamicFragment to its inflated layout. bind looks up each view by resource id
 * through the Finder and casts it into the matching fragment field. It also attaches debounced
 * click listeners that forward to the fragment's handler methods. unbind clears the same view
 * fields. bind must run after the layout exists and before the fragment touches those fields. The
 * description strings passed with each lookup name the field or method that needs the view, so a
 * failed lookup reports which one it was.
 */
package com.common.vpn.ui.pay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtedex.wldl.R;

public class DynamicFragment$$ViewBinder<T extends DynamicFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches for each id. findRequiredView does not return null
   * for a missing id, so every field assigned here is non-null once bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.txtCurrentSearchInfo = finder.castView(finder.findRequiredView(source, R.id.txtCurrentSearchInfo, "field 'txtCurrentSearchInfo'"), R.id.txtCurrentSearchInfo, "field 'txtCurrentSearchInfo'");
    target.layoutFilterConditions = finder.castView(finder.findRequiredView(source, R.id.layoutFilterConditions, "field 'layoutFilterConditions'"), R.id.layoutFilterConditions, "field 'layoutFilterConditions'");
    target.swipeLayoutServerList = finder.castView(finder.findRequiredView(source, R.id.swipeLayoutServerList, "field 'swipeLayoutServerList'"), R.id.swipeLayoutServerList, "field 'swipeLayoutServerList'");
    target.listServerShow = finder.castView(finder.findRequiredView(source, R.id.listServerShow, "field 'listServerShow'"), R.id.listServerShow, "field 'listServerShow'");
    target.relayoutNoRecord = finder.castView(finder.findRequiredView(source, R.id.relayoutNoRecord, "field 'relayoutNoRecord'"), R.id.relayoutNoRecord, "field 'relayoutNoRecord'");
    target.txtSpinnerProvince = finder.castView(finder.findRequiredView(source, R.id.txtSpinnerProvince, "field 'txtSpinnerProvince'"), R.id.txtSpinnerProvince, "field 'txtSpinnerProvince'");
    target.txtSpinnerCity = finder.castView(finder.findRequiredView(source, R.id.txtSpinnerCity, "field 'txtSpinnerCity'"), R.id.txtSpinnerCity, "field 'txtSpinnerCity'");
    target.txtSpinnerServerType = finder.castView(finder.findRequiredView(source, R.id.txtSpinnerServerType, "field 'txtSpinnerServerType'"), R.id.txtSpinnerServerType, "field 'txtSpinnerServerType'");
    target.layoutSpinnerServerType = finder.castView(finder.findRequiredView(source, R.id.layoutSpinnerServerType, "field 'layoutSpinnerServerType'"), R.id.layoutSpinnerServerType, "field 'layoutSpinnerServerType'");
    target.txtSpinnerIdleStatus = finder.castView(finder.findRequiredView(source, R.id.txtSpinnerIdleStatus, "field 'txtSpinnerIdleStatus'"), R.id.txtSpinnerIdleStatus, "field 'txtSpinnerIdleStatus'");
    // view is reused for each clickable id. For imgLastPage and imgNextPage, one lookup both fills
    // the field and receives the listener, so the field and the clickable view are the same
    // object.
    View view;
    view = finder.findRequiredView(source, R.id.imgLastPage, "field 'imgLastPage' and method 'onImgLastPageClicked'");
    target.imgLastPage = finder.castView(view, R.id.imgLastPage, "field 'imgLastPage'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself. A quick double
    // tap on a paging arrow therefore calls the handler once and moves one page, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgLastPageClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.imgNextPage, "field 'imgNextPage' and method 'onImgNextPageClicked'");
    target.imgNextPage = finder.castView(view, R.id.imgNextPage, "field 'imgNextPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgNextPageClicked();
      }
    });
    // From here on, ids are looked up only to receive clicks. The fragment keeps no field for
    // them, which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.butShowSearchConditions, "method 'onButShowSearchConditionsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButShowSearchConditionsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.butHideFrame, "method 'onButHideFrameClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButHideFrameClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.butSearchByConditions, "method 'onButSearchByConditionsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButSearchByConditionsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.relaySpinnerProvinceHeader, "method 'onRelaySpinnerProvinceHeaderClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRelaySpinnerProvinceHeaderClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.relaySpinnerCityHeader, "method 'onRelaySpinnerCityHeaderClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRelaySpinnerCityHeaderClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.relaySpinnerServerTypeHeader, "method 'onRelaySpinnerServerTypeHeaderClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRelaySpinnerServerTypeHeaderClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.relaySpinnerIdleStatusHeader, "method 'onRelaySpinnerIdleStatusHeaderClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRelaySpinnerIdleStatusHeaderClicked();
      }
    });
    // The root frame's click handler collapses the filter panel. A tap anywhere on the page
    // outside other clickable views closes the filters.
    view = finder.findRequiredView(source, R.id.relayoutMainFrame, "method 'onRelayoutMainFrameClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRelayoutMainFrameClicked();
      }
    });
  }

  /**
   * Nulls exactly the twelve fields set in bind. The click listeners attached in bind are not
   * removed here; they stay on the views.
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
    target.layoutSpinnerServerType = null;
    target.txtSpinnerIdleStatus = null;
    target.imgLastPage = null;
    target.imgNextPage = null;
  }
}
