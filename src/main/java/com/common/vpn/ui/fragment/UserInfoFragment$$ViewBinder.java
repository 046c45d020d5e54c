/*
 * Connects the fragment's view fields and click handlers to the views of an already inflated
 * layout. bind looks up each id in source through the finder, stores the cast view in the matching
 * field of target, and for clickable ids adds a debouncing listener that calls the target's
 * handler method. unbind sets those same fields back to null. bind must run after the layout
 * exists. unbind leaves the click listeners on the views, so a handler can still fire while its
 * field is null.
 */
package com.common.vpn.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtedex.wldl.R;

public class UserInfoFragment$$ViewBinder<T extends com.common.vpn.ui.fragment.UserInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs field by field in a fixed order, so the first missing id throws from findRequiredView and
   * the fields after it stay unassigned. target is final because the anonymous listeners below
   * capture it, and each listener calls back into the same fragment instance that was bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup, so each listener must use its own parameter rather than this
    // variable, which is overwritten by the next lookup.
    View view;
    // The quoted description appears only in the error the finder raises when the id is absent or
    // the view has the wrong type; it does not affect the lookup.
    view = finder.findRequiredView(source, R.id.swipeLayoutUserInfo, "field 'swipeLayoutUserInfo'");
    // castView's return type is taken from the field being assigned, so a layout view of another
    // class fails here instead of later in the fragment.
    target.swipeLayoutUserInfo = finder.castView(view, R.id.swipeLayoutUserInfo, "field 'swipeLayoutUserInfo'");
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.imgVipMarker, "field 'imgVipMarker'");
    target.imgVipMarker = finder.castView(view, R.id.imgVipMarker, "field 'imgVipMarker'");
    view = finder.findRequiredView(source, R.id.txtVipName, "field 'txtVipName'");
    target.txtVipName = finder.castView(view, R.id.txtVipName, "field 'txtVipName'");
    view = finder.findRequiredView(source, R.id.txtAboutUsContent, "field 'txtAboutUsContent'");
    target.txtAboutUsContent = finder.castView(view, R.id.txtAboutUsContent, "field 'txtAboutUsContent'");
    view = finder.findRequiredView(source, R.id.txtUserName, "field 'txtUserName'");
    target.txtUserName = finder.castView(view, R.id.txtUserName, "field 'txtUserName'");
    view = finder.findRequiredView(source, R.id.txtLinkMode, "field 'txtLinkMode'");
    target.txtLinkMode = finder.castView(view, R.id.txtLinkMode, "field 'txtLinkMode'");
    view = finder.findRequiredView(source, R.id.txtUserRemainInfo, "field 'txtUserRemainInfo'");
    target.txtUserRemainInfo = finder.castView(view, R.id.txtUserRemainInfo, "field 'txtUserRemainInfo'");
    view = finder.findRequiredView(source, R.id.txtExpireTime, "field 'txtExpireTime'");
    target.txtExpireTime = finder.castView(view, R.id.txtExpireTime, "field 'txtExpireTime'");
    view = finder.findRequiredView(source, R.id.txtLinkNumberInfo, "field 'txtLinkNumberInfo'");
    target.txtLinkNumberInfo = finder.castView(view, R.id.txtLinkNumberInfo, "field 'txtLinkNumberInfo'");
    view = finder.findRequiredView(source, R.id.txtEmail, "field 'txtEmail'");
    target.txtEmail = finder.castView(view, R.id.txtEmail, "field 'txtEmail'");
    view = finder.findRequiredView(source, R.id.imgExpandUserDetailTip, "field 'imgExpandUserDetailTip'");
    target.imgExpandUserDetailTip = finder.castView(view, R.id.imgExpandUserDetailTip, "field 'imgExpandUserDetailTip'");
    view = finder.findRequiredView(source, R.id.layoutUserDetailInfoOption, "field 'layoutUserDetailInfoOption'");
    target.layoutUserDetailInfoOption = finder.castView(view, R.id.layoutUserDetailInfoOption, "field 'layoutUserDetailInfoOption'");
    view = finder.findRequiredView(source, R.id.txtTotalUseTraffic, "field 'txtTotalUseTraffic'");
    target.txtTotalUseTraffic = finder.castView(view, R.id.txtTotalUseTraffic, "field 'txtTotalUseTraffic'");
    view = finder.findRequiredView(source, R.id.txtVIPTotalTimeLength, "field 'txtVIPTotalTimeLength'");
    target.txtVIPTotalTimeLength = finder.castView(view, R.id.txtVIPTotalTimeLength, "field 'txtVIPTotalTimeLength'");
    view = finder.findRequiredView(source, R.id.layoutPhoneNumber, "field 'layoutPhoneNumber'");
    target.layoutPhoneNumber = finder.castView(view, R.id.layoutPhoneNumber, "field 'layoutPhoneNumber'");
    view = finder.findRequiredView(source, R.id.txtPhoneNumber, "field 'txtPhoneNumber'");
    target.txtPhoneNumber = finder.castView(view, R.id.txtPhoneNumber, "field 'txtPhoneNumber'");
    view = finder.findRequiredView(source, R.id.txtLastLoginTime, "field 'txtLastLoginTime'");
    target.txtLastLoginTime = finder.castView(view, R.id.txtLastLoginTime, "field 'txtLastLoginTime'");
    view = finder.findRequiredView(source, R.id.txtRegisterTime, "field 'txtRegisterTime'");
    target.txtRegisterTime = finder.castView(view, R.id.txtRegisterTime, "field 'txtRegisterTime'");
    view = finder.findRequiredView(source, R.id.imgExpandCheckUpdateTip, "field 'imgExpandCheckUpdateTip'");
    target.imgExpandCheckUpdateTip = finder.castView(view, R.id.imgExpandCheckUpdateTip, "field 'imgExpandCheckUpdateTip'");
    view = finder.findRequiredView(source, R.id.layoutCheckUpdateOption, "field 'layoutCheckUpdateOption'");
    target.layoutCheckUpdateOption = finder.castView(view, R.id.layoutCheckUpdateOption, "field 'layoutCheckUpdateOption'");
    view = finder.findRequiredView(source, R.id.txtCurrentVersionName, "field 'txtCurrentVersionName'");
    target.txtCurrentVersionName = finder.castView(view, R.id.txtCurrentVersionName, "field 'txtCurrentVersionName'");
    view = finder.findRequiredView(source, R.id.txtCurrentVersionStatus, "field 'txtCurrentVersionStatus'");
    target.txtCurrentVersionStatus = finder.castView(view, R.id.txtCurrentVersionStatus, "field 'txtCurrentVersionStatus'");
    // The only id that is both a field and a click target. Its description names both, so a
    // missing view reports that the handler binding failed as well as the field.
    view = finder.findRequiredView(source, R.id.butUpdateNewVersion, "field 'butUpdateNewVersion' and method 'onButUpdateNewVersionClicked'");
    target.butUpdateNewVersion = finder.castView(view, R.id.butUpdateNewVersion, "field 'butUpdateNewVersion'");
    // DebouncingOnClickListener drops clicks that come in too quickly after one it has just passed
    // on. This stops a double tap from starting the update screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onButUpdateNewVersionClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.imgExpandAboutUsTip, "field 'imgExpandAboutUsTip'");
    target.imgExpandAboutUsTip = finder.castView(view, R.id.imgExpandAboutUsTip, "field 'imgExpandAboutUsTip'");
    view = finder.findRequiredView(source, R.id.layoutAboutUsOption, "field 'layoutAboutUsOption'");
    target.layoutAboutUsOption = finder.castView(view, R.id.layoutAboutUsOption, "field 'layoutAboutUsOption'");
    view = finder.findRequiredView(source, R.id.txtGoIpjlHomePage, "field 'txtGoIpjlHomePage'");
    target.txtGoIpjlHomePage = finder.castView(view, R.id.txtGoIpjlHomePage, "field 'txtGoIpjlHomePage'");
    view = finder.findRequiredView(source, R.id.ll_TotalUse, "field 'll_TotalUse'");
    target.ll_TotalUse = finder.castView(view, R.id.ll_TotalUse, "field 'll_TotalUse'");
    view = finder.findRequiredView(source, R.id.ll_VIPTotalTime, "field 'll_VIPTotalTime'");
    target.ll_VIPTotalTime = finder.castView(view, R.id.ll_VIPTotalTime, "field 'll_VIPTotalTime'");
    // These header and button ids are bound only for clicks. No field keeps them, so unbind has
    // nothing to clear for them, and each must still exist in the layout or bind throws.
    view = finder.findRequiredView(source, R.id.layoutUserDetailInfoHeader, "method 'onLayoutUserDetailInfoHeaderClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLayoutUserDetailInfoHeaderClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutCheckUpdateHeader, "method 'onLayoutCheckUpdateHeaderClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLayoutCheckUpdateHeaderClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutAboutUsHeader, "method 'onLayoutAboutUsHeaderClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLayoutAboutUsHeaderClicked();
      }
    });
    // The click target here is the surrounding frame, not the underlined text view bound above, so
    // a tap anywhere in the frame opens the page.
    view = finder.findRequiredView(source, R.id.frameGoIpjlHomePage, "method 'onFrameGoIpjlHomePageClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFrameGoIpjlHomePageClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.butContactUs, "method 'onButContactUsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onButContactUsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.butFaq, "method 'onButFaqClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onButFaqClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.butGoRechargePage, "method 'onButGoRechargePageClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onButGoRechargePageClicked();
      }
    });
    // The last lookup. It runs only if every earlier id was found, so a layout missing any earlier
    // view never gets a logout listener.
    view = finder.findRequiredView(source, R.id.butLogout, "method 'onButLogoutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onButLogoutClicked();
      }
    });
  }

  /**
   * Clears exactly the fields that bind assigned, which lets the views be collected with the
   * layout. The listeners added in bind are left in place, and the fragment's methods must not
   * read these fields after this call.
   */
  @Override public void unbind(T target) {
    target.swipeLayoutUserInfo = null;
    target.imgAvatar = null;
    target.imgVipMarker = null;
    target.txtVipName = null;
    target.txtAboutUsContent = null;
    target.txtUserName = null;
    target.txtLinkMode = null;
    target.txtUserRemainInfo = null;
    target.txtExpireTime = null;
    target.txtLinkNumberInfo = null;
    target.txtEmail = null;
    target.imgExpandUserDetailTip = null;
    target.layoutUserDetailInfoOption = null;
    target.txtTotalUseTraffic = null;
    target.txtVIPTotalTimeLength = null;
    target.layoutPhoneNumber = null;
    target.txtPhoneNumber = null;
    target.txtLastLoginTime = null;
    target.txtRegisterTime = null;
    target.imgExpandCheckUpdateTip = null;
    target.layoutCheckUpdateOption = null;
    target.txtCurrentVersionName = null;
    target.txtCurrentVersionStatus = null;
    target.butUpdateNewVersion = null;
    target.imgExpandAboutUsTip = null;
    target.layoutAboutUsOption = null;
    target.txtGoIpjlHomePage = null;
    target.ll_TotalUse = null;
    target.ll_VIPTotalTime = null;
  }
}
