/*
 * Binds the recycler list, the empty-state container and the empty-state text of PayNumFragment by
 * id, and clears all three in unbind. findRequiredView fails when the layout lacks any of them.
 */
package com.common.vpn.ui.pay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.galtedex.wldl.R;

public class PayNumFragment$$ViewBinder<T extends PayNumFragment>
  implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The layout id differs from the field name, so the error message names the field,
    // mRecyclerView.
    view = (View) finder.findRequiredView(source, R.id.main_pay_num_lr_list, "field 'mRecyclerView'");
    target.mRecyclerView = (LRecyclerView) finder.castView(view, R.id.main_pay_num_lr_list, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.empty_view = (LinearLayout) finder.castView(view, R.id.empty_view, "field 'empty_view'");
    view = (View) finder.findRequiredView(source, R.id.layout_empty_txt, "field 'empty_txt'");
    target.empty_txt = (TextView) finder.castView(view, R.id.layout_empty_txt, "field 'empty_txt'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.empty_view = null;
    target.empty_txt = null;
  }
}
