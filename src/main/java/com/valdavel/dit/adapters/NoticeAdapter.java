package com.valdavel.dit.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valdavel.dit.beans.GroupInfo;
import com.valdavel.dit.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/** The group notices: the group, the notice and when it came. */
public class NoticeAdapter extends RecyclerView.Adapter<GroupRowHolder> {
    private final List<GroupInfo> notices = new ArrayList<>();

    public NoticeAdapter(Context context) {
    }

    public void setData(List<GroupInfo> data) {
        notices.clear();
        notices.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public GroupRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return GroupRowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(GroupRowHolder holder, int position) {
        GroupInfo info = notices.get(position);
        holder.bind(info.getLogo(), info.getName(), info.getBrief() + "  " + DateUtils.format(info.getCreated()));
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }
}
