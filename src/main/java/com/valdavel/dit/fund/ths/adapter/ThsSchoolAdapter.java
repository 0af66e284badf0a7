/*
 * Lists ThsSchoolBean entries as rows showing each question name. Tapping a row opens
 * ThsQuestDetailAc with that entry's question name and answer content. The bound bean travels from
 * bindSchoolHolder to the click handler as the root view's tag.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdavel.dit.R;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.fund.ths.activity.ThsQuestDetailAc;
import com.valdavel.dit.fund.ths.bean.ThsSchoolBean;

import java.util.List;

public class ThsSchoolAdapter extends RecyclerView.Adapter {
    private List<ThsSchoolBean> schools;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSchoolHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSchoolHolder((SchoolHolder) holder,position);
    }

    /**
     * The listener is attached once per holder. The bean is read from the tag at click time, so a
     * recycled row opens its current entry.
     */
    class SchoolHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.tv_title)
        TextView tv;

        @Bind(R.id.rootView)
        RelativeLayout rootView;

        public SchoolHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ThsSchoolBean bean= (ThsSchoolBean) v.getTag();
            String title= bean.getQuest_name();
            String desc= bean.getAnswer_content();
            ThsQuestDetailAc.start(v.getContext(),title,desc);
        }
    }

    /**
     * Every row inflates ths_item_school, whatever the type argument is.
     */
    public SchoolHolder createSchoolHolder(ViewGroup parent, int type){
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.ths_item_school,parent,false);
        SchoolHolder holder= new SchoolHolder(view);
        return holder;
    }

    public void bindSchoolHolder(SchoolHolder holder, int position){
        ThsSchoolBean bean= schools.get(position);
        holder.tv.setText(bean.getQuest_name());
        // This tag is required, because the click handler casts it back to ThsSchoolBean.
        holder.rootView.setTag(bean);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(schools);
    }

    /**
     * Keeps the caller's list without copying it and redraws all rows.
     */
    public void setSchools(List<ThsSchoolBean> schools) {
        this.schools = schools;
        notifyDataSetChanged();
    }
}
