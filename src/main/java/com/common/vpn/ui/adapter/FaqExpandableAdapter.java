/*
 * Supplies an expandable FAQ list in which each entry of groupTitles is a group row and the list
 * at the same index of childItems holds that group's child strings, so the two lists must line up
 * by index. Both kinds of row are built anew on every call and convertView is ignored. Group rows
 * come from an inflated layout whose arrow image follows the expanded flag, and child rows are
 * plain text views.
 */
package com.common.vpn.ui.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.wldl.R;

import java.util.List;

public class FaqExpandableAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    private List<String> groupTitles;
    private List<List<String>> childItems;

    /**
     * FAQ列表适配器构造函数
     */
    public FaqExpandableAdapter(Activity activity, List<String> groupTitles, List<List<String>> childItems) {
        super();
        this.activity = activity;
        this.groupTitles = groupTitles;
        this.childItems = childItems;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes childItems by group first, so a childItems list shorter than groupTitles throws
        // IndexOutOfBoundsException here and in getChildrenCount.
        return childItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since every group's first child is 0; for this reason
        // hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Because a new view is made on each call, rows are never recycled; the padding set below
        // is in pixels.
        TextView tv = new TextView(activity);
        tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setTextColor(ContextCompat.getColor(activity, R.color.common_pink_5));
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tv.setText(getChild(groupPosition, childPosition).toString());
        tv.setPadding(20, 20, 20, 20);
        return tv;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater factory = LayoutInflater.from(activity);
        LinearLayout ll = (LinearLayout) factory.inflate(R.layout.aai_faq_list_item, null);
        // Gives the arrow image a fixed size of 25 by 20 pixels, replacing whatever size the
        // layout gave it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(25, 20);
        ll.findViewById(R.id.imgExpandable).setLayoutParams(lp);

        // The arrow is chosen on each call from isExpanded, so expanding a group redraws its row
        // with the up drawable.
        if (isExpanded) {
            ll.findViewById(R.id.imgExpandable).setBackgroundResource(R.drawable.e_up);
        } else {
            ll.findViewById(R.id.imgExpandable).setBackgroundResource(R.drawable.e_down);
        }

        TextView textView = (TextView) ll.findViewById(R.id.txtExpandable);
        textView.setText(getGroup(groupPosition).toString());

        return ll;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be clicked and reported to the list's child click
        // listener.
        return true;
    }
}
