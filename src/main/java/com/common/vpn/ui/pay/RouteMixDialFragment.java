/*
 * Runs a two-step region picker. loadData() asks for the provinces of 中国, a province tap asks for
 * its cities, and a final tap finishes the hosting activity with the region as its result. Both
 * requests are ThriftTask threads that answer through RegionListHandler, which holds the fragment
 * weakly, refills the backing lists and refreshes their adapters. Each list has a synthetic first
 * entry, so position 0 stands for the whole country or the whole current province.
 */
package com.common.vpn.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.common.vpn.common.util.StringUtils;
import com.common.vpn.ui.task.CityListTask;
import com.common.vpn.ui.task.ProvinceListTask;
import com.galtedex.wldl.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 混拨区域：省份列表（首项为中国混拨）与所选省份的城市列表；点选后把区域交回首页.
 */
public class RouteMixDialFragment extends ChildBaseFragment {

    private ListView listProvince;
    private ListView listCity;
    private final ArrayList<String> provinces = new ArrayList<String>();
    private final ArrayList<String> cities = new ArrayList<String>();
    /**
     * Set on each province tap; it later names the city list's first entry and supplies the
     * whole-province result.
     */
    private String currentProvince = "";
    /**
     * new Handler() binds to the creating thread's Looper, so task replies are handled there and
     * not on the worker threads.
     */
    private RegionListHandler handler = new RegionListHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.route_mixdial_page;
    }

    @Override
    protected void initViews() {
        listProvince = (ListView) rootView.findViewById(R.id.listProvince);
        listCity = (ListView) rootView.findViewById(R.id.listCity);
        // The adapters wrap the lists that showRegions edits, so click positions index straight
        // into provinces and cities.
        listProvince.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, provinces));
        listCity.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, cities));
    }

    @Override
    protected void initListeners() {
        listProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    returnRegion("中国混拨", "");
                } else {
                    // Only the trimmed first '-' piece of the entry is sent as the province name.
                    currentProvince = leadingName(provinces.get(position));
                    new Thread(new CityListTask(handler, getApp().loginSession.getVerificationPacket(), currentProvince)).start();
                }
            }
        });
        listCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first city entry stands for the whole province.
                if (position == 0) {
                    returnRegion(currentProvince, "");
                } else {
                    // A city comes back with an empty province; a whole-province pick comes back
                    // with an empty city.
                    returnRegion("", leadingName(cities.get(position)));
                }
            }
        });
    }

    @Override
    public void loadData() {
        new Thread(new ProvinceListTask(handler, getApp().loginSession.getVerificationPacket(), "中国")).start();
    }

    private void returnRegion(String provinceName, String cityName) {
        Intent data = new Intent();
        // Put as a byte, so the receiver must read it with getByteExtra.
        data.putExtra("type", (byte) 1);
        data.putExtra("provinceName", provinceName);
        data.putExtra("cityName", cityName);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    private static String leadingName(String item) {
        String[] parts = StringUtils.split(item, "-");
        return parts.length > 0 ? parts[0].trim() : "";
    }

    private void showRegions(ArrayList<String> target, ArrayList<String> items, ListView list, String first) {
        // Clearing first makes each reply replace the list, and first becomes position 0.
        target.clear();
        target.add(first);
        for (String item : items) {
            // Entries named 所有 are dropped, because position 0 already covers the whole area.
            if (!"所有".equals(leadingName(item))) {
                target.add(item);
            }
        }
        ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
    }

    static class RegionListHandler extends Handler {

        WeakReference<RouteMixDialFragment> fragmentRef;

        RegionListHandler(RouteMixDialFragment fragment) {
            fragmentRef = new WeakReference<RouteMixDialFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            RouteMixDialFragment fragment = fragmentRef.get();
            // listCity is null before initViews, so replies that arrive that early are dropped, as
            // are replies that arrive after the fragment is collected.
            if (fragment == null || fragment.listCity == null) {
                return;
            }
            Bundle data = msg.getData();
            byte errorNum = data.getByte("ErrorNum");
            // 111 is ThriftTask's no-session code, so it and 1 both lead to login; -1 is its
            // network-failure code.
            if (errorNum == 1 || errorNum == 111) {
                fragment.goToLogin();
            } else if (errorNum != 0) {
                fragment.showDialog("获取混拨区域失败", errorNum == -1 ? "网络异常，请检查设备网络设置！" : "未知错误");
            } else if (data.containsKey("ProvinceList")) {
                fragment.showRegions(fragment.provinces, data.getStringArrayList("ProvinceList"), fragment.listProvince, "中国混拨");
            } else {
                fragment.showRegions(fragment.cities, data.getStringArrayList("CityList"), fragment.listCity,
                        fragment.currentProvince + "混拨");
            }
        }
    }
}
