/*
 * Header row for the fund list whose six TextViews each sort the list by one field when clicked.
 * Each column keeps a click counter: a click increments that column's counter and zeroes the
 * others, shows a desc arrow on odd counts and an asc arrow on even ones, clears every other
 * arrow, and reports the field key and direction to the OnOrderChangedListener. Views are bound by
 * initViews from onFinishInflate, so calling a sort or reset before inflation finishes reaches
 * null views. Subclasses add columns by overriding initViews, onClick and the sort methods.
 */
package com.evtanix.android.fundtrade.view.myfund;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.UmsAgentUtil;

import unnamed.OnOrderChangedListener;

/**
 * 我的基金列表表头
 */
public class MyFundListHeaderView extends LinearLayout implements View.OnClickListener {

	/**
	 * Columns sorted under the keys "nav" and "rate".
	 */
	protected TextView leftOrderView;
	protected TextView rightOrderView;

	protected TextView monthView;
	protected TextView tmonthView;
	protected TextView hyearView;
	protected TextView yearView;
	/**
	 * Optional; notifyOrderChanged skips the callback while it is null, so sorting before
	 * setOnHeaderOrderListener only changes arrows and counters.
	 */
	protected OnOrderChangedListener orderListener;

	/**
	 * Only parity is read; each sort in this class zeroes the other five and reset zeroes all six,
	 * so at most one counter is nonzero at a time.
	 */
	protected int navClickCount = 0;
	protected int rateClickCount = 0;
	protected int monthClickCount = 0;
	protected int tmonthClickCount = 0;
	protected int hyearClickCount = 0;
	protected int yearClickCount = 0;
	/**
	 * Selects which event id sortByNav and sortByRate post; it starts at 1 and this class never
	 * changes it.
	 */
	protected int viewMode = 1;

	public MyFundListHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyFundListHeaderView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initViews runs here because findViewById finds the header's children only after
		// inflation has added them.
		initViews();
	}

	protected void initViews() {
		leftOrderView = (TextView) findViewById(R.id.my_fund_left_order);
		rightOrderView = (TextView) findViewById(R.id.my_fund_right_order);

		monthView = (TextView) findViewById(R.id.my_fund_month);
		tmonthView = (TextView) findViewById(R.id.my_fund_tmonth);
		hyearView = (TextView) findViewById(R.id.my_fund_hyear);
		yearView = (TextView) findViewById(R.id.my_fund_year);

		// The header registers itself as the listener for every column, so all clicks go through
		// onClick below.
		rightOrderView.setOnClickListener(this);
		leftOrderView.setOnClickListener(this);
		monthView.setOnClickListener(this);
		tmonthView.setOnClickListener(this);
		hyearView.setOnClickListener(this);
		yearView.setOnClickListener(this);
	}

	public void setOnHeaderOrderListener(OnOrderChangedListener listener) {
		orderListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Unknown ids fall through with no action, which lets a subclass call super.onClick and
		// then handle its own ids.
		int id = v.getId();
		if (id == R.id.my_fund_left_order) {
			// 排序：净值
			sortByNav();

		} else if (id == R.id.my_fund_right_order) {
			// 排序：日增长率
			sortByRate();

		} else if (id == R.id.my_fund_month) {
			// 排序：月收益率
			sortByMonth();

		} else if (id == R.id.my_fund_tmonth) {
			// 排序：3月收益率
			sortByTmonth();

		} else if (id == R.id.my_fund_hyear) {
			// 排序：半年收益率
			sortByHyear();

		} else if (id == R.id.my_fund_year) {
			// 排序：年收益率
			sortByYear();

		}
	}

	/**
	 * 根据净值进行排序
	 */
	protected void sortByNav() {
		navClickCount++;
		rateClickCount = 0;
		hyearClickCount = 0;
		monthClickCount = 0;
		tmonthClickCount = 0;
		yearClickCount = 0;
		// Fresh drawables are loaded on each click, and setBounds to their minimum size is
		// required because setCompoundDrawables uses the bounds already set on each drawable.
		Drawable desc = getResources().getDrawable(R.drawable.ifund_order_desc);
		Drawable asc = getResources().getDrawable(R.drawable.ifund_order_asc);
		desc.setBounds(0, 0, desc.getMinimumWidth(), desc.getMinimumHeight());
		asc.setBounds(0, 0, asc.getMinimumWidth(), asc.getMinimumHeight());
		// Example: the first click makes navClickCount 1, so the desc arrow and "desc"; a second
		// click makes it 2, asc; after another column is sorted it is back at 0 and the next click
		// here is desc again.
		leftOrderView.setCompoundDrawables(null, null, navClickCount % 2 == 1 ? desc : asc, null);
		rightOrderView.setCompoundDrawables(null, null, null, null);
		monthView.setCompoundDrawables(null, null, null, null);
		tmonthView.setCompoundDrawables(null, null, null, null);
		hyearView.setCompoundDrawables(null, null, null, null);
		yearView.setCompoundDrawables(null, null, null, null);
		// Only the nav and rate sorts post an analytics event; the month, three-month, half-year
		// and year sorts post none.
		if (viewMode == 1) {
			UmsAgentUtil.postEvent(getContext(), "903");
		} else {
			UmsAgentUtil.postEvent(getContext(), "905");
		}
		notifyOrderChanged("nav", navClickCount % 2 == 1 ? "desc" : "asc");
	}

	/**
	 * Single path to the listener: sortFiled is the field key passed by the calling sort method
	 * and order is always "desc" or "asc".
	 */
	protected void notifyOrderChanged(String sortFiled, String order) {
		if(orderListener!=null){
			orderListener.onOrderChanged(sortFiled, order);
		}
	}

	/**
	 * 根据收益率进行排序
	 */
	protected void sortByRate() {
		navClickCount = 0;
		rateClickCount++;
		hyearClickCount = 0;
		monthClickCount = 0;
		tmonthClickCount = 0;
		yearClickCount = 0;
		Drawable desc = getResources().getDrawable(R.drawable.ifund_order_desc);
		Drawable asc = getResources().getDrawable(R.drawable.ifund_order_asc);
		desc.setBounds(0, 0, desc.getMinimumWidth(), desc.getMinimumHeight());
		asc.setBounds(0, 0, asc.getMinimumWidth(), asc.getMinimumHeight());
		leftOrderView.setCompoundDrawables(null, null, null, null);
		monthView.setCompoundDrawables(null, null, null, null);
		tmonthView.setCompoundDrawables(null, null, null, null);
		hyearView.setCompoundDrawables(null, null, null, null);
		yearView.setCompoundDrawables(null, null, null, null);
		// Arrow is set after all others are cleared, so the right column ends up as the only one
		// showing a direction.
		rightOrderView.setCompoundDrawables(null, null, rateClickCount % 2 == 1 ? desc : asc, null);
		if (viewMode == 1) {
			UmsAgentUtil.postEvent(getContext(), "904");
		} else {
			UmsAgentUtil.postEvent(getContext(), "906");
		}
		notifyOrderChanged("rate", rateClickCount % 2 == 1 ? "desc" : "asc");
	}

	/**
	 * 根据月收益率进行排序
	 */
	protected void sortByMonth() {
		navClickCount = 0;
		rateClickCount = 0;
		hyearClickCount = 0;
		monthClickCount++;
		tmonthClickCount = 0;
		yearClickCount = 0;
		Drawable desc = getResources().getDrawable(R.drawable.ifund_order_desc);
		Drawable asc = getResources().getDrawable(R.drawable.ifund_order_asc);
		desc.setBounds(0, 0, desc.getMinimumWidth(), desc.getMinimumHeight());
		asc.setBounds(0, 0, asc.getMinimumWidth(), asc.getMinimumHeight());
		tmonthView.setCompoundDrawables(null, null, null, null);
		hyearView.setCompoundDrawables(null, null, null, null);
		yearView.setCompoundDrawables(null, null, null, null);
		rightOrderView.setCompoundDrawables(null, null, null, null);
		leftOrderView.setCompoundDrawables(null, null, null, null);
		// Arrow and reported order both come from the same parity test, so the header always shows
		// the direction the listener was told.
		monthView.setCompoundDrawables(null, null, monthClickCount % 2 == 1 ? desc : asc, null);
		notifyOrderChanged("month", monthClickCount % 2 == 1 ? "desc" : "asc");
	}

	/**
	 * 根据三个月收益率进行排序
	 */
	protected void sortByTmonth() {
		navClickCount = 0;
		rateClickCount = 0;
		hyearClickCount = 0;
		monthClickCount = 0;
		tmonthClickCount++;
		yearClickCount = 0;
		Drawable desc = getResources().getDrawable(R.drawable.ifund_order_desc);
		Drawable asc = getResources().getDrawable(R.drawable.ifund_order_asc);
		desc.setBounds(0, 0, desc.getMinimumWidth(), desc.getMinimumHeight());
		asc.setBounds(0, 0, asc.getMinimumWidth(), asc.getMinimumHeight());
		monthView.setCompoundDrawables(null, null, null, null);
		hyearView.setCompoundDrawables(null, null, null, null);
		yearView.setCompoundDrawables(null, null, null, null);
		rightOrderView.setCompoundDrawables(null, null, null, null);
		leftOrderView.setCompoundDrawables(null, null, null, null);
		tmonthView.setCompoundDrawables(null, null, tmonthClickCount % 2 == 1 ? desc : asc, null);
		// Key "tmonth" with the same odd-desc, even-asc rule as the other columns.
		notifyOrderChanged("tmonth", tmonthClickCount % 2 == 1 ? "desc" : "asc");
	}

	/**
	 * 根据半年收益率进行排序
	 */
	protected void sortByHyear() {
		navClickCount = 0;
		rateClickCount = 0;
		hyearClickCount++;
		monthClickCount = 0;
		tmonthClickCount = 0;
		yearClickCount = 0;
		Drawable desc = getResources().getDrawable(R.drawable.ifund_order_desc);
		Drawable asc = getResources().getDrawable(R.drawable.ifund_order_asc);
		desc.setBounds(0, 0, desc.getMinimumWidth(), desc.getMinimumHeight());
		asc.setBounds(0, 0, asc.getMinimumWidth(), asc.getMinimumHeight());
		monthView.setCompoundDrawables(null, null, null, null);
		tmonthView.setCompoundDrawables(null, null, null, null);
		yearView.setCompoundDrawables(null, null, null, null);
		rightOrderView.setCompoundDrawables(null, null, null, null);
		leftOrderView.setCompoundDrawables(null, null, null, null);
		hyearView.setCompoundDrawables(null, null, hyearClickCount % 2 == 1 ? desc : asc, null);
		notifyOrderChanged("hyear", hyearClickCount % 2 == 1 ? "desc" : "asc");
	}

	/**
	 * 根据年收益率进行排序
	 */
	protected void sortByYear() {
		navClickCount = 0;
		rateClickCount = 0;
		hyearClickCount = 0;
		monthClickCount = 0;
		tmonthClickCount = 0;
		yearClickCount++;
		Drawable desc = getResources().getDrawable(R.drawable.ifund_order_desc);
		Drawable asc = getResources().getDrawable(R.drawable.ifund_order_asc);
		desc.setBounds(0, 0, desc.getMinimumWidth(), desc.getMinimumHeight());
		asc.setBounds(0, 0, asc.getMinimumWidth(), asc.getMinimumHeight());
		monthView.setCompoundDrawables(null, null, null, null);
		tmonthView.setCompoundDrawables(null, null, null, null);
		hyearView.setCompoundDrawables(null, null, null, null);
		rightOrderView.setCompoundDrawables(null, null, null, null);
		leftOrderView.setCompoundDrawables(null, null, null, null);
		yearView.setCompoundDrawables(null, null, yearClickCount % 2 == 1 ? desc : asc, null);
		// Key "year"; like the other return columns it posts no analytics event before notifying.
		notifyOrderChanged("year", yearClickCount % 2 == 1 ? "desc" : "asc");
	}

	/**
	 * 清除表头的排序箭头并重置点击计数
	 */
	public void resetOrderView() {
		// Unlike the sort methods, reset notifies no listener, so the list keeps its current
		// order; only arrows and counters return to their initial state, and the next click on any
		// column sorts desc.
		leftOrderView.setCompoundDrawables(null, null, null, null);
		rightOrderView.setCompoundDrawables(null, null, null, null);
		tmonthView.setCompoundDrawables(null, null, null, null);
		hyearView.setCompoundDrawables(null, null, null, null);
		yearView.setCompoundDrawables(null, null, null, null);
		monthView.setCompoundDrawables(null, null, null, null);
		hyearClickCount = 0;
		monthClickCount = 0;
		tmonthClickCount = 0;
		yearClickCount = 0;
		navClickCount = 0;
		rateClickCount = 0;
	}
}
