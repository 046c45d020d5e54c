/*
 * Binds the registration screen's views and click handlers into the activity after the base binder
 * has bound its own, and clears those fields on unbind. bind looks up each required view by
 * resource id, casts it to the field's declared type and, for the four eye icons and the register
 * button, attaches a debouncing listener that calls the matching activity method. unbind nulls
 * every view field that bind set, so the activity keeps no view references after teardown.
 */
package com.common.vpn.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.common.vpn.ui.pay.BaseGenericActivity$$ViewBinder;
import com.galtedex.wldl.R;

public class UserRegisterActivity$$ViewBinder<T extends UserRegisterActivity> extends BaseGenericActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Super runs first so the inherited fields are filled before this screen's own views are
    // looked up.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails if the layout has no view with this id. The description text names
    // the field, so the error shows which binding broke.
    view = finder.findRequiredView(source, R.id.et_regist_name, "field 'txtUserName'");
    target.txtUserName = finder.castView(view, R.id.et_regist_name, "field 'txtUserName'");
    view = finder.findRequiredView(source, R.id.et_regist_pass, "field 'txtPassword'");
    target.txtPassword = finder.castView(view, R.id.et_regist_pass, "field 'txtPassword'");
    view = finder.findRequiredView(source, R.id.et_regist_pass2, "field 'txtConfirmPassword'");
    target.txtConfirmPassword = finder.castView(view, R.id.et_regist_pass2, "field 'txtConfirmPassword'");
    view = finder.findRequiredView(source, R.id.txtPhoneNumber, "field 'txtPhoneNumber'");
    target.txtPhoneNumber = finder.castView(view, R.id.txtPhoneNumber, "field 'txtPhoneNumber'");
    view = finder.findRequiredView(source, R.id.et_regist_phone_code, "field 'txtVerfyNumber'");
    target.txtVerfyNumber = finder.castView(view, R.id.et_regist_phone_code, "field 'txtVerfyNumber'");
    view = finder.findRequiredView(source, R.id.imgShowPassword, "field 'frameShowPassword' and method 'onImgShowPasswordClicked'");
    target.frameShowPassword = finder.castView(view, R.id.imgShowPassword, "field 'frameShowPassword'");
    // The debouncing listener drops rapid repeat taps, so one tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onImgShowPasswordClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.imgHidePassword, "field 'frameHidePassword' and method 'onImgHidePasswordClicked'");
    target.frameHidePassword = finder.castView(view, R.id.imgHidePassword, "field 'frameHidePassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onImgHidePasswordClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.imgShowPassword2, "field 'frameShowConfirmPassword' and method 'onImgShowConfirmPasswordClicked'");
    target.frameShowConfirmPassword = finder.castView(view, R.id.imgShowPassword2, "field 'frameShowConfirmPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onImgShowConfirmPasswordClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.imgHidePassword2, "field 'frameHideConfirmPassword' and method 'onImgHideConfirmPasswordClicked'");
    target.frameHideConfirmPassword = finder.castView(view, R.id.imgHidePassword2, "field 'frameHideConfirmPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onImgHideConfirmPasswordClicked();
      }
    });
    // The timer button is bound only as a field. Its behaviour is wired up later in the activity
    // through a listener.
    view = finder.findRequiredView(source, R.id.bt_bind_phone_code, "field 'timerBtn'");
    target.timerBtn = finder.castView(view, R.id.bt_bind_phone_code, "field 'timerBtn'");
    // The register button is bound only for its click and has no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.butRegister, "method 'onButRegisterClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onButRegisterClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // These lines mirror the field assignments in bind. A field added there needs a matching null
    // here.
    target.txtUserName = null;
    target.txtPassword = null;
    target.txtConfirmPassword = null;
    target.txtPhoneNumber = null;
    target.txtVerfyNumber = null;
    target.frameShowPassword = null;
    target.frameHidePassword = null;
    target.frameShowConfirmPassword = null;
    target.frameHideConfirmPassword = null;
    target.timerBtn = null;
  }
}
