/*
 * Lazy-loading child fragment that expects to live inside a BaseGenericActivity. It forwards
 * dialog, progress, login and application calls to that activity. The activity and its progress
 * dialog are captured in onCreateView, so the helper methods work only after the view has been
 * created.
 */
package com.common.vpn.ui.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.common.vpn.ui.fragment.LazyLoadBaseFragment;
import com.galtedex.wldl.WLApplication;

public abstract class ChildBaseFragment extends LazyLoadBaseFragment {


    protected BaseGenericActivity activity;
    protected SweetAlertDialog loadingDialog;


    protected WLApplication getApp() {
        return activity.getWLApplication();
    }

    protected void showProgressMessage(String message) {
        activity.showProgressDialog(message);
    }

    protected void showDialogWithAction(String title, String confirmText,
                                        final com.common.vpn.ui.activities.BaseActivity.DialogCallback callback) {
        activity.showDialogWithAction(title, confirmText, callback);
    }

    protected void goToLogin() {
        activity.goToLogin();
    }

    protected void dismissProgressDialog() {
        activity.dismissProgressDialog();
    }

    protected void showDialog(String title, String message) {
        activity.showDialog(title, message);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the host to be a BaseGenericActivity; any other host throws a
        // ClassCastException here.
        activity = (BaseGenericActivity) getActivity();
        loadingDialog = activity.getProgressDialog();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
