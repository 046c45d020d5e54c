/*
 * Runs a settings screen that loads stored VPN preferences through PrefUtil into checkboxes, two
 * radio buttons, three spinner popups and a numeric input dialog, and writes each change back at
 * once. initViews reads the stored values into the controls, initEvents attaches the collapse and
 * radio-group listeners, and initData hides both collapsible sections, then toggles them 300 ms
 * later. Spinner choices come back through onItemSelected, keyed by the popup's tag. collapseEnd
 * swaps the arrow icon of whichever section finished moving. Page start and end are reported to
 * Umeng analytics on resume and pause.
 */
package com.common.vpn.ui.fragment;

import android.os.Handler;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.common.vpn.common.util.PrefUtil;
import com.common.vpn.common.util.ToastUtil;
import com.common.vpn.ui.control.CollapseLinearLayout;
import com.common.vpn.ui.control.NumberInputDialog;
import com.common.vpn.ui.control.SpinnerPopup;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.wldl.R;

/**
 * The fragment is its own listener for the radio group, for both collapsible sections and for all
 * three spinner popups, so those callbacks arrive as methods below.
 */
public class SettingFragment extends ActivityChildBaseFragment implements RadioGroup.OnCheckedChangeListener, CollapseLinearLayout.CollapseListener, SpinnerPopup.SelectionListener {

    @Bind(R.id.radioUdp)
    RadioButton radioUdp;
    @Bind(R.id.radioTcp)
    RadioButton radioTcp;
    @Bind(R.id.radioGroupLinkModel)
    RadioGroup radioGroupLinkModeldel;
    @Bind(R.id.layoutLinkSetting)
    LinearLayout layoutLinkSetting;
    @Bind(R.id.imgExpandLinkSetting)
    ImageView imgExpandLinkSetting;
    @Bind(R.id.layoutLinkSettingOption)
    CollapseLinearLayout layoutLinkSettingOption;
    @Bind(R.id.txtVpnDisconnectTimeLimit)
    TextView txtVpnDisconnectTimeLimit;
    @Bind(R.id.txtSpinnerForcedConnect)
    TextView txtSpinnerForcedConnect;
    @Bind(R.id.txtSpinnerAbnormalReconnectNum)
    TextView txtSpinnerAbnormalReconnectNum;
    @Bind(R.id.txtVpnWaitResultTimeLimit)
    TextView txtVpnWaitResultTimeLimit;
    @Bind(R.id.chkConnectSuccReturnHome)
    CheckBox chkConnectSuccReturnHome;
    @Bind(R.id.chkMainViewShowColorBg)
    CheckBox chkMainViewShowColorBg;
    @Bind(R.id.chkReConnetReturnHome)
    CheckBox chkReConnetReturnHome;
    @Bind(R.id.chkAutoOpenApp)
    CheckBox chkAutoOpenApp;
    @Bind(R.id.chkAutoConnectLastLine)
    CheckBox chkAutoConnectLastLine;
    @Bind(R.id.layoutSystemSetting)
    LinearLayout layoutSystemSetting;
    @Bind(R.id.imgExpandSystemSetting)
    ImageView imgExpandSystemSetting;
    @Bind(R.id.layoutSystemSettingOption)
    CollapseLinearLayout layoutSystemSettingOption;
    /**
     * Each popup is built with a tag string, and onItemSelected switches on that tag to decide
     * which label and preference key to update.
     */
    private SpinnerPopup abnormalReconnectPolicyPicker;
    private SpinnerPopup reconnectTimesPicker;
    private SpinnerPopup waitResultPicker;
    private String[] policyOptions;
    /**
     * Reassigned in initViews for both the count and the wait-time pickers, so afterwards it holds
     * the seven wait-time labels.
     */
    private String[] timeOptions;
    private NumberInputDialog disconnectTimeDialog;
    /**
     * VPN disconnect time limit, in seconds
     */
    private int disconnectTimeLimit;

    @Override
    public int getLayoutId() {
        return R.layout.aai_fragment_setting;
    }

    @Override
    protected void initViews() {
        // Preferences hold the selected position, not the label or the number it shows. Reordering
        // an options array therefore changes what every stored value means.
        int policyIndex = PrefUtil.getInt(context, "settingAbnormalReconnectPolicy");
        policyOptions = new String[]{"强制重新连接", "不连接，无动作", "不重连，并关闭设备网络"};
        abnormalReconnectPolicyPicker = new SpinnerPopup(context, "popReconnect", policyOptions, policyIndex, this);

        int timesIndex = PrefUtil.getInt(context, "settingAbnormalReconnectTimes");
        timeOptions = new String[]{"3次", "5次", "7次", "10次"};
        reconnectTimesPicker = new SpinnerPopup(context, "popReconnectTimes", timeOptions, timesIndex, this);

        int waitIndex = PrefUtil.getInt(context, "settingWaitVpnResultTimeLimit");
        // Stored position 1 selects the second entry of this seven-item list, not the
        // second-smallest time.
        timeOptions = new String[]{"30秒", "15秒", "20秒", "40秒", "50秒", "60秒", "无时间限制"};
        waitResultPicker = new SpinnerPopup(context, "popWaitResultSeconds", timeOptions, waitIndex, this);

        // The label shows the seconds with an "s" suffix, for example "15s" when nothing valid is
        // stored. The same number is copied into the application's retryCount.
        loadDisconnectTimeLimit();
        txtVpnDisconnectTimeLimit.setText(disconnectTimeLimit + "s");
        getWlApplication().retryCount = disconnectTimeLimit;

        boolean connectSuccReturnHome = PrefUtil.getBoolean(context, "settingIsConnectSuccReturnHome");
        chkConnectSuccReturnHome.setChecked(connectSuccReturnHome);

        boolean mainViewShowColorBg = PrefUtil.getBoolean(context, "settingIsMainViewShowColorBg");
        chkMainViewShowColorBg.setChecked(mainViewShowColorBg);

        boolean reConnetReturnHome = PrefUtil.getBoolean(context, "settingIsReConnetReturnHome");
        chkReConnetReturnHome.setChecked(reConnetReturnHome);

        boolean autoOpenApp = PrefUtil.getBoolean(context, "settingIsAutoOpenApp");
        chkAutoOpenApp.setChecked(autoOpenApp);

        boolean autoConnectLastLine = PrefUtil.getBoolean(context, "settingIsAutoConnectLastLine");
        chkAutoConnectLastLine.setChecked(autoConnectLastLine);

        // Stored mode 0 checks UDP and 1 checks TCP. Any other value, including one never set,
        // falls back to TCP. These codes must match the ones written in onCheckedChanged.
        switch (PrefUtil.getInt(context, "settingVpnConnectMode")) {
            case 0:// UDP
                radioUdp.setChecked(true);
                break;
            case 1:// TCP
                radioTcp.setChecked(true);
                break;

            default:
                radioTcp.setChecked(true);
                break;
        }
    }

    /**
     * 读取自动VPN没有上线的断开时长设定
     */
    private void loadDisconnectTimeLimit() {
        disconnectTimeLimit = PrefUtil.getInt(activity, "settingAutoVpnDisconnectTimeLimit");
        // A stored value of zero or less becomes 15, so a stored -3 reads as 15 while a stored 40
        // stays 40. This matches the 15-second floor the dialog enforces.
        disconnectTimeLimit = disconnectTimeLimit <= 0 ? 15 : disconnectTimeLimit;
    }

    @Override
    protected void initEvents() {
        layoutLinkSettingOption.setCollapseLayoutListener(this);
        layoutSystemSettingOption.setCollapseLayoutListener(this);
        radioGroupLinkModeldel.setOnCheckedChangeListener(this);
    }

    @Override
    public void loadData() {

    }

    /**
     * Both sections are forced hidden first, so the delayed toggle always starts from the same
     * collapsed state. The Handler posts to the looper of the thread that calls initData.
     */
    @Override
    protected void initData() {
        // 隐藏详细设定
        layoutLinkSettingOption.setLayoutHide();
        layoutSystemSettingOption.setLayoutHide();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutLinkSettingOption.toggle();
                layoutSystemSettingOption.toggle();
            }
        }, 300);

    }

    @OnClick(R.id.txtVpnDisconnectTimeLimit)
    void onAutoVpnDisconnectTimeLimitCheckChanged() {
        // Closing any open dialog keeps only one on screen. Reloading the preference makes the
        // dialog start from the stored value.
        if (disconnectTimeDialog != null) {
            disconnectTimeDialog.dismiss();
        }
        loadDisconnectTimeLimit();
        disconnectTimeDialog = new NumberInputDialog(context);
        disconnectTimeDialog.setTitle("设置断开时长");
        disconnectTimeDialog.setValue(disconnectTimeLimit);
        disconnectTimeDialog.setConfirmButton("确定", new NumberInputDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Only values of 15 or more are saved. On success the preference, the field,
                // retryCount and the label are updated together. Entering 10, for example, shows a
                // toast and keeps the old value. The dialog closes in both cases.
                if (disconnectTimeDialog.getValue() >= 15) {
                    PrefUtil.putInt(context, "settingAutoVpnDisconnectTimeLimit", disconnectTimeDialog.getValue());
                    disconnectTimeLimit = disconnectTimeDialog.getValue();
                    getWlApplication().retryCount = disconnectTimeLimit;
                    txtVpnDisconnectTimeLimit.setText(disconnectTimeDialog.getValue() + "s");
                } else {
                    ToastUtil.show(context, "时长不能小于15秒");
                }
                disconnectTimeDialog.dismiss();
            }
        });
        disconnectTimeDialog.setCancelButton("取消", new NumberInputDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                disconnectTimeDialog.dismiss();
            }
        });
        disconnectTimeDialog.show();
    }

    @Override
    public void collapseEnd(View view) {
        // Runs when a section finishes moving. A layout height of 0 or less counts as collapsed
        // and shows the down arrow; any other height shows the up arrow. Views other than the two
        // sections are ignored.
        int h = view.getLayoutParams().height;
        ImageView img = null;
        if (view == layoutLinkSettingOption) {
            img = imgExpandLinkSetting;
        } else if (view == layoutSystemSettingOption) {
            img = imgExpandSystemSetting;
        } else {
            return;
        }
        if (h <= 0) {
            img.setImageResource(R.drawable.down_arrow);
        } else {
            img.setImageResource(R.drawable.up_arrow);
        }
    }

    @OnClick(R.id.layoutLinkSetting)
    void onLayoutLinkSettingClicked() {
        layoutLinkSettingOption.toggle();
    }

    @OnClick(R.id.relaySpinnerForcedConnect)
    void onRelaySpinnerForcedConnectClicked() {
        // Each popup is anchored on the text label it updates, so the list opens at the current
        // value.
        abnormalReconnectPolicyPicker.showAt(txtSpinnerForcedConnect);
    }

    @OnClick(R.id.relaySpinnerAbnormalReconnectNumber)
    void onRelaySpinnerAbnormalReconnectNumber() {
        reconnectTimesPicker.showAt(txtSpinnerAbnormalReconnectNum);
    }

    @OnClick(R.id.relayVpnWaitResultTimeLimit)
    void onRelayVpnWaitResultTimeLimit() {
        waitResultPicker.showAt(txtVpnWaitResultTimeLimit);
    }

    @Override
    public void onItemSelected(String tag, int position, String selected) {
        // The tag picks the label and preference key, and the position is stored as the setting.
        // Unknown tags change nothing.
        switch (tag) {
            case "popReconnect":// 强制重新连接设定
                txtSpinnerForcedConnect.setText(selected);
                PrefUtil.putInt(context, "settingAbnormalReconnectPolicy", position);
                break;
            case "popReconnectTimes":// 异常重连设定
                txtSpinnerAbnormalReconnectNum.setText(selected);
                PrefUtil.putInt(context, "settingAbnormalReconnectTimes", position);
                break;
            case "popWaitResultSeconds":// VPN连接等待上线设定
                txtVpnWaitResultTimeLimit.setText(selected);
                PrefUtil.putInt(context, "settingWaitVpnResultTimeLimit", position);
                break;

            default:
                break;
        }
    }

    /**
     * These handlers read the checkbox's current state and save it under its own key. They run on
     * every check change, including calls to setChecked made from code.
     */
    @OnCheckedChanged(R.id.chkConnectSuccReturnHome)
    void onChkConnectSuccReturnHomeCheckedChanged() {
        PrefUtil.putBoolean(context, "settingIsConnectSuccReturnHome", chkConnectSuccReturnHome.isChecked());
    }

    @OnCheckedChanged(R.id.chkMainViewShowColorBg)
    void onChkMainViewShowColorBgCheckedChanged() {
        PrefUtil.putBoolean(context, "settingIsMainViewShowColorBg", chkMainViewShowColorBg.isChecked());
    }

    @OnCheckedChanged(R.id.chkReConnetReturnHome)
    void chkReConnetReturnHomeCheckedChanged() {
        PrefUtil.putBoolean(context, "settingIsReConnetReturnHome", chkReConnetReturnHome.isChecked());
    }

    @OnCheckedChanged(R.id.chkAutoOpenApp)
    void onChkAutoOpenAppCheckedChanged() {
        PrefUtil.putBoolean(context, "settingIsAutoOpenApp", chkAutoOpenApp.isChecked());
    }

    @OnCheckedChanged(R.id.chkAutoConnectLastLine)
    void onChkAutoConnectLastLineCheckChanged() {
        PrefUtil.putBoolean(context, "settingIsAutoConnectLastLine", chkAutoConnectLastLine.isChecked());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Maps the checked button back to the codes that initViews reads: 0 for UDP, 1 for TCP.
        // Any other id stores nothing.
        switch (checkedId) {
            case R.id.radioUdp:// 选择了UDP
                PrefUtil.putInt(context, "settingVpnConnectMode", 0);
                break;
            case R.id.radioTcp:// 选择了TCP
                PrefUtil.putInt(context, "settingVpnConnectMode", 1);
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.layoutSystemSetting)
    void setLayoutSystemSettingClicked() {
        layoutSystemSettingOption.toggle();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends analytics tracking for this page; it pairs with the onPageStart call in onResume
        // under the same page name.
        MobclickAgent.onPageEnd("SettingFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SettingFragment");
    }
}
