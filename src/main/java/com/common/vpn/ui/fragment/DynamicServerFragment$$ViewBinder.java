/*
 * Wires the fragment's layout views to its fields and click methods. bind looks up each view by id
 * in source through the finder, casts it to the field's declared type and stores it on the target.
 * It then attaches debounced click listeners that call the target's package-visible handler
 * methods. unbind clears only the view fields, so code that checks a field such as
 * txtCurrentSearchInfo for null can tell the views are gone. bind must run before the fragment
 * touches any bound field, and those fields must stay non-private for these assignments to
 * compile.
 */
package com.common.vpn.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galtedex.wldl.R;

/**
 * 生成一个中间类，自动生成类中的方法，并实现
 * 通过泛型实现所有的兼容
 */
public class DynamicServerFragment$$ViewBinder<T extends DynamicServerFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup here is required: if the layout lacks one of these ids, findRequiredView fails,
     * and the quoted description names the field or method in that failure message.
     */
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // castView checks the found view against the field's declared type, so an id bound to a
        // different widget class fails here rather than at first use.
        target.txtCurrentSearchInfo = finder.castView((View) finder.findRequiredView(source, R.id.txtCurrentSearchInfo, "field 'txtCurrentSearchInfo'"), R.id.txtCurrentSearchInfo, "field 'txtCurrentSearchInfo'");
        target.layoutFilterConditions = finder.castView((View) finder.findRequiredView(source, R.id.layoutFilterConditions, "field 'layoutFilterConditions'"), R.id.layoutFilterConditions, "field 'layoutFilterConditions'");
        target.swipeLayoutServerList = finder.castView((View) finder.findRequiredView(source, R.id.swipeLayoutServerList, "field 'swipeLayoutServerList'"), R.id.swipeLayoutServerList, "field 'swipeLayoutServerList'");
        target.listServerShow = finder.castView((View) finder.findRequiredView(source, R.id.listServerShow, "field 'listServerShow'"), R.id.listServerShow, "field 'listServerShow'");
        target.relayoutNoRecord = finder.castView((View) finder.findRequiredView(source, R.id.relayoutNoRecord, "field 'relayoutNoRecord'"), R.id.relayoutNoRecord, "field 'relayoutNoRecord'");
        target.txtSpinnerProvince = finder.castView((View) finder.findRequiredView(source, R.id.txtSpinnerProvince, "field 'txtSpinnerProvince'"), R.id.txtSpinnerProvince, "field 'txtSpinnerProvince'");
        target.txtSpinnerCity = finder.castView((View) finder.findRequiredView(source, R.id.txtSpinnerCity, "field 'txtSpinnerCity'"), R.id.txtSpinnerCity, "field 'txtSpinnerCity'");
        target.txtSpinnerServerType = finder.castView((View) finder.findRequiredView(source, R.id.txtSpinnerServerType, "field 'txtSpinnerServerType'"), R.id.txtSpinnerServerType, "field 'txtSpinnerServerType'");
        target.layoutSpinnerServerType = finder.castView((View) finder.findRequiredView(source, R.id.layoutSpinnerServerType, "field 'layoutSpinnerServerType'"), R.id.layoutSpinnerServerType, "field 'layoutSpinnerServerType'");
        target.txtSpinnerIdleStatus = finder.castView((View) finder.findRequiredView(source, R.id.txtSpinnerIdleStatus, "field 'txtSpinnerIdleStatus'"), R.id.txtSpinnerIdleStatus, "field 'txtSpinnerIdleStatus'");
        // view is reused for each id that needs a click listener; for the two paging images the
        // same view is both stored in a field and given a listener.
        View view;
        view = (View) finder.findRequiredView(source, R.id.imgLastPage, "field 'imgLastPage' and method 'onImgLastPageClicked'");
        target.imgLastPage = finder.castView(view, R.id.imgLastPage, "field 'imgLastPage'");
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // dispatched, so a quick double tap on a paging arrow changes the page once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImgLastPageClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.imgNextPage, "field 'imgNextPage' and method 'onImgNextPageClicked'");
        target.imgNextPage = finder.castView(view, R.id.imgNextPage, "field 'imgNextPage'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImgNextPageClicked();
            }
        });
        // These five views get a click handler but no field, so unbind has nothing of theirs to
        // clear.
        view = (View) finder.findRequiredView(source, R.id.butShowSearchConditions, "method 'onButShowSearchConditionsClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButShowSearchConditionsClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.butHideFrame, "method 'onButHideFrameClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButHideFrameClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.butSearchByConditions, "method 'onButSearchByConditionsClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButSearchByConditionsClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.relaySpinnerProvinceHeader, "method 'onRelaySpinnerProvinceHeaderClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRelaySpinnerProvinceHeaderClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.relaySpinnerCityHeader, "method 'onRelaySpinnerCityHeaderClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRelaySpinnerCityHeaderClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.relaySpinnerServerTypeHeader, "method 'onRelaySpinnerServerTypeHeaderClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRelaySpinnerServerTypeHeaderClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.relaySpinnerIdleStatusHeader, "method 'onRelaySpinnerIdleStatusHeaderClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRelaySpinnerIdleStatusHeaderClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.relayoutMainFrame, "method 'onRelayoutMainFrameClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRelayoutMainFrameClicked();
            }
        });
    }

    /**
     * Only fields are nulled; the click listeners attached in bind stay on the views and keep
     * referencing the target.
     */
    @Override
    public void unbind(T target) {
        // ServerListHandler in the fragment treats a null txtCurrentSearchInfo as the sign that
        // the views are unbound, so this field must be cleared here.
        target.txtCurrentSearchInfo = null;
        target.layoutFilterConditions = null;
        target.swipeLayoutServerList = null;
        target.listServerShow = null;
        target.relayoutNoRecord = null;
        target.txtSpinnerProvince = null;
        target.txtSpinnerCity = null;
        target.txtSpinnerServerType = null;
        target.layoutSpinnerServerType = null;
        target.txtSpinnerIdleStatus = null;
        target.imgLastPage = null;
        target.imgNextPage = null;
    }
}
