/*
 * Connects the login screen's layout views to the activity's fields and sends their click and
 * checked events to the activity's handler methods. bind looks up each view by id, casts it into
 * the matching field and attaches a listener that calls one handler on the target. unbind clears
 * only the field references. The listeners stay on the views.
 */
package com.common.vpn.ui.activities;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtedex.wldl.R;

public class UserLoginActivity$$ViewBinder<T extends UserLoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's findRequiredView fails when the id is missing from the inflated layout. The
   * description string names the field and method so that failure message points at the exact
   * binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtLoginName, "field 'txtLoginName'");
    target.txtLoginName = finder.castView(view, R.id.txtLoginName, "field 'txtLoginName'");
    view = finder.findRequiredView(source, R.id.txtPassword, "field 'txtPassword'");
    target.txtPassword = finder.castView(view, R.id.txtPassword, "field 'txtPassword'");
    view = finder.findRequiredView(source, R.id.butLogin, "field 'butLogin' and method 'onButLogin'");
    target.butLogin = finder.castView(view, R.id.butLogin, "field 'butLogin'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // processed, so a fast double tap starts only one login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onButLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.imgCleanUsername, "field 'imgCleanUsername' and method 'onImgCleanUsernameClicked'");
    target.imgCleanUsername = finder.castView(view, R.id.imgCleanUsername, "field 'imgCleanUsername'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImgCleanUsernameClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.imgCleanPassword, "field 'imgCleanPassword' and method 'onImgCleanPasswordClicked'");
    target.imgCleanPassword = finder.castView(view, R.id.imgCleanPassword, "field 'imgCleanPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImgCleanPasswordClicked();
      }
    });
    // The register text view calls onFrameRegisterClicked. The handler name does not match the
    // field name, so search by the method name when tracing this click.
    view = finder.findRequiredView(source, R.id.txtRegister, "field 'txtRegister' and method 'onFrameRegisterClicked'");
    target.txtRegister = finder.castView(view, R.id.txtRegister, "field 'txtRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFrameRegisterClicked();
      }
    });
    // The field is cb_login_pass while its layout id is chkSavePassword. The checked-change
    // listener ignores the new boolean, so the handler has to read the checkbox state itself.
    view = finder.findRequiredView(source, R.id.chkSavePassword, "field 'cb_login_pass' and method 'chkSavePassCheckedChanged'");
    target.cb_login_pass = finder.castView(view, R.id.chkSavePassword, "field 'cb_login_pass'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.chkSavePassCheckedChanged();
        }
      });
    view = finder.findRequiredView(source, R.id.cb_login_auto, "field 'cb_login_auto' and method 'chkAutoLogineCheckedChanged'");
    target.cb_login_auto = finder.castView(view, R.id.cb_login_auto, "field 'cb_login_auto'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.chkAutoLogineCheckedChanged();
        }
      });
  }

  /**
   * Only the eight field references are set to null. The listeners attached in bind are left on
   * the views.
   */
  @Override public void unbind(T target) {
    target.txtLoginName = null;
    target.txtPassword = null;
    target.butLogin = null;
    target.imgCleanUsername = null;
    target.imgCleanPassword = null;
    target.txtRegister = null;
    target.cb_login_pass = null;
    target.cb_login_auto = null;
  }
}
