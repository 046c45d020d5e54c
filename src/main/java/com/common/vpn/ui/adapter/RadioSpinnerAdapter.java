/*
 * Backs a list of named radio choices, of which at most one is checked at a time. selectItem
 * clamps an index, marks that row and records its name, while setItems replaces the choices and
 * clears the selection. getView draws each row as a label plus a checked or unchecked radio image,
 * and every change calls notifyDataSetChanged so the attached view redraws.
 */
package com.common.vpn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.vpn.ui.model2.CheckableItem;
import com.galtedex.wldl.R;

import java.util.ArrayList;
import java.util.List;

public class RadioSpinnerAdapter extends BaseAdapter {

	private Context context;
	private List<CheckableItem> items;
	private LayoutInflater inflater;
	/**
	 * Name of the checked item, or empty when nothing is checked; selectItem and setItems keep it
	 * in step with selectedIndex.
	 */
	private String selectedValue = "";
	private int selectedIndex = -1;



	public RadioSpinnerAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList<CheckableItem>();
	}

	


	public RadioSpinnerAdapter(Context context, String[] itemArrays) {
		this(context);

		for (int i=0;i<itemArrays.length;i++){
			// selectedIndex is still -1 at this point, so every item starts unchecked.
			items.add(new CheckableItem(itemArrays[i], i == selectedIndex));
		}
	}

	public String getSelectedValue() {
		return selectedValue;
	}

	/**
	 * 选择确定下标的子项
	 * @param index 要选择的子项下标，从0开始，如果为负数则不选择，如果不小于子项总数则为最后一项
	 * @return 所选择的子项名称
	 */
	public String selectItem(int index) {
		
		// Example with three items: -2 gives -1 (none), 7 gives 2, and 1 stays 1. With no items,
		// any non-negative index becomes -1, so nothing is selected and the value stays empty.
		if (index < 0) {
			selectedIndex = -1;
		}else if (index >= items.size()) {
			selectedIndex = items.size() - 1;
		}else {
			selectedIndex = index;
		}
		
		selectedValue = "";
		// Walks all items so the previously checked one is unchecked too, keeping a single checked
		// item.
		for (int i = 0; i < items.size(); i++) {
			boolean isChecked = false;
			if (i == selectedIndex) {
				isChecked = true;
			}
			
			items.get(i).setChecked(isChecked);
			
			if (isChecked) {
				selectedValue = items.get(i).getName();
			}
		}
		
		notifyDataSetChanged();
		
		return selectedValue;
	}
	
	
	/**
	 * 设置新的子项列表，当前选项数据会被清空
	 * @param items 字符串数组，表示要设置的子项列表
	 */
	public void setItems(String[] items) {
		selectedValue = "";
		selectedIndex = -1;
		this.items.clear();
		
		for (int i=0;i<items.length;i++){
			this.items.add(new CheckableItem(items[i], false));
		}
		
		notifyDataSetChanged();
	}

	/**
	 * 返回所选子项的下标，从0开始
	 * @return 所选择的子项的下标，如果没有选择则返回负数
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the item's string form rather than the CheckableItem itself.
		return items.get(position).toString();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SpinnerViewHolder holder = null;
		// The two child views are inflated and looked up only for a new row; a reused row takes
		// them from the holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.aai_spinner_item, null);
			holder = new SpinnerViewHolder();
			holder.label = (TextView)convertView.findViewById(R.id.txtItemDisplay);
			holder.checkMark = (ImageView)convertView.findViewById(R.id.imgItemSelectMark);
			convertView.setTag(holder);
		}else {
			holder = (SpinnerViewHolder)convertView.getTag();
		}
		
		CheckableItem item = items.get(position);
		holder.label.setText(item.getName());
		if (item.isChecked()) {
			holder.checkMark.setImageResource(R.drawable.radio_checked);
		}else {
			holder.checkMark.setImageResource(R.drawable.radio_unchecked);
		}

		return convertView;
	}

	public static class SpinnerViewHolder {
		public TextView label;
		public ImageView checkMark;
	}
}
