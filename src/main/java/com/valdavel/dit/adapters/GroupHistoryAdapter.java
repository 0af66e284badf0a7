package com.valdavel.dit.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.activities.GroupApplyActivity;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.GroupInfo;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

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

    public void addData(List<GroupInfo> data) {
        int start = groups.size();
        groups.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /**
     * Asks the gateway's path for a page (from 1) of groups, {"hasNextPage", "list"}: the first page
     * replaces the rows, a later one adds to them; the empty view shows when there are none; done
     * runs when the answer (or the failure) is in.
     */
    public void loadPage(final BaseActivity activity, String path, final int page, final View empty,
                         final XRecyclerView list, final Runnable done) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("pageNum", String.valueOf(page));
        Request request = RequestFactory.buildRequest(ApiClient.BASE_URL + path, params, activity.getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                activity.handleFailure(e);
                done.run();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                activity.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        JSONObject object = JSONObject.parseObject(data);
                        List<GroupInfo> groups = JSON.parseArray(object.getString("list"), GroupInfo.class);
                        if (page == 1) {
                            setData(groups);
                        } else {
                            addData(groups);
                        }
                        list.setNoMore(!object.getBooleanValue("hasNextPage"));
                        onNullData();
                    }

                    @Override
                    public void onNullData() {
                        empty.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
                        done.run();
                    }

                    @Override
                    public void onErrorCode(String code, String message) {
                        done.run();
                    }
                });
            }
        });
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
