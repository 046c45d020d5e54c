/*
 * Lists VPN servers as rows. Each row has a header with a serial number, type marker, IP and
 * online count, plus a collapsible control panel with connect and select buttons. A row's expanded
 * state lives in the server bean's selected flag. The collapse listener writes that flag after
 * each animation, and getView reads it to restore the panel when views are recycled. At most one
 * panel is tracked as open, through expandedLayout and expandedPosition, which the operate-button
 * touch handler updates. Taps are reported to a ServerActionListener as server name and device id,
 * read from tags on the name view.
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

public class VpnServerAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<VpnServerPhoneDisplayParcelableInfo> servers;
    /**
     * Optional. While it is null, taps on the header and the buttons report nothing.
     */
    private ServerActionListener actionListener = null;
    /**
     * Together with pageNumber, this sets the numbering offset. The numbers are shown only when
     * both values are above 0.
     */
    private int pageSize = 0;
    private int pageNumber = 0;
    /**
     * Panel and row index of the last row opened through the operate button. The next open
     * collapses that panel and clears that server's selected flag.
     */
    public CollapseLinearLayout expandedLayout = null;
    public int expandedPosition = -1;

    public VpnServerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.servers = new ArrayList<VpnServerPhoneDisplayParcelableInfo>();
        this.pageSize = 0;
        this.pageNumber = 0;
    }

    /**
     * Also resets both paging values to 0, so any items added later are listed without serial
     * numbers until setItems gives new paging.
     */
    public void clearItems() {
        this.servers.clear();
        this.pageSize = 0;
        this.pageNumber = 0;
        notifyDataSetChanged();
    }

    public void setActionListener(ServerActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * The list is kept as given, not copied.
     */
    public void setItems(ArrayList<VpnServerPhoneDisplayParcelableInfo> items, int pageSize, int pageNumber) {
        this.servers = items;
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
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

    /**
     * The row position itself is used as the id.
     */
    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup vgroupParent) {
        final ServerViewHolder holder;
        // Listeners are attached only when a row view is first inflated. They read holder.position
        // and the view tags at event time, so a recycled view reports the server it currently
        // shows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_vpn_server_list_item, null);
            holder = new ServerViewHolder();
            holder.position = position;
            holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.relayoutServerTitle);
            holder.operateLayout = (RelativeLayout) convertView.findViewById(R.id.relayoutOperate);
            holder.operateImage = (ImageView) convertView.findViewById(R.id.imgOperate);
            holder.controlLayout = (CollapseLinearLayout) convertView.findViewById(R.id.layoutServerItemControl);
            ImageTextButton butConnect = (ImageTextButton) convertView.findViewById(R.id.butConnect);
            ImageTextButton butSelect = (ImageTextButton) convertView.findViewById(R.id.butSelect);
            holder.nameText = (TextView) convertView.findViewById(R.id.txtServerName);
            holder.typeMarkerText = (TextView) convertView.findViewById(R.id.txtServerTypeMarker);
            holder.ipText = (TextView) convertView.findViewById(R.id.txtServerIP);
            holder.onlineUsersText = (TextView) convertView.findViewById(R.id.txtServerOnlineUserQty);

            // Tapping the header on ACTION_UP reports the same onServerClick as the connect
            // button. Returning true consumes the whole gesture.
            holder.titleLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            if (actionListener != null) {
                                String name = holder.nameText.getTag(R.id.tag_serverName).toString();
                                String deviceId = holder.nameText.getTag(R.id.tag_deviceID).toString();
                                actionListener.onServerClick(name, deviceId);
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
                        // The operate image shows the pressed look on ACTION_DOWN and goes back to
                        // normal on ACTION_UP or ACTION_CANCEL.
                        case MotionEvent.ACTION_DOWN:
                            holder.operateImage.setImageResource(R.drawable.list_item_oper_2);
                            break;
                        case MotionEvent.ACTION_UP:
                            holder.operateImage.setImageResource(R.drawable.list_item_oper);
                            //清除先前展开项的选中状态
                            if(expandedPosition>=0 && expandedPosition <servers.size()) {
                                VpnServerPhoneDisplayParcelableInfo preServerInfo = servers.get(expandedPosition);
                                preServerInfo.setSelected(false);
                            }
                            //收起先前那个
                            if( expandedLayout!=null) {
                                expandedLayout.startCollapseAnimation(true);
                            }
                            //记录新的展开项
                            expandedLayout = holder.controlLayout;
                            expandedPosition = holder.position;
                            holder.controlLayout.toggle();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            holder.operateImage.setImageResource(R.drawable.list_item_oper);
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
            butConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        String name = holder.nameText.getTag(R.id.tag_serverName).toString();
                        String deviceId = holder.nameText.getTag(R.id.tag_deviceID).toString();
                        actionListener.onServerClick(name, deviceId);
                    }
                }
            });
            butSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        String name = holder.nameText.getTag(R.id.tag_serverName).toString();
                        String deviceId = holder.nameText.getTag(R.id.tag_deviceID).toString();
                        actionListener.onServerSelect(name, deviceId);
                    }
                }
            });
            // After each animation the panel's final height is written back to the bean. A height
            // of 0 or less marks the server as not selected, anything taller marks it as selected,
            // and getView relies on that flag later.
            holder.controlLayout.setCollapseLayoutListener(new CollapseLinearLayout.CollapseListener() {
                @Override
                public void collapseEnd(View v) {
                    int layoutHeight = v.getLayoutParams().height;
                    VpnServerPhoneDisplayParcelableInfo serverInfo = (VpnServerPhoneDisplayParcelableInfo) holder.controlLayout.getTag();
                    if(layoutHeight<=0) {
                        serverInfo.setSelected(false);
                    } else {
                        serverInfo.setSelected(true);
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ServerViewHolder) convertView.getTag();
            // A reused view keeps its listeners, so only the position needs updating for the row
            // it now shows.
            holder.position = position;
        }

        VpnServerPhoneDisplayParcelableInfo server = servers.get(position);
        //Record server Info in CollapseLayout
        holder.controlLayout.setTag(server);
        //显示序号
        int serialNumber = 0;
        if (pageSize > 0 && pageNumber > 0) {
            // Numbering continues across pages. For example, pageSize 20, pageNumber 3 and
            // position 4 give 20*2+4+1 = 45, shown as "45.name".
            serialNumber = pageSize * (pageNumber - 1) + position + 1;
        }
        if (serialNumber > 0) {
            holder.nameText.setText(String.format("%d.%s", serialNumber, server.getServerName()));
        } else {
            holder.nameText.setText(String.format("%s", server.getServerName()));
        }
        // The name and device id are kept as tags because the displayed text may carry the serial
        // prefix, while the listeners need the raw values.
        holder.nameText.setTag(R.id.tag_serverName, server.getServerName());
        holder.nameText.setTag(R.id.tag_deviceID, server.getDeviceId());
        String typeStr = server.getTypeString();
        //服务器类型标签显示
        if(typeStr.equals("国内动态共享")){
            holder.typeMarkerText.setBackgroundResource(R.drawable.aai_dynamic_shared_marker);
            holder.typeMarkerText.setText("共享");
            holder.typeMarkerText.setTextColor(ContextCompat.getColor(context, R.color.dynamic_shared_font));
        }else if(typeStr.equals("国内动态独享")){
            holder.typeMarkerText.setBackgroundResource(R.drawable.aai_dynamic_dedicated_marker);
            holder.typeMarkerText.setText("独享");
            holder.typeMarkerText.setTextColor(ContextCompat.getColor(context, R.color.dynamic_dedicated_font));
        }else {
            holder.typeMarkerText.setText(typeStr);
        }

        holder.ipText.setText(String.format("IP:%s", StringUtils.formatIp(server.getCurrentIp())));
        holder.onlineUsersText.setText(String.format("在线人数:%d/%d", server.getCurrentOnlineUsers(), server.getMaxCanLoadUsers()));
        //恢复展开子选项
        if(server.isSelected()){
            holder.controlLayout.setLayoutToMeasuredOriginalHeight();
        }else{
            holder.controlLayout.setLayoutHide();
        }


        return convertView;
    }

    public class ServerViewHolder {
        public int position;
        public RelativeLayout titleLayout;
        public RelativeLayout operateLayout;
        public ImageView operateImage;
        public CollapseLinearLayout controlLayout;
        public TextView nameText;
        public TextView typeMarkerText;
        public TextView ipText;
        public TextView onlineUsersText;
    }
}
