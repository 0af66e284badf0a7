/*
 * Drives a RecyclerView from one list of ThsIndexConfig entries, where each entry's type picks its
 * row kind: type heading, fund item, "more" link or footer. onCreateViewHolder inflates that
 * kind's layout, and onBindViewHolder fills it from the entry at the position and leaves the entry
 * or its fund bean as a view tag. Click listeners are set once per holder; they read that tag
 * back, so a recycled row acts on its current data, and they post a ThsEvent.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdavel.dit.R;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.DrawableUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.fund.ths.bean.FundRegularsBean;
import com.valdavel.dit.fund.ths.bean.ThsIndexConfig;
import com.valdavel.dit.fund.ths.event.ThsEvent;
import com.valdavel.dit.utils.StatisticsUtils;

import java.util.List;

public class ThsIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored as given, not copied, so addConfigs appends to the caller's own list object.
     */
    private List<ThsIndexConfig> configs;

    /**
     * Row kinds, matched against ThsIndexConfig.type by getItemViewType.
     */
    public static final int TYPE_TYPE= 1;
    public static final int TYPE_ITEM= 2;
    public static final int TYPE_MORE= 3;
    public static final int TYPE_FOOT= 4;

    public void setConfigs(List<ThsIndexConfig> configs) {
        this.configs = configs;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list passed to setConfigs and redraws every row, so setConfigs has to come
     * first.
     */
    public void addConfigs(List<ThsIndexConfig> configs) {
        this.configs.addAll(configs);
        notifyDataSetChanged();
    }

    public ThsIndexAdapter() {
    }

    /**
     * Any viewType other than 1, 3 or 4, TYPE_ITEM included, yields an ItemHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==TYPE_TYPE){
            return new TypeHolder(inflateView(parent,R.layout.ths_item_index_type));
        }else if (viewType==TYPE_MORE){
            return new MoreHolder(inflateView(parent,R.layout.ths_item_index_more));
        }else if (viewType==TYPE_FOOT){
            return new FootHolder(inflateView(parent,R.layout.ths_item_index_foot));
        }
        return new ItemHolder(inflateView(parent,R.layout.ths_item_index_item));
    }

    private View inflateView(ViewGroup parent, @LayoutRes int id){
        // attachToRoot is false because RecyclerView attaches the row itself.
        return LayoutInflater.from(parent.getContext()).inflate(id,parent,false);
    }

    @Override
    public int getItemViewType(int position) {
        return configs.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the type again from the entry, so the cast below matches the holder that
        // onCreateViewHolder made for this kind.
        int type= getItemViewType(position);
        ThsIndexConfig config= configs.get(position);
        if (type==TYPE_TYPE){
            TypeHolder typeHolder= (TypeHolder) holder;
            typeHolder.tvDesc.setText(config.typeName);
            ViewUtils.setTextDrawable(typeHolder.tvDesc,config.typeResourceId);
        }else if (type==TYPE_MORE){
            MoreHolder moreHolder= (MoreHolder) holder;
            moreHolder.tvMore.setTag(config);
        }else if (type==TYPE_ITEM){
            ItemHolder itemHolder= (ItemHolder) holder;
            FundRegularsBean bean= config.getFundRegular();
            // The yield gets a percent suffix, e.g. a yield of 4.5 shows as 4.5%. For 30 financial
            // days, the first mark reads 定期30天.
            itemHolder.tvLevel.setText(bean.getYield()+"%");
            itemHolder.tvName.setText(bean.getFundName());
            itemHolder.tvMark1.setText("定期"+bean.getFinancialDays()+"天");

            String mark2= bean.getRiskTypeName();
            // An empty or null value hides the mark. The else branch must show it again, because a
            // recycled holder may still be hidden from its previous item.
            if (TextUtils.isEmpty(mark2)){
                ViewUtils.hide(itemHolder.tvMark2);
            }else {
                ViewUtils.show(itemHolder.tvMark2);
                itemHolder.tvMark2.setText(mark2);
            }

            String mark3= bean.getFundType();
            if (TextUtils.isEmpty(mark3)){
                ViewUtils.hide(itemHolder.tvMark3);
            }else {
                ViewUtils.show(itemHolder.tvMark3);
                itemHolder.tvMark3.setText(mark3);
            }

            // The fund bean on the root view is what the ItemHolder click handler posts.
            itemHolder.rootView.setTag(bean);
        }
    }

    public class MoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.tv_more)
        TextView tvMore;

        public MoreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            tvMore.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Drops the click when ViewUtils.isFastClick() returns true.
            if (ViewUtils.isFastClick()){
                return;
            }
            ThsIndexConfig config= (ThsIndexConfig) v.getTag();
            // Only configs whose itemType is 1 post a ThsEvent built with 1 and log the
            // THS_MoreFunds statistic. Any other value does nothing.
            if (config.itemType== 1){
                new ThsEvent<>(1).post();
                StatisticsUtils.onEvent("THS_MoreFunds");
            }
        }
    }

    public class TypeHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_desc)
        TextView tvDesc;

        public TypeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_level)
        TextView tvLevel;

        @Bind(R.id.tv_name)
        TextView tvName;

        @Bind(R.id.tv_mark1)
        TextView tvMark1;

        @Bind(R.id.tv_mark2)
        TextView tvMark2;

        @Bind(R.id.tv_mark3)
        TextView tvMark3;

        @Bind(R.id.rootView)
        RelativeLayout rootView;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

            // The backgrounds are set once per holder, not on each bind, because they do not
            // depend on the item. Each mark gets its own drawable from a separate call.
            applyMarkBackground(tvMark1);
            applyMarkBackground(tvMark2);
            applyMarkBackground(tvMark3);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts, with 2, the fund bean last bound to this row.
                    FundRegularsBean bean= (FundRegularsBean) v.getTag();
                    new ThsEvent<>(bean,2).post();
                }
            });
        }
    }

    private void applyMarkBackground(View mark){
        Drawable drawable= DrawableUtils.createStrokeDrawable(2,R.color.color_AAAAAA_100,1);
        mark.setBackground(drawable);
    }

    /**
     * Footer row with no bound fields, and onBindViewHolder fills nothing for TYPE_FOOT.
     */
    public class FootHolder extends RecyclerView.ViewHolder {

        public FootHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(configs);
    }
}
