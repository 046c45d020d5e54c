/*
 * Shows a paged, filterable list of VPN server lines and hands the chosen line back to the hosting
 * activity as its result. Loading runs as a chain: loadData requests provinces, whose handler
 * fills the province popup and requests cities for the first entry. The first city result then
 * starts the first server search; later searches come from the search button, the paging arrows
 * and pull-to-refresh. Each request runs a task on a new thread, which reports back through a
 * Bundle to one of three static Handlers. Those Handlers hold the fragment weakly and call back
 * into it. pageIndex and the four popups' current selections are the shared state that every
 * search reads.
 */
package com.common.vpn.ui.pay;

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
import com.common.vpn.ui.adapter.VpnServerAdapter;
import com.common.vpn.ui.control.CollapseLinearLayout;
import com.common.vpn.ui.control.SpinnerPopup;
import com.common.vpn.ui.model.VpnServerPhoneDisplayParcelableInfo;
import com.common.vpn.ui.task.CityListTask;
import com.common.vpn.ui.task.ProvinceListTask;
import com.common.vpn.ui.task.ServerListTask2;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.wldl.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DynamicFragment extends ChildBaseFragment implements SwipeRefreshLayout
        .OnRefreshListener, ServerActionListener, SpinnerPopup.SelectionListener {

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
     * Set by the first city result after a load and cleared by loadData. Only that first city
     * result starts a search. City lists that arrive after a province pick only refill the city
     * popup.
     */
    private boolean cityListLoaded = false;
    private SpinnerPopup provincePopup;
    private SpinnerPopup cityPopup;
    private SpinnerPopup serverTypePopup;
    private SpinnerPopup idleStatusPopup;
    /**
     * 1-based page number sent with each search. It is reset to 1 whenever filters are applied,
     * data is reloaded or the list is refreshed.
     */
    private int pageIndex = 1;
    private VpnServerAdapter serverAdapter = null;
    /**
     * When false, the server-type popup offers only its first two entries. The unrestricted
     * default then sends type 2 instead of 22.
     */
    private boolean allowAllTypes = true; //true:允许显示全部的线路类型

    /**
     * Each Handler keeps only a weak reference to this fragment. A message still queued after the
     * fragment is gone is therefore dropped rather than keeping the fragment alive.
     */
    private ProvinceListHandler provinceHandler = new ProvinceListHandler(this);
    private CityListHandler cityHandler = new CityListHandler(this);
    private ServerListHandler serverHandler = new ServerListHandler(this);

    /**
     * Called by ServerListHandler with the page number and flags the server reported. Example: 35
     * records, page 2 and an empty search label give the header 共35条，当前第2页. A non-empty label such
     * as X-独享 is appended inside full-width parentheses.
     */
    private void showServerList(final int pageIndex, final boolean hasPrePage, final boolean
            hasNextPage, final int totalRecordCount, final ArrayList<VpnServerPhoneDisplayParcelableInfo> serverList) {

        String searchConditions = this.buildSearchLabel();
        String searchInfo = "";
        if (StringUtils.isEmpty(searchConditions)) {
            searchInfo = String.format("共%d条，当前第%d页", totalRecordCount, pageIndex);
        } else {
            searchInfo = String.format("共%d条，当前第%d页（%s）", totalRecordCount, pageIndex, searchConditions);
        }
        txtCurrentSearchInfo.setText(searchInfo);
        if (StringUtils.isEmpty(searchInfo)) {
            txtCurrentSearchInfo.setVisibility(View.GONE);
        } else {
            txtCurrentSearchInfo.setVisibility(View.VISIBLE);
        }
        // The adapter is built on first use and reused afterwards. Clearing it before setItems
        // keeps the previous page's rows out of the new page.
        if (serverAdapter == null) {
            serverAdapter = new VpnServerAdapter(context);
            serverAdapter.setActionListener(this);
        } else {
            serverAdapter.clearItems();
        }
        // 10 is the same page size that searchServers requests.
        serverAdapter.setItems(serverList, 10, pageIndex);
        listServerShow.setAdapter(serverAdapter);

        relayoutNoRecord.setVisibility(View.GONE);
        listServerShow.setVisibility(View.VISIBLE);
        // Arrow visibility follows the server's flags, not local arithmetic. The user can only
        // move to a page the server says exists.
        imgLastPage.setVisibility(hasPrePage ? View.VISIBLE : View.GONE);
        imgNextPage.setVisibility(hasNextPage ? View.VISIBLE : View.GONE);
        // Ends the loading state that searchServers started, whether the search came from a
        // button, an arrow or a pull-to-refresh.
        this.dismissProgressDialog();
        swipeLayoutServerList.setRefreshing(false);
    }

    /**
     * Resets the province popup to its first entry and requests cities for that entry, which moves
     * the initial load on to the city step. The progress message changes here but is not
     * dismissed.
     */
    private void onProvincesLoaded(ArrayList<String> provinceList) {
        String[] provinceArray = new String[provinceList.size()];
        provinceList.toArray(provinceArray);
        provincePopup.updateItems(provinceArray, 0);
        this.showProgressMessage("正在获取城市信息列表...");
        UserVerificationDataPacket userPacket = getApp().loginSession.getVerificationPacket();
        CityListTask task = new CityListTask(cityHandler, userPacket, parseLeadingName(provincePopup
                .getSelectedItem()));
        new Thread(task).start();
    }

    /**
     * Returns the first piece split from key at '-', trimmed, or an empty string when the split
     * yields no pieces. Both the server filters and the search label use this leading name rather
     * than the full popup text.
     */
    private String parseLeadingName(String key) {
        final String[] parts = StringUtils.split(key, "-");
        if (parts.length <= 0) {
            return "";
        } else {
            return parts[0].trim();
        }
    }

    /**
     * Also runs when the user picks a province. The city popup then resets to its first entry, but
     * no search starts until the user asks for one.
     */
    private void onCitiesLoaded(ArrayList<String> cityList) {
        String[] cityArray = new String[cityList.size()];
        cityList.toArray(cityArray);
        cityPopup.updateItems(cityArray, 0);
        if (!cityListLoaded) {
            cityListLoaded = true;
            pageIndex = 1;
            searchServers();
        }
    }

    /**
     * Reads pageIndex and the popup positions at the moment it is called, so callers must set
     * pageIndex first. The request runs on its own thread and its result comes back through
     * serverHandler.
     */
    private void searchServers() {
        this.showProgressMessage("正在以条件查询线路列表...");
        int serverType = 22;
        // Positions 1, 2 and 3 send types 2, 3 and 4. Position 0, or any other value, sends 22, or
        // 2 when allowAllTypes is false. These positions follow the array order built in
        // initListeners.
        switch (serverTypePopup.getSelectedPosition()) {
            default:
                serverType = allowAllTypes ? 22 : 2;
                break;
            case 1:
                serverType = 2;
                break;
            case 2:
                serverType = 3;
                break;
            case 3:
                serverType = 4;
                break;
        }
        int idleStatus = 2;
        // Positions 1 and 2 send 0 and 1. Position 0, or any other value, sends 2.
        switch (idleStatusPopup.getSelectedPosition()) {
            default:
                idleStatus = 2;
                break;
            case 1:
                idleStatus = 0;
                break;
            case 2:
                idleStatus = 1;
                break;
        }
        UserVerificationDataPacket userPacket = getApp().loginSession.getVerificationPacket();
        FilterVpnServerListConditionStruct conditions = new FilterVpnServerListConditionStruct();
        conditions.countryName = "中国";//国家名称
        // Province and city go out as their leading names. The flags set below are fixed values
        // sent unchanged with every search.
        conditions.provinceName = parseLeadingName(provincePopup.getSelectedItem());//省份名称
        conditions.cityName = parseLeadingName(cityPopup.getSelectedItem());//城市名称
        conditions.serverType = (byte) serverType;//线路类型
        conditions.isAvailableFilter = 1;
        conditions.availableStatus = 2;
        conditions.idleStatus = (byte) idleStatus;//空闲线路状态
        conditions.businessStatus = 0;
        conditions.networkAttr = 2;
        // Asks for 10 records per page, matching the size showServerList hands to the adapter.
        ServerListTask2 task = new ServerListTask2(serverHandler, userPacket, 10, this.pageIndex,
                conditions);
        new Thread(task).start();
    }

    /**
     * Builds a short tag from the active filters, joining the parts with '-' and trimming dashes
     * at the ends. The city takes priority over the province, and an entry equal to 所有 adds
     * nothing. For example, city X, type 国内动态独享 and idle status 不限 give X-独享. With city and
     * province both 所有 and the other two filters at 不限, the label is empty.
     */
    private String buildSearchLabel() {
        final String provinceName = parseLeadingName(provincePopup.getSelectedItem());
        final String cityName = parseLeadingName(cityPopup.getSelectedItem());
        final String typeName = serverTypePopup.getSelectedItem();
        final String idleStatusName = idleStatusPopup.getSelectedItem();
        String label = "";
        if (!cityName.equals("所有")) {
            label += cityName + "-";
        } else if (!provinceName.equals("所有")) {
            label += provinceName + "-";
        }
        if (typeName.equals("国内动态共享")) {
            label += "共享-";
        } else if (typeName.equals("国内动态独享")) {
            label += "独享-";
        } else if (typeName.equals("黄金动态")) {
            label += "黄金-";
        }
        if (idleStatusName.equals("有人在线的线路")) {
            label += "有人在线-";
        } else if (idleStatusName.equals("没有任何人在线的线路")) {
            label += "无人在线-";
        }
        return StringUtils.trim(label, "-");
    }

    /**
     * Used when the server answers with code 8. It clears the adapter, swaps the list for the
     * empty-state view and hides both arrows. Unlike showServerList, the header holds only the
     * filter label, so it is hidden when no filter is active.
     */
    private void showNoRecord() {
        final String searchInfo = this.buildSearchLabel();
        txtCurrentSearchInfo.setText(searchInfo);
        if (StringUtils.isEmpty(searchInfo)) {
            txtCurrentSearchInfo.setVisibility(View.GONE);
        } else {
            txtCurrentSearchInfo.setVisibility(View.VISIBLE);
        }
        if (serverAdapter == null) {
            serverAdapter = new VpnServerAdapter(context);
            serverAdapter.setActionListener(this);
        } else {
            serverAdapter.clearItems();
        }
        listServerShow.setAdapter(serverAdapter);
        relayoutNoRecord.setVisibility(View.VISIBLE);
        listServerShow.setVisibility(View.GONE);
        imgLastPage.setVisibility(View.GONE);
        imgNextPage.setVisibility(View.GONE);
        this.dismissProgressDialog();
        swipeLayoutServerList.setRefreshing(false);
    }

    /**
     * Each SpinnerPopup passes the name it was given in initListeners, so these case labels must
     * match those names exactly. Only a province change sends a request, for that province's
     * cities. The other choices only update their header text until the next search reads them.
     */
    @Override
    public void onItemSelected(final String popupName, final int position, final String item) {
        switch (popupName) {
            case "popProvince":
                txtSpinnerProvince.setText(item);
                // No progress message is shown for this request. Because cityListLoaded is already
                // true after the first load, the resulting onCitiesLoaded call refills the city
                // popup without searching.
                UserVerificationDataPacket userPacket = getApp().loginSession.getVerificationPacket();
                CityListTask task = new CityListTask(this.cityHandler, userPacket,
                        parseLeadingName(item));
                new Thread(task).start();
                break;
            case "popCity":
                txtSpinnerCity.setText(item);
                break;
            case "popServerType":
                txtSpinnerServerType.setText(item);
                break;
            case "popIdleStatus":
                txtSpinnerIdleStatus.setText(item);
                break;
        }
    }

    /**
     * Returns the line to the calling activity through its result Intent and finishes it.
     * onServerSelect does the same with action byte 2 instead of 1.
     */
    @Override
    public void onServerClick(final String serverName, final String serverDeviceID) {
        layoutFilterConditions.startCollapseAnimation(true);
        Intent data = new Intent();
        data.putExtra("action", (byte) 1);//点击
        data.putExtra("serverName", serverName);
        data.putExtra("serverDeviceID", serverDeviceID);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onServerSelect(final String serverName, final String serverDeviceID) {
        layoutFilterConditions.startCollapseAnimation(true);
        Intent data = new Intent();
        data.putExtra("action", (byte) 2);//选取
        data.putExtra("serverName", serverName);
        data.putExtra("serverDeviceID", serverDeviceID);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_server_dynamic_page;
    }

    /**
     * Hides every view that depends on a query result until the first response decides what to
     * show.
     */
    @Override
    protected void initViews() {
        txtCurrentSearchInfo.setVisibility(View.GONE);
        relayoutNoRecord.setVisibility(View.GONE);
        imgLastPage.setVisibility(View.GONE);
        imgNextPage.setVisibility(View.GONE);
        swipeLayoutServerList.setProgressBackgroundColorSchemeResource(R.color
                .swipe_layout_bk);
        swipeLayoutServerList.setColorSchemeResources(R.color.swipe_layout_color_scheme_1, R
                .color.swipe_layout_color_scheme_2, R.color.swipe_layout_color_scheme_3, R.color
                .swipe_layout_color_scheme_4);
    }

    /**
     * Province and city popups start empty and are filled by onProvincesLoaded and onCitiesLoaded.
     * The type and idle-status arrays are fixed here, and their order is what the position
     * switches in searchServers rely on.
     */
    @Override
    protected void initListeners() {
        provincePopup = new SpinnerPopup(context, "popProvince", null, 0, this);
        cityPopup = new SpinnerPopup(context, "popCity", null, 0, this);
        String[] serverTypeArray = allowAllTypes ? new String[] {"不限", "国内动态共享", "国内动态独享", "黄金动态"
        } : new String[] {"不限", "国内动态共享"
        };
        serverTypePopup = new SpinnerPopup(context, "popServerType", serverTypeArray, 0, this);
        String[] idleStatusArray = new String[] {"不限", "有人在线的线路", "没有任何人在线的线路"
        };
        idleStatusPopup = new SpinnerPopup(context, "popIdleStatus", idleStatusArray, 0, this);
    }

    @Override
    protected void initEvents() {
        // In Android, setting even a null click listener makes the view clickable. Taps on the
        // filter panel are therefore consumed there and do not reach relayoutMainFrame, which
        // would collapse it.
        layoutFilterConditions.setOnClickListener(null);
        // Any touch-down on the list collapses the filter panel. Returning false leaves scrolling
        // and item taps to the list itself.
        listServerShow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        layoutFilterConditions.startCollapseAnimation(true);
                        break;
                }
                return false;
            }
        });
        swipeLayoutServerList.setOnRefreshListener(this);
    }

    /**
     * Resets the chain state so the province, city and search sequence runs again from page 1.
     */
    @Override
    public void loadData() {
        cityListLoaded = false;
        pageIndex = 1;
        this.showProgressMessage("正在获取省份信息列表...");
        UserVerificationDataPacket userPacket = getApp().loginSession.getVerificationPacket();
        ProvinceListTask task = new ProvinceListTask(provinceHandler, userPacket, "中国");
        new Thread(task).start();
    }

    @OnClick(R.id.butHideFrame)
    void onButHideFrameClicked() {
        layoutFilterConditions.startCollapseAnimation(true);
    }

    /**
     * Collapses the panel and restarts from page 1, because new filters can change how many pages
     * exist.
     */
    @OnClick(R.id.butSearchByConditions)
    void onButSearchByConditionsClicked() {
        layoutFilterConditions.startCollapseAnimation(true);
        pageIndex = 1;
        searchServers();
    }

    @OnClick(R.id.butShowSearchConditions)
    void onButShowSearchConditionsClicked() {
        layoutFilterConditions.toggle();
    }

    /**
     * pageIndex is clamped at 1, so this never requests a page below 1.
     */
    @OnClick(R.id.imgLastPage)
    void onImgLastPageClicked() {
        --pageIndex;
        if (pageIndex < 1) {
            pageIndex = 1;
        }
        searchServers();
    }

    /**
     * The arrow is only visible when the server reported a next page, which is what bounds this
     * increment.
     */
    @OnClick(R.id.imgNextPage)
    void onImgNextPageClicked() {
        ++pageIndex;
        searchServers();
    }

    /**
     * The page name must match the one in onResume so the analytics start and end calls pair up.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DynamicServerFragment");
    }

    /**
     * A pull-to-refresh reloads page 1 with the current filters. showServerList or the handler's
     * error path stops the spinner.
     */
    @Override
    public void onRefresh() {
        layoutFilterConditions.startCollapseAnimation(true);
        this.pageIndex = 1;
        this.searchServers();
    }

    /**
     * Each header opens its popup anchored at that header's text view.
     */
    @OnClick(R.id.relaySpinnerCityHeader)
    void onRelaySpinnerCityHeaderClicked() {
        cityPopup.showAt(txtSpinnerCity);
    }

    @OnClick(R.id.relaySpinnerIdleStatusHeader)
    void onRelaySpinnerIdleStatusHeaderClicked() {
        idleStatusPopup.showAt(txtSpinnerIdleStatus);
    }

    @OnClick(R.id.relaySpinnerProvinceHeader)
    void onRelaySpinnerProvinceHeaderClicked() {
        provincePopup.showAt(txtSpinnerProvince);
    }

    @OnClick(R.id.relaySpinnerServerTypeHeader)
    void onRelaySpinnerServerTypeHeaderClicked() {
        serverTypePopup.showAt(txtSpinnerServerType);
    }

    @OnClick(R.id.relayoutMainFrame)
    void onRelayoutMainFrameClicked() {
        layoutFilterConditions.startCollapseAnimation(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DynamicServerFragment");
    }

    /**
     * Decodes the Bundle sent back by the server-list task. ErrorNum 0 with a list shows that
     * page. A non-zero code first ends the loading state and then chooses between login, the empty
     * view or an error dialog.
     */
    static class ServerListHandler extends Handler {

        WeakReference<DynamicFragment> fragmentRef;

        ServerListHandler(DynamicFragment fragment) {
            fragmentRef = new WeakReference<DynamicFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final DynamicFragment fragment = fragmentRef.get();
            // collected, or the user has left the page and its views are unbound
            if (fragment == null || fragment.swipeLayoutServerList == null) {
                return;
            }
            Bundle data = msg.getData();
            final byte errorNum = data.getByte("ErrorNum");
            if (errorNum == 0) {
                ArrayList<VpnServerPhoneDisplayParcelableInfo> serverList = data
                        .getParcelableArrayList("VpnServerInfoList");
                if (serverList == null) {
                    fragment.showDialog("获取VPN服务线路列表失败", "当前没有VPN服务线路列表数据！");
                } else {
                    final int currentPageIndex = data.getInt("CurrentPageIndex");
                    final boolean hasPrePage = data.getBoolean("HasPrePage");
                    final boolean hasNextPage = data.getBoolean("HasNextPage");
                    final int totalRecordCount = data.getInt("TotalRecordCount");
                    fragment.showServerList(currentPageIndex, hasPrePage, hasNextPage,
                            totalRecordCount, serverList);
                }
            } else {
                // Runs before the switch, so every non-zero code, including the early returns
                // below, stops the progress dialog and the refresh spinner.
                fragment.dismissProgressDialog();
                fragment.swipeLayoutServerList.setRefreshing(false);
                String errorInfo;
                switch (errorNum) {
                    default:
                        errorInfo = "未知错误";
                        break;
                    // Codes 1 and 111 only go to the login screen, with no dialog.
                    case 1:
                    case 111:
                        fragment.goToLogin();
                        return;
                    case -1:
                        errorInfo = "网络异常，请检查设备网络设置！";
                        break;
                    case 3:
                        errorInfo = "传入分页参数错误";
                        break;
                    case 4:
                        errorInfo = "每页显示记录数，超出最大范围";
                        break;
                    // Code 8 counts as an empty result rather than an error. It shows the
                    // no-record view and returns before the dialog.
                    case 8:
                        fragment.showNoRecord();
                        return;
                    case 9:
                        errorInfo = "混拨线路只能是动态共享类型线路";
                        break;
                }
                fragment.showDialog("获取VPN服务线路列表失败", errorInfo);
            }
        }
    }

    /**
     * Handles the city-list result. On success the list goes to onCitiesLoaded, codes 1 and 111 go
     * to login, and any other code shows a dialog, with a network message for -1.
     */
    static class CityListHandler extends Handler {

        WeakReference<DynamicFragment> fragmentRef;

        CityListHandler(DynamicFragment fragment) {
            fragmentRef = new WeakReference<DynamicFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final DynamicFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            Bundle data = msg.getData();
            final byte errorNum = data.getByte("ErrorNum");
            if (errorNum == 0) {
                ArrayList<String> cityList = data.getStringArrayList("CityList");
                if (cityList == null) {
                    fragment.showDialog("获取城市信息列表失败", "当前没有城市列表数据！");
                } else {
                    fragment.onCitiesLoaded(cityList);
                }
            } else {
                String errorInfo;
                switch (errorNum) {
                    default:
                        errorInfo = "未知错误";
                        break;
                    case 1:
                    case 111:
                        fragment.goToLogin();
                        return;
                    case -1:
                        errorInfo = "网络异常，请检查设备网络设置！";
                        break;
                }
                fragment.showDialog("获取城市信息列表失败", errorInfo);
            }
        }
    }

    /**
     * Handles the province result that starts the load chain. On success, onProvincesLoaded
     * requests cities in turn. Error codes are handled the same way as in CityListHandler.
     */
    static class ProvinceListHandler extends Handler {

        WeakReference<DynamicFragment> fragmentRef;

        ProvinceListHandler(DynamicFragment fragment) {
            fragmentRef = new WeakReference<DynamicFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final DynamicFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            Bundle data = msg.getData();
            final byte errorNum = data.getByte("ErrorNum");
            if (errorNum == 0) {
                ArrayList<String> provinceList = data.getStringArrayList("ProvinceList");
                if (provinceList == null) {
                    fragment.showDialog("获取省份信息列表失败", "当前没有省份列表数据！");
                } else {
                    fragment.onProvincesLoaded(provinceList);
                }
            } else {
                String errorInfo;
                switch (errorNum) {
                    default:
                        errorInfo = "未知错误";
                        break;
                    case 1:
                    case 111:
                        fragment.goToLogin();
                        return;
                    case -1:
                        errorInfo = "网络异常，请检查设备网络设置！";
                        break;
                }
                fragment.showDialog("获取省份信息列表失败", errorInfo);
            }
        }
    }
}
