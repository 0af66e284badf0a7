/*
 * Shows a list of ThsSchoolTabBean items as rows, each with a name and an image, and opens the
 * question screen for a tapped row. setBeans replaces the list and redraws. bindHolder stores each
 * row's bean as the tag of its root view, and the holder's click listener reads that tag back to
 * get the id it passes to ThsQuestionAc.start.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdavel.dit.R;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.fund.ths.activity.ThsQuestionAc;
import com.valdavel.dit.fund.ths.bean.ThsSchoolTabBean;
import com.valdavel.dit.utils.ImageLoaderManager;

import java.util.List;

public class ThsSchoolTabAdapter extends RecyclerView.Adapter {
    private List<ThsSchoolTabBean> beans;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // createHolder only ever builds a SchoolHolder, so this cast matches every holder the
        // adapter creates.
        SchoolHolder holder2=(SchoolHolder)holder;
        bindHolder(holder2,i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }

    public SchoolHolder createHolder(ViewGroup viewGroup,int i) {
        View view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ths_item_school_tab,viewGroup,false);
        return new SchoolHolder(view);
    }

    public void bindHolder(SchoolHolder holder, int i) {
        // Positions come from getItemCount, which uses CollectionUtils.size(beans), so i stays
        // inside the list that was last set.
        ThsSchoolTabBean bean=beans.get(i);
        holder.tv.setText(bean.getSecond_metadata_name());
        ImageLoaderManager.getInstance().displayImage(bean.getSecond_metadata_pic(),holder.iv);
        // The tag is how onClick finds the bean; a recycled row gets its new bean here, replacing
        // the old one.
        holder.rootView.setTag(bean);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(beans);
    }

    public void setBeans(List<ThsSchoolTabBean> beans) {
        // The caller's list is kept as is, so a later change to it shows only after another
        // notify.
        this.beans = beans;
        notifyDataSetChanged();
    }

    class SchoolHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.tv)
        TextView tv;
        @Bind(R.id.iv)
        ImageView iv;
        @Bind(R.id.rootView)
        RelativeLayout rootView;
        public SchoolHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // One listener per holder serves every bean the holder is later bound to, because the
            // bean is read from the tag at click time, not captured here.
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The tag is the bean set in bindHolder; for example, a row bound to a bean whose
            // second metadata id is 7 starts ThsQuestionAc with 7.
            ThsSchoolTabBean bean=(ThsSchoolTabBean)view.getTag();
            int id=bean.getSecond_metadata_id();
            ThsQuestionAc.start(view.getContext(),id);
        }
    }
}
