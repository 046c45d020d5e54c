package com.common.vpn.ui.enumeration;

import android.view.View;

import com.common.vpn.ui.pay.BaseViewHolder;

/** The row holder of the list adapters: BaseViewHolder's cached lookup under the name they call. */
public class SuperViewHolder extends BaseViewHolder {

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int id) {
        return findView(id);
    }
}
