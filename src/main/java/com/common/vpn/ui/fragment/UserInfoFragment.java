/*
 * Shows the signed-in user's account details, the app version check and an about section, each
 * section inside a collapsible panel. loadUserInfo runs a fetch task on a new thread, and the task
 * reports back through UserInfoHandler. The handler reads the Bundle, sends error codes to a
 * dialog or to the login screen, and passes the good values to showUserInfo, which fills the
 * views. The application's needRefreshUserInfo flag decides whether onStart fetches again.
 * loadUserInfo clears the flag, and onRefresh sets it and then calls onStart. collapseEnd turns
 * each panel's arrow to match the panel's height once it finishes collapsing or expanding.
 */
package com.common.vpn.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;
import com.common.vpn.helper.UserNameDecoder;
import com.common.vpn.ui.activities.FaqActivity;
import com.common.vpn.common.util.StringUtils;
import com.common.vpn.common.util.TimeUtil;
import com.common.vpn.common.util.VersionUtil;
import com.common.vpn.ui.control.CollapseLinearLayout;
import com.common.vpn.ui.control.FButton;
import com.common.vpn.ui.enumeration.UserLoginLinkModeEnum;
import com.common.vpn.ui.enumeration.UserLoginModeEnum;
import com.common.vpn.ui.task.UserInfoFetchTask;
import com.common.vpn.ui.task.UserVerificationThread;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.wldl.R;
import com.galtedex.wldl.UpdateVersionActivity;
import com.galtedex.wldl.WLApplication;

import java.lang.ref.WeakReference;

public class UserInfoFragment extends ActivityChildBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, CollapseLinearLayout.CollapseListener {

    @Bind(R.id.butUpdateNewVersion)
    FButton butUpdateNewVersion;
    @Bind(R.id.txtCurrentVersionStatus)
    TextView txtCurrentVersionStatus;
    @Bind(R.id.txtCurrentVersionName)
    TextView txtCurrentVersionName;
    @Bind(R.id.imgExpandCheckUpdateTip)
    ImageView imgExpandCheckUpdateTip;
    @Bind(R.id.layoutCheckUpdateOption)
    CollapseLinearLayout layoutCheckUpdateOption;
    @Bind(R.id.swipeLayoutUserInfo)
    SwipeRefreshLayout swipeLayoutUserInfo;
    @Bind(R.id.imgAvatar)
    ImageView imgAvatar;
    @Bind(R.id.imgVipMarker)
    ImageView imgVipMarker;
    @Bind(R.id.txtVipName)
    TextView txtVipName;
    @Bind(R.id.txtAboutUsContent)
    TextView txtAboutUsContent;
    @Bind(R.id.txtLastLoginTime)
    TextView txtLastLoginTime;
    @Bind(R.id.txtRegisterTime)
    TextView txtRegisterTime;
    @Bind(R.id.imgExpandUserDetailTip)
    ImageView imgExpandUserDetailTip;
    @Bind(R.id.txtGoIpjlHomePage)
    TextView txtGoIpjlHomePage;
    @Bind(R.id.imgExpandAboutUsTip)
    ImageView imgExpandAboutUsTip;
    @Bind(R.id.layoutAboutUsOption)
    CollapseLinearLayout layoutAboutUsOption;

    @Bind(R.id.ll_TotalUse)
    LinearLayout ll_TotalUse;
    @Bind(R.id.ll_VIPTotalTime)
    LinearLayout ll_VIPTotalTime;

    /**
     * Built together with the fragment, so it is tied to the thread that creates the fragment.
     * Every fetch result arrives through this one instance.
     */
    private UserInfoHandler handler = new UserInfoHandler(this);
    /**
     * Copied from the login session on each showUserInfo call and used only to choose which mode
     * label and texts to show.
     */
    private UserLoginLinkModeEnum linkMode;

    @Bind(R.id.txtUserName)
    TextView txtUserName;
    @Bind(R.id.txtLinkMode)
    TextView txtLinkMode;
    @Bind(R.id.txtUserRemainInfo)
    TextView txtUserRemainInfo;
    @Bind(R.id.txtExpireTime)
    TextView txtExpireTime;
    @Bind(R.id.txtLinkNumberInfo)
    TextView txtLinkNumberInfo;
    @Bind(R.id.txtEmail)
    TextView txtEmail;
    @Bind(R.id.txtTotalUseTraffic)
    TextView txtTotalUseTraffic;
    @Bind(R.id.txtVIPTotalTimeLength)
    TextView txtVIPTotalTimeLength;
    @Bind(R.id.layoutPhoneNumber)
    LinearLayout layoutPhoneNumber;
    @Bind(R.id.txtPhoneNumber)
    TextView txtPhoneNumber;
    @Bind(R.id.layoutUserDetailInfoOption)
    CollapseLinearLayout layoutUserDetailInfoOption;


    /**
     * A value of zero or less shows the expired label in place of a date, so both 0 and -5 count
     * as expired. The Long is unboxed, so passing a null Long would throw.
     */
    private String formatExpireTime(Long packTime) {
        if (packTime <= 0) {
            return "已过期";
        }
        return TimeUtil.formatDateTime(packTime);
    }

    /**
     * 用户信息查询结果
     *
     * @param gender             Gender 字段
     * @param type               类型 普通用户  白金 VIP  黄金 VIP 钻石 VIP
     * @param name               用户名
     * @param remaintraffic      剩余流量
     * @param trafficexpiretime  流量过期时间
     * @param remaintime         剩余时长
     * @param timeexpiretime     结束时间
     * @param trafficlinkqty     流量连接数
     * @param trafficcanlinkmaxqty    流量最大连接数
     * @param timelinkqty       包时连接数
     * @param timecanlinkmaxqty 包时最大连接数
     * @param email              邮箱
     * @param allConsumption     总消耗流量
     * @param servicetime        服务总时长
     * @param qq                 QQ
     * @param phone              电话
     * @param lastlogintime      最近登录时间
     * @param registertime       注册时间
     */
    private void showUserInfo(byte gender, String type, String name, double remaintraffic, String trafficexpiretime,
                              long remaintime, long timeexpiretime, String trafficlinkqty, String trafficcanlinkmaxqty,
                              String timelinkqty, String timecanlinkmaxqty,
                              String email, String referrer, String agencyName, double allConsumption, long servicetime, String qq, String phone,
                              long lastlogintime, long registertime) {

        // type must be non-null because equals is called on it. A type that matches none of the
        // four labels leaves the marker and the VIP name exactly as the last call set them. The
        // plain-user case hides the marker but leaves the VIP name visible with whatever text it
        // already had.
        if (type.equals("普通用户")) {
            imgVipMarker.setVisibility(View.GONE);
            txtVipName.setVisibility(View.VISIBLE);
        } else if (type.equals("黄金 VIP")) {
            imgVipMarker.setImageResource(R.drawable.level0);
            txtVipName.setText("黄金会员");
            imgVipMarker.setVisibility(View.VISIBLE);
            txtVipName.setVisibility(View.VISIBLE);
        } else if (type.equals("白金 VIP")) {
            imgVipMarker.setImageResource(R.drawable.level1);
            txtVipName.setText("白金会员");
            imgVipMarker.setVisibility(View.VISIBLE);
            txtVipName.setVisibility(View.VISIBLE);
        } else if (type.equals("钻石 VIP")) {
            imgVipMarker.setImageResource(R.drawable.level2);
            txtVipName.setText("钻石会员");
            imgVipMarker.setVisibility(View.VISIBLE);
            txtVipName.setVisibility(View.VISIBLE);
        }

        txtUserName.setText(name);

        // The link mode is read from the session each time rather than taken from the fetched
        // data.
        WLApplication app = getWlApplication();
        linkMode = app.loginSession.getLinkMode();

        // Divides the consumed amount by 1024 to get the value printed with an M suffix. For
        // example, 3072 becomes 3.0, which is shown as 3.00M.
        double totalUseFlows = allConsumption / 1024d;

        if (trafficcanlinkmaxqty.equals("0")) {

        } else if (trafficcanlinkmaxqty.equals("-1")) {

        }

        // Only the per-time maximum is rewritten. "0" becomes the no-connection label and "-1" the
        // no-limit label, so "2" and "-1" are shown as 2 over the no-limit label. Any other value
        // is printed unchanged.
        if (timecanlinkmaxqty.equals("0")) {
            timecanlinkmaxqty = "无连接";
        } else if (timecanlinkmaxqty.equals("-1")) {
            timecanlinkmaxqty = "无连接限制";
        }

        // The personal list mode takes priority over the session link mode and uses single-line
        // "label：value" texts. The other two modes put the label and value on separate lines and
        // differ only in the mode label. Any other link mode leaves these four views unchanged.
        if (app.userModel.getLoginMode() == UserLoginModeEnum.PersonHonourList) {
            txtUserRemainInfo.setText(String.format("剩余时长：%s", TimeUtil.formatDuration(remaintime)));
            txtExpireTime.setText(String.format("结束时间：%s", formatExpireTime(timeexpiretime)));
            txtLinkNumberInfo.setText(String.format("包月连接数：%s/%s", timelinkqty, timecanlinkmaxqty));
            txtLinkMode.setText("【个人尊享线路列表模式】");
        } else {
            switch (linkMode) {
                case ConsumeTraffic:
                    txtUserRemainInfo.setText(String.format("剩余时长\n%s", TimeUtil.formatDuration(remaintime)));
                    txtExpireTime.setText(String.format("结束时间\n%s", formatExpireTime(timeexpiretime)));
                    txtLinkNumberInfo.setText(String.format("连接数\n%s/%s", timelinkqty, timecanlinkmaxqty));
                    txtLinkMode.setText("【消耗流量模式】");
                    break;
                case ConsumeMonthlyTime:
                    txtUserRemainInfo.setText(String.format("剩余时长\n%s", TimeUtil.formatDuration(remaintime)));
                    txtExpireTime.setText(String.format("结束时间\n%s", formatExpireTime(timeexpiretime)));
                    txtLinkNumberInfo.setText(String.format("连接数\n%s/%s",timelinkqty, timecanlinkmaxqty));
                    txtLinkMode.setText("【消耗包月时间模式】");
                    break;
            }
        }

        txtEmail.setText(String.format("邮箱：%s", email));
        txtTotalUseTraffic.setText(String.format("总消耗流量值：%.2fM", totalUseFlows));
        txtVIPTotalTimeLength.setText(String.format("服务总时长：%s", TimeUtil.formatDuration(servicetime)));

        // An empty phone hides the whole row, so no blank phone line is left behind.
        if (StringUtils.isEmpty(phone)) {
            layoutPhoneNumber.setVisibility(View.GONE);
        } else {
            txtPhoneNumber.setText(String.format("电话：%s", phone));
            layoutPhoneNumber.setVisibility(View.VISIBLE);
        }

        txtLastLoginTime.setText(String.format("最近登录时间：%s", TimeUtil.formatDateTime(lastlogintime)));
        txtRegisterTime.setText(String.format("注册时间：%s", TimeUtil.formatDateTime(registertime)));

        // Runs after all texts are set, so each panel records its height from the filled content
        // rather than from an empty layout.
        layoutUserDetailInfoOption.recordMeasuredHeight();
        layoutAboutUsOption.recordMeasuredHeight();

        // new Handler() binds to the calling thread's Looper, so dismissProgressDialog runs on that thread
        // about 500 ms after the views are filled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        }, 500);
    }

    /**
     * The progress message is shown before the session check, so the login branch also starts with
     * it showing. A valid session clears needRefreshUserInfo before the fetch starts, which keeps
     * onStart from starting a second fetch while this one runs. The result comes back later
     * through handler, not as a return value.
     */
    private void loadUserInfo() {
        showProgressMessage("正在获取用户信息...");
        WLApplication app = getWlApplication();
        if (app.loginSession != null && app.loginSession.isValid()) {
            app.needRefreshUserInfo = false;
            UserVerificationDataPacket dataPacket = app.loginSession.getVerificationPacket();
            UserInfoFetchTask task = new UserInfoFetchTask(handler, dataPacket);

            // The fetch runs off the calling thread. Only the Message posted to handler brings its
            // result back to the views.
            new Thread(task).start();
        } else {
            goToLogin();
        }
    }

    /**
     * Called by a panel when it finishes collapsing or expanding. The panel's layout-param height
     * decides the arrow: 0 or less means collapsed and shows the down arrow, and anything higher
     * shows the up arrow.
     */
    @Override
    public void collapseEnd(View view) {
        int height = view.getLayoutParams().height;
        ImageView targetMarker = null;
        if (view == layoutUserDetailInfoOption) {
            targetMarker = imgExpandUserDetailTip;
        } else if (view == layoutCheckUpdateOption) {
            targetMarker = imgExpandCheckUpdateTip;
        } else if (view == layoutAboutUsOption) {
            targetMarker = imgExpandAboutUsTip;
        }
        // A view that is none of the three known panels is ignored.
        if (targetMarker == null) {
            return;
        }
        if (height <= 0) {
            targetMarker.setImageResource(R.drawable.down_arrow);
        } else {
            targetMarker.setImageResource(R.drawable.up_arrow);
        }
    }

    @Override
    public int getLayoutId() {
        // The base fragment inflates this layout before the binder connects the fields.
        return R.layout.aai_fragment_user_info;
    }

    @Override
    protected void initViews() {
        // setFlags replaces the paint's whole flag set, which drops anti-aliasing. The next line
        // turns it back on so the underlined text is not drawn jagged.
        txtGoIpjlHomePage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtGoIpjlHomePage.getPaint().setAntiAlias(true);

        swipeLayoutUserInfo.setProgressBackgroundColorSchemeResource(R.color.list_item_bk_2);
        swipeLayoutUserInfo.setColorSchemeResources(
                R.color.title_frame_bk,
                R.color.fbutton_color_green_sea,
                R.color.collapse_frame_separation_1,
                R.color.layout_guide_bk
        );

        WLApplication app = getWlApplication();

        String message = null;

        // Reads the newest known version from the application's version info. That info must
        // already be filled, or the check below compares against its stored values.
        int latestVersionCode = app.versionInfo.getNewestVersion();
        String latestVersionName = app.versionInfo.getNewestVersionName();
        app.versionInfo.getAppDownloadUrl();

        int currentVersionCode = VersionUtil.getVersionCode(context);
        String currentVersionName = VersionUtil.getVersionName(context);

        message = "示例加速器VPN提供优质的VPN服务,全国140个城市动态线路,不限流量带宽! " +
                "用户可以通过后台自助付费购买或续费,以及方便的管理VPN账号。" +
                " 我们坚信VPN的质量才是良性循环的开端,只有线路质量让用户满意,才能让更多" +
                "用户选择续费,才能更好的进行口碑传播！";

        txtAboutUsContent.setText(StringUtils.formatText(message));

        txtCurrentVersionName.setText(String.format("当前版本：示例加速器 V%s", currentVersionName));

        // The update button is shown only when the installed code is strictly lower. For example,
        // 12 against 13 shows it, and 13 against 13 or 14 against 13 hides it.
        if (currentVersionCode < latestVersionCode) {
            txtCurrentVersionStatus.setText(String.format("存在更新版本：V%s，请升级", latestVersionName));
            butUpdateNewVersion.setVisibility(View.VISIBLE);
        } else {
            txtCurrentVersionStatus.setText("当前已是最新版本");
            butUpdateNewVersion.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        // The fragment itself is the listener for all three panels, so collapseEnd must tell them
        // apart by identity.
        layoutUserDetailInfoOption.setCollapseLayoutListener(this);
        layoutCheckUpdateOption.setCollapseLayoutListener(this);
        layoutAboutUsOption.setCollapseLayoutListener(this);
        swipeLayoutUserInfo.setOnRefreshListener(this);
    }

    @Override
    public void loadData() {
        loadUserInfo();
    }

    @OnClick(R.id.butUpdateNewVersion)
    void onButUpdateNewVersionClicked() {
        // Finishes the host activity after starting the update screen, so going back does not
        // return to this page.
        startActivity(new Intent(context, UpdateVersionActivity.class));
        activity.finish();
    }

    @OnClick(R.id.frameGoIpjlHomePage)
    void onFrameGoIpjlHomePageClicked() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse("http://www.vpnvendor.example");
        intent.setData(content_url);
        startActivity(intent);
    }

    @OnClick(R.id.layoutCheckUpdateHeader)
    void onLayoutCheckUpdateHeaderClicked() {
        // Only starts the animation. The arrow changes later, in collapseEnd.
        layoutCheckUpdateOption.toggle();
    }

    @OnClick(R.id.layoutAboutUsHeader)
    void onLayoutAboutUsHeaderClicked() {
        layoutAboutUsOption.toggle();
    }


    @OnClick(R.id.layoutUserDetailInfoHeader)
    void onLayoutUserDetailInfoHeaderClicked() {
        layoutUserDetailInfoOption.toggle();
    }

    @OnClick(R.id.butContactUs)
    void onButContactUsClicked() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse("http://www.vpnvendor.example/Wap/IndexApp/about.html");
        intent.setData(content_url);
        startActivity(intent);
    }

    @OnClick(R.id.butFaq)
    void onButFaqClicked() {
        startActivity(new Intent(context, FaqActivity.class));
    }

    @OnClick(R.id.butGoRechargePage)
    void onButGoRechargePageClicked() {
        activity.goToPayList();
    }

    @OnClick(R.id.butLogout)
    void onButLogoutClicked() {
        // Needs a live login session, since getVerificationPacket is called on it without a null
        // check.
        UserVerificationDataPacket dataPacket = getWlApplication().loginSession.getVerificationPacket();
        // The callback goes to the login screen again on any message from the thread. Returning
        // false lets the Handler's own handleMessage run as well, and that method is empty.
        UserVerificationThread task = new UserVerificationThread(new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                goToReLogin();
                return false;
            }
        }), dataPacket);

        // The verification runs on a new thread. The Handler above was built on the click's
        // thread, so goToReLogin runs there and not on the worker thread.
        new Thread(task).start();
    }

    /**
     * Static with a weak reference so that a pending message does not keep a closed fragment in
     * memory. Results that arrive after the fragment is gone are dropped.
     */
    static class UserInfoHandler extends Handler {

        WeakReference<UserInfoFragment> fragmentRef;

        UserInfoHandler(UserInfoFragment fragment) {
            this.fragmentRef = new WeakReference<UserInfoFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            UserInfoFragment fragment = fragmentRef.get();
            // the fragment may already have been collected
            if (fragment == null) {
                return;
            }
            // Bundle.getByte returns 0 for a missing key, so a message with no "ErrorNum" is
            // treated as a success.
            Bundle b = msg.getData();

            String err = "未知错误";
            byte errorNum = b.getByte("ErrorNum");

            // Only -1 gets its own message. Any other code not listed below falls through with
            // "未知错误" to the failure dialog. Codes 1, 2 and 111 skip the dialog and only go to the
            // login screen.
            if (errorNum != 0) {
                switch (errorNum) {
                    case -1:
                        err = "网络异常，请检查设备网络设置！";
                        break;
                    case 1:
                    case 2:
                    case 111:
                        fragment.goToLogin();
                        return;
                }
                fragment.showDialog("查询失败", err);
                return;
            }

            byte gender = b.getByte("Gender");
            String type = b.getString("Type");
            String name = b.getString("UserName");
            double remaintraffic = b.getDouble("RemainTraffic");
            String trafficexpiretime = b.getString("TrafficExpireTime");
            long remaintime = b.getLong("LeftTime");
            long timeexpiretime = b.getLong("EndTime");
            String trafficlinkqty = b.getString("TrafficLinkQty");
            String trafficcanlinkmaxqty = b.getString("TrafficCanLinkMaxQty");
            String timelinkqty = b.getString("LinkQty");
            String timecanlinkmaxqty = b.getString("CanLinkMaxQty");
            String email = b.getString("Email");
            String referrer = b.getString("Referrer");
            String agencyName = b.getString("AgencyName");
            // Consumption is the recharged total minus what remains, clamped at zero. For example,
            // 500 − 120 = 380, while 500 − 600 = −100 is shown as 0.
            double allConsumption = b.getDouble("RechargeTrafficSum") - remaintraffic;

            if (allConsumption < 0) {
                allConsumption = 0;
            }

            long servicetime = b.getLong("ServiceTime");

            String qq = b.getString("QQ");
            String phone = b.getString("PhoneNumber");
            long lastlogintime = b.getLong("LastLoginTime");
            long registertime = b.getLong("RegisterTime");

            // The raw user name from the Bundle is decoded here before display, so showUserInfo
            // always receives the decoded form.
            name = UserNameDecoder.decode( name );

            // Runs on the handler's thread, which is the thread the views belong to when the
            // fragment was created on the main thread.
            fragment.showUserInfo(gender, type, name, remaintraffic, trafficexpiretime, remaintime, timeexpiretime,
                    trafficlinkqty, trafficcanlinkmaxqty, timelinkqty, timecanlinkmaxqty,
                    email, referrer, agencyName, allConsumption, servicetime, qq, phone, lastlogintime, registertime);
        }
    }

    /**
     * Sets the flag and calls onStart so that loadUserInfo runs on the same path as a normal
     * start. The swipe spinner is hidden at once, and the progress message from loadUserInfo shows
     * the fetch instead.
     */
    @Override
    public void onRefresh() {
        getWlApplication().needRefreshUserInfo = true;
        onStart();
        swipeLayoutUserInfo.setRefreshing(false);
    }

    @Override
    public void onResume() {
        // Paired with onPageEnd in onPause under the same page name, so the analytics count one
        // page visit per resume and pause.
        super.onResume();
        MobclickAgent.onPageStart("UserInfoFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserInfoFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetches only when the flag is set. loadUserInfo clears it, so a plain return to this
        // screen does not start a new fetch.
        if (getWlApplication().needRefreshUserInfo)
            loadUserInfo();
    }
}
