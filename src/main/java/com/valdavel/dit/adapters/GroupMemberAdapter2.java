package com.valdavel.dit.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valdavel.dit.beans.GroupInfo;
import com.valdavel.dit.beans.GroupUserBean;

import java.util.ArrayList;
import java.util.List;

/** All members of a group (searchable): avatar, nickname, membership; a tap picks the member. */
public class GroupMemberAdapter2 extends RecyclerView.Adapter<GroupRowHolder> {
    public interface OnMemberClickListener {
        void onMemberClick(GroupUserBean groupUserBean);
    }

    private final List<GroupUserBean> members = new ArrayList<>();
    private OnMemberClickListener listener;

    public GroupMemberAdapter2(Context context, GroupInfo groupInfo) {
    }

    public void setOnMemberClickListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<GroupUserBean> data) {
        members.clear();
        if (data != null) {
            members.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public GroupRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return GroupRowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(GroupRowHolder holder, int position) {
        final GroupUserBean member = members.get(position);
        holder.bind(member.getAvatar(), member.getNickname(), member.getMembership());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMemberClick(member);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }
}
