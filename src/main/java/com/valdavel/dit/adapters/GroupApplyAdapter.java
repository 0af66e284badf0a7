package com.valdavel.dit.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valdavel.dit.beans.GroupApplicationBean;
import com.valdavel.dit.listeners.GroupApplyActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The requests to join a group: who and their message, with agree and refuse buttons. Its list
 * view's rows are told at their places after the view's refresh header (+1).
 */
public class GroupApplyAdapter extends RecyclerView.Adapter<GroupRowHolder> {
    private final List<GroupApplicationBean> applications = new ArrayList<>();
    private GroupApplyActionListener listener;

    public GroupApplyAdapter(Context context) {
    }

    public void setOnActionListener(GroupApplyActionListener listener) {
        this.listener = listener;
    }

    public void setData(List<GroupApplicationBean> data) {
        applications.clear();
        applications.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<GroupApplicationBean> data) {
        int start = applications.size();
        applications.addAll(data);
        notifyItemRangeInserted(start + 1, data.size());
    }

    public void removeItem(GroupApplicationBean bean) {
        int index = applications.indexOf(bean);
        if (index >= 0) {
            applications.remove(index);
            notifyItemRemoved(index + 1);
        }
    }

    @Override
    public GroupRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return GroupRowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(GroupRowHolder holder, int position) {
        final GroupApplicationBean bean = applications.get(position);
        holder.bind(bean.getAvatar(), bean.getNickname(), bean.getContent());
        holder.agree.setVisibility(View.VISIBLE);
        holder.refuse.setVisibility(View.VISIBLE);
        holder.agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgree(bean);
                }
            }
        });
        holder.refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefuse(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return applications.size();
    }
}
