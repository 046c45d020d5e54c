/*
 * Lets the user pick a VPN line from a paged list, filtered by province, city, line type and idle
 * status, and returns the choice to the hosting activity. Loading is a chain of background threads
 * whose results come back through three Handlers. loadData fetches provinces, onProvinceListLoaded
 * fetches cities for the first province, and the first onCityListLoaded runs queryServers, whose
 * result becomes a page, an empty-state layout or an error dialog. The four SpinnerPopup filters,
 * currentPage and dynamicAllowed are shared state read by queryServers and buildSearchSummary, so
 * initViews and initListeners must have run before any load.
 */
package com.common.vpn.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.common.vpn.VpnImp.vpnms.thriftStruct.FilterVpnServerListConditionStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;
import com.common.vpn.common.util.StringUtils;
import com.common.vpn.ui.adapter.ServerActionListener;
import com.common.vpn.ui.adapter.ServerListAdapter;
import com.common.vpn.ui.control.CollapseLinearLayout;
import com.common.vpn.ui.control.SpinnerPopup;
import com.common.vpn.ui.task.CityListTask;
import com.common.vpn.ui.task.ProvinceListTask;
import com.common.vpn.ui.task.ServerListTask2;
import com.common.vpn.ui.enumeration.UserLoginLinkModeEnum;
import com.common.vpn.ui.enumeration.UserTypeEnum;
import com.common.vpn.ui.model.LoginSession;
import com.common.vpn.ui.model.VpnServerPhoneDisplayParcelableInfo;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.wldl.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 动态共享或者独享页面
 */
public class DynamicServerFragment extends ActivityChildBaseFragment implements SwipeRefreshLayout.OnRefreshListener, ServerActionListener, SpinnerPopup.SelectionListener {

    @Bind(R.id.txtCurrentSearchInfo)
    TextView txtCurrentSearchInfo;
    @Bind(R.id.layoutFilterConditions)
    CollapseLinearLayout layoutFilterConditions;
    @Bind(R.id.swipeLayoutServerList)
    SwipeRefreshLayout swipeLayoutServerList;
    @Bind(R.id.listServerShow)
    ListView listServerShow;

    @Bind(R.id.relayoutNoRecord)
    RelativeLayout relayoutNoRecord;

    @Bind(R.id.txtSpinnerProvince)
    TextView txtSpinnerProvince;
    @Bind(R.id.txtSpinnerCity)
    TextView txtSpinnerCity;
    @Bind(R.id.txtSpinnerServerType)
    TextView txtSpinnerServerType;
    @Bind(R.id.layoutSpinnerServerType)
    LinearLayout layoutSpinnerServerType;
    @Bind(R.id.txtSpinnerIdleStatus)
    TextView txtSpinnerIdleStatus;
    @Bind(R.id.imgLastPage)
    ImageView imgLastPage;
    @Bind(R.id.imgNextPage)
    ImageView imgNextPage;

    /**
     * Created in initListeners. The province and city popups start with no items and are filled by
     * onProvinceListLoaded and onCityListLoaded, each resetting the selection to position 0.
     */
    private SpinnerPopup provinceSpinner;
    private SpinnerPopup citySpinner;
    private SpinnerPopup serverTypeSpinner;
    private SpinnerPopup idleStatusSpinner;

    /**
     * The background tasks are handed these handlers. Each handleMessage runs on the Looper of the
     * thread that constructed the fragment, not on the task thread.
     */
    private ProvinceListHandler provinceHandler = new ProvinceListHandler(this);
    private CityListHandler cityHandler = new CityListHandler(this);
    private ServerListHandler serverListHandler = new ServerListHandler(this);

    /**
     * Set by the first city result, so only that result starts a server query; later city reloads
     * after a province change just refresh the city popup.
     */
    private boolean cityLoaded = false;//城市是否已经调用
    /**
     * 1-based page number sent to ServerListTask2. loadData, search, refresh and the first city
     * load reset it to 1, and the previous-page button never takes it below 1.
     */
    private int currentPage = 1;

    /**
     * Created by the first page or empty result and reused afterwards; it is cleared before each
     * refill.
     */
    private ServerListAdapter serverAdapter = null;
    /**
     * Decided in initViews from the login session. When false, the line-type filter is hidden, its
     * popup lacks the third option and the default request code changes.
     */
    private boolean dynamicAllowed = true;

    /**
     * Work Methods
     */
    static class ProvinceListHandler extends Handler {
        /**
         * A weak reference lets a message still queued after the fragment is gone be dropped,
         * without keeping the fragment in memory.
         */
        WeakReference<DynamicServerFragment> fragmentRef;

        ProvinceListHandler(DynamicServerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            DynamicServerFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            Bundle data = msg.getData();
            // ErrorNum 0 means success. Bundle.getByte returns 0 for a missing key, so a bundle
            // without it is handled as a success.
            byte errCode = data.getByte("ErrorNum");
            if (errCode != 0) {
                String errMsg;
                switch (errCode) {
                    // -1 shows the network-error text, and any unlisted code shows a generic
                    // unknown-error text.
                    case -1:
                        errMsg = "网络异常，请检查设备网络设置！";
                        break;
                    case 1:
                    // These codes only go to the login screen and return. No failure message is
                    // shown and no list is updated.
                    case 111:
                        fragment.goToLogin();
                        return;
                    default:
                        errMsg = "未知错误";
                        break;
                }

                fragment.showDialog("获取省份信息列表失败", errMsg);
            } else {
                ArrayList<String> results = data.getStringArrayList("ProvinceList");
                // A null list with a success code still produces a failure dialog rather than an
                // empty popup.
                if (results == null) {
                    fragment.showDialog("获取省份信息列表失败", "当前没有省份列表数据！");
                } else {
                    // On success the chain continues: the province popup is filled and cities are
                    // requested.
                    fragment.onProvinceListLoaded(results);
                }
            }
        }
    }

    static class CityListHandler extends Handler {
        WeakReference<DynamicServerFragment> fragmentRef;

        CityListHandler(DynamicServerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            DynamicServerFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            Bundle data = msg.getData();
            byte errCode = data.getByte("ErrorNum");
            // Same code mapping as ProvinceListHandler; only the dialog titles and the CityList
            // key differ.
            if (errCode != 0) {
                String errMsg;
                switch (errCode) {
                    case -1:
                        errMsg = "网络异常，请检查设备网络设置！";
                        break;
                    case 1:
                    case 111:
                        fragment.goToLogin();
                        return;
                    default:
                        errMsg = "未知错误";
                        break;
                }

                fragment.showDialog("获取城市信息列表失败", errMsg);
            } else {
                ArrayList<String> results = data.getStringArrayList("CityList");
                if (results == null) {
                    fragment.showDialog("获取城市信息列表失败", "当前没有城市列表数据！");
                } else {
                    // onCityListLoaded starts a server query only for the first city result after
                    // loadData.
                    fragment.onCityListLoaded(results);
                }
            }
        }
    }

    static class ServerListHandler extends Handler {
        WeakReference<DynamicServerFragment> fragmentRef;

        ServerListHandler(DynamicServerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            DynamicServerFragment fragment = fragmentRef.get();
            // the user has left the page: its views are unbound
            if (fragment == null || fragment.txtCurrentSearchInfo == null) {
                return;
            }
            Bundle data = msg.getData();
            byte errCode = data.getByte("ErrorNum");
            if (errCode != 0) {
                // The pull-to-refresh spinner is stopped before the switch, so every error path,
                // including the early returns, leaves it stopped.
                fragment.swipeLayoutServerList.setRefreshing(false);
                String errMsg;
                switch (errCode) {
                    case -1:
                        errMsg = "网络异常，请检查设备网络设置！";
                        break;
                    case 1:
                    case 111:
                        fragment.goToLogin();
                        return;
                    case 3:
                        errMsg = "传入分页参数错误";
                        break;
                    case 4:
                        errMsg = "每页显示记录数，超出最大范围";
                        break;
                    // Code 8 is not shown as an error: it switches the page to the empty-state
                    // layout.
                    case 8:
                        fragment.showNoServers();
                        return;
                    case 9:
                        errMsg = "混拨线路只能是动态共享类型线路";
                        break;
                    default:
                        errMsg = "未知错误";
                        break;
                }

                fragment.showDialog("获取VPN服务线路列表失败", errMsg);
            } else {
                ArrayList<VpnServerPhoneDisplayParcelableInfo> serverInfoList = data.getParcelableArrayList("VpnServerInfoList");
                if (serverInfoList == null) {
                    fragment.showDialog("获取VPN服务线路列表失败", "当前没有VPN服务线路列表数据！");
                } else {
                    // The page index, the previous/next flags and the total count all come from
                    // the same bundle and drive the summary line and the paging arrows.
                    fragment.showServerPage(
                            data.getInt("CurrentPageIndex"),
                            data.getBoolean("HasPrePage"),
                            data.getBoolean("HasNextPage"),
                            data.getInt("TotalRecordCount"),
                            serverInfoList
                    );
                }
            }
        }
    }

    /**
     * Private Methods
     */

    private String first(String s) {
        // Keeps the first piece of splitting the item on "-", trimmed; for example an item "A - B"
        // gives "A". An empty piece array gives "". This is the value sent to the server tasks and
        // used in summaries.
        String[] parts = StringUtils.split(s, "-");
        if (parts.length > 0) {
            return parts[0].trim();
        } else {
            return "";
        }
    }

    // 展示分页信息
    private void showServerPage(int pageIndex, boolean hasPrePage, boolean hasNextPage, int totalCount, ArrayList<VpnServerPhoneDisplayParcelableInfo> serverInfoList) {
        // The summary comes from the current popup selections, not from the condition that
        // produced this page, so a filter changed without searching shows up in the next result's
        // text.
        String searchInfo = buildSearchSummary();
        String searchText;
        if (StringUtils.isEmpty(searchInfo)) {
            // For example, totalCount 35, pageIndex 2 and summary "P-共享" give "共35条，当前第2页（P-共享）".
            // An empty summary drops the bracketed part.
            searchText = String.format("共%d条，当前第%d页", totalCount, pageIndex);
        } else {
            searchText = String.format("共%d条，当前第%d页（%s）", totalCount, pageIndex, searchInfo);
        }

        // 当前搜索信息
        txtCurrentSearchInfo.setText(searchText);
        if (StringUtils.isEmpty(searchText)) {
            txtCurrentSearchInfo.setVisibility(View.GONE);
        } else {
            txtCurrentSearchInfo.setVisibility(View.VISIBLE);
        }

        // 绑定适配器
        if (serverAdapter == null) {
            serverAdapter = new ServerListAdapter(this.context);
            serverAdapter.setActionListener(this);
        } else {
            serverAdapter.clear();
        }
        // 10 is the same page size that queryServers sends; the adapter also receives the page
        // index.
        serverAdapter.setData(serverInfoList, 10, pageIndex);
        // Setting the adapter again makes the ListView rebuild from the refilled data.
        listServerShow.setAdapter(serverAdapter);

        // 没有可显示的线路
        relayoutNoRecord.setVisibility(View.GONE);

        // 显示可显示的线路
        listServerShow.setVisibility(View.VISIBLE);

        // 设置上一页按钮是否可见
        imgLastPage.setVisibility(hasPrePage ? View.VISIBLE : View.GONE);

        // 设置下一页按钮是否可见
        imgNextPage.setVisibility(hasNextPage ? View.VISIBLE : View.GONE);

        // 隐藏加载
        dismissProgressDialog();

        // 刷新完毕
        swipeLayoutServerList.setRefreshing(false);
    }

    // 请求城市列表
    private void onProvinceListLoaded(ArrayList results) {
        // 更新省份下拉弹出选项
        String[] items = new String[results.size()];
        results.toArray(items);
        // The selection is reset to the first province, and that province is the one whose cities
        // are requested below.
        provinceSpinner.updateItems(items, 0);

        // 更新城市选项
        showProgressMessage("正在获取城市信息列表...");
        // The verification packet is read from the login session at call time, so each request
        // carries the session's current data.
        UserVerificationDataPacket verifyInfo = getWlApplication().loginSession.getVerificationPacket();
        CityListTask cityTask = new CityListTask(cityHandler, verifyInfo, first(provinceSpinner.getSelectedItem()));
        // One new thread per request. The result returns only through cityHandler, so nothing here
        // waits for it.
        Thread cityThread = new Thread(cityTask);
        cityThread.start();
    }

    private void onCityListLoaded(ArrayList results) {
        // 更新城市下拉弹出选项
        String[] items = new String[results.size()];
        results.toArray(items);
        citySpinner.updateItems(items, 0);

        // 是否已请求过城市信息，如果是第一次更新省份实际调用了该方法
        if (!cityLoaded) {
            // Because the flag is set here, a later province change reloads cities without
            // querying servers; the user has to press search.
            cityLoaded = true;
            currentPage = 1;
            queryServers();
        }
    }

    // 按条件查询线路列表
    private void queryServers() {
        // The progress message is dismissed later by showServerPage or showNoServers. The task
        // runs on its own thread with page size 10 and currentPage.
        showProgressMessage("正在以条件查询线路列表...");

        // 线路类型
        int serverType;
        // Popup positions map to request codes: 1 gives 2, 2 gives 3, and 0 gives 22 when
        // dynamicAllowed, else 2. With dynamicAllowed false the type filter is hidden and the
        // popup starts at 0, which gives 2.
        switch (serverTypeSpinner.getSelectedPosition()) {
            case 1:
                serverType = 2;
                break;
            case 2:
                serverType = 3;
                break;
            default:
                if (dynamicAllowed) {
                    serverType = 22;
                } else {
                    serverType = 2;
                }
                break;
        }

        // 空闲状态状态
        int idleStatus;
        // Idle-status positions 1 and 2 map to 0 and 1; position 0 maps to 2.
        switch (idleStatusSpinner.getSelectedPosition()) {
            case 1:
                idleStatus = 0;
                break;
            case 2:
                idleStatus = 1;
                break;
            default:
                idleStatus = 2;
                break;
        }

        UserVerificationDataPacket verifyInfo = getWlApplication().loginSession.getVerificationPacket();
        FilterVpnServerListConditionStruct condition = new FilterVpnServerListConditionStruct();
        // The country is the same fixed value loadData sends for provinces. Province and city use
        // first() of the selected items, and the remaining fields are set to the same constants on
        // every query.
        condition.countryName = "中国";
        condition.provinceName = first(provinceSpinner.getSelectedItem());
        condition.cityName = first(citySpinner.getSelectedItem());
        condition.serverType = (byte) serverType;
        condition.isAvailableFilter = 1;
        condition.availableStatus = 2;
        condition.idleStatus = (byte) idleStatus;
        condition.businessStatus = 0;
        condition.networkAttr = 2;
        // Page size 10 must match the 10 passed to the adapter in showServerPage.
        ServerListTask2 serverTask = new ServerListTask2(serverListHandler, verifyInfo, 10, currentPage, condition);
        Thread serverThread = new Thread(serverTask);
        serverThread.start();
    }

    // 生成当前搜索条件的摘要
    private String buildSearchSummary() {
        // Province and city go through first(), while the type and idle texts are compared whole
        // against the popup labels.
        String provinceText = first(provinceSpinner.getSelectedItem());
        String cityText = first(citySpinner.getSelectedItem());
        String serverTypeText = serverTypeSpinner.getSelectedItem();
        String idleStatusText = idleStatusSpinner.getSelectedItem();

        String result = "";

        // 省份
        if (!cityText.equals("所有")) {
            result += cityText + "-";
        } else if (!provinceText.equals("所有")) {
            result += provinceText + "-";
        }

        // 线路类型
        if (serverTypeText.equals("国内动态共享")) {
            result += "共享-";
        } else if (serverTypeText.equals("国内动态独享")) {
            result += "独享-";
        }

        // 空闲状态
        if (idleStatusText.equals("有人在线的线路")) {
            result += "有人在线-";
        } else if (idleStatusText.equals("没有任何人在线的线路")) {
            result += "无人在线-";
        }

        // 去掉末尾的"-"符号
        return StringUtils.trimEnd(result, "-");
    }

    // 显示无查询结果
    private void showNoServers() {
        // 当前搜索信息
        String searchInfo = buildSearchSummary();
        // Unlike showServerPage, only the filter summary is shown, without counts, and it is
        // hidden when no filter adds text.
        txtCurrentSearchInfo.setText(searchInfo);
        if (StringUtils.isEmpty(searchInfo)) {
            txtCurrentSearchInfo.setVisibility(View.GONE);
        } else {
            txtCurrentSearchInfo.setVisibility(View.VISIBLE);
        }

        // 绑定适配器
        if (serverAdapter == null) {
            serverAdapter = new ServerListAdapter(this.context);
            serverAdapter.setActionListener(this);
        } else {
            serverAdapter.clear();
        }
        // The adapter is cleared and reattached so no rows from an earlier page remain behind the
        // empty-state layout.
        listServerShow.setAdapter(serverAdapter);

        // 显示没有线路记录的布局，隐藏列表布局
        relayoutNoRecord.setVisibility(View.VISIBLE);
        listServerShow.setVisibility(View.GONE);

        // 分页
        imgLastPage.setVisibility(View.GONE);
        imgNextPage.setVisibility(View.GONE);

        // 隐藏加载
        dismissProgressDialog();

        // 刷新完毕
        swipeLayoutServerList.setRefreshing(false);
    }

    /**
     * Override Methods
     */
    @Override
    public void onItemSelected(String tag, int position, String text) {
        // Dispatches on the tag given to each SpinnerPopup in initListeners. Most choices only
        // update the header text, and queries wait for the search button. A province choice also
        // reloads cities, and since cityLoaded is already true that result does not query servers.
        switch (tag) {
            case "popProvince":
                txtSpinnerProvince.setText(text);
                UserVerificationDataPacket verifyInfo = getWlApplication().loginSession.getVerificationPacket();
                // Unlike the request in onProvinceListLoaded, this reload shows no progress
                // message.
                CityListTask task = new CityListTask(cityHandler, verifyInfo, first(text));
                Thread thread = new Thread(task);
                thread.start();
                break;
            case "popCity":
                txtSpinnerCity.setText(text);
                break;
            case "popServerType":
                txtSpinnerServerType.setText(text);
                break;
            case "popIdleStatus":
                txtSpinnerIdleStatus.setText(text);
                break;
            default:
                break;
        }
    }

    @Override
    public void onServerClick(String serverName, String deviceID) {
        // 关闭筛选条件框
        layoutFilterConditions.startCollapseAnimation(true);

        // 返回选择结果
        Intent chooseResult = new Intent();
        // Both server callbacks return RESULT_OK with the name and device ID, then finish the host
        // activity. The action extra tells the caller which one fired: 1 here and 2 in
        // onServerSelect.
        chooseResult.putExtra("action", (byte) 1);
        chooseResult.putExtra("serverName", serverName);
        chooseResult.putExtra("serverDeviceID", deviceID);

        // 返回结果并关闭页面
        activity.setResult(Activity.RESULT_OK, chooseResult);
        activity.finish();
    }

    @Override
    public void onServerSelect(String serverName, String deviceID) {
        layoutFilterConditions.startCollapseAnimation(true);

        Intent chooseResult = new Intent();
        chooseResult.putExtra("action", (byte) 2);
        chooseResult.putExtra("serverName", serverName);
        chooseResult.putExtra("serverDeviceID", deviceID);
        // 返回结果并关闭页面
        activity.setResult(Activity.RESULT_OK, chooseResult);
        activity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.aai_server_dynamic_page;
    }

    /**
     * Only the ConsumeMonthlyTime link mode combined with a WhiteGold user disables dynamic lines;
     * every other session keeps dynamicAllowed true. This must run before initListeners, which
     * reads the flag to build the type options.
     */
    @Override
    protected void initViews() {
        // 确定是否可以选择动态线路
        this.dynamicAllowed = true;
        LoginSession session = getWlApplication().loginSession;
        if (session.getLinkMode() == UserLoginLinkModeEnum.ConsumeMonthlyTime) {
            this.dynamicAllowed = session.getUserType() != UserTypeEnum.WhiteGold;
        }
        if (!dynamicAllowed) {
            layoutSpinnerServerType.setVisibility(View.GONE);
        }

        // 隐藏当前搜索提示信息
        txtCurrentSearchInfo.setVisibility(View.GONE);

        // 隐藏没有记录的布局
        relayoutNoRecord.setVisibility(View.GONE);

        // 上一页，下一页
        imgLastPage.setVisibility(View.GONE);
        imgNextPage.setVisibility(View.GONE);

        // 下拉刷新样式
        swipeLayoutServerList.setProgressBackgroundColorSchemeResource(R.color.swipe_layout_bk);
        swipeLayoutServerList.setColorSchemeResources(
                R.color.swipe_layout_color_scheme_1,
                R.color.swipe_layout_color_scheme_2,
                R.color.swipe_layout_color_scheme_3,
                R.color.swipe_layout_color_scheme_4
        );
    }

    @Override
    protected void initListeners() {
        // 初始化省份下拉弹出选项
        provinceSpinner = new SpinnerPopup(this.context, "popProvince", null, 0, this);

        // 初始化城市下拉弹出选项
        citySpinner = new SpinnerPopup(this.context, "popCity", null, 0, this);

        // 初始化线路类型下拉弹出选项
        String[] serverTypes;
        // Positions must line up with the switch in queryServers: the third entry is position 2.
        if (dynamicAllowed) {
            serverTypes = new String[]{"不限", "国内动态共享", "国内动态独享"};
        } else {
            serverTypes = new String[]{"不限", "国内动态共享"};
        }
        serverTypeSpinner = new SpinnerPopup(this.context, "popServerType", serverTypes, 0, this);

        // 空闲状态下拉弹出选项
        String[] idleStatus = new String[]{"不限", "有人在线的线路", "没有任何人在线的线路"};
        // buildSearchSummary compares against the exact texts at positions 1 and 2.
        idleStatusSpinner = new SpinnerPopup(this.context, "popIdleStatus", idleStatus, 0, this);
    }

    @Override
    protected void initEvents() {
        // Even a null listener makes the panel clickable, so taps on it are consumed by it instead
        // of reaching the views behind it.
        layoutFilterConditions.setOnClickListener(null);

        listServerShow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // 列表按下，隐藏菜单栏
                        layoutFilterConditions.startCollapseAnimation(true);
                        break;

                    default:
                        break;
                }
                // Returning false leaves the event to the ListView, so scrolling and row taps
                // still work after the collapse starts.
                return false;
            }
        });

        swipeLayoutServerList.setOnRefreshListener(this);
    }

    @Override
    public void loadData() {
        // Clearing cityLoaded lets this load's city result start the first server query, and
        // resetting currentPage makes that query ask for page 1.
        cityLoaded = false;
        currentPage = 1;

        // 省份下拉框初始化
        showProgressMessage("正在获取省份信息列表...");
        UserVerificationDataPacket verifyInfo = getWlApplication().loginSession.getVerificationPacket();
        ProvinceListTask task = new ProvinceListTask(provinceHandler, verifyInfo, "中国");
        Thread thread = new Thread(task);
        thread.start();
    }

    @OnClick(R.id.butShowSearchConditions)
    void onButShowSearchConditionsClicked() {
        layoutFilterConditions.toggle();
    }

    @OnClick(R.id.butHideFrame)
    void onButHideFrameClicked() {
        layoutFilterConditions.startCollapseAnimation(true);
    }

    @OnClick(R.id.butSearchByConditions)
    void onButSearchByConditionsClicked() {
        // 收起菜单
        layoutFilterConditions.startCollapseAnimation(true);

        // 重置页面
        currentPage = 1;

        // 查询线路
        queryServers();
    }

    @OnClick(R.id.relayoutMainFrame)
    void onRelayoutMainFrameClicked() {
        // 收起菜单
        layoutFilterConditions.startCollapseAnimation(true);
    }

    @OnClick(R.id.relaySpinnerProvinceHeader)
    void onRelaySpinnerProvinceHeaderClicked() {
        provinceSpinner.showAt(txtSpinnerProvince);
    }

    @OnClick(R.id.relaySpinnerCityHeader)
    void onRelaySpinnerCityHeaderClicked() {
        citySpinner.showAt(txtSpinnerCity);
    }

    @OnClick(R.id.relaySpinnerServerTypeHeader)
    void onRelaySpinnerServerTypeHeaderClicked() {
        serverTypeSpinner.showAt(txtSpinnerServerType);
    }

    @OnClick(R.id.relaySpinnerIdleStatusHeader)
    void onRelaySpinnerIdleStatusHeaderClicked() {
        idleStatusSpinner.showAt(txtSpinnerIdleStatus);
    }

    @OnClick(R.id.imgLastPage)
    void onImgLastPageClicked() {
        // Clamped at 1, so a tap while on page 1 simply re-queries page 1.
        currentPage -= 1;
        if (currentPage < 1) {
            currentPage = 1;
        }

        queryServers();
    }

    @OnClick(R.id.imgNextPage)
    void onImgNextPageClicked() {
        // There is no upper bound here; the arrow is shown only when the last result reported a
        // next page.
        currentPage += 1;

        queryServers();
    }

    /**
     * Pull-to-refresh always restarts at page 1 with the current filters.
     */
    @Override
    public void onRefresh() {
        // 收起菜单
        layoutFilterConditions.startCollapseAnimation(true);

        // 重置页面
        currentPage = 1;

        // 查询线路
        queryServers();
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面流程统计
        MobclickAgent.onPageEnd("DynamicServerFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟页面流程统计
        MobclickAgent.onPageStart("DynamicServerFragment");
    }

}
