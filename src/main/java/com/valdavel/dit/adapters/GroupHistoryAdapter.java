package com.valdavel.dit.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.activities.GroupApplyActivity;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups shown as a list (the official groups, the groups the user was in): logo, name, brief; a
 * group opens its page, where the user applies to join.
 */
public class GroupHistoryAdapter extends RecyclerView.Adapter<GroupRowHolder> {
    private final Context context;
    private final List<GroupInfo> groups = new ArrayList<>();

    public GroupHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GroupInfo> data) {
        groups.clear();
        groups.addAll(data);
        notifyDataSetChanged();
    }

    /** The list view's rows are told at their places after its refresh header (+1). */
    public void addData(List<GroupInfo> data) {
        int start = groups.size();
        groups.addAll(data);
        notifyItemRangeInserted(start + 1, data.size());
    }

    /**
     * Asks the gateway's path for a page (from 1) of groups, {"hasNextPage", "list"}: the first page
     * replaces the rows, a later one adds to them; the empty view shows when there are none; done
     * runs when the answer (or the failure) is in.
     */
    public void loadPage(final BaseActivity activity, String path, final int page, final View empty,
                         final XRecyclerView list, final Runnable done) {
        PageLoader.load(activity, path, page, GroupInfo.class, this, new PageLoader.Rows<GroupInfo>() {
            @Override
            public void take(List<GroupInfo> rows, boolean firstPage) {
                if (firstPage) {
                    setData(rows);
                } else {
                    addData(rows);
                }
            }
        }, empty, list, done);
    }

    public void clear() {
        groups.clear();
        notifyDataSetChanged();
    }

    @Override
    public GroupRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return GroupRowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(GroupRowHolder holder, int position) {
        final GroupInfo info = groups.get(position);
        holder.bind(info.getLogo(), info.getName(), info.getBrief());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, GroupApplyActivity.class).putExtra("infos", info));
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
