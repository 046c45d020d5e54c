/*
 * Binds VPN server entries to rows that each have a title bar, an options button and a collapsible
 * area holding connect and select buttons. Touching the title or pressing connect sends the row's
 * server name and device id to onServerClick of the action listener, and select sends them to
 * onServerSelect. The options button collapses the row opened last and toggles its own row. When a
 * collapse animation ends, the resulting height is written into the server's selected flag, and
 * each later bind reads that flag to show the row open or hidden. setData can add page numbering
 * to names.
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

/**
 * 服务器列表适配器
 */
public class ServerListAdapter extends BaseAdapter {
    private LayoutInflater inflater;        //视图容器
    private List<VpnServerPhoneDisplayParcelableInfo> servers;    //列表对应的服务器信息列表

    private Context context;

    /**
     * This may stay null; each handler checks it before calling, so touches then only change
     * colors or the open state.
     */
    private ServerActionListener actionListener = null;

    /**
     * These are used only to prefix names with a running number, and a zero in either one turns
     * the prefix off.
     */
    private int pageSize = 0;
    private int pageIndex = 0;

    /**
     * Both fields are shared by every row's options handler and are written only there. Because
     * expandedLayout is a row view, it may show a different server once the row has been recycled.
     */
    public CollapseLinearLayout expandedLayout = null;     //当被点击击时已展开的服务器列表项控件
    public int selectedPosition = -1;    //已被选择的服务器列表项的位置

    /**
     * Empties the current list in place, so a list handed over by setData is emptied for its owner
     * too; selectedPosition and expandedLayout are left as they are.
     */
    public void clear() {
        this.servers.clear();
        this.pageSize = 0;
        this.pageIndex = 0;
        this.notifyDataSetChanged();
    }

    public void setActionListener(ServerActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public ServerListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.servers = new ArrayList<VpnServerPhoneDisplayParcelableInfo>();
        this.pageSize = 0;
        this.pageIndex = 0;
    }

    /**
     * 设置服务器列表项数据信息
     */
    public void setData(ArrayList<VpnServerPhoneDisplayParcelableInfo> servers, int pageSize, int pageIndex) {
        // Keeps the caller's list itself rather than a copy, and refreshes the rows at once.
        this.servers = servers;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count follows whichever list was set last, and positions index straight into it.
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

    /**
     * 服务器列表项对应的数据控件
     */
    public class ServerItemHolder {
        /**
         * Rewritten on every bind so that the options handler records the position this row
         * currently shows.
         */
        public int position;
        public CollapseLinearLayout itemControl;            //服务器列表项控件
        public RelativeLayout titleLayout;                  //列表项标题栏控件
        public RelativeLayout operateLayout;                //服务器选项按钮
        public ImageView operateIcon;                       //选项按钮图标
        public TextView serverNameText;                     //服务器名称
        public TextView typeMarkerText;                     //服务器类型标记
        public TextView ipText;                             //服务器IP
        public TextView onlineUserText;                     //在线用户数
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServerItemHolder holder = null;

        // Listeners are attached only when a row is first inflated. They read data through
        // finalHolder and the view tags, so they keep working after the row is rebound to another
        // server.
        if (convertView == null) {
            //创建缓存
            convertView = inflater.inflate(R.layout.aai_vpn_server_list_item, null);
            holder = new ServerItemHolder();
            holder.position = position;
            holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.relayoutServerTitle);
            holder.operateLayout = (RelativeLayout) convertView.findViewById(R.id.relayoutOperate);
            holder.operateIcon = (ImageView) convertView.findViewById(R.id.imgOperate);
            holder.itemControl = (CollapseLinearLayout) convertView.findViewById(R.id.layoutServerItemControl);
            ImageTextButton connectButton = (ImageTextButton) convertView.findViewById(R.id.butConnect);
            ImageTextButton selectButton = (ImageTextButton) convertView.findViewById(R.id.butSelect);
            holder.serverNameText = (TextView) convertView.findViewById(R.id.txtServerName);
            holder.typeMarkerText = (TextView) convertView.findViewById(R.id.txtServerTypeMarker);
            holder.ipText = (TextView) convertView.findViewById(R.id.txtServerIP);
            holder.onlineUserText = (TextView) convertView.findViewById(R.id.txtServerOnlineUserQty);

            //服务器列表项标题触摸事件
            final ServerItemHolder finalHolder = holder;
            holder.titleLayout.setOnTouchListener(new View.OnTouchListener() {
                // Returning true for every event keeps the rest of the gesture coming to this view
                // after ACTION_DOWN.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            finalHolder.titleLayout.setBackgroundResource(R.color.layout_common_bk);
                            finalHolder.serverNameText.setTextColor(ContextCompat.getColor(context, R.color.title_pressed_font_1));
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            finalHolder.titleLayout.setBackgroundResource(R.color.list_item_title_bk);
                            finalHolder.serverNameText.setTextColor(ContextCompat.getColor(context, R.color.list_item_font_1));
                            break;
                        case MotionEvent.ACTION_UP:
                            finalHolder.titleLayout.setBackgroundResource(R.color.list_item_title_bk);
                            finalHolder.serverNameText.setTextColor(ContextCompat.getColor(context, R.color.list_item_font_1));
                            /*触发单击服务器列表项事件*/
                            if (actionListener != null) {
                                // The name and device id come from tags set during the last bind,
                                // not from servers, so they match the row's current server. The
                                // call fires on any ACTION_UP, with no check that the finger is
                                // still over the title.
                                String serverName = finalHolder.serverNameText.getTag(R.id.tag_serverName).toString();
                                String deviceId = finalHolder.serverNameText.getTag(R.id.tag_deviceID).toString();
                                actionListener.onServerClick(serverName, deviceId);
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });

            //选项按钮触摸事件
            holder.operateLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            finalHolder.operateIcon.setImageResource(R.drawable.list_item_oper_2);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            finalHolder.operateIcon.setImageResource(R.drawable.list_item_oper);
                            break;
                        case MotionEvent.ACTION_UP:
                            finalHolder.operateIcon.setImageResource(R.drawable.list_item_oper);
                            // The bounds check guards against a position left over from an
                            // earlier, longer list.
                            if (selectedPosition >= 0 && selectedPosition < servers.size()) {
                                servers.get(selectedPosition).setSelected(false);
                            }

                            // Collapses the row opened last before this one is toggled.
                            if (expandedLayout != null) {
                                expandedLayout.startCollapseAnimation(true);
                            }

                            expandedLayout = finalHolder.itemControl;
                            // Recorded before toggling, so the next options tap clears this
                            // server's flag first.
                            selectedPosition = finalHolder.position;
                            finalHolder.itemControl.toggle();
                            break;
                        default:
                            break;
                    }

                    return true;
                }
            });

            //"连接"按钮的事件
            connectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        // Connect reports through onServerClick, the same call that a title tap
                        // makes.
                        String serverName = finalHolder.serverNameText.getTag(R.id.tag_serverName).toString();
                        String deviceId = finalHolder.serverNameText.getTag(R.id.tag_deviceID).toString();
                        actionListener.onServerClick(serverName, deviceId);
                    }
                }
            });

            //"选择"按钮的事件
            selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        String serverName = finalHolder.serverNameText.getTag(R.id.tag_serverName).toString();
                        String deviceId = finalHolder.serverNameText.getTag(R.id.tag_deviceID).toString();
                        // Only the select button calls onServerSelect.
                        actionListener.onServerSelect(serverName, deviceId);
                    }
                }
            });

            //列表项的展开/关闭事件
            holder.itemControl.setCollapseLayoutListener(new CollapseLinearLayout.CollapseListener() {
                @Override
                public void collapseEnd(View view) {
                    // A height of zero or less when the animation ends means the row is closed.
                    // The server is read from the itemControl tag, so the flag is set on whichever
                    // server the row shows now.
                    int height = view.getLayoutParams().height;
                    VpnServerPhoneDisplayParcelableInfo server = (VpnServerPhoneDisplayParcelableInfo) finalHolder.itemControl.getTag();

                    if (height <= 0) {
                        server.setSelected(false);
                    } else {
                        server.setSelected(true);
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ServerItemHolder) convertView.getTag();
            holder.position = position;
        }

        VpnServerPhoneDisplayParcelableInfo server = servers.get(position);
        // The collapse listener reads this tag to find which server to update.
        holder.itemControl.setTag(server);
        int index = 0;

        if (pageSize > 0 && pageIndex > 0) {
            // Page numbers start at 1. For example, pageSize 20, pageIndex 3 and position 4 give
            // 20 * 2 + 4 + 1 = 45, shown as "45.name".
            index = (pageSize * (pageIndex - 1)) + position + 1;
        }

        if (index > 0) {
            holder.serverNameText.setText(String.format("%d.%s", index, server.getServerName()));       //服务器名称
        } else {
            holder.serverNameText.setText(String.format("%s", server.getServerName()));
        }
        // Every click handler of the row reads these tags, so they are set again on each bind.
        holder.serverNameText.setTag(R.id.tag_serverName, server.getServerName());                      //Tag中存储服务器名称信息
        holder.serverNameText.setTag(R.id.tag_deviceID, server.getDeviceId());                          //Tag中存储服务器设备编号信息

        String serverTypeMark = server.getTypeString();

        // Only these two exact type strings get a styled short marker; any other type string is
        // shown as it is.
        if (serverTypeMark.equals("国内动态共享")) {
            holder.typeMarkerText.setBackgroundResource(R.drawable.aai_dynamic_shared_marker);
            holder.typeMarkerText.setText("共享");
            holder.typeMarkerText.setTextColor(ContextCompat.getColor(context, R.color.dynamic_shared_font));
        }
        else if (serverTypeMark.equals("国内动态独享")) {
            holder.typeMarkerText.setBackgroundResource(R.drawable.aai_dynamic_dedicated_marker);
            holder.typeMarkerText.setText("独享");
            holder.typeMarkerText.setTextColor(ContextCompat.getColor(context, R.color.dynamic_dedicated_font));
        }
        else {
            holder.typeMarkerText.setText(serverTypeMark);
        }

        holder.ipText.setText(String.format("IP:%s", StringUtils.formatIp(server.getCurrentIp())));                    //服务器IP
        holder.onlineUserText.setText(String.format("在线人数:%d/%d", server.getCurrentOnlineUsers(), server.getMaxCanLoadUsers()));        //在线用户数

        /*设置选择项是否展开*/
        if (server.isSelected()) {
            // The open state is restored from the selected flag on every bind, so a recycled row
            // does not keep the previous server's state.
            holder.itemControl.setLayoutToMeasuredOriginalHeight();
        } else {
            holder.itemControl.setLayoutHide();
        }

        return convertView;
    }
}
