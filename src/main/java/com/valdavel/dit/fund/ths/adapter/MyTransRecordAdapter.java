/*
 * Shows a list of TransRecord entries in a RecyclerView, one inflated item_ths_trans_record row
 * per entry. setRecords swaps the list and redraws every row. onCreateViewHolder inflates a row
 * and wraps it in the inner ViewHolder, whose views ButterKnife binds. onBindViewHolder stores one
 * record in that holder and fills its text through fillRecord. Holders are reused for other
 * positions, so every bind rewrites all six text views.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.content.Context;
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
import com.valdavel.dit.fund.ths.bean.TransRecord;

import java.util.List;

public class MyTransRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements View.OnClickListener {
	/**
	 * Used only to get the LayoutInflater in onCreateViewHolder.
	 */
	private Context context;
	private List<TransRecord> records;

	public MyTransRecordAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list itself, not a copy, and redraws all rows.
	 */
	public void setRecords(List<TransRecord> records) {
		this.records = records;
		this.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView adds the row itself, while parent still
		// supplies the layout params.
		View view = LayoutInflater.from(context).inflate(R.layout.item_ths_trans_record, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
		ViewHolder holder1 = (ViewHolder) holder;
		// A null entry clears the row's text and its record.
		TransRecord data = records.get(position);
		// The record is stored even when null, so the holder's record always matches the position
		// it shows.
		holder1.record = data;
		if (data != null) {
			holder1.fillRecord(data);
		} else {
			holder1.tvOperateName.setText("");
			holder1.tvOperateTime.setText("");
			holder1.tvFundName.setText("");
			holder1.tvFundCode.setText("");
			holder1.tvOperateTips.setText("");
			holder1.tvAmount.setText("");
		}
	}


	@Override
	public void onClick(View v) {
		if (ViewUtils.isFastClick()) {
			return;
		}
		Object o = v.getTag();
		if (o == null || !(o instanceof ViewHolder)) {
			return;
		}
		int id = v.getId();
		ViewHolder holder = (ViewHolder) o;


	}

	@Override
	public int getItemCount() {
		// size() is reached only when CollectionUtils.isEmpty reports entries; otherwise the row
		// count is 0.
		return !CollectionUtils.isEmpty(records) ? records.size() : 0;
	}

	/**
	 * Holds one row's views together with the record that row currently shows.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		/**
		 * These fields are package-private because the ViewBinder in this package assigns them
		 * directly.
		 */
		@Bind(R.id.rl_trans_records)
		View transRecordView;
		@Bind(R.id.tv_operate)
		TextView tvOperateName;
		@Bind(R.id.tv_operate_time)
		TextView tvOperateTime;
		@Bind(R.id.tv_fund_name)
		TextView tvFundName;
		@Bind(R.id.tv_fund_code)
		TextView tvFundCode;
		@Bind(R.id.tv_amount)
		TextView tvAmount;
		@Bind(R.id.tv_operate_tips)
		TextView tvOperateTips;

		/**
		 * Rewritten on every bind, so it belongs to the holder's current position.
		 */
		TransRecord record;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (ViewUtils.isFastClick()) {
				return;
			}
			if (transRecordView.getId() == id) {

			}
		}


		/**
		 * Prefixing "" turns a null getter result into the text "null". The fund name, code and
		 * amount are checked and shown blank instead.
		 */
		public void fillRecord(TransRecord data) {
			// This guard only matters for direct callers, because onBindViewHolder never passes
			// null here.
			if (data == null) {
				return;
			}
			tvOperateName.setText("" + data.getTitle());
			tvOperateTime.setText("" + data.getVc_transactiondate());
			tvFundName.setText(data.getVc_fundname() == null ? "" : "" + data.getVc_fundname() );
			tvFundCode.setText(data.getVc_fundcode() == null ? "" : "" + data.getVc_fundcode() );
			tvOperateTips.setText("" + data.getDetail() );
			String nd_confirmedamount = data.getNd_confirmedamount();
			// The confirmed amount is already a String, so it is shown unchanged, or blank when
			// null.
			tvAmount.setText(nd_confirmedamount==null?"":nd_confirmedamount);
		}
	}
}
