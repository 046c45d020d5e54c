/*
 * Shows the user's connection log as a paged list with pull-to-refresh, previous and next buttons,
 * and an empty-state panel. loadData, onRefresh and both pager clicks set pageIndex and call
 * loadLogPage. loadLogPage shows a progress message and runs UserLoginLogGetTask on a new thread
 * with a page size of 10. The task replies through LogHandler, which holds the fragment weakly and
 * uses the result bundle to choose showLogPage, showEmptyList or an error dialog. The adapter's
 * onServerClick callback asks for confirmation before handing the chosen server to HomeActivity.
 */
package com.common.vpn.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;
import com.common.vpn.ui.activities.HomeActivity;
import com.common.vpn.ui.adapter.ServerActionListener;
import com.common.vpn.ui.adapter.UserLoginLogAdapter;
import com.common.vpn.ui.model.UserLoginVpnServerLogParcelableInfo;
import com.common.vpn.ui.task.UserLoginLogGetTask;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.wldl.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 用户使用服务器日志界面.<br>
 * 
 */
public class UseServerLogFragment extends ActivityChildBaseFragment implements SwipeRefreshLayout.OnRefreshListener, ServerActionListener
{
    /**
     * The generated view binder fills these five fields and sets them back to null on unbind.
     * LogHandler checks the swipe layout for null before touching any of them.
     */
    @Bind(R.id.swipeLayoutLoginServerLogList)
    android.support.v4.widget.SwipeRefreshLayout swipeLayoutLoginServerLogList;
    
    @Bind(R.id.listLoginServerLog)
    ListView listLoginServerLog;
    
    @Bind(R.id.relayoutNoRecord)
    RelativeLayout relayoutNoRecord;
    
    @Bind(R.id.imgLastPage)
    ImageView imgLastPage;
    
    @Bind(R.id.imgNextPage)
    ImageView imgNextPage;

    /**
     * 页索引.<br>
     */
    private int pageIndex = 1;

    /**
     * 日志列表适配器.<br>
     */
    private UserLoginLogAdapter logAdapter = null;
    
    /** 加载日志页handler. */
    private LogHandler handler = new LogHandler(this);

    /**
     * 获取布局id.<br>
     * 通过子类实现获取子类的布局，编程范式中的模板方法模式
     * 
     * @return 布局id
     */
    @Override
    public int getLayoutId()
    {
        return R.layout.aai_fragment_use_server_log;
    }
    
    /**
     * 初始化操作，子类复写进行个性化实现，避免增加父类代码的复杂度.<br>
     * 
     */
    @Override
    protected void initViews()
    {
        // The empty-state layout and both pager buttons stay hidden until the first result
        // arrives; showLogPage and showEmptyList set them afterwards.
        relayoutNoRecord.setVisibility(View.GONE);
        imgLastPage.setVisibility(View.GONE);
        imgNextPage.setVisibility(View.GONE);
        
        swipeLayoutLoginServerLogList.setProgressBackgroundColorSchemeResource(R.color.list_item_bk_2);
        
        swipeLayoutLoginServerLogList.setColorSchemeResources(R.color.title_frame_bk, R.color.fbutton_color_green_sea,
                R.color.collapse_frame_separation_1, R.color.layout_guide_bk);
    }
    
    /**
     * 初始化事件.<br>
     */
    @Override
    protected void initEvents()
    {
        // A pull-to-refresh gesture calls onRefresh on this fragment, which reloads from page 1.
        swipeLayoutLoginServerLogList.setOnRefreshListener(this);
    }
    
 
    /**
     * 加载数据.<br>
     * 
     */
    @Override
    public void loadData()
    {
        // A fresh load always starts from the first page, whatever page was shown before.
        pageIndex = 1;
        loadLogPage();
    }
    
    /**
     * 上页按钮点击事件.<br>
     * 
     */
    @OnClick(R.id.imgLastPage)
    void onImgLastPageClicked()
    {
        // This clamp keeps pageIndex at 1 or above. From page 1, pageIndex goes 1 to 0, is reset
        // to 1, and page 1 is simply reloaded.
        pageIndex--;
        if (pageIndex <1)
        {
            pageIndex = 1;
        }
        
        loadLogPage();
    }

    /**
     * 下页按钮点击事件.<br>
     * 
     */
    @OnClick(R.id.imgNextPage)
    void onImgNextPageClicked()
    {
        // No upper bound is checked here. Only showLogPage makes imgNextPage visible, and only
        // when the last result reported HasNextPage.
        pageIndex++;
        
        loadLogPage();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The page name has to match the one passed to onPageStart in onResume so the two
        // analytics calls pair up.
        MobclickAgent.onPageEnd("UseServerLogFragment");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("UseServerLogFragment");
    }
    
    /**
     * 显示日志记录页.<br>
     * 
     * @param currentPageIndex 当前页索引.
     * @param hasPrePageFlag 是否存在上页标志.
     * @param hasNextPageFlag 是否存在下页标志.
     * @param totalRecordCount 记录总数.
     * @param serverLogList 服务器日志列表.
     */
    private void showLogPage(int currentPageIndex, boolean hasPrePageFlag, boolean hasNextPageFlag, int totalRecordCount, ArrayList<UserLoginVpnServerLogParcelableInfo> serverLogList)
    {
        // The adapter is created once and reused, and each later page clears it first. This is the
        // only place its action listener is set, so rows reach onServerClick through this branch.
        if (logAdapter == null)
        {
            logAdapter = new UserLoginLogAdapter(context);
            logAdapter.setActionListener(this);
        }
        else
        {
            logAdapter.clearLogs();
        }
        
        // The page size of 10 must match the size that loadLogPage passes to UserLoginLogGetTask,
        // or rows and page numbers fall out of step.
        logAdapter.setLogs(serverLogList, 10,  currentPageIndex);
        
        listLoginServerLog.setAdapter(logAdapter);
        
        relayoutNoRecord.setVisibility(View.GONE);
        listLoginServerLog.setVisibility(View.VISIBLE);
        
        // The pager buttons follow the server's flags. For example, on page 1 of a longer log only
        // the next button is shown.
        imgLastPage.setVisibility(hasPrePageFlag ? View.VISIBLE : View.GONE);
        imgNextPage.setVisibility(hasNextPageFlag ? View.VISIBLE : View.GONE);
        
        dismissProgressDialog();
        
        // This stops the pull-to-refresh spinner, which is running when the load came from
        // onRefresh.
        swipeLayoutLoginServerLogList.setRefreshing(false);
    }

    /**
     * 下拉刷新.<br>
     * 
     */
    @Override
    public void onRefresh()
    {
        // A pull behaves like loadData and always goes back to page 1.
        pageIndex = 1;
        loadLogPage();
    }

    
    /**
     * 加载日志页.<br>
     * 
     */
    private void loadLogPage()
    {
        // showLogPage and showEmptyList remove this message through dismissProgressDialog.
        showProgressMessage("\u6b63\u5728\u83b7\u53d6\u7528\u6237\u767b\u5f55\u7ebf\u8def\u8bb0\u5f55...");
        
        // getVerificationPacket returns null when the login session is not valid, and that value is handed
        // to the task unchanged.
        UserVerificationDataPacket packet = this.getWlApplication().loginSession.getVerificationPacket();
        // The task gets the handler for its reply, the packet (which may be null), page size 10
        // and the value pageIndex holds now. Later clicks do not alter this request.
        UserLoginLogGetTask logGetTask = new UserLoginLogGetTask(handler, packet, 10, pageIndex);
        
        // Each load starts its own thread, and its result comes back only as a message to handler.
        new Thread(logGetTask).start();
    }
    
    /**
     * 显示无记录.<br>
     * 
     */
    private void showEmptyList()
    {
        // The adapter is reused or created as in showLogPage, but an adapter created here gets no
        // action listener.
        if (logAdapter == null)
        {
            logAdapter = new UserLoginLogAdapter(context);
        }
        else
        {
            logAdapter.clearLogs();
        }
        
        listLoginServerLog.setAdapter(logAdapter);
        
        // The list is swapped for the no-record panel, and both pager buttons hide because no page
        // is shown.
        relayoutNoRecord.setVisibility(View.VISIBLE);
        listLoginServerLog.setVisibility(View.GONE);
        
        imgLastPage.setVisibility(View.GONE);
        imgNextPage.setVisibility(View.GONE);
        
        dismissProgressDialog();
        
        swipeLayoutLoginServerLogList.setRefreshing(false);
    }
    
    /**
     * 连接VPN.
     * @param vpnServerName vpn服务器名称
     * @param deviceId 设备ID
     */
    private void connectVpn(String vpnServerName, String deviceId) {
        // The cast assumes the hosting activity is a HomeActivity and throws ClassCastException
        // otherwise.
        HomeActivity homeActivity = (HomeActivity) activity;
        homeActivity.switchToHomeWithServer(vpnServerName, deviceId);
    }

    @Override
    public void onServerSelect(String serverName, String deviceId) {

    }

    
    @Override
    public void onServerClick(final String vpnServerName, final String deviceId) {

        // dialog is an inherited field. Each call overwrites its title, its content (vpnServerName
        // fills the %s slot), both button texts, both listeners and its type before showing it.
        dialog.setTitleText("\u7acb\u5373\u8fde\u63a5")
                .setContentText(String.format("\u786e\u5b9a\u8fde\u63a5\u7ebf\u8def\u3010%s\u3011\uff1f", vpnServerName))
                .setConfirmText("\u786e\u5b9a")
                .setCancelText("\u53d6\u6d88")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The dialog is dismissed first, then connectVpn passes the server name
                        // and device ID to HomeActivity.
                        dialog.dismiss();
                        connectVpn(vpnServerName, deviceId);
                    }
                })
                .changeAlertType(SweetAlertDialog.NORMAL_TYPE);
        dialog.show();
    }

    /**
     * 日志页加载Handler.<br>
     */
    static class LogHandler extends Handler
    {
        /** Fragment引用，防止内存泄露. */
        WeakReference<UseServerLogFragment> fragmentRef;
        
        /**
         * 构造函数.<br>
         * 
         * @param fragment Fragment.
         */
        LogHandler(UseServerLogFragment fragment)
        {
            // Only a weak reference is held, so a message still queued after the fragment is gone
            // cannot keep it alive, and handleMessage must check get() for null.
            fragmentRef = new WeakReference<UseServerLogFragment>(fragment);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            // 用户登录日志
            
            UseServerLogFragment fragment = fragmentRef.get();
            // The fragment was already collected, or the user has left the tab and its views are
            // unbound, so the result is dropped.
            if (fragment == null || fragment.swipeLayoutLoginServerLogList == null)
            {
                return;
            }
            
            // The task's reply arrives as bundle keys: ErrorNum always, and on success also
            // UserLoginServerLogInfoList, CurrentPageIndex, HasPrePage, HasNextPage and
            // TotalRecordCount.
            Bundle bundle = msg.getData();
            
            // Bundle.getByte returns 0 for a missing key, so a bundle without ErrorNum takes the
            // success branch.
            byte errorNum = bundle.getByte("ErrorNum");
            if (errorNum != 0)
            {
                // The spinner stops before the switch, so it also stops for the silent case and
                // the empty-list case.
                fragment.swipeLayoutLoginServerLogList.setRefreshing(false);
                String errMessage = "";

                // Each listed code has its own message text, and any other nonzero code falls to
                // default.
                switch (errorNum)
                {
                    case -1:
                    {
                        errMessage = "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u8bbe\u5907\u7f51\u7edc\u8bbe\u7f6e\uff01";
                        
                        break;
                    }
                    // Code 1 ends silently, with no dialog and no other change to the views.
                    case 1:
                    {
                        return;
                    }
                    case 3:
                    {
                        errMessage = "\u4f20\u5165\u5206\u9875\u53c2\u6570\u9519\u8bef";
                        
                        break;
                    }
                    case 4:
                    {
                        errMessage = "\u6bcf\u9875\u663e\u793a\u8bb0\u5f55\u6570\uff0c\u8d85\u51fa\u6700\u5927\u8303\u56f4";
                        
                        break;
                    }
                    case 5:
                    {
                        errMessage = "\u95f4\u9694\u5929\u6570\u9700\u57281-7\u5929\u8303\u56f4\u4e4b\u5185";
                        
                        break;
                    }
                    case 7:
                    {
                        // Code 7 is the one error that ends in the empty-state panel instead of a
                        // dialog.
                        fragment.showEmptyList();
                        
                        // 提示中断
                        return;
                    }
                    case 8:
                    {
                        errMessage = "\u6307\u5b9a\u67e5\u8be2IP\u4f7f\u7528\u8bb0\u5f55\u7684\u65f6\u95f4\u6bb5\u7c7b\u578b\u9519\u8bef";
                        
                        break;
                    }
                    default:
                    {
                        errMessage = "\u672a\u77e5\u9519\u8bef";
                        
                        break;
                    }
                }
                
                // Every case that breaks out of the switch ends here, with the same title and its
                // own message.
                fragment.showDialog("\u83b7\u53d6\u8fde\u63a5\u7ebf\u8def\u8bb0\u5f55\u5931\u8d25", errMessage);
            }
            else
            {
                // Only a non-null, non-empty list is shown. A null or empty list brings up a
                // dialog, and the list, pager buttons and spinner are left as they were.
                ArrayList<UserLoginVpnServerLogParcelableInfo> userLoginServerLogInfoList = bundle.getParcelableArrayList("UserLoginServerLogInfoList");

                if (userLoginServerLogInfoList !=null && userLoginServerLogInfoList.size() >0)
                {
                    // The adapter receives the server's CurrentPageIndex, not this fragment's own
                    // pageIndex.
                    fragment.showLogPage(bundle.getInt("CurrentPageIndex"), bundle.getBoolean("HasPrePage"), bundle.getBoolean("HasNextPage"), bundle.getInt("TotalRecordCount"), userLoginServerLogInfoList);
                }
                else
                {
                    fragment.showDialog("\u83b7\u53d6\u7528\u6237\u767b\u5f55\u7ebf\u8def\u8bb0\u5f55\u5931\u8d25", "\u5f53\u524d\u6ca1\u6709\u767b\u5f55\u8bb0\u5f55\u6570\u636e\uff01");
                }
            }
        }
    }

}
