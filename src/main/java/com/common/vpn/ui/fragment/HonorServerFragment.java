/*
 * Shows a paged list of the user's personal exclusive server lines and returns the chosen server
 * to the host activity. A load shows a progress message and starts a ServerListTask on a new
 * thread with the handler, a page size of 10 and pageIndex. ServerHandler then turns the returned
 * Bundle into a filled page, an empty view, a login redirect or an error dialog. The first lazy
 * load and pull to refresh reset to page 1, while the arrow buttons step pageIndex down or up.
 * Tapping or selecting a server puts its name and device id into the result Intent and finishes
 * the activity.
 */
package com.common.vpn.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;
import com.common.vpn.ui.adapter.ServerActionListener;
import com.common.vpn.ui.adapter.SimpleServerListAdapter;
import com.common.vpn.ui.model.VpnServerPhoneDisplayParcelableInfo;
import com.common.vpn.ui.task.ServerListTask;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.wldl.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HonorServerFragment extends ActivityChildBaseFragment implements SwipeRefreshLayout.OnRefreshListener, ServerActionListener {

    @Bind(R.id.txtCurrentSearchInfo)
    TextView txtCurrentSearchInfo;
    @Bind(R.id.swipeLayoutServerList)
    SwipeRefreshLayout swipeLayoutServerList;
    @Bind(R.id.listServerShow)
    ListView listServerShow;
    @Bind(R.id.relayoutNoRecord)
    RelativeLayout relayoutNoRecord;

    @Bind(R.id.imgLastPage)
    ImageView imgLastPage;
    @Bind(R.id.imgNextPage)
    ImageView imgNextPage;

    /**
     * Page asked for by the next load, starting at 1; it is handed to ServerListTask and set back
     * to 1 by loadData and onRefresh.
     */
    private int pageIndex = 1; // 设置显示当前服务线路列表的页码index
    /**
     * Created on the first result, then cleared and refilled, so one adapter instance serves every
     * page.
     */
    private SimpleServerListAdapter adapter = null;

    /**
     * Created along with the fragment, so this Handler is tied to the looper of the thread that
     * constructs the fragment.
     */
    private ServerHandler handler = new ServerHandler(this);

    static class ServerHandler extends Handler {
        /**
         * Held weakly so that a pending message does not keep a finished fragment in memory.
         */
        WeakReference<HonorServerFragment> fragmentRef;

        ServerHandler(HonorServerFragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            HonorServerFragment fragment = fragmentRef.get();
            // collected, or the user has left the page and its views are unbound
            if (fragment == null || fragment.txtCurrentSearchInfo == null) {
                return;
            }
            Bundle bundle = msg.getData();
            // A missing ErrorNum reads as 0 and is treated as success. Codes 1 and 111 go to
            // goToLogin, 5 shows the empty list, and all others show a dialog with a message.
            byte errorNum = bundle.getByte("ErrorNum");
            String errorDescription;
            if (errorNum != 0) {
                switch (errorNum) {
                    case 1:
                    case 111:
                        fragment.goToLogin();
                        return;
                    case -1:
                        errorDescription = "网络异常，请检查设备网络设置！";
                        break;
                    case 3:
                        errorDescription = "传入分页参数错误";
                        break;
                    case 4:
                        errorDescription = "每页显示记录数，超出最大范围";
                        break;
                    case 5:
                        fragment.showEmptyList();
                        return;
                    default:
                        errorDescription = "未知错误";
                        break;
                }
                fragment.showDialog("获取个人尊享线路列表失败", errorDescription);
            } else {
                // 如果返回的Bundle中含有VpnServerInfoList属性，则获取服务及接点列表成功
                ArrayList<VpnServerPhoneDisplayParcelableInfo> serverInfoList = bundle.getParcelableArrayList("VpnServerInfoList");
                // A success that carries no list is shown as an error dialog, not as the empty
                // view that code 5 uses.
                if (serverInfoList == null) {
                    fragment.showDialog("获取个人尊享线路列表失败", "当前用户没有个人尊享线路列表数据！");
                } else {
                    // A missing key reads as 0 or false, and a false flag hides the matching page
                    // arrow.
                    int currentPageIndex = bundle.getInt("CurrentPageIndex");
                    boolean hasPrePage = bundle.getBoolean("HasPrePage");
                    boolean hasNextPage = bundle.getBoolean("HasNextPage");
                    int recordCount = bundle.getInt("TotalRecordCount");

                    fragment.showServerList(currentPageIndex, hasPrePage, hasNextPage, recordCount, serverInfoList);
                }
            }
        }
    }

    private void showServerList(int currentPageIndex, boolean hasPrePage, boolean hasNextPage, int recordCount, ArrayList<VpnServerPhoneDisplayParcelableInfo> serverInfoList) {
        // For example, 25 records on page 2 give 共25条，当前第2页.
        String showInfo = String.format("共%d条，当前第%d页", recordCount, currentPageIndex);
        txtCurrentSearchInfo.setText(showInfo);
        txtCurrentSearchInfo.setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = new SimpleServerListAdapter(context);
            adapter.setActionListener(this);
        } else {
            adapter.clear();
        }
        // The page size of 10 matches the size sent to ServerListTask in loadServerList.
        adapter.setData(serverInfoList, 10, currentPageIndex);
        listServerShow.setAdapter(adapter);
        relayoutNoRecord.setVisibility(View.GONE);
        listServerShow.setVisibility(View.VISIBLE);

        // Arrow visibility follows the server's hasPrePage and hasNextPage flags, so the buttons
        // offer only pages that the server says exist.
        imgLastPage.setVisibility(hasPrePage ? View.VISIBLE : View.GONE);
        imgNextPage.setVisibility(hasNextPage ? View.VISIBLE : View.GONE);
        dismissProgressDialog();
        // 获取服务线路列表后，停止刷新操作
        swipeLayoutServerList.setRefreshing(false);
    }

    /**
     * 加载服务线路列表
     */
    private void loadServerList() {
        showProgressMessage("正在获取个人尊享线路列表...");

        // Reads the login verification packet from the application session; it is sent along with
        // every page request.
        UserVerificationDataPacket userVerificationDataPacket = getWlApplication().loginSession.getVerificationPacket();
        ServerListTask serverListTask = new ServerListTask(handler, userVerificationDataPacket, 10, pageIndex);
        // The request runs away from the calling thread, and its result comes back through
        // handler.
        new Thread(serverListTask).start();
    }

    /**
     * Used for error code 5: it hides the page info and both arrows and shows the no-record layout
     * in place of the list.
     */
    private void showEmptyList() {
        txtCurrentSearchInfo.setVisibility(View.GONE);
        if (adapter == null) {
            adapter = new SimpleServerListAdapter(context);
            adapter.setActionListener(this);
        } else {
            adapter.clear();
        }
        listServerShow.setAdapter(adapter);

        relayoutNoRecord.setVisibility(View.VISIBLE);
        listServerShow.setVisibility(View.GONE);

        imgLastPage.setVisibility(View.GONE);
        imgNextPage.setVisibility(View.GONE);
        dismissProgressDialog();
        // 获取服务线路列表后，停止刷新操作
        swipeLayoutServerList.setRefreshing(false);
    }

    @Override
    public void onServerClick(String serverName, String serverDeviceId) {
        Intent intent = new Intent();
        // Action 1 marks a tap on a server and onServerSelect sends 2; the caller reads action,
        // serverName and serverDeviceID from the result.
        intent.putExtra("action", (byte) 1);
        intent.putExtra("serverName", serverName);
        intent.putExtra("serverDeviceID", serverDeviceId);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onServerSelect(String serverName, String serverDeviceId) {
        Intent intent = new Intent();
        intent.putExtra("action", (byte) 2);
        intent.putExtra("serverName", serverName);
        intent.putExtra("serverDeviceID", serverDeviceId);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.aai_server_honour_page;
    }

    @Override
    protected void initViews() {
        // Everything that depends on a result stays hidden until ServerHandler shows either the
        // list or the empty view.
        txtCurrentSearchInfo.setVisibility(View.GONE);
        relayoutNoRecord.setVisibility(View.GONE);
        imgLastPage.setVisibility(View.GONE);
        imgNextPage.setVisibility(View.GONE);
        swipeLayoutServerList.setProgressBackgroundColorSchemeResource(R.color.swipe_layout_bk);
        swipeLayoutServerList.setColorSchemeResources(R.color.swipe_layout_color_scheme_1, R.color.swipe_layout_color_scheme_2, R.color.swipe_layout_color_scheme_3, R.color.swipe_layout_color_scheme_4);
    }

    @Override
    protected void initEvents() {
        swipeLayoutServerList.setOnRefreshListener(this);
    }

    @Override
    public void loadData() {
        // Runs through lazyLoad once the activity is created and the fragment is visible, so the
        // list always starts on page 1.
        pageIndex = 1;
        loadServerList();
    }

    @OnClick(R.id.imgLastPage)
    void onImgLastPageClicked() {
        // Clamped at 1, so pressing the arrow while on page 1 just reloads page 1.
        pageIndex--;
        if (pageIndex < 1) {
            pageIndex = 1;
        }
        loadServerList();
    }

    @OnClick(R.id.imgNextPage)
    void onImgNextPageClicked() {
        // The button is visible only when the last result reported a next page.
        pageIndex++;
        loadServerList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page name paired with the one started in onResume, so Umeng analytics can measure the
        // time spent on this page.
        MobclickAgent.onPageEnd("HonorServerFragment");
    }

    @Override
    public void onRefresh() {
        // Pull to refresh starts again at page 1; showServerList or showEmptyList stops the
        // spinner when the result arrives.
        pageIndex = 1;
        loadServerList();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HonorServerFragment");
    }
}
