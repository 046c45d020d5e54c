/*
 * Binds SettingFragment's view fields and its click and check handlers to the views of an inflated
 * layout, and clears those fields again. bind looks up each view by resource id, casts it to the
 * field's declared type and stores it on the target. Where the fragment declares a handler, bind
 * then attaches a listener that forwards to that method. unbind only nulls the eighteen stored
 * fields; the listeners stay attached to the views. The binder keeps no state of its own, so one
 * instance can bind any number of targets.
 */
package com.common.vpn.ui.fragment;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtedex.wldl.R;

/**
 * T is bounded by SettingFragment so the binder can write the fragment's package-private fields
 * and call its package-private handlers directly. That access works only because both classes sit
 * in the same package.
 */
public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each field assignment and listener must come right
    // after the lookup that found its view.
    View view;
    // findRequiredView fails with an error built from the quoted description when the id is
    // missing from source, so every view listed here must exist in the layout. castView then
    // checks the view against the field's type, for example a RadioButton for radioUdp.
    view = finder.findRequiredView(source, R.id.radioUdp, "field 'radioUdp'");
    target.radioUdp = finder.castView(view, R.id.radioUdp, "field 'radioUdp'");
    view = finder.findRequiredView(source, R.id.radioTcp, "field 'radioTcp'");
    target.radioTcp = finder.castView(view, R.id.radioTcp, "field 'radioTcp'");
    // The layout id is radioGroupLinkModel while the field is radioGroupLinkModeldel. The
    // description names the field, so an error message points at the Java side.
    view = finder.findRequiredView(source, R.id.radioGroupLinkModel, "field 'radioGroupLinkModeldel'");
    target.radioGroupLinkModeldel = finder.castView(view, R.id.radioGroupLinkModel, "field 'radioGroupLinkModeldel'");
    view = finder.findRequiredView(source, R.id.layoutLinkSetting, "field 'layoutLinkSetting' and method 'onLayoutLinkSettingClicked'");
    target.layoutLinkSetting = finder.castView(view, R.id.layoutLinkSetting, "field 'layoutLinkSetting'");
    // ButterKnife's DebouncingOnClickListener filters out rapid repeat clicks before calling
    // doClick, so one tap gives one toggle of the section.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLayoutLinkSettingClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.imgExpandLinkSetting, "field 'imgExpandLinkSetting'");
    target.imgExpandLinkSetting = finder.castView(view, R.id.imgExpandLinkSetting, "field 'imgExpandLinkSetting'");
    view = finder.findRequiredView(source, R.id.layoutLinkSettingOption, "field 'layoutLinkSettingOption'");
    target.layoutLinkSettingOption = finder.castView(view, R.id.layoutLinkSettingOption, "field 'layoutLinkSettingOption'");
    // This text view is wired with a click listener, not a check listener, even though the target
    // method's name says check changed. Tapping it opens the disconnect time dialog.
    view = finder.findRequiredView(source, R.id.txtVpnDisconnectTimeLimit, "field 'txtVpnDisconnectTimeLimit' and method 'onAutoVpnDisconnectTimeLimitCheckChanged'");
    target.txtVpnDisconnectTimeLimit = finder.castView(view, R.id.txtVpnDisconnectTimeLimit, "field 'txtVpnDisconnectTimeLimit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAutoVpnDisconnectTimeLimitCheckChanged();
      }
    });
    view = finder.findRequiredView(source, R.id.txtSpinnerForcedConnect, "field 'txtSpinnerForcedConnect'");
    target.txtSpinnerForcedConnect = finder.castView(view, R.id.txtSpinnerForcedConnect, "field 'txtSpinnerForcedConnect'");
    view = finder.findRequiredView(source, R.id.txtSpinnerAbnormalReconnectNum, "field 'txtSpinnerAbnormalReconnectNum'");
    target.txtSpinnerAbnormalReconnectNum = finder.castView(view, R.id.txtSpinnerAbnormalReconnectNum, "field 'txtSpinnerAbnormalReconnectNum'");
    view = finder.findRequiredView(source, R.id.txtVpnWaitResultTimeLimit, "field 'txtVpnWaitResultTimeLimit'");
    target.txtVpnWaitResultTimeLimit = finder.castView(view, R.id.txtVpnWaitResultTimeLimit, "field 'txtVpnWaitResultTimeLimit'");
    // Checkbox listeners are plain CompoundButton listeners with no debouncing, and they drop the
    // checked flag. The target reads isChecked() itself, so its handlers take no arguments.
    view = finder.findRequiredView(source, R.id.chkConnectSuccReturnHome, "field 'chkConnectSuccReturnHome' and method 'onChkConnectSuccReturnHomeCheckedChanged'");
    target.chkConnectSuccReturnHome = finder.castView(view, R.id.chkConnectSuccReturnHome, "field 'chkConnectSuccReturnHome'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
          target.onChkConnectSuccReturnHomeCheckedChanged();
        }
      });
    view = finder.findRequiredView(source, R.id.chkMainViewShowColorBg, "field 'chkMainViewShowColorBg' and method 'onChkMainViewShowColorBgCheckedChanged'");
    target.chkMainViewShowColorBg = finder.castView(view, R.id.chkMainViewShowColorBg, "field 'chkMainViewShowColorBg'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
          target.onChkMainViewShowColorBgCheckedChanged();
        }
      });
    view = finder.findRequiredView(source, R.id.chkReConnetReturnHome, "field 'chkReConnetReturnHome' and method 'chkReConnetReturnHomeCheckedChanged'");
    target.chkReConnetReturnHome = finder.castView(view, R.id.chkReConnetReturnHome, "field 'chkReConnetReturnHome'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
          target.chkReConnetReturnHomeCheckedChanged();
        }
      });
    view = finder.findRequiredView(source, R.id.chkAutoOpenApp, "field 'chkAutoOpenApp' and method 'onChkAutoOpenAppCheckedChanged'");
    target.chkAutoOpenApp = finder.castView(view, R.id.chkAutoOpenApp, "field 'chkAutoOpenApp'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
          target.onChkAutoOpenAppCheckedChanged();
        }
      });
    view = finder.findRequiredView(source, R.id.chkAutoConnectLastLine, "field 'chkAutoConnectLastLine' and method 'onChkAutoConnectLastLineCheckChanged'");
    target.chkAutoConnectLastLine = finder.castView(view, R.id.chkAutoConnectLastLine, "field 'chkAutoConnectLastLine'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
          target.onChkAutoConnectLastLineCheckChanged();
        }
      });
    // The header row is both stored and clickable. Its click toggles the system settings section,
    // and imgExpandSystemSetting shows that section's state.
    view = finder.findRequiredView(source, R.id.layoutSystemSetting, "field 'layoutSystemSetting' and method 'setLayoutSystemSettingClicked'");
    target.layoutSystemSetting = finder.castView(view, R.id.layoutSystemSetting, "field 'layoutSystemSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setLayoutSystemSettingClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.imgExpandSystemSetting, "field 'imgExpandSystemSetting'");
    target.imgExpandSystemSetting = finder.castView(view, R.id.imgExpandSystemSetting, "field 'imgExpandSystemSetting'");
    view = finder.findRequiredView(source, R.id.layoutSystemSettingOption, "field 'layoutSystemSettingOption'");
    target.layoutSystemSettingOption = finder.castView(view, R.id.layoutSystemSettingOption, "field 'layoutSystemSettingOption'");
    // The three relay views get no field, only a click handler. Their descriptions name just the
    // method, but findRequiredView still requires each of them to be present in the layout.
    view = finder.findRequiredView(source, R.id.relaySpinnerForcedConnect, "method 'onRelaySpinnerForcedConnectClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRelaySpinnerForcedConnectClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.relaySpinnerAbnormalReconnectNumber, "method 'onRelaySpinnerAbnormalReconnectNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRelaySpinnerAbnormalReconnectNumber();
      }
    });
    view = finder.findRequiredView(source, R.id.relayVpnWaitResultTimeLimit, "method 'onRelayVpnWaitResultTimeLimit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRelayVpnWaitResultTimeLimit();
      }
    });
  }

  /**
   * unbind clears every field that bind assigned, in the same order. Any field added to bind must
   * also be nulled here, or the fragment keeps a reference to that view. The relay views have no
   * fields, so nothing is cleared for them.
   */
  @Override
  public void unbind(T target) {
    target.radioUdp = null;
    target.radioTcp = null;
    target.radioGroupLinkModeldel = null;
    target.layoutLinkSetting = null;
    target.imgExpandLinkSetting = null;
    target.layoutLinkSettingOption = null;
    target.txtVpnDisconnectTimeLimit = null;
    target.txtSpinnerForcedConnect = null;
    target.txtSpinnerAbnormalReconnectNum = null;
    target.txtVpnWaitResultTimeLimit = null;
    target.chkConnectSuccReturnHome = null;
    target.chkMainViewShowColorBg = null;
    target.chkReConnetReturnHome = null;
    target.chkAutoOpenApp = null;
    target.chkAutoConnectLastLine = null;
    target.layoutSystemSetting = null;
    target.imgExpandSystemSetting = null;
    target.layoutSystemSettingOption = null;
  }
}
