package com.valdavel.dit.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valdavel.dit.activities.AllNoticeMsgActivity;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.GroupInfo;
import com.valdavel.dit.db.GroupInfoDao;
import com.valdavel.dit.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's groups: logo, name, the last message, unread count ("@" when the user is mentioned).
 * A group opens its chat (extra "info"); a notice row opens the notices.
 */
public class GroupListAdapter extends RecyclerView.Adapter<GroupRowHolder> {
    /** The group chat screen, named: it is built only once the screens it opens are. */
    static final String CHAT_GROUP = "com.valdavel.dit.activities.ChatGroupActivity";

    private final BaseActivity activity;
    private final List<GroupInfo> groups = new ArrayList<>();

    public GroupListAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /** Shows these groups (on the main thread). */
    public void setData(final List<GroupInfo> data) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                groups.clear();
                groups.addAll(data);
                notifyDataSetChanged();
            }
        });
    }

    public void addItem(final GroupInfo info) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                groups.add(info);
                notifyItemInserted(indexOf(info));
            }
        });
    }

    /** The first row, or null. */
    public GroupInfo getFirstGroup() {
        return groups.isEmpty() ? null : groups.get(0);
    }

    public GroupInfo getItem(int index) {
        return groups.get(index);
    }

    /** The row's place in the list view (after its refresh header), 0 when it is not shown. */
    public int indexOf(GroupInfo info) {
        return groups.indexOf(info) + 1;
    }

    @Override
    public GroupRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return GroupRowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(GroupRowHolder holder, int position) {
        final GroupInfo info = groups.get(position);
        holder.bind(info.getLogo(), info.getName(), info.getBrief());
        int count = info.getMsgCount();
        holder.badge.setVisibility(info.isGroupAt() || count > 0 ? View.VISIBLE : View.GONE);
        holder.badge.setText(info.isGroupAt() ? "@" : count > 99 ? "99+" : String.valueOf(count));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (info.getNotify() == GroupInfoDao.NOTICE) {
                    intent = new Intent(activity, AllNoticeMsgActivity.class);
                } else {
                    intent = new Intent().setClassName(activity, CHAT_GROUP);
                    intent.putExtra("info", info);
                }
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
