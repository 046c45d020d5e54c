/*
 * Keeps a fragment's hidden or shown state across recreation. onSaveInstanceState stores
 * isHidden() under HIDDEN_STATE, and onActivityCreated replays it through a transaction before
 * calling onFragmentCreated. onHiddenChanged turns visibility changes into onFragmentHidden or
 * onFragmentShown, which by default only log the tag.
 */
package com.common.vpn.ui.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.common.vpn.common.util.LogUtils;

public abstract class StateFragment extends Fragment {
    protected void onFragmentCreated() {
        LogUtils.log(getTag());
    }

    protected void onFragmentShown() {
        LogUtils.log(getTag());
    }

    protected void onFragmentHidden() {
        LogUtils.log(getTag());
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a restored fragment has saved state; a new one keeps the visibility set by the
        // transaction that added it.
        if (savedInstanceState != null) {
            boolean hiddenState = savedInstanceState.getBoolean("HIDDEN_STATE");
            FragmentTransaction ft= getFragmentManager().beginTransaction();
            if (hiddenState) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
        onFragmentCreated();
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onFragmentHidden();
        } else {
            onFragmentShown();
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        // Only the hidden flag is written to outState here.
        outState.putBoolean("HIDDEN_STATE", isHidden());
    }
}
