package com.valdavel.dit.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdavel.dit.beans.GroupUserBean;

import java.util.List;

/** The first members of a group in the group details' grid: their nicknames. */
public class GroupMemberAdapter extends BaseAdapter {
    private final Context context;
    private final List<GroupUserBean> members;

    public GroupMemberAdapter(Context context, List<GroupUserBean> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public GroupUserBean getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(4, 16, 4, 16);
        view.setMaxLines(1);
        view.setText(members.get(position).getNickname());
        return view;
    }
}
