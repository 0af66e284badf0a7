/*
 * Shows ThsRegularBean fund offerings in a RecyclerView, one ths_item_regular row each. setBeans
 * or addBeans change the list and redraw it. onCreateViewHolder delegates to createHolder, and
 * onBindViewHolder delegates to bindHolder. bindHolder copies the bean's name, code, term, yield,
 * minimum amount and risk type into the row, and stores the bean as the root view's tag. The click
 * listener, added once in the RegularHolder constructor, reads that tag to open ThsDetailAc with
 * the bean's fund code.
 */
package com.valdavel.dit.fund.ths.adapter;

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
import com.valdavel.dit.fund.ths.activity.ThsDetailAc;
import com.valdavel.dit.fund.ths.bean.ThsRegularBean;
import com.valdavel.dit.utils.ImageUrlUtils;

import java.util.List;

public class RegularAdapter extends RecyclerView.Adapter {

	private List<ThsRegularBean> beans;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((RegularHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public RegularHolder createHolder(ViewGroup parent, int viewType) {
		// Inflates with the parent's context, so the adapter keeps no Context of its own.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ths_item_regular, parent, false);
		return new RegularHolder(view);
	}

	public void bindHolder(RegularHolder holder, int position) {
		ThsRegularBean bean = beans.get(position);
		holder.tvName.setText(bean.getFundName());
		holder.tvCode.setText(bean.getFundCode());
		// Units are added by string concatenation; for example, a yield of 5.2 is shown as "5.2%".
		holder.tvDayNum.setText(bean.getFinancialDays() + "天");
		holder.tvDate.setText(bean.getAlterNationDate());
		holder.tvLevel.setText(bean.getYield() + "%");

		String s = ImageUrlUtils.formatAmount(Double.valueOf(bean.getMinBidsAmountByIndi()));
		holder.tvMark.setText(s + "元起");

		String riskTypeName = bean.getRiskTypeName();
		holder.tvDate.setText(bean.getFundDate());
		// Both branches set visibility, because a recycled holder may still carry tvMark1's state
		// from its previous row.
		if (TextUtils.isEmpty(riskTypeName)) {
			ViewUtils.setGone(holder.tvMark1);
		} else {
			ViewUtils.setVisible(holder.tvMark1);
			holder.tvMark1.setText(riskTypeName);
		}

		// The click listener reads this tag, so it must be set on every bind for a tap to open the
		// right fund.
		holder.rootView.setTag(bean);
	}

	@Override
	public int getItemCount() {
		return CollectionUtils.size(beans);
	}


	/**
	 * Stores the caller's list itself; addBeans later appends into this same list.
	 */
	public void setBeans(List<ThsRegularBean> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the list given to setBeans, so setBeans must already have supplied a list that
	 * accepts addAll.
	 */
	public void addBeans(List<ThsRegularBean> addBeans) {
		beans.addAll(addBeans);
		notifyDataSetChanged();
	}

	class RegularHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.tv_name)
		TextView tvName;
		@Bind(R.id.tv_code)
		TextView tvCode;
		@Bind(R.id.tv_mark)
		TextView tvMark;
		@Bind(R.id.tv_mark1)
		TextView tvMark1;
		@Bind(R.id.tv_level)
		TextView tvLevel;
		@Bind(R.id.tv_date)
		TextView tvDate;
		@Bind(R.id.tv_dayNum)
		TextView tvDayNum;
		@Bind(R.id.rootView)
		RelativeLayout rootView;

		public RegularHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			// The stroke backgrounds are set once per holder here, rather than on every bind.
			tvMark.setBackground(DrawableUtils.getStrokeDrawable(2, R.color.color_DDDDDD_100, 1));
			tvMark1.setBackground(DrawableUtils.getStrokeDrawable(2, R.color.color_DDDDDD_100, 1));
			// There is one listener per holder. It finds the bean through the tag that bindHolder
			// sets, so it stays correct when the holder is reused.
			rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ThsRegularBean bean = (ThsRegularBean) v.getTag();
					ThsDetailAc.start(v.getContext(), bean.getFundCode());
				}
			});

		}
	}
}
