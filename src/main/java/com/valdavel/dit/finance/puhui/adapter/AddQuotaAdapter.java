package com.valdavel.dit.finance.puhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.finance.puhui.bean.FinStage;
import com.valdavel.dit.finance.puhui.bean.FinStageAuth;

import java.util.List;

/** The partner line's raise stages: a stage's name and title, ticked when it is unlocked, and its checks. */
public class AddQuotaAdapter extends RecyclerView.Adapter<AddQuotaAdapter.ViewHolder> {
    private final Context mContext;
    private List<FinStage> data;

    public AddQuotaAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.own_add_quota_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FinStage stage = data.get(position);
        holder.ctvSuoQuota.setChecked(!stage.isLocked());
        holder.ctvSuoQuota.setText(stage.getTitle());
        StringBuilder level = new StringBuilder(stage.getStagename() == null ? "" : stage.getStagename());
        List<FinStageAuth> auths = stage.getFinStageAuthList();
        if (auths != null) {
            for (FinStageAuth auth : auths) {
                level.append("  ").append(auth.getAuthName()).append(auth.isAuthed() ? "✓" : "");
            }
        }
        holder.tvLevel.setText(level);
        holder.rv.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setData(List<FinStage> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView ctvSuoQuota;
        final TextView tvLevel;
        final RecyclerView rv;

        ViewHolder(View itemView) {
            super(itemView);
            ctvSuoQuota = itemView.findViewById(R.id.ctv_suo_quota);
            tvLevel = itemView.findViewById(R.id.tv_level);
            rv = itemView.findViewById(R.id.rv);
        }
    }
}
