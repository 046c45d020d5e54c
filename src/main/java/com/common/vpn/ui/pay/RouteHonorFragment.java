/*
 * Shows the user's personal lines as a pull-to-refresh list and returns the chosen line to the
 * calling activity. lazyLoad builds the adapters and starts the first refresh; refreshList resets
 * currentPage, and requestPage runs a ServerListTask on a new thread whose results come back as
 * messages to ResultHandler. Each successful page is appended to items, and further pages are
 * requested until the server reports none left, so the list is shown only once every page has
 * arrived. Tapping a row or the random-line row finishes the activity with that line's name and
 * device id.
 */
package com.common.vpn.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;
import com.common.vpn.common.util.ToastUtil;
import com.common.vpn.ui.adapter.DataAdapter;
import com.common.vpn.ui.task.ServerListTask;
import com.common.vpn.ui.enumeration.ItemModel;
import com.common.vpn.ui.model.VpnServerPhoneDisplayParcelableInfo;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.CommonHeader;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.wldl.R;
import com.galtedex.wldl.WLApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

public class RouteHonorFragment extends LazyFragment {
    @Bind(R.id.route_choice_staticpage_lr_list)
    LRecyclerView mRecyclerView;
    @Bind(R.id.empty_view)
    LinearLayout empty_view;
    @Bind(R.id.layout_empty_txt)
    TextView empty_txt;
    @Bind(R.id.tv_radom_top)
    TextView tv_radom_top;
    @Bind(R.id.tv_linelist_top)
    TextView tv_linelist_top;
    private DataAdapter adapter;
    /**
     * Lines gathered across all pages of the current refresh; reset on page 1 and handed to the
     * adapter only when loading ends.
     */
    private Collection<ItemModel> items;
    private LRecyclerViewAdapter wrappedAdapter;
    private CommonHeader footerView;
    /**
     * Created together with the fragment, so it uses the looper of the thread that builds the
     * fragment, and result handling runs there rather than on the worker thread.
     */
    private ResultHandler resultHandler = new ResultHandler(this);
    //请求的起始页为第1页    
    private int currentPage = 1;

    /**
     * Holds the fragment only weakly, so a pending result does not keep a closed fragment in
     * memory.
     */
    static class ResultHandler extends Handler {
        WeakReference<RouteHonorFragment> fragmentRef;

        ResultHandler(RouteHonorFragment fragment) {
            this.fragmentRef = new WeakReference<RouteHonorFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            RouteHonorFragment fragment = fragmentRef.get();
            // If the fragment has already been collected or left its activity, the result is
            // dropped.
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            Bundle resultPairs = msg.getData();
            // Zero means success; any other code ends this load, either by closing the activity or
            // by showing a message through handleLoadResult.
            byte errorCode = resultPairs.getByte("ErrorNum");
            if (errorCode == 0) {
                ArrayList<VpnServerPhoneDisplayParcelableInfo> serverList = resultPairs.getParcelableArrayList("VpnServerInfoList");

                // A success that carries no list is reported in a dialog, and no further page is
                // requested.
                if (serverList == null) {
                    fragment.showConfirmDialog("获取个人尊享线路列表失败", "当前用户没有个人尊享线路列表数据！");
                } else {
                    // A page index of 1 makes onServerListLoaded start a new list.
                    int currentPageIndex = resultPairs.getInt("CurrentPageIndex");
                    boolean hasNextPage = resultPairs.getBoolean("HasNextPage");

                    fragment.onServerListLoaded(serverList, currentPageIndex, hasNextPage);
                }

            } else {
                String errorVal = "";
                switch (errorCode) {
                    case 1:
                    case 111:
                        // Closes the activity without a result, so the caller gets no server
                        // selection.
                        fragment.finishWithoutSelection();
                        return;
                        //异常类错误码
                    case 3:
                        errorVal = "传入分页参数错误";
                        break;
                    case 4:
                        errorVal = "每页显示记录数，超出最大范围";
                        break;
                    case 5:
                        errorVal = "未找到任何记录";
                        break;
                    case -1:
                        errorVal = "网络异常，请检查设备网络设置！";
                        break;
                    default:
                        errorVal = "未知错误";
                        break;
                }
                fragment.handleLoadResult("获取失败！" + errorVal);
            }
        }
    }


    /**
     * Converts one page of servers to list items, with title and serverName both taking the server
     * name. Example with page size 10 and 23 lines: page 1 resets items and adds 10, page 2 adds
     * 10, each requesting the next page, and page 3 adds 3 and reports no next page, so the
     * adapter is filled once with 23 items.
     */
    private void onServerListLoaded(ArrayList<VpnServerPhoneDisplayParcelableInfo> servers, int currentPageIndex, boolean hasNextPage) {
        if (currentPageIndex == 1) {
            //重新加载列表，清楚原有数据
            items = new ArrayList<>();
        }
        ItemModel model;
        for (int i = 0; i < servers.size(); i++) {
            model = new ItemModel();
            model.title = servers.get(i).getServerName();
            model.ip = servers.get(i).getCurrentIp();
            model.serverName = servers.get(i).getServerName();
            model.deviceId = servers.get(i).getDeviceId();

            items.add(model);
        }
        // Pages are fetched one after another, and each request starts only when the previous
        // result has arrived.
        if (hasNextPage) {
            currentPage++;
            requestPage();
        } else {
            // Replaces the adapter contents with the full collection and puts back the footer that
            // refreshList removed.
            adapter.clear();
            wrappedAdapter.notifyDataSetChanged();
            wrappedAdapter.addFooterView(footerView);
            empty_view.setVisibility(View.GONE);
            adapter.addAll(items);
            mRecyclerView.refreshComplete(items.size());
            dismissLoading();
        }
    }

    /**
     * Runs on any failure code except 1 and 111. With nothing collected, the message fills the
     * empty view; otherwise the pages already loaded are shown and the message appears as a toast.
     */
    private void handleLoadResult(String resultMsg) {
        dismissLoading();
        mRecyclerView.refreshComplete(items.size());
        if (items.size() < 1) {
            showEmptyView(resultMsg);
        } else {
            adapter.clear();
            adapter.addAll(items);
            showToast(resultMsg);
            wrappedAdapter.addFooterView(footerView);
        }
    }

    private void showEmptyView(String msg) {
        empty_txt.setText(msg);
        empty_view.setVisibility(View.VISIBLE);
    }

    private void showToast(String msg) {
        ToastUtil.show(getActivity(), msg);
    }

    private void requestPage() {
        UserVerificationDataPacket identity = getWlApplication().loginSession.getVerificationPacket();
        // Asks for page currentPage with 10 lines per page, identified by the login session's
        // verification packet.
        ServerListTask task = new ServerListTask(resultHandler, identity, 10, currentPage);
        // The request runs off the main thread, and its outcome reaches the fragment only through
        // resultHandler.
        new Thread(task).start();
    }

    /**
     * Starts a fresh load from page 1, hiding the footer and the empty view until the result
     * decides what to show.
     */
    private void refreshList() {
        showLoading("正在获取数据");
        wrappedAdapter.removeFooterView();
        empty_view.setVisibility(View.GONE);
        currentPage = 1;
        requestPage();
    }

    private WLApplication getWlApplication() {
        return (WLApplication) getActivity().getApplicationContext();
    }

    private void finishWithoutSelection() {
        Intent resultToMain = new Intent();
        getActivity().setResult(Activity.RESULT_CANCELED, resultToMain);
        getActivity().finish();

    }

    @Override
    protected int getLayoutId() {
        //返回布局文件
        return R.layout.route_choice_staticpage;
    }

    @Override
    public void showLoading(String msg) {
        super.showLoading(msg);
    }

    @Override
    public boolean isLazyLoadEnabled() {
        return adapter.getItemCount() < 1;
    }

    @Override
    public void initView() {
        tv_radom_top.setText("随机线路");
        tv_linelist_top.setText("线路列表");

    }

    @Override
    public void lazyLoad() {
        // Builds fresh items, adapters, layout manager and footer each time it runs, then loads
        // the list; pulling the list down later calls refreshList again.
        items = new ArrayList<>();
        adapter = new DataAdapter(getActivity());
        adapter.setDataList(items);
        super.lazyLoad();
        wrappedAdapter = new LRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(wrappedAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        footerView = new CommonHeader(getActivity(), R.layout.layout_static_footer);
        wrappedAdapter.addFooterView(footerView);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setArrowImageView(R.drawable.refresh_img);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
        wrappedAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Looks up the tapped row in the adapter's data list and returns that line as the
                // selection.
                ItemModel select = adapter.getDataList().get(position);
                finishWithServer(select.serverName, select.deviceId);
            }
        });
        refreshList();
    }

    /**
     * Returns the chosen line with RESULT_OK: action as a byte, plus the server name and device id
     * under serverName and serverDeviceID, then closes the activity.
     */
    public void finishWithServer(String serverName, String serverId) {
        Intent resultToMain = new Intent();
        //设置选择模式为1
        resultToMain.putExtra("action", (byte) 1);
        resultToMain.putExtra("serverName", serverName);
        resultToMain.putExtra("serverDeviceID", serverId);
        getActivity().setResult(Activity.RESULT_OK, resultToMain);
        getActivity().finish();
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RouteHonorFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing starts on resume and ends on pause under the same page name, so
        // the two calls must stay paired.
        MobclickAgent.onPageStart("RouteHonorFragment");
    }

    @OnClick(R.id.route_choice_staticpage_rl_radom)
    void onStaticpage_Radom() {
        // Picks a uniform index from 0 to size - 1, for example 0 to 6 for seven lines; an empty
        // list shows a toast asking for a refresh instead.
        int size = adapter.getDataList().size();
        if (size > 0) {
            Random random = new Random();
            int position = random.nextInt(size);
            ItemModel selected = adapter.getDataList().get(position);
            finishWithServer(selected.serverName, selected.deviceId);
        } else {
            showToast("无可用线路！请刷新列表");
        }
    }
}
