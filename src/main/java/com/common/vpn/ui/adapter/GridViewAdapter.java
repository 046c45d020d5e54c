package com.common.vpn.ui.adapter;

import android.widget.BaseAdapter;

/** Base type of the grid adapters that BaseViewHolder.setGridAdapter accepts. */
public abstract class GridViewAdapter extends BaseAdapter {
}
