/*
 * Binds the fragment's views when it runs. bind looks up each required view by resource id in
 * source, casts it and stores it in the target's fields. It also wires debounced click listeners
 * that call the target's handlers. unbind sets the same seven view fields back to null, so bind
 * must run before the target reads them.
 */
package com.common.vpn.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtedex.wldl.R;

/**
 * T is bounded to HomeFragment so this class can assign the fragment's fields and call its click
 * handlers directly, which is why those members cannot be private.
 */
public class HomeFragment$$ViewBinder<T extends com.common.vpn.ui.fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted description names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.relayoutMainWindowBk, "field 'relayoutMainWindowBk'");
    target.relayoutMainWindowBk = finder.castView(view, R.id.relayoutMainWindowBk, "field 'relayoutMainWindowBk'");
    view = finder.findRequiredView(source, R.id.txtConnectStatus, "field 'txtConnectStatus'");
    target.txtConnectStatus = finder.castView(view, R.id.txtConnectStatus, "field 'txtConnectStatus'");
    // This view is both a stored field and a click target, so its description names both.
    view = finder.findRequiredView(source, R.id.tv_line_select, "field 'tv_line_select' and method 'onButSelectServerClicked'");
    target.tv_line_select = finder.castView(view, R.id.tv_line_select, "field 'tv_line_select'");
    // The debouncing listener ignores further clicks until a posted reset has run on the main
    // thread, so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButSelectServerClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutConnectedServerDetailInfo, "field 'layoutConnectedServerDetailInfo'");
    target.layoutConnectedServerDetailInfo = finder.castView(view, R.id.layoutConnectedServerDetailInfo, "field 'layoutConnectedServerDetailInfo'");
    view = finder.findRequiredView(source, R.id.txtConnectedServerAddress, "field 'txtConnectedServerAddress'");
    target.txtConnectedServerAddress = finder.castView(view, R.id.txtConnectedServerAddress, "field 'txtConnectedServerAddress'");
    view = finder.findRequiredView(source, R.id.txtConnectedServerIP, "field 'txtConnectedServerIP'");
    target.txtConnectedServerIP = finder.castView(view, R.id.txtConnectedServerIP, "field 'txtConnectedServerIP'");
    view = finder.findRequiredView(source, R.id.txtServerIPConnectNum, "field 'txtServerIPConnectNum'");
    target.txtServerIPConnectNum = finder.castView(view, R.id.txtServerIPConnectNum, "field 'txtServerIPConnectNum'");
    // The status ball and the disconnect button are click targets only; their views are not
    // stored, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.imgButStatusBall, "method 'onImgButStatusBall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgButStatusBall();
      }
    });
    view = finder.findRequiredView(source, R.id.butAkeyToDisconnect, "method 'onButAkeyToDisconnectClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButAkeyToDisconnectClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay attached to their views.
    target.relayoutMainWindowBk = null;
    target.txtConnectStatus = null;
    target.tv_line_select = null;
    target.layoutConnectedServerDetailInfo = null;
    target.txtConnectedServerAddress = null;
    target.txtConnectedServerIP = null;
    target.txtServerIPConnectNum = null;
  }
}
