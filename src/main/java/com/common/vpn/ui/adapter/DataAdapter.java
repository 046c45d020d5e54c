/*
 * Builds each row as a padded TextView in code, so it overrides onCreateViewHolder and never
 * inflates a layout.
 */
package com.common.vpn.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.vpn.common.util.StringUtils;
import com.common.vpn.ui.enumeration.ItemModel;
import com.common.vpn.ui.pay.BaseViewHolder;

/** Route list rows: the title, with the IP or else the description on a second line. */
public class DataAdapter extends ListBaseAdapter<ItemModel> {

    public DataAdapter(Context context) {
        super(context);
    }

    /** Not used: the row is built in code. */
    @Override
    public int getLayoutId() {
        // The 0 never reaches inflate, because onCreateViewHolder below does not call the base
        // version.
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        // 12 dp in pixels, truncated: at density 2.0 the padding is 24 px on every side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(row);
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        ItemModel item = dataList.get(position);
        // The IP wins over the description; when both are empty the row shows only the title on
        // one line.
        String detail = StringUtils.isEmpty(item.ip) ? item.description : item.ip;
        ((TextView) holder.itemView).setText(StringUtils.isEmpty(detail) ? item.title : item.title + "\n" + detail);
    }
}
