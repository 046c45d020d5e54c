/*
 * Subclasses supply a layout id and bindView. This base creates holders by inflating that layout,
 * binds them by position, and counts rows from its own list. Every change through addAll or clear
 * calls notifyDataSetChanged, which rebinds all rows.
 */
package com.common.vpn.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.common.vpn.ui.pay.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** RecyclerView adapter over its own copy of a list; rows come from getLayoutId() and bindView(). */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context context;
    /**
     * getDataList returns this live list, so edits made through it show only after some notify
     * call.
     */
    protected List<T> dataList = new ArrayList<>();

    public ListBaseAdapter(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    public abstract void bindView(BaseViewHolder holder, int position);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindView(holder, position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public List<T> getDataList() {
        return dataList;
    }

    /** Copies the items, so later changes to the caller's collection do not show here. */
    public void setDataList(Collection<T> list) {
        // Clearing without a notify is enough here, since addAll notifies once for the new
        // contents.
        dataList.clear();
        addAll(list);
    }

    public void addAll(Collection<T> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }
}
