/*
 * Defers loadData until the fragment is both attached to a created activity and visible to the
 * user as reported by setUserVisibleHint. onActivityCreated and setUserVisibleHint each record
 * their own condition and call lazyLoad, which loads once both hold and needLoad is still set. The
 * view setup hooks run in onCreateView only while needLoad is true.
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

public abstract class LazyLoadBaseFragment extends Fragment {
    /**
     * 上下文环境对象
     */
    protected Context context;
    /**
     * 根布局
     */
    protected View rootView;

    protected boolean visible;
    private boolean activityCreated;
    /**
     * 是否需要加载数据
     */
    protected boolean needLoad = true;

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
     * 初始化事件类
     */
    protected void initEvents() {

    }

    /**
     * 加载当前Fragment的数据
     */
    public abstract void loadData();

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 返回true时，每次可见都会重新加载数据
     */
    protected boolean isLoadOnce() {
        return false;
    }

    /**
     * With the default isLoadOnce of false, needLoad becomes false after the first load, so later
     * changes in visibility load nothing more.
     */
    protected void lazyLoad() {
        if (activityCreated && visible && needLoad) {
            loadData();
            needLoad = isLoadOnce();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        lazyLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container,false);
        }
        ButterKnife.bind(this, rootView);
        context = getActivity();
        initArguments(savedInstanceState);
        // Once data has been loaded, a recreated view is still bound but skips initViews and the
        // other setup hooks.
        if (!needLoad) return rootView;
        initViews();
        initListeners();
        initEvents();
        initData();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    protected void onInvisible() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visible = true;
            // Visibility may be reported before onActivityCreated; lazyLoad then waits, and
            // onActivityCreated triggers the load later.
            lazyLoad();
        } else {
            visible = false;
            onInvisible();
        }
    }
}
