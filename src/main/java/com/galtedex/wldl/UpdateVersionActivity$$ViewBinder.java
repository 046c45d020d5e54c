/*
 * Binds UpdateVersionActivity's three TextView fields to the views with matching ids in source.
 * findRequiredView fails with the quoted field name if a view is missing, and castView converts
 * the view to the field's type. unbind sets the same three fields back to null.
 */
package com.galtedex.wldl;

import android.view.View;

import butterknife.ButterKnife;

public class UpdateVersionActivity$$ViewBinder<T extends UpdateVersionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txtCurrentVersionName, "field 'txtCurrentVersionName'");
        target.txtCurrentVersionName = finder.castView(view, R.id.txtCurrentVersionName, "field 'txtCurrentVersionName'");
        view = finder.findRequiredView(source, R.id.txtNewestVersionName, "field 'txtNewestVersionName'");
        target.txtNewestVersionName = finder.castView(view, R.id.txtNewestVersionName, "field 'txtNewestVersionName'");
        view = finder.findRequiredView(source, R.id.txtUpdateInfo, "field 'txtUpdateInfo'");
        target.txtUpdateInfo = finder.castView(view, R.id.txtUpdateInfo, "field 'txtUpdateInfo'");
    }

    @Override
    public void unbind(T target) {
        target.txtCurrentVersionName = null;
        target.txtNewestVersionName = null;
        target.txtUpdateInfo = null;
    }
}
