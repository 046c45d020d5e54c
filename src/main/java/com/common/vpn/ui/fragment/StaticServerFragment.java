/*
 * Shows a paged, filterable list of VPN servers and returns the user's choice to the host
 * activity. Loading runs as a chain of background tasks, each started on a new Thread and answered
 * through a Handler that holds the fragment weakly. The province list fills the province spinner
 * and triggers a city lookup for the first entry, and the first city list after loadData fills the
 * city spinner and starts the first server query. Later queries come from the search button, the
 * paging arrows and pull-to-refresh, each reading the four spinners' selections and the shared
 * pageIndex. Results go to showServerPage or showNoServers, and picking a server returns an
 * RESULT_OK Intent and finishes the activity.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.common.vpn.VpnImp.vpnms.thriftStruct.FilterVpnServerListConditionStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;
import com.common.vpn.common.util.StringUtils;
import com.common.vpn.ui.adapter.VpnServerListAdapter;
import com.common.vpn.ui.adapter.ServerActionListener;
import com.common.vpn.ui.control.CollapseLinearLayout;
import com.common.vpn.ui.control.SpinnerPopup;
import com.common.vpn.ui.task.CityListTask;
import com.common.vpn.ui.task.ServerListTask2;
import com.common.vpn.ui.task.ProvinceListTask;
import com.common.vpn.ui.model.VpnServerPhoneDisplayParcelableInfo;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.wldl.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Acts as its own refresh, list-action and spinner-selection listener; onItemSelected tells the
 * four SpinnerPopups apart by their tag strings.
 */
public class StaticServerFragment extends ActivityChildBaseFragment
		implements SwipeRefreshLayout.OnRefreshListener,
		ServerActionListener, SpinnerPopup.SelectionListener {

	@Bind(R.id.imgLastPage)
	ImageView imgLastPage;
	@Bind(R.id.imgNextPage)
	ImageView imgNextPage;
	@Bind(R.id.layoutFilterConditions)
	CollapseLinearLayout layoutFilterConditions;
	@Bind(R.id.swipeLayoutServerList)
	SwipeRefreshLayout swipeLayoutServerList;
	@Bind(R.id.listServerShow)
	ListView listServerShow;
	@Bind(R.id.txtCurrentSearchInfo)
	TextView txtCurrentSearchInfo;
	@Bind(R.id.relayoutNoRecord)
	RelativeLayout relayoutNoRecord;
	@Bind(R.id.txtSpinnerProvince)
	TextView txtSpinnerProvince;
	@Bind(R.id.txtSpinnerCity)
	TextView txtSpinnerCity;
	@Bind(R.id.txtSpinnerServerType)
	TextView txtSpinnerServerType;
	@Bind(R.id.txtSpinnerIdleStatus)
	TextView txtSpinnerIdleStatus;

	private SpinnerPopup provinceSpinner;
	private SpinnerPopup citySpinner;
	private SpinnerPopup serverTypeSpinner;
	private SpinnerPopup idleStatusSpinner;

	/**
	 * Tells onCityListLoaded whether the startup query has already been started.
	 */
	private boolean citiesLoaded = false;
	/**
	 * The 1-based page number sent with every query. New searches and refresh reset it to 1, and
	 * the paging arrows move it.
	 */
	private int pageIndex = 1;
	private VpnServerListAdapter serverAdapter = null;
	/**
	 * Each handler is built with no Looper argument, so it binds to the Looper of the thread that
	 * constructs the fragment, and handleMessage runs there.
	 */
	private ProvinceListHandler provinceHandler = new ProvinceListHandler(this);
	private CityListHandler cityHandler = new CityListHandler(this);
	private ServerListHandler serverHandler = new ServerListHandler(this);

	/**
	 * Returns the text before the first '-', trimmed; for example, "Hebei - 3" gives "Hebei". A
	 * split that yields no parts gives an empty string.
	 */
	private String firstPart(String s) {
		String[] parts = StringUtils.split(s, "-");
		if (parts.length <= 0) {
			return "";
		} else {
			return parts[0].trim();
		}
	}

	private void showServerPage(int currentPageIndex, boolean hasPrePage,
			boolean hasNextPage, int totalRecordCount,
			ArrayList<VpnServerPhoneDisplayParcelableInfo> serverList) {

		// The summary is appended in full-width parentheses only when a filter is set. For 25
		// records on page 2 with summary 国内-有人在线, the text reads 共25条，当前第2页（国内-有人在线）.
		String conditions = buildConditionSummary();
		String searchInfo = "";
		if (StringUtils.isEmpty(conditions)) {
			searchInfo = String.format("共%d条，当前第%d页", totalRecordCount,
					currentPageIndex);
		} else {
			searchInfo = String.format("共%d条，当前第%d页（%s）", totalRecordCount,
					currentPageIndex, conditions);
		}

		txtCurrentSearchInfo.setText(searchInfo);

		if (StringUtils.isEmpty(searchInfo)) {
			txtCurrentSearchInfo.setVisibility(View.GONE);
		} else {
			txtCurrentSearchInfo.setVisibility(View.VISIBLE);
		}

		// The adapter is created once and reused. Later pages clear it before setServers refills
		// it, and it is set on the list again each time.
		if (serverAdapter == null) {
			serverAdapter = new VpnServerListAdapter(

					context);
			serverAdapter.setActionListener(this);
		} else {
			serverAdapter.clearServers();
		}

		// 10 matches the page size that queryServers requests from ServerListTask2.
		serverAdapter.setServers(serverList, 10, currentPageIndex);
		listServerShow.setAdapter(serverAdapter);

		relayoutNoRecord.setVisibility(View.GONE);
		listServerShow.setVisibility(View.VISIBLE);

		// Arrow visibility follows the reply's HasPrePage and HasNextPage flags, and this is what
		// keeps onImgNextPageClicked from paging past the last page.
		imgLastPage.setVisibility(hasPrePage ? View.VISIBLE : View.GONE);
		imgNextPage.setVisibility(hasNextPage ? View.VISIBLE : View.GONE);

		dismissProgressDialog();

		// Ends the pull-to-refresh animation whether or not this page came from a refresh.
		swipeLayoutServerList.setRefreshing(false);
	}

	/**
	 * Selects the first province, then requests that province's cities. The city reply continues
	 * the startup chain in onCityListLoaded.
	 */
	private void onProvinceListLoaded(ArrayList<String> provinceList) {
		String[] data = new String[provinceList.size()];
		provinceList.toArray(data);
		provinceSpinner.updateItems(data, 0);
		showProgressMessage("正在获取城市信息列表...");
		UserVerificationDataPacket userInfo = getWlApplication().loginSession
				.getVerificationPacket();
		CityListTask task = new CityListTask(cityHandler, userInfo,
				firstPart(provinceSpinner.getSelectedItem()));
		new Thread(task).start();
	}

	private void onCityListLoaded(ArrayList<String> cityList) {
		String[] data = new String[cityList.size()];
		cityList.toArray(data);
		citySpinner.updateItems(data, 0);
		// Only the first city list after loadData starts a query. City lists reloaded after
		// picking a province leave the server list as it is.
		if (!citiesLoaded) {
			citiesLoaded = true;
			// 重置页码
			pageIndex = 1;
			queryServers();
		}
	}

	/**
	 * Builds the filter from the four spinners and pageIndex, then starts ServerListTask2 on a new
	 * thread; the reply arrives in ServerListHandler.
	 */
	private void queryServers() {
		showProgressMessage("正在以条件查询线路列表...");
		int vpnType = 21;
		// Positions follow the serverTypeList order. Position 1 sends 1, 2 sends 0 and 3 sends 4,
		// while 0 (不限) or any other position sends 21.
		switch (serverTypeSpinner.getSelectedPosition()) {
		case 1:
			vpnType = 1;
			break;
		case 2:
			vpnType = 0;
			break;
		case 3:
			vpnType = 4;
			break;
		default:
			vpnType = 21;
		}
		int sharedUserOnlineState = 2;
		// Likewise, idleStatusList position 1 sends 0, position 2 sends 1, and 不限 sends 2.
		switch (idleStatusSpinner.getSelectedPosition()) {
		case 1:
			sharedUserOnlineState = 0;
			break;
		case 2:
			sharedUserOnlineState = 1;
			break;
		default:
			sharedUserOnlineState = 2;
		}

		UserVerificationDataPacket userInfo = getWlApplication().loginSession
				.getVerificationPacket();
		FilterVpnServerListConditionStruct filterCondition = new FilterVpnServerListConditionStruct();
		// The country is fixed to 中国, the same country loadData passes to ProvinceListTask. The
		// remaining constant fields go out unchanged on every query.
		filterCondition.countryName = "中国";
		filterCondition.provinceName = firstPart(provinceSpinner.getSelectedItem());
		filterCondition.cityName = firstPart(citySpinner.getSelectedItem());
		filterCondition.serverType = (byte) vpnType;
		filterCondition.isAvailableFilter = 1;
		filterCondition.availableStatus = 2;
		filterCondition.idleStatus = (byte) sharedUserOnlineState;
		filterCondition.businessStatus = 0;
		filterCondition.networkAttr = 2;
		ServerListTask2 task = new ServerListTask2(serverHandler,
				userInfo, 10, pageIndex, filterCondition);
		new Thread(task).start();
	}

	/**
	 * Builds the filter label from up to three segments, each followed by '-'. The first is the
	 * city if it is not 所有, otherwise the province if it is not 所有; the second is the server type
	 * and the third the online status. The result is then passed to StringUtils.trim with '-'. For
	 * city 所有, province 广东, 国内静态 and 不限, the text before trimming is 广东-国内-. With every filter
	 * unrestricted, it is empty.
	 */
	private String buildConditionSummary() {
		String province = firstPart(provinceSpinner.getSelectedItem());
		String city = firstPart(citySpinner.getSelectedItem());
		String serverType = serverTypeSpinner.getSelectedItem();
		String idleStatus = idleStatusSpinner.getSelectedItem();
		String conditionSummary = "";
		if (!city.equals("所有")) {
			conditionSummary += city + "-";
		} else if (!province.equals("所有")) {
			conditionSummary += province + "-";
		}
		if (serverType.equals("国内静态")) {
			conditionSummary += "国内-";
		} else if (serverType.equals("国外静态")) {
			conditionSummary += "国外-";
		} else if (serverType.equals("黄金动态")) {
			conditionSummary += "黄金-";
		}
		if (idleStatus.equals("有人在线的线路")) {
			conditionSummary += "有人在线-";
		} else if (idleStatus.equals("没有任何人在线的线路")) {
			conditionSummary += "无人在线-";
		}
		return StringUtils.trim(conditionSummary, "-");
	}

	/**
	 * Shows the empty-result state: only the condition summary without counts, the no-record panel
	 * in place of the list, and both arrows hidden. An emptied adapter stays attached to the list.
	 */
	private void showNoServers() {
		String conditions = buildConditionSummary();

		txtCurrentSearchInfo.setText(conditions);

		if (StringUtils.isEmpty(conditions)) {
			txtCurrentSearchInfo.setVisibility(View.GONE);
		} else {
			txtCurrentSearchInfo.setVisibility(View.VISIBLE);
		}

		if (serverAdapter == null) {
			serverAdapter = new VpnServerListAdapter(

					context);
			serverAdapter.setActionListener(this);
		} else {
			serverAdapter.clearServers();
		}

		listServerShow.setAdapter(serverAdapter);

		relayoutNoRecord.setVisibility(View.VISIBLE);
		listServerShow.setVisibility(View.GONE);

		imgLastPage.setVisibility(View.GONE);
		imgNextPage.setVisibility(View.GONE);

		dismissProgressDialog();

		swipeLayoutServerList.setRefreshing(false);
	}

	/**
	 * Copies each choice into its header TextView, and only a province choice has a further
	 * effect: it reloads the city list for that province. Once citiesLoaded is true, that reply
	 * only refreshes the city spinner, and no query runs until the user searches.
	 */
	@Override
	public void onItemSelected(String tag, int position, String selectedValue) {
		switch (tag) {
		case "popProvince":
			txtSpinnerProvince.setText(selectedValue);
			UserVerificationDataPacket userInfo = getWlApplication().loginSession
					.getVerificationPacket();
			CityListTask task = new CityListTask(cityHandler, userInfo,
					firstPart(selectedValue));
			new Thread(task).start();
			break;
		case "popCity":
			txtSpinnerCity.setText(selectedValue);
			break;
		case "popServerType":
			txtSpinnerServerType.setText(selectedValue);
			break;
		case "popIdleStatus":
			txtSpinnerIdleStatus.setText(selectedValue);
			break;
		}
	}

	/**
	 * Returns action 1 with the server name and device id to the calling activity and finishes it;
	 * onServerSelect does the same with action 2. The action is stored as a byte extra, so it has
	 * to be read back as a byte.
	 */
	@Override
	public void onServerClick(String serverName, String deviceId) {
		layoutFilterConditions.startCollapseAnimation(true);
		
		Intent data = new Intent();
		data.putExtra("action", (byte) 1);
		data.putExtra("serverName", serverName);
		data.putExtra("serverDeviceID", deviceId);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	@Override
	public void onServerSelect(String serverName, String deviceId) {
		layoutFilterConditions.startCollapseAnimation(true);
		
		Intent data = new Intent();
		data.putExtra("action", (byte) 2);
		data.putExtra("serverName", serverName);
		data.putExtra("serverDeviceID", deviceId);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	/**
	 * Toggles the filter panel open or closed, whereas the other triggers only collapse it.
	 */
	@OnClick(R.id.butShowSearchConditions)
	void onButShowSearchConditionsClicked() {
		layoutFilterConditions.toggle();
	}

	@OnClick(R.id.relayoutMainFrame)
	void onRelayoutMainFrameClicked() {
		layoutFilterConditions.startCollapseAnimation(true);
	}

	@OnClick(R.id.butHideFrame)
	void onButHideFrameClicked() {
		layoutFilterConditions.startCollapseAnimation(true);
	}

	@OnClick(R.id.butSearchByConditions)
	void onButSearchByConditionsClicked() {
		// 将查询框缩小
		layoutFilterConditions.startCollapseAnimation(true);
		// 重置页码
		pageIndex = 1;
		queryServers();
	}

	/**
	 * Never goes below page 1, so a tap while on page 1 re-queries page 1.
	 */
	@OnClick(R.id.imgLastPage)
	void onImgLastPageClicked() {
		pageIndex--;
		if (pageIndex < 1) {
			pageIndex = 1;
		}

		queryServers();
	}

	@OnClick(R.id.imgNextPage)
	void onImgNextPageClicked() {
		pageIndex++;
		queryServers();
	}

	@Override
	public int getLayoutId() {
		return R.layout.aai_server_static_page;
	}

	/**
	 * 初始化各控件，但在此方法内不能设置控件的事件响应（即：不能调用setOnClickListener()
	 * 、setOnTouchListener()、setOnLongClickListener()等函数），
	 * 各控件的事件相应在initEvents()内设置
	 */
	@Override
	protected void initViews() {

		// Starts with the summary, the no-record panel and both arrows hidden; showServerPage or
		// showNoServers reveal them once a query returns.
		txtCurrentSearchInfo.setVisibility(View.GONE);
		relayoutNoRecord.setVisibility(View.GONE);

		imgLastPage.setVisibility(View.GONE);
		imgNextPage.setVisibility(View.GONE);

		swipeLayoutServerList.setProgressBackgroundColorSchemeResource(R.color.swipe_layout_bk);
		swipeLayoutServerList.setColorSchemeResources(
				R.color.swipe_layout_color_scheme_1,
				R.color.swipe_layout_color_scheme_2,
				R.color.swipe_layout_color_scheme_3,
				R.color.swipe_layout_color_scheme_4);
	}

	/**
	 * 在此函数内定义内部使用的控件（如：子布局中的控件）及对象的事件响应
	 */
	@Override
	protected void initEvents() {

		// Setting a listener, even a null one, makes the panel clickable, so taps on it are
		// consumed there instead of passing to views behind it.
		layoutFilterConditions.setOnClickListener(null);

		// A touch-down on the list closes the filter panel. Returning false leaves the event to
		// the list, so scrolling and item taps still work.
		listServerShow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					layoutFilterConditions.startCollapseAnimation(true);
					break;
				default:
					break;
				}
				return false;
			}
		});

		swipeLayoutServerList.setOnRefreshListener(this);
	}

	/**
	 * 创建各筛选条件的下拉选择框
	 */
	@Override
	protected void initListeners() {

		// The province and city spinners start with null items and are filled by
		// onProvinceListLoaded and onCityListLoaded. The tag strings must match the cases in
		// onItemSelected.
		provinceSpinner = new SpinnerPopup(context, "popProvince",
				null, 0, this);

		citySpinner = new SpinnerPopup(context, "popCity", null,
				0, this);

		// Position 0 of each fixed list is 不限, the initial selection, which queryServers maps to
		// its fallback values.
		String[] serverTypeList = new String[] { "不限", "国内静态", "国外静态", "黄金动态" };
		serverTypeSpinner = new SpinnerPopup(context,
				"popServerType", serverTypeList, 0, this);

		String[] idleStatusList = new String[] { "不限", "有人在线的线路", "没有任何人在线的线路" };
		idleStatusSpinner = new SpinnerPopup(context,
				"popIdleStatus", idleStatusList, 0, this);
	}

	/**
	 * 子类的数据初始化工作，比如：从网络上取数据
	 */
	@Override
	public void loadData() {
		// Resetting citiesLoaded makes the next city list start a fresh query from page 1.
		citiesLoaded = false;
		pageIndex = 1;

		showProgressMessage("正在获取省份信息列表...");
		UserVerificationDataPacket userInfo = getWlApplication().loginSession
				.getVerificationPacket();
		ProvinceListTask task = new ProvinceListTask(provinceHandler,
				userInfo, "中国");
		new Thread(task).start();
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

	@Override
	public void onRefresh() {
		// Pull-to-refresh collapses the filter panel and reloads page 1 with the current
		// selections.
		layoutFilterConditions.startCollapseAnimation(true);
		// 重置页码
		pageIndex = 1;
		queryServers();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pairs with onPageStart in onResume under the same page name, so the analytics page spans
		// the time the fragment is resumed.
		MobclickAgent.onPageEnd("StaticServerFragment");
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("StaticServerFragment");
	}

	static class CityListHandler extends Handler {

		WeakReference<StaticServerFragment> fragmentRef;

		CityListHandler(StaticServerFragment fragment) {
			fragmentRef = new WeakReference<StaticServerFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			// The fragment is held weakly so a pending reply does not keep it alive. If it has
			// already been collected, the message is dropped.
			StaticServerFragment fragment = fragmentRef.get();
			if (fragment == null) {
				return;
			}
			Bundle data = msg.getData();
			// ErrorNum is read as a byte, and a missing key reads as 0, which counts as success.
			// Codes 1 and 111 only call goToLogin and show no error dialog.
			int errorNum = data.getByte("ErrorNum");
			if (errorNum != 0) {
				String message = "未知错误";
				switch (errorNum) {
				case -1:
					message = "网络异常，请检查设备网络设置！";
					break;

				case 1:
				case 111:
					fragment.goToLogin();
					return;
				}

				fragment.showDialog("获取城市列表失败", message);
				return;
			}

			// A success code without a CityList key is reported as missing data instead of
			// reaching onCityListLoaded.
			ArrayList<String> cityList = data.getStringArrayList("CityList");
			if (cityList == null) {
				fragment.showDialog("获取城市列表失败", "当前没有城市列表数据！");
				return;
			}

			fragment.onCityListLoaded(cityList);
		}
	}

	static class ProvinceListHandler extends Handler {

		WeakReference<StaticServerFragment> fragmentRef;

		ProvinceListHandler(StaticServerFragment fragment) {
			fragmentRef = new WeakReference<StaticServerFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			StaticServerFragment fragment = fragmentRef.get();
			if (fragment == null) {
				return;
			}
			Bundle data = msg.getData();
			// Error codes are handled as in the city handler, and only the dialog title differs.
			int errorNum = data.getByte("ErrorNum");
			if (errorNum != 0) {
				String message = "未知错误";
				switch (errorNum) {
				case -1:
					message = "网络异常，请检查设备网络设置！";
					break;

				case 1:
				case 111:
					fragment.goToLogin();
					return;
				}

				fragment.showDialog("获取省份列表失败", message);
				return;
			}

			ArrayList<String> provinceList = data
					.getStringArrayList("ProvinceList");
			if (provinceList == null) {
				fragment.showDialog("获取省份列表失败", "当前没有省份列表数据！");
				return;
			}

			fragment.onProvinceListLoaded(provinceList);
		}
	}

	static class ServerListHandler extends Handler {

		WeakReference<StaticServerFragment> fragmentRef;

		ServerListHandler(StaticServerFragment fragment) {
			fragmentRef = new WeakReference<StaticServerFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			StaticServerFragment fragment = fragmentRef.get();
			if (fragment == null) {
				return;
			}
			Bundle data = msg.getData();

			// Code 8 is handled as an empty result, not as an error. Codes 1 and 111 only call
			// goToLogin. Every other nonzero code reaches showDialog.
			int errorNum = data.getByte("ErrorNum");
			if (errorNum != 0) {
				String reason = "未知错误";
				switch (errorNum) {
				case -1:
					reason = "网络异常，请检查设备网络设置！";
					break;

				// Codes 3, 4 and 9 get specific messages, while unlisted nonzero codes keep 未知错误.
				case 3:
					reason = "传入分页参数错误";
					break;

				case 4:
					reason = "每页显示记录数，超出最大范围";
					break;
				
				case 1:
				case 111:
					fragment.goToLogin();
					return;
					
				case 8:
					fragment.showNoServers();
					return;
					
				case 9:
					reason = "混拨线路只能是动态共享类型线路";
					break;
				}

				fragment.showDialog("获取VPN服务线路列表失败", reason);
				return;
			}

			ArrayList<VpnServerPhoneDisplayParcelableInfo> serverList = data
					.getParcelableArrayList("VpnServerInfoList");
			if (serverList == null) {
				fragment.showDialog("获取VPN服务线路列表失败", "当前没有VPN服务线路列表数据！");
				return;
			}

			// The page label uses CurrentPageIndex from the reply, not pageIndex. A missing key
			// reads as 0 or false, which hides both arrows.
			int currentPageIndex = data.getInt("CurrentPageIndex");
			boolean hasPrePage = data.getBoolean("HasPrePage");
			boolean hasNextPage = data.getBoolean("HasNextPage");
			int totalRecordCount = data.getInt("TotalRecordCount");
			fragment.showServerPage(currentPageIndex, hasPrePage, hasNextPage,
					totalRecordCount, serverList);
		}
	}
}
