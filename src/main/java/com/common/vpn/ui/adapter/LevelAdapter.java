/*
 * Lists level choices, each pairing a label with an icon and a checked flag, and draws checked
 * entries with a different check image, text color and background. Only filter changes the checked
 * state: it marks every entry whose label contains the phrase and then redraws. A tap on a row
 * just passes its position to the LevelClickListener and changes no state itself.
 */
package com.common.vpn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.wldl.R;

import java.util.ArrayList;
import java.util.List;

public class LevelAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor fills this list once in array order, so list positions match the indexes of
     * the arrays.
     */
    private List<LevelItem> items = new ArrayList<>();
    private LevelClickListener listener;
    public interface LevelClickListener {
        void onLevelClick(int position);
    }

    public LevelAdapter(String[] _labels, int[] _iconResIds, Context _context, LevelClickListener _listener) {
        this.context = _context;
        listener = _listener;

        // The icon array sets the loop length, so a shorter label array throws
        // ArrayIndexOutOfBoundsException and any extra labels are ignored.
        for (int i = 0; i < _iconResIds.length; i++) {
            items.add(new LevelItem(_labels[i], Integer.valueOf(_iconResIds[i])));
        }
    }

    /**
     * Uses a case-sensitive substring match that may check several entries at once. With the
     * labels "Gold" and "Golden", the phrase "Gold" checks both. An empty phrase checks all
     * entries, and null throws NullPointerException.
     */
    public void filter(String _phrase) {
        for (LevelItem item : items) {
            if (item.getLabel().indexOf(_phrase) != -1) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LevelViewHolder holder = null;
        // On first use the row is inflated and its child views are cached in a holder stored as
        // the tag; recycled rows reuse that holder.
        if (convertView == null) {
            holder = new LevelViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_level_item, null);
            holder.iconView = (ImageView)convertView.findViewById(R.id.iv_level_type);
            holder.levelText = (TextView) convertView.findViewById(R.id.tv_level_type);
            holder.payTimeIcon = (ImageView) convertView.findViewById(R.id.iv_pay_time_level_img);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.ll_level_all);
            convertView.setTag(holder);
        }else {
            holder = (LevelViewHolder) convertView.getTag();
        }
        LevelItem item = items.get(position);
        holder.iconView.setImageResource(item.getIconRes());
        holder.levelText.setText(item.getLabel());
        // Every visual state is set on each bind, both checked and unchecked, because a recycled
        // row still shows the state of the last item it held.
        holder.payTimeIcon.setImageResource(item.isChecked() ? R.drawable.check : R.drawable.uncheck);
        holder.levelText.setTextColor(context.getResources().getColor(item.isChecked()?R.color.level_tv_check:R.color.level_tv_nocheck));
        holder.container.setBackground(context.getResources().getDrawable(item.isChecked()?R.drawable.shape_pay_time_level_check:R.drawable.shape_pay_time_level));


        // A new listener is attached on each bind, so the position it captures matches the item
        // now shown in this row.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLevelClick(position);
                }
            }
        });
        return convertView;
    }

    class LevelItem {

        private String label;
        private int iconRes;
        private boolean checked;

        public LevelItem(String _label, Integer _iconRes) {
            // The icon id arrives boxed from the constructor and is stored as a plain int.
            this.iconRes = _iconRes.intValue();
            this.label = _label;
        }
        public String getLabel() {
            return label;
        }
        public void setChecked(boolean _value) {
            this.checked = _value;
        }
        public int getIconRes() {
            return iconRes;
        }
        public boolean isChecked() {
            return checked;
        }
    }

    class LevelViewHolder {
        public ImageView iconView;
        public TextView levelText;
        public ImageView payTimeIcon;
        public RelativeLayout container;
    }
}
