/*
 * Wraps a pull-to-refresh list whose refreshable view is a ListView inflated from a layout, with a
 * white background set once inflation finishes. It also stores a request timestamp, which
 * getLastRequstTime turns into an "updated at" label.
 */
package com.evtanix.android.bank.lungutang;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;
import com.evtanix.android.bank.R;

import java.text.SimpleDateFormat;

public class CommentContentList extends PullToRefreshListView {
	/**
	 * Month-day hour:minute pattern. With the default timestamp of 0, the label shows the epoch in
	 * the device's default time zone.
	 */
	private SimpleDateFormat dataFormat = new SimpleDateFormat("MM-dd HH:mm");
	private long requestTime = 0;

	public CommentContentList(Context context) {
		super(context);
	}

	public CommentContentList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommentContentList(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public CommentContentList(Context context, PullToRefreshBase.Mode mode,
							  PullToRefreshBase.AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setBackgroundColor(Color.WHITE);
	}

	@Override
	public ListView createRefreshableView(Context context, AttributeSet attrs) {
		// Stays null when the inflated layout root is not a ListView, and null is then what the
		// base class receives.
		ListView listView = null;
		View view = inflate(getContext(), R.layout.ifund_lgt_listview, null);

		if (view != null && (view instanceof ListView)) {
			listView = (ListView) view;
		}

		return listView;
	}

	public void setRequestTimeBefore(long requestTime) {
		this.requestTime = requestTime;
	}

	/**
	 * Reads whatever setRequestTimeBefore last stored, so callers must set the time before asking
	 * for the label.
	 */
	public String getLastRequstTime() {
		return "更新于：" + dataFormat.format(requestTime);
	}
}
