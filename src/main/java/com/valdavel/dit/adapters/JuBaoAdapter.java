/*
 * Turns a list of JuBaoBean reports into two-line rows for an AdapterView, reusing inflated rows
 * through a ViewHolder kept in the row's tag. setReports replaces the data and addReports appends
 * to it. Neither calls notifyDataSetChanged, so the caller must do that after changing the data.
 */
package com.valdavel.dit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdavel.dit.R;
import com.valdavel.dit.beans.JuBaoBean;

import java.util.ArrayList;
import java.util.List;

public class JuBaoAdapter extends BaseAdapter {

    private List<JuBaoBean> reports = new ArrayList<>();
    private Context context;

    public JuBaoAdapter(Context context){
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so a later addReports appends into it. A null list fails in
     * getCount.
     */
    public void setReports(List<JuBaoBean> reports){
        this.reports = reports;
    }

    public void addReports(List<JuBaoBean> reports){
        this.reports.addAll(reports);
    }

    @Override
    public int getCount() {
        return reports.size();
    }

    @Override
    public Object getItem(int position) {
        return reports.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a new row is inflated and tagged with its holder. A recycled row reuses the holder
        // from its tag.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.jubao_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Shows the reporter's nickname followed by a colon. A null nickname becomes the text
        // "null:".
        holder.tvNickname.setText(reports.get(position).getReportUserNickname()+":");
        // Joins type and note with "; ". For example, type "a" and note "b" show "a; b".
        holder.tvType.setText(reports.get(position).getReportType()+"; "+reports.get(position).getReportNote());
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_nickname)
        TextView tvNickname;
        @Bind(R.id.tv_type)
        TextView tvType;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
