/*
 * Recycler view holder that caches child views by id. Its chainable setters look up a child and
 * give it a listener, adapter, text or visibility, and each returns the holder so calls can be
 * strung together.
 */
package com.common.vpn.ui.pay;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.common.vpn.ui.adapter.GridViewAdapter;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Map from view id to view, filled lazily by findView.
     */
    private final SparseArray<View> views;
    private View root;

    public BaseViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<View>();
        this.root = itemView;
    }

    public View getItemView() {
        return root;
    }

    /**
     * Checks the cache first and falls back to findViewById on the item root, storing the result.
     * The cast to T is unchecked, so asking for the wrong view type fails with a
     * ClassCastException where the caller uses the result.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = root.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setOnClickListener(int resId, View.OnClickListener clickListener) {
        findView(resId).setOnClickListener(clickListener);
        return this;
    }

    public BaseViewHolder setOnItemClickListener(int resId, AdapterView.OnItemClickListener clickListener) {
        ((AdapterView<?>) findView(resId)).setOnItemClickListener(clickListener);
        return this;
    }

    public BaseViewHolder setGridAdapter(int resId, GridViewAdapter adapter) {
        ((GridView) findView(resId)).setAdapter(adapter);
        return this;
    }

    public BaseViewHolder setText(int resId, CharSequence text) {
        ((TextView) findView(resId)).setText(text);
        return this;
    }

    public BaseViewHolder setVisible(int resId, boolean visible) {
        // false maps to GONE, not INVISIBLE, so a hidden view also gives up its space in the
        // layout.
        findView(resId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

}
