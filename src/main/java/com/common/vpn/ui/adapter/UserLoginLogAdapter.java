/*
 * Shows pages of VPN login records in a list, each row giving the server name with an optional
 * running number, the login IP, how long the session lasted and when it began. setLogs swaps in a
 * page of records with its page size and page number, clearLogs empties it, and getView binds one
 * record per row. Pressing a row's title bar tints it, and on release the row's server name and
 * device id go to the registered ServerActionListener.
 */
package com.common.vpn.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.vpn.common.util.TimeUtil;
import com.common.vpn.ui.model.UserLoginVpnServerLogParcelableInfo;
import com.galtedex.wldl.R;

import java.util.ArrayList;
import java.util.List;

public class UserLoginLogAdapter extends BaseAdapter {

	private Context context;
	private List<UserLoginVpnServerLogParcelableInfo> logs;
	private LayoutInflater inflater;
	private ServerActionListener actionListener = null;

	/**
	 * Page size and one-based page number, used only to compute row numbers; zero in either turns
	 * numbering off.
	 */
	private int pageSize = 0;
	private int pageIndex = 0;


	public UserLoginLogAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		logs = new ArrayList<UserLoginVpnServerLogParcelableInfo>();

		this.pageSize = 0;
		this.pageIndex = 0;
	}
	
	/**
	 * Clears the list object currently held, which after setLogs is the caller's own list.
	 */
	public void clearLogs() {
		this.logs.clear();
		this.pageSize = 0;
		this.pageIndex = 0;
		
		notifyDataSetChanged();
	}

	public void setActionListener(ServerActionListener listener) {
		this.actionListener = listener;
	}
	
	public void setLogs(ArrayList<UserLoginVpnServerLogParcelableInfo> logs, int pageSize, int pageIndex) {
		// Keeps a reference to the passed list rather than a copy, so the caller's later changes
		// show on the next redraw.
		this.logs = logs;
		this.pageSize = pageSize;
		this.pageIndex = pageIndex;
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return logs.size();
	}

	@Override
	public Object getItem(int position) {
		return logs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final LogViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.aai_use_server_log_list_item, null);
			holder = new LogViewHolder();

			holder.titleLayout = (RelativeLayout)convertView.findViewById(R.id.relayoutServerTitle);
			holder.serverName = (TextView)convertView.findViewById(R.id.txtServerName);
			holder.loginIp = (TextView)convertView.findViewById(R.id.txtUserLoginIP);
			holder.loginInterval = (TextView)convertView.findViewById(R.id.txtLoginInterval);
			holder.startTime = (TextView)convertView.findViewById(R.id.txtStartTime);

			// Attached once per inflated row. The listener reads the name and device id from tags
			// that getView rewrites on every bind, so a recycled row reports the record it
			// currently shows.
			holder.titleLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true consumes the whole gesture so ACTION_UP reaches this
					// listener; ACTION_CANCEL only restores the colors, so a cancelled press sends
					// no click.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						holder.titleLayout.setBackgroundResource(R.color.layout_common_bk);
						holder.serverName.setTextColor( ContextCompat.getColor(context, R.color.title_pressed_font_1));
						break;
					case MotionEvent.ACTION_CANCEL:
						holder.titleLayout.setBackgroundResource(R.color.list_item_title_bk);
						holder.serverName.setTextColor( ContextCompat.getColor(context, R.color.list_item_font_1));
						break;
					case MotionEvent.ACTION_UP:
						holder.titleLayout.setBackgroundResource(R.color.list_item_title_bk);
						holder.serverName.setTextColor( ContextCompat.getColor(context, R.color.list_item_font_1));

						if (actionListener != null) {
							String serverName = holder.serverName.getTag(R.id.tag_serverName).toString();
							String deviceId = holder.serverName.getTag(R.id.tag_deviceID).toString();
							actionListener.onServerClick(serverName, deviceId);
						}
						break;
					default:
						break;
					}
					return true;
				}
			});

			convertView.setTag(holder);
		}else {
			holder = (LogViewHolder)convertView.getTag();
		}
		
		final UserLoginVpnServerLogParcelableInfo log = logs.get(position);

		int serialNumber = 0;
		// Example: page size 20, page 3, position 4 gives 20 * 2 + 4 + 1 = 45, shown as "45."
		// before the name.
		if ((pageSize > 0) && (pageIndex > 0)) {
			serialNumber = pageSize * (pageIndex - 1) + position + 1;
		}

		if (serialNumber > 0) {
			holder.serverName.setText(String.format("%d.%s", serialNumber, log.getVpnServerName()));
		}else {
			holder.serverName.setText(String.format("%s", log.getVpnServerName()));
		}
		
		// Stored here for the touch listener, which reads these tags when the title is released.
		holder.serverName.setTag(R.id.tag_serverName, log.getVpnServerName());
		holder.serverName.setTag(R.id.tag_deviceID, log.getVpnDeviceId());
		
		holder.loginIp.setText(String.format("登录IP：%s", log.getVpnServerIp()));
		holder.loginInterval.setText(String.format("登录时长：%s", TimeUtil.formatDuration(log.getLoginInterval())));
		holder.startTime.setText(String.format("登录时间：%s", TimeUtil.formatDateTime(log.getStartTime())));

		return convertView;
	}

	public class LogViewHolder{
		public RelativeLayout titleLayout;
		
		public TextView serverName;
		public TextView loginIp;
		public TextView loginInterval;
		public TextView startTime;
	}

}
