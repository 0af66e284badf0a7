/*
 * A pull-to-refresh list that shows one fund's history rows in a single shared item layout:
 * redemption arrivals, daily income, dividend carry-overs or trade records. Callers pass
 * initAdapter a list, a request-path string and the fund's value bean, and the adapter keeps all
 * three. On each getView the adapter picks a bind method by which path fragment the string
 * contains, then casts the list to that method's bean type. Each bind method sets the visibility
 * of the row views it uses, because rows are recycled through a ViewHolder and would otherwise
 * keep another record's layout.
 */
package com.evtanix.android.fundtrade.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.UmsAgentUtil;
import com.evtanix.android.fundtrade.obj.DailyIncomeBean;
import com.evtanix.android.fundtrade.obj.FundValueBean;
import com.evtanix.android.fundtrade.obj.LcbRedemptionBean;
import com.evtanix.android.fundtrade.obj.SingleFundDetailDividendBean;
import com.evtanix.android.fundtrade.obj.SingleFundDetailTradeDetailBean;

import java.util.List;

import unnamed.DateFormatUtil;
import unnamed.FundTradeHelper;
import unnamed.WebViewLauncher;

/**
 * 单只基金的历史详情列表 -- 包括历史收益（货基）、历史收益（非货基）、
 * 分红记录、成交记录、赎回到账
 *
 */
public class SingleFundDetailListView extends PullToRefreshListView {

	private Context context = null;
	private FundDetailAdapter adapter = null;
	/**
	 * A zero-length array used only as the monitor around initAdapter's data swap.
	 */
	private byte[] lock = new byte[0];
	
	public SingleFundDetailListView(Context context) {
		super(context);
		this.context = context;
		setupView();
	}
	
	/**
	 * headerId is not used, so this builds the same view as the one-argument constructor.
	 */
	public SingleFundDetailListView(Context context, int headerId) {
		super(context);
		
		this.context = context;
		setupView();
	}
	
	public SingleFundDetailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		setupView();
	}
	
	/**
	 * Replaces the list, type and fund bean together and then refreshes. The list is kept by
	 * reference, so later changes the caller makes to it appear on the next redraw.
	 */
	public void initAdapter(List<?> data, String type, FundValueBean fundValueBean) {
		if (adapter != null) {
			synchronized (lock) {
				adapter.setData(data, type, fundValueBean);				
				notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Only a true argument has an effect, which is to restore the base class's default mode.
	 */
	public void setRest(boolean isRefreshing) {
		if (isRefreshing) {
			super.setDefaultMode();
		}
	}
	
	public void notifyDataSetChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	public Object getItemData(int position) {
		return adapter != null ? adapter.getItem(position) : null;
	}
	
	/**
	 * Called by every constructor, so the adapter exists before any public method runs. Mode.BOTH
	 * allows pulling from both the top and the bottom.
	 */
	private void setupView() {
		setMode(PullToRefreshBase.Mode.BOTH);
		
		adapter = new FundDetailAdapter(context);
		getRefreshableView().setAdapter(adapter);
	}
	
	/**
	 * Adds the footer to the inner ListView, not to this wrapper.
	 */
	public void addFooterView(View v) {
		getRefreshableView().addFooterView(v);
	}
	
	class FundDetailAdapter extends BaseAdapter {
		
		private Context context = null;
		private List<?> data = null;
		private String type = null;
		private FundValueBean fundValueBean = null;
		
		public FundDetailAdapter(Context context) {
			this.context = context;
		}
		
		/**
		 * type is a request path, and only the fragments it contains decide which binder getView
		 * uses.
		 */
		private void setData(List<?> data, String type, FundValueBean fundValueBean) {
			this.data = data;
			this.type = type;
			this.fundValueBean = fundValueBean;
		}
		
		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions at or past the end return null instead of throwing.
			return (data == null || data.size() <= position) ? null : data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row's first use inflates the layout and stores its child views in a ViewHolder
			// tag, and recycled rows reuse that holder. A type that contains none of the four
			// fragments leaves a recycled row as it was.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(this.context).inflate(R.layout.ifund_ft_single_fund_detail_item_layout, null);
				holder.titleText = (TextView) convertView.findViewById(R.id.ft_single_fund_detail_item_text1);
				holder.rateText = (TextView) convertView.findViewById(R.id.ft_single_fund_detail_item_text2);
				holder.dateText = (TextView) convertView.findViewById(R.id.ft_single_fund_detail_item_text3);
				holder.valueText = (TextView) convertView.findViewById(R.id.ft_single_fund_detail_item_text4);
				holder.amountText = (TextView) convertView.findViewById(R.id.ft_single_fund_detail_item_text5);
				holder.tagText = (TextView) convertView.findViewById(R.id.ft_single_fund_detail_item_text6);
				holder.navText =  (TextView) convertView.findViewById(R.id.ft_single_fund_detail_item_text7);
				holder.arrowImage = (ImageView) convertView.findViewById(R.id.ft_single_fund_detail_item_arrow);
				holder.middleLayout=(LinearLayout) convertView.findViewById(R.id.ft_single_fund_detail_item_middle_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// 注意，解析顺序很重要
			if (this.type.contains("/rs/trade/financial/redemption/")) { // 单只基金赎回到账
				// The casts are unchecked: the list must hold the bean type that matches the path,
				// or the bind method's get throws ClassCastException.
				bindRedemption(holder, (List<LcbRedemptionBean>) this.data, position);
			} else if (this.type.contains("/rs/incomequery/queryfundprofit/")) { // 单只基金收益历史，同时适用货基和非货基
				bindDailyIncome(holder, (List<DailyIncomeBean>) this.data, position);
			} else if (this.type.contains("/rs/incomequery/querysinglefundbonusrecord/")) { // 单只基金收益结转
				bindDividend(holder, (List<SingleFundDetailDividendBean>) this.data, position);
			} else if (this.type.contains("/rs/incomequery/querytransactionflow/")) { // 单只基金交易详情
				bindTradeDetail(holder, (List<SingleFundDetailTradeDetailBean>) this.data, position);
			}
			return convertView;
		}
		
		private void bindTradeDetail(ViewHolder holder, List<SingleFundDetailTradeDetailBean> data, int position) {
			SingleFundDetailTradeDetailBean bean = data.get(position);
			// Every view except the arrow gets its visibility here. The arrow is set in each
			// branch below, and the dividend branch also hides the middle layout.
			holder.titleText.setVisibility(View.VISIBLE);
			holder.rateText.setVisibility(View.GONE);
			holder.dateText.setVisibility(View.VISIBLE);
			holder.valueText.setVisibility(View.VISIBLE);
			holder.navText.setVisibility(View.VISIBLE);
			holder.amountText.setVisibility(View.VISIBLE);
			holder.tagText.setVisibility(View.GONE);
			holder.middleLayout.setVisibility(View.VISIBLE);
			String date = bean.getTransactionDate();
			date = DateFormatUtil.formatDate(date, "yyyyMMdd", "yyyy-MM-dd");
			
			holder.dateText.setText(date);
		
			String businessCode = bean.getBusinessCode();
			// Any code other than the four listed shows as 买入, with the amount in 元.
			if ("024".equals(businessCode)) {
				holder.arrowImage.setVisibility(View.VISIBLE);
				holder.titleText.setText("卖出");
				holder.amountText.setText(bean.getConfirmedVol()+"份");
			}else if ("036".equals(businessCode)) {
				holder.arrowImage.setVisibility(View.VISIBLE);
				holder.titleText.setText("转出");
				holder.amountText.setText(bean.getConfirmedVol()+"份");
			} else if ("143".equals(businessCode)){//交易类型：143，代表基金分红
				holder.arrowImage.setVisibility(View.GONE);
				// A dividendorShare of "1" means a cash payout, shown as an amount in 元. Any other
				// value means reinvested shares, shown in 份.
				holder.titleText.setText(isFundSplit(bean.getDividendorShare())? "现金分红" : "红利再投");
				holder.amountText.setText(isFundSplit(bean.getDividendorShare())? 
						bean.getConfirmedAmount()+"元" : 
						bean.getConfirmedVol()+"份");
				holder.middleLayout.setVisibility(View.GONE);
			}  else if ("039".equals(businessCode)) { // 交易类型：039，代表定投
				holder.titleText.setText("定投");
				holder.arrowImage.setVisibility(View.VISIBLE);
				holder.amountText.setText(bean.getConfirmedAmount()+"元");
			} else {
				holder.titleText.setText("买入");
				holder.arrowImage.setVisibility(View.VISIBLE);
				holder.amountText.setText(bean.getConfirmedAmount()+"元");
			}
			
			// 下面是第二行的信息
			bindNavRow(bean, holder.navText, holder.valueText);
		}
		
		/**
		 * Shows the NAV line only when both the application date and the NAV are present. The view
		 * passed as navDate gets the NAV label, and the one passed as navText gets the date
		 * converted from yyyyMMdd to MM-dd inside parentheses; otherwise both views are hidden.
		 */
		private void bindNavRow(SingleFundDetailTradeDetailBean bean, TextView navText, TextView navDate) {
			if (!TextUtils.isEmpty(bean.getApplicationDate()) && !TextUtils.isEmpty(bean.getNav())) {
				String date = bean.getApplicationDate();
				date = DateFormatUtil.formatDate(date, "yyyyMMdd", "MM-dd");
				setNavText(bean.getNav(), navDate);
				navText.setText("(" + date + ")");
			} else {
				navText.setVisibility(View.GONE);
				navDate.setVisibility(View.GONE);
			}
		}
		
		private void setNavText(String nav, TextView navText) {
			navText.setGravity(Gravity.LEFT);
			// The text is the resource label followed by the NAV string exactly as received.
			navText.setText(getResources().getString(R.string.ifund_ft_trade_detail_single_nav) + nav);
		}

		private void bindRedemption(ViewHolder holder, List<LcbRedemptionBean> data, int position) {
				LcbRedemptionBean lcbRedemptionBean = data.get(position);
				// The title shows the confirmed volume and valueText shows the maturity date,
				// while the date view and the NAV line stay hidden.
				holder.titleText.setVisibility(View.VISIBLE);
				holder.rateText.setVisibility(View.GONE);
				holder.dateText.setVisibility(View.GONE);
				holder.navText.setVisibility(View.GONE);
				holder.valueText.setVisibility(View.VISIBLE);
				holder.amountText.setVisibility(View.VISIBLE);
				holder.tagText.setVisibility(View.GONE);
				holder.middleLayout.setVisibility(View.VISIBLE);
				holder.titleText.setText(lcbRedemptionBean.getConfirmVol());
				String date = lcbRedemptionBean.getMaturity();
				date = DateFormatUtil.formatDate(date, "yyyyMMdd", "yyyy-MM-dd");
				// A maturity that formats to the default placeholder string is replaced by the
				// wait-for-notice text.
				if (FundTradeHelper.isListValid(data) && context.getString(R.string.ifund_default_str).equals(date)) {
					holder.valueText.setText(context.getString(R.string.ifund_wait_for_notice));
				} else {
					holder.valueText.setText(date);
				}
				holder.arrowImage.setVisibility(View.VISIBLE);
				// States "0" to "4" each map to one status string. Any other state leaves
				// amountText with whatever it showed last.
				if (lcbRedemptionBean.getState().equals("0")) {
					holder.amountText.setText(context.getString(R.string.ifund_lcb_redemption_canredemption));
				} else if (lcbRedemptionBean.getState().equals("1")) {
					holder.amountText.setText(context.getString(R.string.ifund_lcb_redemption_canorder));
				} else if (lcbRedemptionBean.getState().equals("2")) {
					holder.amountText.setText(context.getString(R.string.ifund_lcb_redemption_haveordered));
				} else if (lcbRedemptionBean.getState().equals("3")) {
					holder.amountText.setText(context.getString(R.string.ifund_lcb_redemption_overtime));
				} else if (lcbRedemptionBean.getState().equals("4")) {
					holder.amountText.setText(context.getString(R.string.ifund_lcb_redemption_waiting));
			}
		}
		
		private void bindDailyIncome(ViewHolder holder, List<DailyIncomeBean> data, int position) {
			DailyIncomeBean bean = (DailyIncomeBean) data.get(position);
			holder.titleText.setVisibility(View.VISIBLE);
			holder.dateText.setVisibility(View.VISIBLE);
			holder.valueText.setVisibility(View.VISIBLE);
			holder.amountText.setVisibility(View.VISIBLE);
			holder.navText.setVisibility(View.GONE);
			holder.arrowImage.setVisibility(View.GONE);
			holder.middleLayout.setVisibility(View.VISIBLE);
			
			String date = bean.getTransactionCfmDate();
			date = DateFormatUtil.formatDate(date, "yyyyMMdd", "yyyy-MM-dd");
			holder.dateText.setText(date);
			
			// Needs the fundValueBean passed to initAdapter. Fund type "0" shows income and hides
			// rateText; other types show the NAV with a coloured change rate, so a navratIo of 1.2
			// gives a red "+1.2%".
			if ("0".equals(fundValueBean.getFundType())) {// 货基
				holder.titleText.setText(bean.getIncome());
				holder.rateText.setVisibility(View.GONE);
				holder.valueText.setText(bean.getConfirmedVol());
				setColoredValue(bean.getYesterdayIncome(), holder.amountText);
			} else {// 非货基
				holder.titleText.setText(bean.getNav());
				holder.rateText.setVisibility(View.VISIBLE);
				setColoredValue(bean.getNavratIo() + "%", holder.rateText);
				holder.valueText.setText(bean.getConfirmedVol());
				setColoredValue(bean.getYesterdayIncome(), holder.amountText);
				// The split label's colour, centring and click target are set on navText only
				// here; the method hides navText near its top for every other case.
				if (bean.getFundsplitflag() != null && "1".equals(bean.getFundsplitflag())) {
					holder.navText.setVisibility(View.VISIBLE);
					holder.navText.setTextColor(context.getResources().getColor(R.color.ifund_fund_split_color));
					holder.navText.setGravity(Gravity.CENTER);
					holder.navText.setText(context.getString(R.string.ifund_fund_split));
					holder.navText.setOnClickListener(createSplitClickListener(fundValueBean.getFundCode()));
				}
			}
			
			// A workflag of "0" shows the 假期收益 tag, and any other value hides it.
			if ("0".equals(bean.getWorkflag())) {
				holder.tagText.setVisibility(View.VISIBLE);
				holder.tagText.setText("假期收益");
			} else {
				holder.tagText.setVisibility(View.GONE);
			}
		}
		
		/**
		 * 分红
		 */
		private void bindDividend(ViewHolder holder, List<SingleFundDetailDividendBean> data, int position) {
			SingleFundDetailDividendBean bean = data.get(position);
			holder.titleText.setVisibility(View.VISIBLE);
			holder.rateText.setVisibility(View.GONE);
			holder.dateText.setVisibility(View.VISIBLE);
			holder.valueText.setVisibility(View.GONE);
			holder.amountText.setVisibility(View.VISIBLE);
			holder.tagText.setVisibility(View.GONE);
			holder.navText.setVisibility(View.GONE);
			holder.arrowImage.setVisibility(View.GONE);
			holder.middleLayout.setVisibility(View.GONE);
			holder.titleText.setText("收益结转");
			
			String date = bean.getTransactionCfmDate();
			// Dividend dates arrive as yyyy.MM.dd, unlike the yyyyMMdd read by the other binders.
			date = DateFormatUtil.formatDate(date, "yyyy.MM.dd", "yyyy-MM-dd");
			holder.dateText.setText(date);
			holder.amountText.setText(bean.getVolofDividendForReinvest() + "元");
		}

		/**
		 * A value with a leading minus is shown green as given. Any other non-empty value is shown
		 * red with a "+" prefix, so "0.52" becomes "+0.52". Null or empty only resets the colour
		 * to black and keeps the old text.
		 */
		private void setColoredValue(String value, TextView holder) {
			if (value != null && value.length() > 0) {
				if (value.startsWith("-")) {
					holder.setTextColor(getResources().getColor(R.color.ifund_text_green));
					holder.setText(value);
				} else {
					holder.setTextColor(getResources().getColor(R.color.ifund_text_red));
					holder.setText("+" + value);
				}
			} else {
				holder.setTextColor(getResources().getColor(R.color.ifund_black));
			}
		}
		
		private boolean isFundSplit(String dividendorShare) {
			// Only the exact string "1" counts, so null or any other value returns false.
			if ("1".equals(dividendorShare)) {
				return true;
			}
			return false;
		}
		
		/**
		 * Returns null when the fund code is empty or no context is held, which clears any
		 * listener left on a recycled view. A click posts an analytics event and opens the fund's
		 * page in a web view, with the title taken from resources. The list's own context must be
		 * an Activity for the cast to succeed.
		 */
		private View.OnClickListener createSplitClickListener(String fundCode) {
			View.OnClickListener result = null;
			if (!TextUtils.isEmpty(fundCode) && this.context != null) {
				final String url = String.format("https://fund.example/mobile/%s/cf.html", fundCode);
				final String title = this.context.getResources().getString(R.string.ifund_fund_split_title);
				result = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgentUtil.postEvent(context, "fundvalue_detail_convert");
						WebViewLauncher.openWebPage((Activity) getContext(), title, url);
					}
				};
			}
			return result;
		}

		/**
		 * Holds a row's child views so a recycled row needs no further findViewById calls.
		 */
		class ViewHolder {
			TextView titleText;
			TextView rateText;
			TextView dateText;
			TextView valueText;
			TextView amountText;
			TextView tagText;
			TextView navText;
			ImageView arrowImage;
			LinearLayout middleLayout;
		}
	}

}
