/*
 * A home-page card for a new-user offer. It is filled from a JSON object passed to initModule and
 * shows a title, a formatted yield with a percent label, two description texts and up to three tag
 * labels. onFinishInflate must run first: it looks up the child views that bindData writes to, and
 * it registers the click listener on both the card and its button. The jumpUrl field is the state
 * shared by binding and clicks, so a click does nothing until a non-empty "jumpAction" value has
 * been bound.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Utils;

import org.json.JSONObject;

import unnamed.ActionTracker;
import unnamed.InitializableModule;
import unnamed.NumberUtils;

public class NewUserExclusiveModule extends HomePageLinearLayout implements InitializableModule, View.OnClickListener {
	private TextView titleView;
	private TextView rateView;
	private TextView percentView;
	private TextView detailView1;
	private TextView detailView2;
	private TextView flagView1;
	private TextView flagView2;
	private TextView flagView3;
	private TextView buttonView;
	/**
	 * Set from "jumpAction" on each bind. An empty value makes onClick ignore taps.
	 */
	private String jumpUrl;
	/**
	 * Spacer views between adjacent tag labels, toggled in bindData.
	 */
	private View flagPaddingView1;
	private View flagPaddingView2;

	public NewUserExclusiveModule(Context context) {
		super(context);
	}

	public NewUserExclusiveModule(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.fragment_home_new_user_exclusize_tv_title);
		rateView = (TextView) findViewById(R.id.fragment_home_new_user_exclusize_tv_rate);
		percentView = (TextView) findViewById(R.id.fragment_home_new_user_exclusize_tv_percent);
		detailView1 = (TextView) findViewById(R.id.fragment_home_new_user_exclusize_tv_detail_1);
		detailView2 = (TextView) findViewById(R.id.fragment_home_new_user_exclusize_tv_detail_2);
		flagView1 = (TextView) findViewById(R.id.fragment_home_new_user_exclusize_tv_flag_1);
		flagView2 = (TextView) findViewById(R.id.fragment_home_new_user_exclusize_tv_flag_2);
		flagView3 = (TextView) findViewById(R.id.fragment_home_new_user_exclusize_tv_flag_3);
		flagPaddingView1 = findViewById(R.id.fragment_home_new_user_exclusize_tv_flag_padding_1);
		flagPaddingView2 = findViewById(R.id.fragment_home_new_user_exclusize_tv_flag_padding_2);
		buttonView = (TextView) findViewById(R.id.fragment_home_new_user_exclusize_tv_btn);
		// The whole card and its button share one handler, so both open the same jump URL.
		setOnClickListener(this);
		buttonView.setOnClickListener(this);
	}

	@Override public void onClick(View v) {
		if (!Utils.isEmpty(jumpUrl)) {
			JumpProtocolUtil.protocolUrl(jumpUrl, getContext());
			// The event name comes from appendActionName, inherited from the base class, with
			// "newuserproduct" passed to it.
			ActionTracker.onEventWithSeat(getContext(), appendActionName("newuserproduct"), "seat_null");
		}
	}

	@Override public void initModule(JSONObject data, String key) {
		super.initModule(data, key);
		bindData(data);
	}

	private void bindData(JSONObject data) {
		// With a null payload the whole card is hidden and no other view is touched.
		if (data == null) {
			setVisibility(View.GONE);
		} else {
			// optString returns an empty string for a missing key, so absent fields show empty
			// text rather than failing.
			jumpUrl = data.optString("jumpAction");
			String title = data.optString("title");
			titleView.setText(title);
			String yield = data.optString("sy");
			// The "sy" yield is parsed and then reformatted. If the result is empty, the rate text
			// and the percent label's visibility are left as they were.
			String rate = NumberUtils.formatNumber(NumberUtils.parseNumber(yield));
			if (!Utils.isEmpty(rate)) {
				rateView.setText(rate);
				percentView.setVisibility(View.VISIBLE);
			}
			String detail1 = data.optString("sydesc");
			detailView1.setText(detail1);
			String tag1 = data.optString("tag1");
			String tag2 = data.optString("tag2");
			String tag3 = data.optString("tag3");
			// A spacer shows only between two adjacent non-empty tags. For example, with tag1 and
			// tag3 set and tag2 empty, both spacers are hidden while labels 1 and 3 are shown.
			if (!Utils.isEmpty(tag1) && !Utils.isEmpty(tag2)) {
				flagPaddingView1.setVisibility(View.VISIBLE);
			} else {
				flagPaddingView1.setVisibility(View.GONE);
			}
			if (!Utils.isEmpty(tag2) && !Utils.isEmpty(tag3)) {
				flagPaddingView2.setVisibility(View.VISIBLE);
			} else {
				flagPaddingView2.setVisibility(View.GONE);
			}
			if (!Utils.isEmpty(tag1)) {
				flagView1.setText(tag1);
				flagView1.setVisibility(View.VISIBLE);
			} else {
				flagView1.setVisibility(GONE);
			}
			if (!Utils.isEmpty(tag2)) {
				flagView2.setText(tag2);
				flagView2.setVisibility(View.VISIBLE);
			} else {
				flagView2.setVisibility(GONE);
			}
			if (!Utils.isEmpty(tag3)) {
				flagView3.setText(tag3);
				flagView3.setVisibility(View.VISIBLE);
			} else {
				flagView3.setVisibility(GONE);
			}
			// "desc" is parsed as HTML, so markup in the payload is rendered as styled text.
			detailView2.setText(Html.fromHtml(data.optString("desc")));
		}
	}
}
