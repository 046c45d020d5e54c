/*
 * Shows a list of VPN server lines for the user to pick from, and returns the chosen name and
 * device id to the calling activity as its result. Data comes from the app's serverCache, or from
 * ServerListTask2 on a background thread when the cache is empty or the user pulls to refresh.
 * ServerListTask2's Bundle results arrive in ServerListHandler and are appended to models by
 * addServerItems. After each page, handler either requests the next page or sorts models into the
 * adapter, so pages load one after another until the server reports no next page. Searches filter
 * the cache locally and reuse the same path without writing the cache.
 */
package com.common.vpn.ui.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.common.vpn.ui.task.ServerListTask2;
import com.common.vpn.VpnImp.vpnms.thriftStruct.FilterVpnServerListConditionStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;
import com.common.vpn.common.util.KeyboardUtils;
import com.common.vpn.common.util.StringUtils;
import com.common.vpn.common.util.ToastUtil;
import com.common.vpn.ui.activities.BaseActivity;
import com.common.vpn.ui.adapter.DataAdapter;
import com.common.vpn.ui.adapter.ItemModelComparator;
import com.common.vpn.ui.enumeration.ItemModel;
import com.common.vpn.ui.model.VpnServerPhoneDisplayParcelableInfo;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.CommonHeader;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.wldl.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** 静态列表线路界面的fragment */
public class RouteStaticFragment extends ChildBaseFragment {

  @Bind(R.id.route_choice_staticpage_lr_list) LRecyclerView mRecyclerView;

  @Bind(R.id.empty_view) LinearLayout empty_view;
  @Bind(R.id.layout_empty_txt) TextView empty_txt;
  @Bind(R.id.et_staticlist_seach) EditText et_staticlist_seach;

  private DataAdapter adapter;
  private LRecyclerViewAdapter wrapperAdapter;
  private CommonHeader footerView;
  /**
   * Holds every item loaded so far across pages; addServerItems starts a new list when page 1
   * arrives, and updateList hands a sorted copy to the adapter.
   */
  private List<ItemModel> models;
  private ServerListHandler listHandler = new ServerListHandler(this);
  private Dialog dialog;
  /**
   * Set in onStop and cleared in onResume. While it is true, addServerItems still caches data but
   * schedules neither a list update nor the next page, and refreshFromServer sends no request.
   */
  private boolean stopped = false;
  /**
   * Page number sent with the next request; refreshFromServer resets it to 1 and only handler
   * increments it, just before requestPage.
   */
  private int pageIndex = 1;
  /**
   * Set by addServerItems before it posts the delayed message. handler reads this field when the
   * message arrives, not the message itself, so a later addServerItems call within the 200 ms
   * changes what the pending message does.
   */
  private int loadAction = AfterLoad.SHOW_LIST;
  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      switch (loadAction) {
        case AfterLoad.SHOW_LIST:
          updateList();
          break;
        case AfterLoad.REQUEST_NEXTPAGE:
          pageIndex++;
          requestPage();
      }
    }
  };

  private interface AfterLoad {
    int SHOW_LIST = 16; // Integer.toBinaryString(16)="10000" 1 << 4=16.
    int REQUEST_NEXTPAGE = 17;
  }

  /**
   * Receives each page result from ServerListTask2 through listHandler. The fragment is held
   * weakly, so a message that arrives after the fragment has been collected is dropped.
   */
  static class ServerListHandler extends Handler {
    WeakReference<RouteStaticFragment> fragmentRef;

    ServerListHandler(RouteStaticFragment fragment) {
      this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override public void handleMessage(Message msg) {
      RouteStaticFragment fragment = fragmentRef.get();
      if (fragment == null) {
        return;
      }
      Bundle b = msg.getData();
      // A Bundle without ErrorNum reads as 0 here, which takes the success path.
      byte errorNum = b.getByte("ErrorNum");
      if (errorNum != 0) {
        String errorInfo;
        switch (errorNum) {
          case -1:
            errorInfo = "刷新失败！网络异常";
            break;
          // Codes 1 and 111 only go to the login screen and return, so no message is shown and no
          // list is updated for them.
          case 1:
          case 111:
            fragment.goToLogin();
            return;
          case 3:
            errorInfo = "传入分页参数错误";
            break;
          case 4:
            errorInfo = "每页显示记录数，超出最大范围";
            break;
          case 8:
            errorInfo = "未找到任何记录";
            break;
          case 9:
            errorInfo = "混拨线路只能是动态共享类型线路";
            break;
          default:
            errorInfo = "未知错误";
            break;
        }
        // When items are already loaded, the text appears as a toast and the list stays; otherwise
        // it fills the empty view.
        fragment.showLoadResult(errorInfo);
        return;
      }

      ArrayList<VpnServerPhoneDisplayParcelableInfo> vpnServerList =
          b.getParcelableArrayList("VpnServerInfoList");
      if (vpnServerList == null) {
        fragment.showLoadResult("当前没有VPN服务线路列表数据！");
        return;
      }
      boolean hasNextPage = b.getBoolean("HasNextPage");
      int currentPageIndex = b.getInt("CurrentPageIndex");
      int totalRecordCount = b.getInt("TotalRecordCount");
      // needCache is true, so page 1 replaces the serverCache contents and later pages extend
      // them.
      fragment.addServerItems(vpnServerList, totalRecordCount, currentPageIndex, hasNextPage, true);
    }
  }

  @Override public int getLayoutId() {
    return R.layout.route_choice_staticpage;
  }

  @Override protected void initViews() {
    models = new ArrayList<>();
    adapter = new DataAdapter(getActivity());
    adapter.setDataList(models);
    wrapperAdapter = new LRecyclerViewAdapter(adapter);
    mRecyclerView.setAdapter(wrapperAdapter);
    // The field is disabled, so its text is set only from the dialog in showSearchDialog or
    // cleared by its cancel button.
    et_staticlist_seach.setEnabled(false);

    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    // The footer is removed while a refresh runs, and updateList or showLoadResult adds it back.
    footerView = new CommonHeader(getActivity(), R.layout.layout_static_footer);
    wrapperAdapter.addFooterView(footerView);

    //(可选)设置下拉刷新样式，设置不同的刷新箭头来自定义下拉刷新样式
    mRecyclerView.setRefreshProgressStyle(22);
    mRecyclerView.setArrowImageView(R.drawable.refresh_img);
    mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh() {
        refreshFromServer();
      }
    });

    wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        // The click position is used directly as an index into the adapter's list, which
        // updateList fills in sorted order.
        ItemModel targetItem = adapter.getDataList().get(position);
        returnServerResult(targetItem.serverName, targetItem.deviceId);
      }
    });
  }

  @Override public void loadData() {
    reloadCachedList();
  }

  @OnClick(R.id.view_seach) void onEtClick() {
    showSearchDialog();
  }

  @OnClick(R.id.btn_staticlist_seach) void onStaticSeach() {
    String serverName = et_staticlist_seach.getText().toString().trim();
    searchLocal(serverName);
  }

  @OnClick(R.id.route_choice_staticpage_rl_radom) void onStaticpage_Radom() {
    int count = adapter.getDataList().size();
    if (count > 0) {
      Random r = new Random();
      // nextInt(count) yields 0 to count-1; with 5 lines it picks one of positions 0 to 4 and
      // finishes the activity just as a tap would.
      int pos = r.nextInt(count);
      ItemModel targetItem = adapter.getDataList().get(pos);
      returnServerResult(targetItem.serverName, targetItem.deviceId);
    } else {
      showToast("无可用线路！请刷新列表");
    }
  }

  /**
   * Targets above or below the visible range use smoothScrollToPosition. A visible target is
   * scrolled by its child's top offset so it lands at the top. With first visible 3, last 8 and
   * position 5, this uses child 2.
   */
  private void scrollToItem(RecyclerView recyclerView, int position) {
    int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
    int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

    if (position < firstItem) {
      recyclerView.smoothScrollToPosition(position);
    } else if (position <= lastItem) {
      int movePosition = position - firstItem;
      // getChildAt counts only the children currently laid out, so the index is checked against
      // getChildCount rather than the adapter size.
      if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
        int top = recyclerView.getChildAt(movePosition).getTop();
        recyclerView.smoothScrollBy(0, top);
      }
    } else {
      recyclerView.smoothScrollToPosition(position);
    }
  }

  /**
   * Turns one page of server info into ItemModels and optionally mirrors the page into
   * serverCache, then schedules handler 200 ms later. A totalRecordCount of -1 marks a cache or
   * search source and suppresses the loaded-count toast. If caching throws, the method returns
   * before scheduling, so the list is not refreshed and no next page is requested.
   */
  private void addServerItems(ArrayList<VpnServerPhoneDisplayParcelableInfo> vpnServerList,
      int totalRecordCount, int currentPageIndex, boolean hasNextPage, boolean needCache) {
    if (currentPageIndex == 1) {
      models = new ArrayList<>();
    }
    for (int i = 0; i < vpnServerList.size(); i++) {
      ItemModel model = new ItemModel();
      // title and serverName both take the server name; the list row shows title and description.
      model.title = vpnServerList.get(i).getServerName();
      model.description = vpnServerList.get(i).getTypeString();
      model.serverName = vpnServerList.get(i).getServerName();
      model.deviceId = vpnServerList.get(i).getDeviceId();

      models.add(model);
    }

    if (needCache) {
      try {
        if (currentPageIndex == 1) {
          getApp().serverCache.setServers(vpnServerList);
        } else {
          getApp().serverCache.addServers(vpnServerList);
        }
      } catch (Exception e) {
        return;
      }
    }

    if (!stopped) {
      if (totalRecordCount != -1) {
        ToastUtil.show(activity, "已加载线路数：" + models.size());
      }
      // With 3 pages, pages 1 and 2 set REQUEST_NEXTPAGE, so the list is shown only once, after
      // page 3 sets SHOW_LIST.
      if (hasNextPage) {
        loadAction = AfterLoad.REQUEST_NEXTPAGE;
      } else {
        loadAction = AfterLoad.SHOW_LIST;
      }
      handler.sendEmptyMessageDelayed(0, 200);
    }
  }

  /**
   * Shows the filtered cache as a fresh page 1. The -1 skips the count toast, and needCache false
   * leaves the full list in the cache. Searching before any list is loaded only shows a toast.
   */
  private void searchLocal(String serverName) {
    List<VpnServerPhoneDisplayParcelableInfo> cacheList = getApp().serverCache.getServers();
    if (cacheList == null || cacheList.size() < 1) {
      ToastUtil.show(activity, "查询失败！请先获取线路列表");
      return;
    }
    addServerItems(getApp().serverCache.filterServers(serverName), -1, 1, false, false);
  }

  /**
   * Submit only copies the entered text into et_staticlist_seach; the search itself runs when
   * btn_staticlist_seach is clicked. Cancel clears the field and searches with an empty name at
   * once.
   */
  private void showSearchDialog() {
    View dialog_layout =
        LayoutInflater.from(activity).inflate(R.layout.layout_dialog_lognum, null);
    final EditText et_num = (EditText) dialog_layout.findViewById(R.id.dialog_et_num);
    Button btn_submit = (Button) dialog_layout.findViewById(R.id.dialog_btn_submit);
    Button btn_canle = (Button) dialog_layout.findViewById(R.id.dialog_btn_canle);

    btn_canle.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        KeyboardUtils.hideKeyboard(et_num);
        if (dialog != null) {
          dialog.dismiss();
        }
        et_staticlist_seach.setText("");
        searchLocal("");
      }
    });

    btn_submit.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String query = et_num.getText().toString();
        if (!StringUtils.isEmpty(query)) {
          et_staticlist_seach.setText(query);
        } else {
          et_staticlist_seach.setText("");
        }
        KeyboardUtils.hideKeyboard(et_num);
        if (dialog != null) {
          dialog.dismiss();
        }
      }
    });

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setView(dialog_layout);
    builder.setOnCancelListener(null);
    // Kept in a field so the button listeners, created before the dialog exists, can dismiss it.
    dialog = builder.create();
    dialog.show();
  }

  private void showLoadResult(String text) {
    dismissProgressDialog();
    // Ends the pull-to-refresh indicator, passing the number of items already in models.
    mRecyclerView.refreshComplete(models.size());

    if (models.size() < 1) {
      showEmptyMessage(text);
    } else {
      showToast(text);
      wrapperAdapter.addFooterView(footerView);
    }
  }

  /**
   * A missing or empty cache triggers a full server load; otherwise the cached list is shown as
   * page 1 and written back to the cache.
   */
  private void reloadCachedList() {
    ArrayList<VpnServerPhoneDisplayParcelableInfo> localList = getApp().serverCache.getServers();
    if (localList == null || localList.size() < 1) {
      refreshFromServer();
    } else {
      addServerItems(localList, -1, 1, false, true);
    }
  }

  private void showEmptyMessage(String text) {
    empty_txt.setText(text);
    empty_view.setVisibility(View.VISIBLE);
  }

  private void showToast(String text) {
    ToastUtil.show(getActivity(), text);
  }

  /**
   * Requests page pageIndex with a page size of 100 and fixed filter values on a new thread; the
   * reply reaches listHandler. If the verification packet cannot be obtained, the method ends
   * without sending a request.
   */
  private void requestPage() {
    UserVerificationDataPacket userVerificationDataPacket;
    try {
      userVerificationDataPacket = getApp().loginSession.getVerificationPacket();
    } catch (Exception e) {
      return;
    }
    FilterVpnServerListConditionStruct filterVpnServerListConditionStruct =
        new FilterVpnServerListConditionStruct();
    filterVpnServerListConditionStruct.countryName = "中国";
    filterVpnServerListConditionStruct.provinceName = "所有";
    filterVpnServerListConditionStruct.cityName = "所有";
    filterVpnServerListConditionStruct.serverType = 1;
    filterVpnServerListConditionStruct.isAvailableFilter = 1;
    filterVpnServerListConditionStruct.availableStatus = 2;
    filterVpnServerListConditionStruct.idleStatus = 2;
    filterVpnServerListConditionStruct.businessStatus = 0;
    filterVpnServerListConditionStruct.networkAttr = 2;
    ServerListTask2 serverListTask =
        new ServerListTask2(listHandler, userVerificationDataPacket, 100, pageIndex,
            filterVpnServerListConditionStruct);
    new Thread(serverListTask).start();
  }

  /**
   * Clears serverCache first, so the first page's setServers and later addServers rebuild it from
   * scratch. The progress dialog's stop button finishes the whole activity.
   */
  private void refreshFromServer() {
    KeyboardUtils.hideKeyboard(et_staticlist_seach);
    getApp().serverCache.setServers(null);

    ToastUtil.show(activity, "首次加载！请耐心等待");

    if (!stopped) {
      showDialogWithAction("正在获取数据", "停止获取", new BaseActivity.DialogCallback() {
        @Override public void onConfirm() {
          activity.finish();
        }
      });
      wrapperAdapter.removeFooterView();
      empty_view.setVisibility(View.GONE);
      // Restarting at page 1 makes addServerItems replace models instead of appending to the
      // previous list.
      pageIndex = 1;
      requestPage();
    }
  }

  /**
   * Empties the adapter, restores the footer and hides the empty view. It then sorts models with
   * ItemModelComparator, fills the adapter, scrolls to the first item and closes the progress
   * dialog. The null checks let it run after the bound views have been cleared.
   */
  private void updateList() {
    adapter.clear();
    wrapperAdapter.notifyDataSetChanged();
    wrapperAdapter.addFooterView(footerView);
    if (empty_view != null) {
      empty_view.setVisibility(View.GONE);
    }
    Collections.sort(models, new ItemModelComparator());
    adapter.addAll(models);
    if (mRecyclerView != null) {
      mRecyclerView.refreshComplete(models.size());
      /**滑动指定位置*/
      scrollToItem(mRecyclerView, 0);
    }
    dismissProgressDialog();
  }

  /**
   * The caller reads action, serverName and serverDeviceID from the result Intent; action is
   * always the byte 1 here.
   */
  public void returnServerResult(String title, String deviceIdentity) {
    //用于告诉上一个页面服务线路信息
    Intent intent = new Intent();
    intent.putExtra("action", (byte) 1);
    intent.putExtra("serverName", title);
    intent.putExtra("serverDeviceID", deviceIdentity);
    getActivity().setResult(Activity.RESULT_OK, intent);
    getActivity().finish();
  }

  @Override public void onResume() {
    // Later loads update the list again; a load that finished while stopped is not replayed.
    stopped = false;
    super.onResume();
    MobclickAgent.onPageStart("RouteStaticFragment"); //统计页面
  }

  @Override public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("RouteStaticFragment"); //统计页面
  }

  @Override public void onStop() {
    stopped = true;
    super.onStop();
  }
}
