/*
 * Fragment base that uses one SweetAlertDialog both as a loading spinner and as an error-style
 * confirm box, switching its alert type before each show. The dialog is created in onViewCreated,
 * after initView and before lazyLoad, so showLoading, showConfirmDialog and dismissLoading expect
 * the view to exist by then. Both show methods do nothing while the host activity is finishing.
 */
package com.common.vpn.ui.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

public abstract class LazyFragment extends BaseFragment {

    public boolean isLoaded = false;
    public boolean isPrepared = false;
    protected SweetAlertDialog loadingDialog;

    public void showLoading(String message) {
        if (!getActivity().isFinishing()) {
            // Resets the title, buttons and listeners a previous confirm dialog may have left,
            // then switches back to the progress type.
            loadingDialog.setTitleText(message).showContentText(false).showCancelButton(false)
                    .setCancelClickListener(null)
                    .setConfirmClickListener(null)
                    .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
            loadingDialog.show();
            // Set after show, so the user can cancel the spinner with the back key.
            loadingDialog.setCancelable(true);
        }
    }

    public void showConfirmDialog(String title, String content) {
        if (!getActivity().isFinishing()) {
            // The confirm button dismisses this same shared dialog.
            loadingDialog.setTitleText(title).setContentText(content).setConfirmText("确定").showCancelButton(false)
                    .setCancelClickListener(null)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {//确定按钮
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            loadingDialog.dismiss();
                        }
                    })
                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            loadingDialog.show();
        }
    }

    public abstract boolean isLazyLoadEnabled();


    public void initView() {

    }

    public void lazyLoad() {
        if (!isLazyLoadEnabled()) {
        }
    }

    public SweetAlertDialog getLoadingDialog() {
        // Created only once; later calls return the same dialog whether or not it is showing.
        if (loadingDialog == null) {
            loadingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE).setTitleText("...");
        }
        return loadingDialog;
    }

    public void dismissLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        getLoadingDialog();
        lazyLoad();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
