/*
 * Lists ThsFundNotice items, each a ths_item_fund_notice row showing title and time, and turns a
 * tap on a row into a ThsNoticeEvent. The adapter carries a source string set by its constructor
 * or by setSource. bindHolder tags each row's root layout with its notice. The holder's onClick
 * reads that tag and posts an event pairing the notice with the current source.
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
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.fund.ths.bean.ThsFundNotice;
import com.valdavel.dit.fund.ths.event.ThsNoticeEvent;

import java.util.List;

public class ThsFundNoticeAdapter extends RecyclerView.Adapter {
	private List<ThsFundNotice> notices;
	/**
	 * Read at click time, not at bind time, so a setSource call affects every later click,
	 * including clicks on rows already shown.
	 */
	private String source;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((NoticeHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public void setSource(String source) {
		this.source = source;
	}

	public ThsFundNoticeAdapter(String source) {
		this.source = source;
	}

	public void setNotices(List<ThsFundNotice> notices) {
		this.notices = notices;
		notifyDataSetChanged();
	}

	public NoticeHolder createHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ths_item_fund_notice, parent, false);
		return new NoticeHolder(view);
	}

	public void bindHolder(NoticeHolder holder, int position) {
		ThsFundNotice notice = notices.get(position);
		holder.tvContent.setText(notice.getTitle());
		holder.tvDate.setText(notice.getTime());

		// This tag is the only way onClick reaches the notice.
		holder.rootView.setTag(notice);

		// Visible is restored first, because a reused holder may come from the last row. With
		// three notices, only position 2 hides the line.
		ViewUtils.setVisible(holder.line);
		if (position == getItemCount() - 1) {
			ViewUtils.setInvisible(holder.line);
		}
	}

	@Override
	public int getItemCount() {
		return CollectionUtils.size(notices);
	}

	/**
	 * Appends into the list from setNotices, which must have been called first.
	 */
	public void addNotices(List<ThsFundNotice> addNotices) {
		notices.addAll(addNotices);
		notifyDataSetChanged();
	}

	class NoticeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		@Bind(R.id.tv_content)
		TextView tvContent;
		@Bind(R.id.tv_date)
		TextView tvDate;
		@Bind(R.id.line)
		View line;
		@Bind(R.id.rootView)
		RelativeLayout rootView;

		public NoticeHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			rootView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Rapid repeated taps, as judged by ViewUtils.isFastClick, post no event.
			if (ViewUtils.isFastClick()) {
				return;
			}
			ThsFundNotice notice = (ThsFundNotice) v.getTag();
			ThsNoticeEvent event = new ThsNoticeEvent(notice, source);
			event.post();
		}
	}
}
