/*
 * Gives fragments hosted by a HasFragmentChildBaseActivity short helpers that pass login
 * navigation, dialogs and the progress dialog through to that host, on top of
 * LazyLoadBaseFragment's deferred loading.
 */
package com.common.vpn.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.common.vpn.ui.activities.HasFragmentChildBaseActivity;
import com.galtedex.wldl.WLApplication;

public abstract class ActivityChildBaseFragment extends LazyLoadBaseFragment {

    protected HasFragmentChildBaseActivity activity;
    protected SweetAlertDialog dialog;

    /**
     * 获取APP全局环境变量（保存用户登录的证书）
     * @return APP全局环境变量
     */
    protected WLApplication getWlApplication() {
        return activity.getWLApplication();
    }

    protected void goToLogin() {
        activity.goToLogin();
    }

    protected void goToReLogin() {
        activity.goToReLogin();
    }

    protected void showDialog(String title, String message) {
        activity.showDialog(title, message);
    }

    protected void dismissProgressDialog() {
        activity.dismissProgressDialog();
    }

    /**
     * 显示提示消息框
     * @param message 待显示的消息
     */
    protected void showProgressMessage(String message) {
        activity.showProgressDialog(message);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host is cast here, so a host of any other type fails with ClassCastException, and
        // every helper above throws NullPointerException if it is called before this line runs.
        activity = (HasFragmentChildBaseActivity) getActivity();
        // Both fields are set before super.onCreateView, so they are ready when the superclass
        // runs initViews and the other setup hooks.
        dialog = activity.getProgressDialog();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
