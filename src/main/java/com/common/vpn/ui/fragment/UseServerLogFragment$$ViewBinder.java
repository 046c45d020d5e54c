/*
 * Binds the five views of a UseServerLogFragment layout into its fields and wires the two pager
 * images to the fragment's click handlers. unbind clears the same five fields. bind has to run
 * before the fragment touches any bound field. After unbind, the fragment's LogHandler reads
 * swipeLayoutLoginServerLogList as null and drops late results.
 */
package com.common.vpn.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtedex.wldl.R;

public class UseServerLogFragment$$ViewBinder<T extends com.common.vpn.ui.fragment.UseServerLogFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.swipeLayoutLoginServerLogList, "field 'swipeLayoutLoginServerLogList'");
    target.swipeLayoutLoginServerLogList = finder.castView(view, R.id.swipeLayoutLoginServerLogList, "field 'swipeLayoutLoginServerLogList'");
    view = finder.findRequiredView(source, R.id.listLoginServerLog, "field 'listLoginServerLog'");
    target.listLoginServerLog = finder.castView(view, R.id.listLoginServerLog, "field 'listLoginServerLog'");
    view = finder.findRequiredView(source, R.id.relayoutNoRecord, "field 'relayoutNoRecord'");
    target.relayoutNoRecord = finder.castView(view, R.id.relayoutNoRecord, "field 'relayoutNoRecord'");
    view = finder.findRequiredView(source, R.id.imgLastPage, "field 'imgLastPage' and method 'onImgLastPageClicked'");
    target.imgLastPage = finder.castView(view, R.id.imgLastPage, "field 'imgLastPage'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap does not move pageIndex twice.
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
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the views go. LogHandler in the fragment treats a null swipe layout
    // field as the sign that the views are gone.
    target.swipeLayoutLoginServerLogList = null;
    target.listLoginServerLog = null;
    target.relayoutNoRecord = null;
    target.imgLastPage = null;
    target.imgNextPage = null;
  }
}
