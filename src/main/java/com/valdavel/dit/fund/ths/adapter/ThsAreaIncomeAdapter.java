/*
 * Lists ThsAreaIncomeBean entries in a RecyclerView, one ths_item_area_income row each, showing
 * the area, its yield and its average yield. setAreas replaces the list and redraws it.
 * onCreateViewHolder and onBindViewHolder delegate to createHolder and bindHolder.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdavel.dit.R;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.fund.ths.bean.ThsAreaIncomeBean;

import java.util.List;

public class ThsAreaIncomeAdapter extends RecyclerView.Adapter {

	private List<ThsAreaIncomeBean> areas;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((AreaHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public void setAreas(List<ThsAreaIncomeBean> areas) {
		this.areas = areas;
		notifyDataSetChanged();
	}

	public AreaHolder createHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ths_item_area_income, parent, false);
		return new AreaHolder(view);
	}

	public void bindHolder(AreaHolder holder, int position) {
		ThsAreaIncomeBean bean = areas.get(position);
		// The area text goes into tvDate, the view bound to R.id.tv_date.
		holder.tvDate.setText(bean.getArea());
		holder.tvYied.setText(bean.getYied());
		holder.tvAvgYied.setText(bean.getAvgYied());
		// Only the last row hides its divider: with five areas, position 4 sets line gone and
		// positions 0 to 3 set it visible. The visible branch is needed because holders are
		// reused.
		if (position == getItemCount() - 1) {
			ViewUtils.setGone(holder.line);
		} else ViewUtils.setVisible(holder.line);
	}

	@Override
	public int getItemCount() {
		return CollectionUtils.size(areas);
	}

	/**
	 * The fields are package-private so the ViewBinder in this package can assign them.
	 */
	class AreaHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.tv_date)
		TextView tvDate;
		@Bind(R.id.tv_yied)
		TextView tvYied;
		@Bind(R.id.tv_avgYied)
		TextView tvAvgYied;
		@Bind(R.id.line)
		View line;

		public AreaHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
