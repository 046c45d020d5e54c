/*
 * Shows time-based goods for purchase and starts payment for the chosen one. initViews builds the
 * list adapters and calls refreshPayOrder, which requests meal packages through PayClient and
 * shows the refresh spinner. onMealList parses package data, stores the goods on the application
 * and loads the default "白金" goods once per refresh. loadGoods fills the brief text, the level
 * grid and the goods list from PayTimeBuilder, and a click in the grid reloads them for another
 * level. showPayTimesAt orders the selected good, and the order replies in onAlipayResult or
 * onWechatResult are passed on to the Alipay or WeChat payment.
 */
package com.common.vpn.ui.pay;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.common.vpn.common.payUtils.PayClient;
import com.common.vpn.common.payUtils.PayManager;
import com.common.vpn.common.payUtils.alipay.AlipayPayment;
import com.common.vpn.common.payUtils.wcpay.WechatPay;
import com.common.vpn.common.payUtils.wcpay.WechatPayRequest;
import com.common.vpn.common.util.ToastUtil;
import com.common.vpn.common.utils.gson.GsonHelper;
import com.common.vpn.ui.callback.PayTimeCallback;
import com.common.vpn.ui.adapter.LevelAdapter;
import com.common.vpn.ui.adapter.PayGoodsAdapter;
import com.common.vpn.ui.bean.GoodsTypes;
import com.common.vpn.ui.bean.PayTime;
import com.common.vpn.ui.bean.PayTimeMsg;
import com.common.vpn.ui.bean.PayTimeType;
import com.common.vpn.ui.control.NoScrollGridView;
import com.common.vpn.ui.enumeration.UserLoginLinkModeEnum;
import com.common.vpn.ui.enumeration.UserTypeEnum;
import com.common.vpn.ui.manager.GoodsParser;
import com.common.vpn.ui.manager.PayTimeBuilder;
import com.common.vpn.ui.model.CodeResult;
import com.common.vpn.ui.model.WechatResult;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.CommonHeader;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.wldl.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TimeGoodsFragment extends PayItemFragment implements
	SwipeRefreshLayout.OnRefreshListener, PayTimeCallback, LevelAdapter.LevelClickListener {
	private PayGoodsAdapter goodsAdapter;

	private LRecyclerViewAdapter recyclerAdapter;

	/**
	 * Goods shown in the list: an empty list from initViews, then the type-3 items that loadGoods
	 * collects.
	 */
	private Collection<PayTime> payTimes;

	@Bind(R.id.swipeLayoutUserInfo)
	SwipeRefreshLayout swipeLayoutUserInfo;

	@Bind(R.id.main_pay_time_lr_list)
	LRecyclerView mRecyclerView;

	@Bind(R.id.layout_empty_txt)
	TextView empty_txt;

	@Bind(R.id.empty_view)
	LinearLayout empty_view;

	@Bind(R.id.main_pay_time_ll)
	LinearLayout main_pay_time_ll;

	private CommonHeader headerView;

	@Bind(R.id.tv_pay_time_brief)
	ExpandableTextView tv_pay_time_brief;

	private Collection<PayTime> topPayTimes;

	/**
	 * Lets loadDefaultGoods run only once after each refreshPayOrder, which resets it to false.
	 */
	private boolean loaded = false;

	@Bind(R.id.main_pay_data_sgt)
	NoScrollGridView main_pay_data_sgt;

	private String[] emptyNames = { "" };
	/**
	 * Name and icon arrays are parallel, so index i of goldNames pairs with goldIcons[i], and the
	 * same holds for the silver pair. loadGoodsByType relies on these positions.
	 */
	private String[] goldNames = { "黄金会员", "铂金会员", "白金会员", "钻石会员" };
	private String[] silverNames = { "白金会员", "钻石会员" };

	private int[] goldIcons = { R.drawable.level0, R.drawable.level3,
			R.drawable.level1, R.drawable.level2 };
	private LevelAdapter timeTypeAdapter;
	private int[] silverIcons = { R.drawable.level1, R.drawable.level2 };

	/**
	 * Passed to PayTimeBuilder.buildPayTimes on each loadGoods.
	 */
	private boolean messageExpanded = false;

	/**
	 * Copies the server order fields into the request; the numeric timestamp is turned into a
	 * String.
	 */
	private void startWechatPay(WechatPay wechatPay) {
		WechatPayRequest request = new WechatPayRequest.Builder().setActivity(activity)
			.setAppId(wechatPay.getAppid())
			.setPartnerId(wechatPay.getPartnerid())
			.setPrepayId(wechatPay.getPrepayid())
			.setNonceStr(wechatPay.getNoncestr())
			.setTimestamp(String.valueOf(wechatPay.getTimestamp()))
			.setSign(wechatPay.getSign())
			.build();
		PayManager.getInstance().payWithWechat(request);
		// The callback is attached after payWithWechat() has been handed the request.
		request.setCallback(this);
	}

	/**
	 * First clears the pay selection and hides the panels and the brief, so a failed build leaves
	 * nothing stale on screen. It then rebuilds everything from PayTimeBuilder for the given goods
	 * type.
	 */
	private void loadGoods(String goodType) {
		goodsAdapter.resetPayType();
		goodsAdapter.notifyAndCallback();
		goodsAdapter.notifyDataSetChanged();

		main_pay_time_ll.setVisibility(View.GONE);
		tv_pay_time_brief.setText("");

		main_pay_data_sgt.setVisibility(View.GONE);
		empty_view.setVisibility(View.GONE);

		Collection<PayTime> _payTimes = PayTimeBuilder.buildPayTimes(
			getWlApplication(), goodType, messageExpanded);
		// Type-1 items carry the brief text; if several exist, the last one's message stays.
		for (PayTime item : _payTimes) {
			if (item.getType() == 1) {
				PayTimeMsg payTimeMsg = item.getPayTimeMsg();
				tv_pay_time_brief.setText(payTimeMsg.getMsg());
			}
		}

		// Gold users get four levels in the grid and all other users get two. The column count is
		// read after filter, so all remaining levels sit in one row.
		final boolean isGoldMember = getWlApplication().loginSession.getUserType() == UserTypeEnum.Gold;
		timeTypeAdapter = new LevelAdapter(isGoldMember ? goldNames
			: silverNames, isGoldMember ? goldIcons : silverIcons, activity,
			this);
		timeTypeAdapter.filter(goodType);
		main_pay_data_sgt.setNumColumns(timeTypeAdapter.getCount());
		main_pay_data_sgt.setAdapter(timeTypeAdapter);

		// Only type-3 items reach the list, each with its top flag cleared first. topPayTimes and
		// payTimes then refer to the same list.
		topPayTimes = new ArrayList<PayTime>();
		for (PayTime item : _payTimes) {
			if (item.getType() == 3) {
				item.getPayTimeType().setTop(false);
				topPayTimes.add(item);
			}
		}
		payTimes = topPayTimes;
		showGoods();
	}

	/**
	 * The callback and order info are set before the payment is handed to PayManager.
	 */
	private void startAlipay(String data) {
		AlipayPayment payment = new AlipayPayment.PaymentBuilder().setActivity(activity).build();
		payment.setCallback(this);
		payment.setOrderInfo(data);
		PayManager.getInstance().payWithAlipay(payment);
	}

	/**
	 * Clearing loaded lets the next loadDefaultGoods load goods again after the fetch.
	 */
	private void refreshPayOrder() {
		loaded = false;
		final PayClient payClient = new PayClient(activity);
		payClient.fetchMealPackages();
		swipeLayoutUserInfo.setRefreshing(true);
	}

	/**
	 * Pushes payTimes to the adapter, passes its size to the list's refreshComplete, then shows
	 * the grid and panel and stops the spinner.
	 */
	private void showGoods() {
		goodsAdapter.setDataList(payTimes);
		mRecyclerView.refreshComplete(payTimes.size());
		recyclerAdapter.notifyDataSetChanged();
		main_pay_data_sgt.setVisibility(View.VISIBLE);
		main_pay_time_ll.setVisibility(View.VISIBLE);
		// dismissProgressDialog runs before empty_view is hidden, so empty_view always ends up gone here.
		dismissProgressDialog();
		empty_view.setVisibility(View.GONE);
		swipeLayoutUserInfo.setRefreshing(false);
	}

	/**
	 * Called by onPayFinished and onSuccess; the mode comes from the application's login session.
	 */
	private void handleLoginMode() {
		final UserLoginLinkModeEnum mode = activity.getWLApplication().loginSession.getLinkMode();
		switch (mode) {
		// Monthly time mode shows nothing. Every other mode goes to the login screen.
		case ConsumeMonthlyTime:
			// nothing to show in monthly time mode
			break;
		default:
			goToLogin();
			break;
		}
	}

	@Override
	public void onPayFinished(int code) {
		handleLoginMode();
	}

	@Override
	public void onItemChanged(int quantity, int duration) {
	}

	@Override
	public void onPayTimeSelected(PayTime payTime) {
		// Level type 0 loads "白金" and type 1 loads "钻石"; any other type is ignored.
		switch (payTime.getPayTimeLevel().getType()) {
		case 0:
			loadGoods("白金");
			break;
		case 1:
			loadGoods("钻石");
			break;
		default:
			break;
		}
	}

	@Override
	public void showMessage(String msg) {
		// Both progress indicators are stopped before the toast, so a failed request does not
		// leave a spinner running.
		dismissProgressDialog();
		swipeLayoutUserInfo.setRefreshing(false);
		ToastUtil.show(activity, msg);

	}

	@Override
	protected void initViews() {
		// payTimes must exist before setDataList, and the adapter is wrapped in
		// LRecyclerViewAdapter so a header can be added. Pull refresh is off on the list because
		// the swipe layout handles refresh. refreshPayOrder runs last because it uses the swipe
		// layout.
		swipeLayoutUserInfo.setProgressBackgroundColorSchemeResource(R.color.list_item_bk_2);
		swipeLayoutUserInfo.setColorSchemeResources(R.color.title_frame_bk,
			R.color.fbutton_color_green_sea,
			R.color.collapse_frame_separation_1, R.color.layout_guide_bk);

		main_pay_time_ll.setVisibility(View.GONE);
		payTimes = new ArrayList<PayTime>();
		goodsAdapter = new PayGoodsAdapter(getActivity(), getWlApplication());
		goodsAdapter.setDataList(payTimes);
		recyclerAdapter = new LRecyclerViewAdapter(goodsAdapter);
		mRecyclerView.setPullRefreshEnabled(false);
		mRecyclerView.setAdapter(recyclerAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		headerView = new CommonHeader(getActivity(), R.layout.layout_emty_view);
		recyclerAdapter.addHeaderView(headerView);
		refreshPayOrder();
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initEvents() {
		swipeLayoutUserInfo.setOnRefreshListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.main_pay_time;
	}

	@Override
	public void loadData() {

	}

	@Override
	public void showPayTimes(List<PayTime> payTimes) {
		// The given list is used only for its size; the adapter's data is not replaced.
		mRecyclerView.refreshComplete(payTimes.size());
		recyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void showPayTimesAt(List<PayTime> payTimes, int payMethod) {
		// Each item whose type is selected stores its good id as the selected name, so with
		// several selected the last wins, and with none the previously stored name is ordered.
		for (PayTime item : payTimes) {
			final PayTimeType payTimeType = item.getPayTimeType();
			if (payTimeType != null) {
				if (payTimeType.isSelect()) {
					getWlApplication().setSelectedName(payTimeType.getGoodId());
				}
			}
		}
		// payMethod 0 orders through Alipay. Any other value orders through WeChat.
		if (payMethod == 0) {
			new PayClient(activity).payAlipay(getWlApplication().getSelectedName(), 1, 1, "line");
		} else {
			new PayClient(activity).payWechat(getWlApplication().getSelectedName(), 1, 1, "line");
		}

	}

	public void onTabChanged(int tabIndex) {
	}

	@Override
	public void onAlipayResult(String result) {
		// Code 0 passes the data string on as the Alipay order info; any other code shows the
		// server message.
		CodeResult codeResult = GsonHelper.fromJson(result, CodeResult.class);
		switch (codeResult.getCode()) {
		case 0:
			startAlipay(codeResult.getData());
			break;
		default:
			ToastUtil.show(activity, "支付宝支付失败！"
				+ codeResult.getMsg());
			break;
		}

	}

	@Override
	public void onLevelClick(int position) {
		loadGoodsByType(position);
	}

	@Override
	public void onWechatResult(String result) {
		WechatResult codeResult = GsonHelper
			.fromJson(result, WechatResult.class);
		// Code 0 with order data starts the WeChat payment, code 0 without data reports that
		// getting the order failed, and any other code shows the server message.
		switch (codeResult.getCode()) {
		case 0:
			WechatPay wechatPay = codeResult.getData();
			if (wechatPay != null) {
				startWechatPay(wechatPay);
			} else {
				ToastUtil.show(activity, "微信支付失败！获取订单失败");
			}
			break;
		default:
			ToastUtil.show(activity, "微信支付失败！" + codeResult.getMsg());
			break;
		}

	}

	/**
	 * The mapping follows the grid's names: gold maps 0 to "黄金", 1 to "铂金", 2 to "白金" and 3 to
	 * "钻石"; others map 0 to "白金" and 1 to "钻石". Other positions do nothing.
	 */
	public void loadGoodsByType(int goodsType) {
		// For example, a gold user at position 1 loads "铂金", while another user at position 1
		// loads "钻石".
		final boolean goldMember = getWlApplication().loginSession.getUserType() == UserTypeEnum.Gold;
		switch (goodsType) {
		case 0:
			loadGoods(goldMember ? "黄金" : "白金");
			break;
		case 1:
			loadGoods(goldMember ? "铂金" : "钻石");
			break;
		case 2:
			loadGoods("白金");
			break;
		case 3:
			loadGoods("钻石");
			break;
		default:
			break;
		}

	}

	@Override
	public void onFailure(String message) {
	}

	@Override
	public void onRefresh() {
		refreshPayOrder();
	}

	@Override
	public void onSuccess(String message) {
		handleLoginMode();

	}

	@Override
	public void onMealList(String data) {
		// Code 0 stores the parsed goods on the application and loads the default goods. Any other
		// code shows the code and stops both indicators, since no goods load would stop them.
		GoodsParser.ParseResult result = GoodsParser.parseGoods(data);
		if (result.getCode() == 0) {
			List<GoodsTypes> goodsTypes = result.getGoods();
			getWlApplication().setGoodsTypes(goodsTypes);
			loadDefaultGoods();
		} else {
			ToastUtil.show(activity, "获取套餐数据失败！" + result.getCode());
			swipeLayoutUserInfo.setRefreshing(false);
			dismissProgressDialog();
		}
	}

	/**
	 * Loads "白金" only on the first call after refreshPayOrder; later calls do nothing until the
	 * next refresh.
	 */
	public void loadDefaultGoods() {
		if (!loaded) {
			loaded = true;
			loadGoods("白金");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Uses the same page name as onPageStart in onResume, so start and end pair up.
		MobclickAgent.onPageEnd("TimeGoodsFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TimeGoodsFragment");
	}

	@Override
	public void onPending(String message) {

	}

}
