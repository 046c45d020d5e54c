/*
 * Connection-count pay page. It requests the package list from the server, stores the parsed goods
 * types on the application object, and builds PayTime rows for one subject into a refreshable
 * recycler list. A pay request reads the selected good, duration and quantity from the application
 * and goes through PayClient. The server's order response then starts an Alipay or WeChat payment
 * through PayManager. The goodsLoaded flag links these steps: requestData clears it, the next
 * loadGoods rebuilds the list and sets it, and later loadGoods calls from page switches return at
 * once.
 */
package com.common.vpn.ui.pay;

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
import com.common.vpn.ui.adapter.PayGoodsAdapter;
import com.common.vpn.ui.bean.GoodsTypes;
import com.common.vpn.ui.bean.PayTime;
import com.common.vpn.ui.bean.PayTimeLevel;
import com.common.vpn.ui.callback.PayTimeCallback;
import com.common.vpn.ui.manager.GoodsParser;
import com.common.vpn.ui.manager.PayTimeBuilder;
import com.common.vpn.ui.model.CodeResult;
import com.common.vpn.ui.model.WechatResult;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.CommonHeader;
import com.galtedex.wldl.R;
import com.galtedex.wldl.WLApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PayNumFragment extends PayItemFragment implements PayTimeCallback {
    private PayGoodsAdapter goodsAdapter;
    /**
     * The rows on screen. loadGoodsList replaces this with a new collection, and its size is the
     * count passed to refreshComplete.
     */
    private Collection<PayTime> payTimes;
    @Bind(R.id.main_pay_num_lr_list)
    LRecyclerView mRecyclerView;
    private boolean goodsLoaded = false;
    private LRecyclerViewAdapter recyclerAdapter;
    private CommonHeader headerView;
    /**
     * Passed to PayTimeBuilder each time rows are built.
     */
    private boolean messageExpanded = false;
    @Bind(R.id.empty_view)
    LinearLayout empty_view;
    @Bind(R.id.layout_empty_txt)
    TextView empty_txt;

    @Override
    public void onPayCancelled(int payType) {

    }

    @Override
    public void onPayFailed(int payType) {
        ToastUtil.show(activity, "微信支付失败！-" + payType);
    }

    @Override
    public void onItemChanged(int quantity, int duration) {
        // Keeps the current level's goodId and stores the new quantity and duration.
        getWlApplication().setSelection(getWlApplication().getPayTimeLevel().getGoodId(), quantity, duration);
    }

    @Override
    public void onPayTimeSelected(PayTime payTime) {
        // Needs the adapter that initViews creates.
        goodsAdapter.selectLevel(payTime);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(activity, msg);
    }

    @Override
    public void showPayTimes(List<PayTime> payTimes) {
        // Only ends the refresh and redraws the list. The list passed in is used for its size and
        // is not stored.
        mRecyclerView.refreshComplete(payTimes.size());
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPayTimesAt(List<PayTime> payTimes, int payMethod) {
        WLApplication application = getWlApplication();
        // Each row whose level is selected overwrites the stored name, so the last selected row in
        // list order wins. With no selected row, the earlier name stays.
        for (PayTime payTime : payTimes) {
            PayTimeLevel timeLevel = payTime.getPayTimeLevel();
            if (timeLevel != null && timeLevel.isSelect()) {
                application.setSelectedName(timeLevel.getGoodId());
            }
        }
        // payMethod 0 pays with Alipay and any other value with WeChat; both send the stored
        // duration and quantity with "connections".
        if (payMethod == 0) {
            new PayClient(activity).payAlipay(application.getSelectedName(), application.getDuration(),
                    application.getQuantity(), "connections");
        } else {
            new PayClient(activity).payWechat(application.getSelectedName(), application.getDuration(),
                    application.getQuantity(), "connections");
        }
    }

    @Override
    public void onSuccess(String msg) {

    }

    @Override
    public void onFailure(String error) {

    }

    @Override
    public void onPending(String message) {

    }

    @Override
    public void onAlipayResult(String result) {
        CodeResult response = GsonHelper.fromJson(result, CodeResult.class);
        // Code 0 means the response data holds the order info, which goes to startAlipay. Any
        // other code shows the server's message.
        switch (response.getCode()) {
            case 0:
                startAlipay(response.getData());
                break;
            default:
                ToastUtil.show(activity, "支付宝支付失败！" + response.getMsg());
                break;
        }
    }

    @Override
    public void onWechatResult(String result) {
        WechatResult response = GsonHelper.fromJson(result, WechatResult.class);
        switch (response.getCode()) {
            case 0:
                WechatPay wechatPay = response.getData();
                // A success code without data still counts as a failure, because the WeChat
                // request is built from the app id, prepay id and sign in that data.
                if (wechatPay == null) {
                    ToastUtil.show(activity, "微信支付失败！获取订单失败");
                    return;
                }
                startWechatPay(wechatPay);
                break;
            default:
                ToastUtil.show(activity, "微信支付失败！" + response.getMsg());
                break;
        }
    }

    @Override
    public void onMealList(String result) {
        // A nonzero code leaves the stored goods types and the list unchanged, and ends the
        // loading. On success they replace the app's list and the page is rebuilt from them.
        GoodsParser.ParseResult parseResult = GoodsParser.parseGoods(result);
        if (parseResult.getCode() != 0) {
            mRecyclerView.refreshComplete(payTimes.size());
            dismissProgressDialog();
            ToastUtil.show(activity, "获取套餐数据失败！" + parseResult.getCode());
        } else {
            List<GoodsTypes> goodsTypes = parseResult.getGoods();
            // Stored before loadGoods, because PayTimeBuilder reads the goods types from the
            // application.
            getWlApplication().setGoodsTypes(goodsTypes);
            loadGoods();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_pay_num;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Starts empty so that neither the adapter nor refreshComplete sees null before the first
        // load.
        payTimes = new ArrayList<>();
        goodsAdapter = new PayGoodsAdapter(getActivity(), getWlApplication());
        goodsAdapter.setDataList(payTimes);
        recyclerAdapter = new LRecyclerViewAdapter(goodsAdapter);
        mRecyclerView.setAdapter(recyclerAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This view is added with addFooterView, so it sits below the rows.
        headerView = new CommonHeader(getActivity(), R.layout.layout_emty_view);
        recyclerAdapter.addFooterView(headerView);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setArrowImageView(R.drawable.refresh_img);

        // Pull-to-refresh goes through requestData, so a refresh also clears goodsLoaded and ends
        // in a full rebuild once the list arrives.
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
    }

    /**
     * 发起请求, 获取套餐数据
     */
    private void requestData() {
        showProgressMessage("正在获取数据");
        // Cleared before the request so that a successful onMealList can rebuild the list even if
        // goods were loaded before.
        goodsLoaded = false;
        new PayClient(activity).fetchMealPackages();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void loadData() {
        requestData();
    }

    /**
     * Skips a rebuild while goodsLoaded is set; only requestData clears it.
     */
    public void loadGoods() {
        if (goodsLoaded) {
            return;
        }
        goodsLoaded = true;
        // Resets the application selection to an empty good id, quantity 1 and duration 10, so a
        // fresh list starts from these defaults rather than the last choice.
        getWlApplication().setSelection("", 1, 10);
        // Builds rows for this one subject only.
        loadGoodsList("白金");
    }

    private void startWechatPay(WechatPay wechatPay) {
        // Built from the server's order fields; the numeric timestamp is sent as a string.
        final WechatPayRequest request = new WechatPayRequest.Builder()
                .setActivity(activity)
                .setAppId(wechatPay.getAppid())
                .setPartnerId(wechatPay.getPartnerid())
                .setPrepayId(wechatPay.getPrepayid())
                .setNonceStr(wechatPay.getNoncestr())
                .setTimestamp(String.valueOf(wechatPay.getTimestamp()))
                .setSign(wechatPay.getSign())
                .build();
        PayManager.getInstance().payWithWechat(request);
        request.setCallback(this);
    }

    private void loadGoodsList(String subject) {
        // Empties the adapter and redraws before the rebuild, so old rows are not shown next to
        // the new ones.
        goodsAdapter.resetPayType();
        goodsAdapter.clear();
        recyclerAdapter.notifyDataSetChanged();
        empty_view.setVisibility(View.GONE);
        payTimes = PayTimeBuilder.buildLevelTimes(getWlApplication(), subject, messageExpanded);
        refreshList();
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // Gives the adapter the new collection, because loadGoodsList replaced payTimes with a
        // different object. It then ends the refresh with the row count and closes the progress
        // dialog that requestData opened.
        goodsAdapter.setDataList(payTimes);
        mRecyclerView.refreshComplete(payTimes.size());
        recyclerAdapter.notifyDataSetChanged();
        dismissProgressDialog();
        empty_view.setVisibility(View.GONE);
    }

    private void startAlipay(String orderInfo) {
        final AlipayPayment payment = new AlipayPayment.PaymentBuilder()
                .setActivity(activity)
                .build();
        // The callback and the order info are set before payWithAlipay, so the payment carries
        // both when it starts.
        payment.setCallback(this);
        payment.setOrderInfo(orderInfo);
        PayManager.getInstance().payWithAlipay(payment);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
