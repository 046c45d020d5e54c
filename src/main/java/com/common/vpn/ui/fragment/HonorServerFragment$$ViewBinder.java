/*
 * Binds HonorServerFragment's six view fields from the layout by id and wires its two page arrows
 * to the fragment's click methods; unbind sets the same six fields back to null.
 */
package com.common.vpn.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtedex.wldl.R;

public class HonorServerFragment$$ViewBinder<T extends HonorServerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the field when the id is not in the layout,
    // so every id used here must exist in that layout.
    view = finder.findRequiredView(source, R.id.txtCurrentSearchInfo, "field 'txtCurrentSearchInfo'");
    target.txtCurrentSearchInfo = finder.castView(view, R.id.txtCurrentSearchInfo, "field 'txtCurrentSearchInfo'");
    view = finder.findRequiredView(source, R.id.swipeLayoutServerList, "field 'swipeLayoutServerList'");
    target.swipeLayoutServerList = finder.castView(view, R.id.swipeLayoutServerList, "field 'swipeLayoutServerList'");
    view = finder.findRequiredView(source, R.id.listServerShow, "field 'listServerShow'");
    target.listServerShow = finder.castView(view, R.id.listServerShow, "field 'listServerShow'");
    view = finder.findRequiredView(source, R.id.relayoutNoRecord, "field 'relayoutNoRecord'");
    target.relayoutNoRecord = finder.castView(view, R.id.relayoutNoRecord, "field 'relayoutNoRecord'");
    view = finder.findRequiredView(source, R.id.imgLastPage, "field 'imgLastPage' and method 'onImgLastPageClicked'");
    target.imgLastPage = finder.castView(view, R.id.imgLastPage, "field 'imgLastPage'");
    // DebouncingOnClickListener ignores a click that follows too closely on the one before it, so
    // a quick double tap changes the page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImgLastPageClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.imgNextPage, "field 'imgNextPage' and method 'onImgNextPageClicked'");
    target.imgNextPage = finder.castView(view, R.id.imgNextPage, "field 'imgNextPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImgNextPageClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    // Nulling txtCurrentSearchInfo is what lets ServerHandler see that the views are gone and drop
    // a result that arrives late.
    target.txtCurrentSearchInfo = null;
    target.swipeLayoutServerList = null;
    target.listServerShow = null;
    target.relayoutNoRecord = null;
    target.imgLastPage = null;
    target.imgNextPage = null;
  }
}
