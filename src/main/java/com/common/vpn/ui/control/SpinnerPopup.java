/*
 * Drop-down popup that lists string items through a RadioSpinnerAdapter and reports selections to
 * a SelectionListener as (title, position, value). The adapter holds the selection. The
 * constructor and updateItems select a given position and notify the listener at once, while a tap
 * notifies only when it changes the position. Without items the adapter stays null, showAt does
 * nothing, and the getters return "" and -1.
 */
package com.common.vpn.ui.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.common.vpn.ui.adapter.RadioSpinnerAdapter;
import com.galtedex.wldl.R;

public class SpinnerPopup extends PopupWindow implements AdapterView.OnItemClickListener{

	public interface SelectionListener {
		public void onItemSelected(String title, int selPos, String selValue);
	}
	
	private String title;
	
	private Context context;
	private ListView listView;
	private RadioSpinnerAdapter adapter = null;
	
	private SelectionListener listener;
	
	
	public SpinnerPopup(Context context,String title,String[] items, int selPos, SelectionListener listener)
	{
		super(context);
		this.context = context;
		this.title = title;
		this.listener = listener;
		
		if(items != null) {
			adapter = new RadioSpinnerAdapter(this.context, items);
		}
		
		initView();
		
		// The initial selection is reported during construction, so the listener runs before the
		// caller has the popup object.
		if(items != null) {
			String curItem = adapter.selectItem(selPos);
			if(this.listener != null) {
				this.listener.onItemSelected(title, selPos, curItem);
			}
		}
	}
	
	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.aai_spinner_window, null);// 取得PopupWindow的view
		
		this.setContentView(view);// 设置要显示的view
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗宽度/高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key and touch focus while it is open.
        this.setFocusable(true);// 设置弹出窗可获得焦点
        
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        listView = (ListView) view.findViewById(R.id.listViewDisplay);
        listView.setOnItemClickListener(this);
        if (adapter != null) {
        	listView.setAdapter(adapter);
		}
        
        
        
	}
	
	public String getSelectedItem() {
		String curItem = "";
		if(adapter != null) {
			curItem = adapter.getSelectedValue();
		}
		return curItem;
	}
	
	public void showAt(View anchor) {
		if(adapter != null) {
			// Matching the anchor's width lines the list up under the anchor.
			this.setWidth(anchor.getWidth());
			showAsDropDown(anchor);
		}
	}
	public void updateItems(String[] items, int selPos) {
		// Null or empty arrays are ignored, and the current items and selection stay in place.
		if(items != null && items.length > 0) {
			if(adapter == null) {
				adapter = new RadioSpinnerAdapter(this.context, items);
				listView.setAdapter(adapter);
			}
			else {
				adapter.setItems(items);
			}
			
			String curItem = adapter.selectItem(selPos);
			if(this.listener != null) {
				this.listener.onItemSelected(title, selPos, curItem);
			}
		}
	}
	public int getSelectedPosition()
	{
		int selPos = -1;
		if(adapter != null) {
			selPos = adapter.getSelectedIndex();
		}
		return selPos;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The popup is dismissed on every tap, including a tap on the item that is already
		// selected, which notifies nothing.
		this.dismiss();
		int origSelPos = getSelectedPosition();		
		if(origSelPos != position){
			String curItem = "";
			if(adapter != null) {
				curItem = adapter.selectItem(position);				
			}
			
			if(this.listener != null) {
				this.listener.onItemSelected(title, position, curItem);
			}
		}

		
	}

}
