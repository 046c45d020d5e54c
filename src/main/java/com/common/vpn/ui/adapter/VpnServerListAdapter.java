/*
 * Shows pages of VPN servers in a list where each row has a numbered title, a type marker, the
 * current IP, an online-user count and a collapsible control panel with connect and select
 * buttons. setServers swaps in a page, and getView binds one server per row and restores each
 * panel's open or closed state from the server's selected flag. The public fields expandedLayout
 * and expandedPosition are shared by all rows and track the panel last toggled from an operate
 * icon, so toggling another collapses that one first. Title release and the connect button report
 * onServerClick, and the select button reports onServerSelect, to the registered
 * ServerActionListener.
 */
package com.common.vpn.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.vpn.common.util.StringUtils;
import com.common.vpn.ui.control.CollapseLinearLayout;
import com.common.vpn.ui.control.ImageTextButton;
import com.common.vpn.ui.model.VpnServerPhoneDisplayParcelableInfo;
import com.galtedex.wldl.R;

import java.util.ArrayList;
import java.util.List;

public class VpnServerListAdapter extends BaseAdapter {

	private Context context;
	private List<VpnServerPhoneDisplayParcelableInfo> servers;
	private LayoutInflater inflater;
	private ServerActionListener actionListener = null;

	private int pageSize = 0;
	private int pageIndex = 0;

	/**
	 * Panel and list position of the row last toggled through its operate icon; null and -1 mean
	 * none yet. Every row's operate touch listener reads and writes these.
	 */
	public CollapseLinearLayout expandedLayout = null;
	public int expandedPosition = -1;


	public VpnServerListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		servers = new ArrayList<VpnServerPhoneDisplayParcelableInfo>();

		this.pageSize = 0;
		this.pageIndex = 0;
	}
	
	public void clearServers() {
		// Clears the list object currently held, which after setServers is the caller's own list;
		// expandedLayout and expandedPosition are left as they were.
		this.servers.clear();
		this.pageSize = 0;
		this.pageIndex = 0;
		
		notifyDataSetChanged();
	}

	public void setActionListener(ServerActionListener listener) {
		this.actionListener = listener;
	}
	
	public void setServers(ArrayList<VpnServerPhoneDisplayParcelableInfo> servers, int pageSize, int pageIndex) {
		// Keeps the passed list itself rather than a copy.
		this.servers = servers;
		this.pageSize = pageSize;
		this.pageIndex = pageIndex;
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return servers.size();
	}

	@Override
	public Object getItem(int position) {
		return servers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ServerViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.aai_vpn_server_list_item, null);
			holder = new ServerViewHolder();
			// The else branch rewrites this position on every bind, so listeners created here read
			// the row's current position, not the one it was first inflated for.
			holder.position = position;
			holder.titleLayout = (RelativeLayout)convertView.findViewById(R.id.relayoutServerTitle);
			holder.operateLayout = (RelativeLayout)convertView.findViewById(R.id.relayoutOperate);
			holder.operateIcon = (ImageView)convertView.findViewById(R.id.imgOperate);
			holder.controlLayout = (CollapseLinearLayout)convertView.findViewById(R.id.layoutServerItemControl);
			
			final ImageTextButton connectButton = (ImageTextButton)convertView.findViewById(R.id.butConnect);
			final ImageTextButton selectButton = (ImageTextButton)convertView.findViewById(R.id.butSelect);
			
			holder.serverName = (TextView)convertView.findViewById(R.id.txtServerName);
			holder.serverType = (TextView)convertView.findViewById(R.id.txtServerTypeMarker);
			holder.serverIp = (TextView)convertView.findViewById(R.id.txtServerIP);
			holder.onlineCount = (TextView)convertView.findViewById(R.id.txtServerOnlineUserQty);


			// Gives the same press feedback as the login log list. Returning true consumes the
			// gesture so ACTION_UP is delivered, and a cancelled press sends no click.
			holder.titleLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						holder.titleLayout.setBackgroundResource(R.color.layout_common_bk);
						holder.serverName.setTextColor(ContextCompat.getColor(context, R.color.title_pressed_font_1));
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

			
			holder.operateLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						holder.operateIcon.setImageResource(R.drawable.list_item_oper_2);
						break;
					case MotionEvent.ACTION_CANCEL:
						holder.operateIcon.setImageResource(R.drawable.list_item_oper);
						break;
					case MotionEvent.ACTION_UP:
						holder.operateIcon.setImageResource(R.drawable.list_item_oper);

						// Clears the flag of the server expanded earlier so a later bind shows it
						// closed; the bounds check skips a position left over from a longer list.
						if ((expandedPosition >= 0) && (expandedPosition < servers.size()) ) {
							servers.get(expandedPosition).setSelected(false);
						}
						// Collapses the previously toggled panel, then records this row as the
						// expanded one before toggling its panel.
						if (expandedLayout != null) {
							expandedLayout.startCollapseAnimation(true);
						}
						expandedLayout = holder.controlLayout;
						expandedPosition = holder.position;
						holder.controlLayout.toggle();
						break;
					default:
						break;
					}
					return true;
				}
			});
			
			connectButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (actionListener != null) {
						String serverName = holder.serverName.getTag(R.id.tag_serverName).toString();
						String deviceId = holder.serverName.getTag(R.id.tag_deviceID).toString();
						actionListener.onServerClick(serverName, deviceId);
					}
				}
			});
			
			selectButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (actionListener != null) {
						String serverName = holder.serverName.getTag(R.id.tag_serverName).toString();
						String deviceId = holder.serverName.getTag(R.id.tag_deviceID).toString();
						actionListener.onServerSelect(serverName, deviceId);
					}
				}
			});
			
			// When a panel's animation ends, its final height sets the server's selected flag:
			// zero or less means closed, anything taller means open. The server is the one getView
			// put in the panel's tag, so a later bind restores the same state.
			holder.controlLayout.setCollapseLayoutListener(new CollapseLinearLayout.CollapseListener() {
				@Override
				public void collapseEnd(View layout) {
					int layoutHeight = layout.getLayoutParams().height;
					final VpnServerPhoneDisplayParcelableInfo serverInfo = (VpnServerPhoneDisplayParcelableInfo)holder.controlLayout.getTag();
					if (layoutHeight <= 0) {
						serverInfo.setSelected(false);
					}else {
						serverInfo.setSelected(true);
					}
				}
			});

			convertView.setTag(holder);
		}else {
			holder = (ServerViewHolder)convertView.getTag();
			holder.position = position;
		}
		
		final VpnServerPhoneDisplayParcelableInfo server = servers.get(position);

		// The collapse listener reads this tag to find which server's flag to update.
		holder.controlLayout.setTag(server);
		
		int serialNumber = 0;
		// Same numbering as the login log list: page size 10, page 2, position 0 gives 11.
		if ((pageSize > 0) && (pageIndex > 0)) {
			serialNumber = pageSize * (pageIndex - 1) + position + 1;
		}

		if (serialNumber > 0) {
			holder.serverName.setText(String.format("%d.%s", serialNumber, server.getServerName()));
		}else {
			holder.serverName.setText(String.format("%s", server.getServerName()));
		}
		
		holder.serverName.setTag(R.id.tag_serverName, server.getServerName());
		holder.serverName.setTag(R.id.tag_deviceID, server.getDeviceId());
		
		String type = server.getTypeString();
		// Three known type strings get a short label, a marker background and a text color; for
		// any other type only the text is set, to the full type string.
		if (type.equals("国内静态")) {
			holder.serverType.setBackgroundResource(R.drawable.aai_dynamic_shared_marker);
			holder.serverType.setText("国内");
			holder.serverType.setTextColor(ContextCompat.getColor(context, R.color.dynamic_shared_font));
		}else if (type.equals("国外静态")) {
			holder.serverType.setBackgroundResource(R.drawable.aai_dynamic_dedicated_marker);
			holder.serverType.setText("国外");
			holder.serverType.setTextColor(ContextCompat.getColor(context, R.color.dynamic_dedicated_font));
		}else if (type.equals("黄金动态")) {
			holder.serverType.setBackgroundResource(R.drawable.aai_dynamic_dedicated_marker);
			holder.serverType.setText("黄金");
			holder.serverType.setTextColor(ContextCompat.getColor(context, R.color.dynamic_dedicated_font));
		}else {
			holder.serverType.setText(type);
		}
		
		holder.serverIp.setText(String.format("IP:%s", StringUtils.formatIp(server.getCurrentIp())));
		// Shows current users over the maximum, e.g. 3 of 50 as "在线人数:3/50".
		holder.onlineCount.setText(String.format("在线人数:%d/%d", server.getCurrentOnlineUsers(), server.getMaxCanLoadUsers()));
		// A recycled row's panel is reset from the bound server's flag, so an open panel does not
		// carry over to a different server.
		if (server.isSelected()) {
			holder.controlLayout.setLayoutToMeasuredOriginalHeight();
		}else {
			holder.controlLayout.setLayoutHide();
		}

		return convertView;
	}

	/**
	 * Holder kept in each row view's tag; position is the only field updated when a row is reused.
	 */
	public class ServerViewHolder{
		public int position;
		public RelativeLayout titleLayout;
		public RelativeLayout operateLayout;
		public ImageView operateIcon;
		public CollapseLinearLayout controlLayout;
		
		public TextView serverName;
		public TextView serverType;
		public TextView serverIp;
		public TextView onlineCount;
	}

}
