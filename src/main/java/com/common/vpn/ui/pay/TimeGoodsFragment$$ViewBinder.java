/*
 * Binds the views of a TimeGoodsFragment into its package-visible fields and clears them again.
 * bind looks up each required view by resource id in the given source, casts it to the field's
 * type and stores it on the target. unbind nulls the same seven fields, so the fragment must not
 * use them after unbind until bind runs again.
 */
package com.common.vpn.ui.pay;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.common.vpn.ui.control.NoScrollGridView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.galtedex.wldl.R;

public class TimeGoodsFragment$$ViewBinder<T extends TimeGoodsFragment>
    implements ButterKnife.ViewBinder<T>
{
  /**
   * Each lookup passes a field description that findRequiredView reports when the id is missing,
   * and castView gets the same id and text for a failed cast. Field names and ids differ for
   * mRecyclerView (main_pay_time_lr_list) and empty_txt (layout_empty_txt).
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    target.swipeLayoutUserInfo = (SwipeRefreshLayout) finder
      .castView(
        (View) finder.findRequiredView(source, R.id.swipeLayoutUserInfo,
          "field 'swipeLayoutUserInfo'"), R.id.swipeLayoutUserInfo,
        "field 'swipeLayoutUserInfo'");

    target.mRecyclerView = (LRecyclerView) finder
      .castView(
        (View) finder.findRequiredView(source, R.id.main_pay_time_lr_list,
          "field 'mRecyclerView'"), R.id.main_pay_time_lr_list,
        "field 'mRecyclerView'");

    target.empty_view = (LinearLayout) finder.castView(
      (View) finder.findRequiredView(source, R.id.empty_view,
        "field 'empty_view'"), R.id.empty_view, "field 'empty_view'");

    target.main_pay_time_ll = (LinearLayout) finder.castView(
      (View) finder.findRequiredView(source, R.id.main_pay_time_ll,
        "field 'main_pay_time_ll'"), R.id.main_pay_time_ll,
      "field 'main_pay_time_ll'");

    target.empty_txt = (TextView) finder.castView(
      (View) finder.findRequiredView(source, R.id.layout_empty_txt,
        "field 'empty_txt'"), R.id.layout_empty_txt, "field 'empty_txt'");

    target.tv_pay_time_brief = (ExpandableTextView) finder
      .castView(
        (View) finder.findRequiredView(source, R.id.tv_pay_time_brief,
          "field 'tv_pay_time_brief'"), R.id.tv_pay_time_brief,
        "field 'tv_pay_time_brief'");

    target.main_pay_data_sgt = (NoScrollGridView) finder
      .castView(
        (View) finder.findRequiredView(source, R.id.main_pay_data_sgt,
          "field 'main_pay_data_sgt'"), R.id.main_pay_data_sgt,
        "field 'main_pay_data_sgt'");

  }

  /**
   * Clears exactly the seven fields that bind sets, in the same order.
   */
  @Override
  public void unbind(T target)
  {
    target.swipeLayoutUserInfo = null;
    target.mRecyclerView = null;
    target.empty_view = null;
    target.main_pay_time_ll = null;
    target.empty_txt = null;
    target.tv_pay_time_brief = null;
    target.main_pay_data_sgt = null;
  }
}
