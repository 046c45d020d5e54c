/*
 * Inflates the fragment's layout once, binds its views with ButterKnife, and then, every time the
 * view is created, runs the argument, view, listener, data and after-init hooks in that order.
 * Subclasses supply the layout id and override whichever hooks they need.
 */
package com.common.vpn.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    /**
     * 上下文环境对象
     */
    protected Context context;
    /**
     * 根布局
     */
    protected View rootView;

    /**
     * 获取当前Fragment的布局Id
     *
     * @return 当前Fragment的布局Id
     */
    public abstract int getLayoutId();

    /**
     * 初始化Fragment的参数
     *
     * @param savedInstanceState　当前Fragment运行时需要的参数
     */
    protected void initArguments(Bundle savedInstanceState) {
    }

    /**
     * 初始化Fragment的View，即UI组件的初始化
     */
    protected void initViews() {
    }

    /**
     * 初始化Fragment的事件侦听
     */
    protected void initListeners() {
    }

    /**
     * 加载当前Fragment的数据
     */
    protected void loadData() {
    }

    /**
     * 初始化完成后调用
     */
    protected void afterInit() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused when the view is created again, so
        // every hook below runs again on that same view, including loadData.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container,false);
        }
        ButterKnife.bind(this, rootView);
        context = getActivity();
        initArguments(savedInstanceState);
        initViews();
        initListeners();
        loadData();
        afterInit();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView, so the bound fields no longer point at views
        // after this fragment's view is destroyed.
        ButterKnife.unbind(this);
    }

}
