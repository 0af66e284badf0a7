/*
 * Shows a filter panel where the user picks fund companies from a list and ticks show-all, week,
 * month, quarter and year boxes, then requests a ranked revenue list from the server. The company
 * list comes from the static MiddleProxy.fundCompanies cache or, when that is null, from a network
 * request that also fills the cache. Each company toggle, tag deletion or checkbox change while
 * the popup shows sends a title request that only updates the count in the title bar. The clear
 * and filter buttons send a paged request whose parsed result goes to the OnFilterListener before
 * the popup is dismissed. Every request reads the same shared state (checkbox states,
 * selectedCompanies and the setRequestParams values) through buildRankUrl, and titleTextView is
 * used without a null check, so setmTitleBar must be called before any rank response arrives.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.ifund.fragment.RevenueRankFragment;
import com.evtanix.android.bank.manager.FundCompany;
import com.evtanix.android.bank.manager.RevenueRank;
import com.evtanix.android.bank.util.UmsAgentUtil;
import com.evtanix.android.bank.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.RequestManager2;

public class RevenueFilterView extends RelativeLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

	private CheckBox showAllCheckBox = null;
	private CheckBox weekCheckBox = null;
	private CheckBox monthCheckBox = null;
	private CheckBox quarterCheckBox = null;
	private CheckBox yearCheckBox = null;
	private Button clearButton = null;
	private Button filterButton = null;
	private ListView companyListView = null;
	private FlowLayout companyNameContainer = null;
	private TextView titleTextView = null;
	private PopupWindow popupWindow = null;

	/**
	 * When loaded from the cache, this is the same list object as MiddleProxy.fundCompanies, so
	 * setIsSelect flags written here are visible wherever that cache is read.
	 */
	private List<FundCompany> companies = null;
	private RequestQueue requestQueue = RequestManager2.getRequestQueue();
	/**
	 * removeCompanyTag uses a company's index in this list as the child index in
	 * companyNameContainer and selectedTexts, so tags must be added in the same order as companies
	 * are added here.
	 */
	private List<FundCompany> selectedCompanies = new ArrayList<FundCompany>();
	private List<FundCompanyText> selectedTexts = new ArrayList<FundCompanyText>();

	private CompanyAdapter companyAdapter = null;
	private OnFilterListener filterListener = null;
	/**
	 * URL of the most recently sent rank request; a response whose URL differs is dropped, so an
	 * older reply arriving late cannot overwrite the result of a newer request.
	 */
	private String lastRequestUrl = null;

	/**
	 * FILTER and CLEAR fetch a page of PAGE_SIZE rows for the listener, while TITLE requests page
	 * size 0 because only the total count is read.
	 */
	private static int TYPE_FILTER = 1;
	private static int TYPE_TITLE = 2;
	private static int TYPE_CLEAR = 3;
	private static int PAGE_SIZE = 20;
	/**
	 * Starts as ".cfilter" and becomes ".filter" once a valid filter is submitted; it is read only
	 * through getIsRequestFilter.
	 */
	private String requestFilter = ".cfilter";

	/**
	 * Checkbox states as of the last accepted filter or clear response; refreshView restores them,
	 * so boxes ticked without pressing filter revert on the next refresh.
	 */
	private boolean savedWeek = false;
	private boolean savedMonth = false;
	private boolean savedQuarter = false;
	private boolean savedYear = false;

	public RevenueFilterView(Context context) {
		super(context);
	}

	public RevenueFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * These strings go unchanged into every URL built by buildRankUrl and stay null until this is
	 * called.
	 */
	public void setRequestParams(String recordStart, String recordCount,
			String keywords) {
		this.recordStart = recordStart;
		this.recordCount = recordCount;
		this.keywords = keywords;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initViews must run first because loadCompanies may call refreshAdapter, which needs
		// companyAdapter.
		initViews();
		loadCompanies();
	}

	public void setmTitleBar(TextView mTitleBar) {
		this.titleTextView = mTitleBar;
	}

	/**
	 * Filter and clear responses dismiss this popup, and checkbox changes send title requests only
	 * while it is showing.
	 */
	public void setPop(PopupWindow pop) {
		this.popupWindow = pop;
	}

	private void initViews() {
		showAllCheckBox = (CheckBox) findViewById(R.id.show_all_selector);
		weekCheckBox = (CheckBox) findViewById(R.id.week_selector);
		monthCheckBox = (CheckBox) findViewById(R.id.month_selector);
		quarterCheckBox = (CheckBox) findViewById(R.id.tmonth_selector);
		yearCheckBox = (CheckBox) findViewById(R.id.year_selector);
		clearButton = (Button) findViewById(R.id.clear_btn);
		filterButton = (Button) findViewById(R.id.filter_btn);
		companyListView = (ListView) findViewById(R.id.revenue_listview);
		companyNameContainer = (FlowLayout) findViewById(R.id.company_name_container);

		companyAdapter = new CompanyAdapter();
		companyListView.setAdapter(companyAdapter);
		companyListView.setOnItemClickListener(this);
		clearButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);

		showAllCheckBox.setOnCheckedChangeListener(this);
		weekCheckBox.setOnCheckedChangeListener(this);
		monthCheckBox.setOnCheckedChangeListener(this);
		quarterCheckBox.setOnCheckedChangeListener(this);
		yearCheckBox.setOnCheckedChangeListener(this);
	}

	/**
	 * Because requestCompanyList stores its result in the static cache, the network fetch only
	 * happens while the cache is null.
	 */
	private void loadCompanies() {
		if (MiddleProxy.fundCompanies != null) {
			companies = MiddleProxy.fundCompanies;
			refreshAdapter(companies);
		} else {
			requestCompanyList();
		}
	}

	private void refreshAdapter(List<FundCompany> companies) {
		if (companies == null || companies.size() < 0) {
			return;
		}

		// The adapter reads the companies field, not this parameter, so callers assign the field
		// before calling this.
		companyAdapter.notifyDataSetChanged();
	}

	private String recordStart;
	private String recordCount;
	private String keywords;
	private String orgIds;

	/**
	 * Failures are ignored, leaving companies null and the list empty. A parse error stores null
	 * in the cache, so a later loadCompanies tries again. The adapter refresh is posted to the
	 * view's message queue.
	 */
	private void requestCompanyList() {
		String requestUrl = Utils
				.getIfundHangqingUrl("/mInterface/jjgs.txt");
		StringRequest companyListReq = new StringRequest(
				requestUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String jsonString) {
						companies = parseCompanies(jsonString);
						MiddleProxy.fundCompanies = RevenueFilterView.this.companies;
						RevenueFilterView.this.post(new Runnable() {

							@Override
							public void run() {
								refreshAdapter(companies);
							}
						});

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});

		if (requestQueue != null) {
			requestQueue.add(companyListReq);
		}
	}

	/**
	 * Each call builds its URL from the checkbox and selection state at the time of the call, not
	 * when the response arrives.
	 */
	private void requestRevenueRanks(int type) {

		String requestUrl = null;

		if (type == TYPE_FILTER || type == TYPE_CLEAR) {
			requestUrl = buildRankUrl(RevenueFilterView.PAGE_SIZE);
		} else {
			requestUrl = buildRankUrl(0);
		}

		final String finalRequestUrl = requestUrl;
		StringRequest filterReq = new StringRequest(requestUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(final String response) {
						// 只处理最近一次发出的请求
						if (TextUtils.isEmpty(lastRequestUrl)
								|| !lastRequestUrl.equals(finalRequestUrl)) {
							return;
						}

						if (type == TYPE_FILTER || type == TYPE_CLEAR) {
							if (filterListener != null) {
								List<RevenueRank> result = null;
								int totalCount = 0;
								int pageTotal = 0;
								result = parseRankList(response);
								totalCount = parseTotalCount(response);

								// Rounds the page count up: a count of 45 gives 45 / 20 = 2 plus 1
								// for the remainder 5, so 3 pages, and a count of 40 gives exactly
								// 2.
								pageTotal = (totalCount / RevenueFilterView.PAGE_SIZE) + ((totalCount % RevenueFilterView.PAGE_SIZE != 0) ? 1 : 0);
								filterListener.onFilterClick(
										result,
										selectedCompanies,
										weekCheckBox.isChecked() ? 1 : 0,
										monthCheckBox.isChecked() ? 1 : 0,
										quarterCheckBox.isChecked() ? 1 : 0,
										yearCheckBox.isChecked() ? 1 : 0,
										showAllCheckBox.isChecked() ? "1"
												: "0", orgIds, pageTotal);
								// Clear resets the shared static title to null and leaves the
								// title bar text as it is. Filter formats the total count into the
								// title resource, then stores and shows it.
								if (type == TYPE_CLEAR) {
									RevenueRankFragment.titleStr = null;
								} else {
									RevenueRankFragment.titleStr = String.format(
											getResources()
													.getString(
															R.string.ifund_revenue_title_bar),
											parseTotalCount(response));
									titleTextView
											.setText(RevenueRankFragment.titleStr);
								}

							}
							// Saved only after the staleness check passes, so these match the
							// conditions whose result the listener last received.
							savedWeek = weekCheckBox.isChecked();
							savedMonth = monthCheckBox.isChecked();
							savedQuarter = quarterCheckBox.isChecked();
							savedYear = yearCheckBox.isChecked();

							if (popupWindow != null) {
								popupWindow.dismiss();
							}
						} else if (type == TYPE_TITLE) {
							// Only the count is used; the title bar update is posted to the view's
							// message queue.
							final int total = parseTotalCount(response);
							RevenueFilterView.this.post(new Runnable() {
								@Override
								public void run() {
									titleTextView.setText(String.format(
											getResources().getString(R.string.ifund_revenue_title_bar),
											total));
								}
							});
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		// Set before enqueuing so the response check compares against this URL; a later call
		// overwrites it, and this response is then ignored unless the URLs are equal.
		lastRequestUrl = requestUrl;
		requestQueue.add(filterReq);
	}

	/**
	 * 刷新该view，恢复上一次的筛选条件与已选公司
	 */
	public void refreshView(List<FundCompany> selectedCompanies) {
		// Each setChecked that changes a box runs onCheckedChanged, which posts an analytics event
		// and, while the popup is showing, a title request.
		weekCheckBox.setChecked(savedWeek);
		monthCheckBox.setChecked(savedMonth);
		quarterCheckBox.setChecked(savedQuarter);
		yearCheckBox.setChecked(savedYear);
		if (selectedCompanies != null) {
			this.selectedCompanies.clear();
			this.selectedCompanies.addAll(selectedCompanies);

			// 同步公司列表的选中状态
			if (companies != null) {
				// Matching is by shortname, so the passed list's entries need not be the same
				// objects as those in companies.
				for (FundCompany fundCompany1 : companies) {
					fundCompany1.setIsSelect(false);
					for (int i = 0; i < this.selectedCompanies.size(); i++) {
						FundCompany source = this.selectedCompanies.get(i);
						if (fundCompany1.getShortname().equals(source.getShortname())) {
							fundCompany1.setIsSelect(true);
							break;
						}
					}
				}
			}
			companyAdapter.notifyDataSetChanged();
			// Tags are rebuilt from scratch in selectedCompanies order, which keeps tag positions
			// aligned with that list.
			companyNameContainer.removeAllViews();
			for (FundCompany fundCompany : this.selectedCompanies) {
				addCompanyTag(fundCompany.getShortname());
			}
		}
	}

	/**
	 * Judges the filter from the URL built by buildRankUrl, split at underscores. Fewer than 10
	 * parts fails. With show-all unticked, any state passes. With show-all ticked, it fails only
	 * when the last part is "0,0,0,0" and the third-from-last part is "0".
	 */
	private boolean isFilterValid() {
		String requestUrl = buildRankUrl(0);
		String[] terms = requestUrl.split("_");
		int length = terms.length;

		// 是否筛选的标志
		if (terms.length < 10) {
			return false;
		}

		// 筛选不全部
		if (!showAllCheckBox.isChecked()) {
			return true;
		}

		// 筛选全部
		// 其它4个条件为0
		if ("0,0,0,0".equals(terms[length - 1])) {

			// 筛选的依据为0
			if ("0".equals(terms[length - 3])) {
				return false;
			}

		}
		return true;
	}

	/**
	 * Returns an empty list, never null, for unparsable JSON, a non-zero error id or a count of 0;
	 * otherwise the inner data array goes to RevenueRank.parseRevenueRankList.
	 */
	private List<RevenueRank> parseRankList(String jsonStr) {

		JSONObject mainJson = null;
		JSONObject dataJson = null;
		JSONArray dataArray = null;

		try {
			mainJson = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (mainJson == null) {
			return new ArrayList<RevenueRank>();
		}

		JSONObject error = mainJson.optJSONObject("error");
		if (Integer.valueOf((error.optString("id"))) != 0) {
			return new ArrayList<RevenueRank>();
		}

		dataJson = mainJson.optJSONObject("data");
		if (Integer.valueOf(dataJson.optString("count")) == 0) {
			return new ArrayList<RevenueRank>();
		} else {
			dataArray = dataJson.optJSONArray("data");
			return RevenueRank.parseRevenueRankList(dataArray);
		}
	}

	/**
	 * Returns 0 for unparsable JSON or a missing data object.
	 */
	private int parseTotalCount(String jsonStr) {

		JSONObject mainJson = null;
		JSONObject dataJson = null;
		int totalCount = 0;

		try {
			mainJson = new JSONObject(jsonStr);
			if (mainJson == null) {
				return totalCount;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return totalCount;
		}

		dataJson = mainJson.optJSONObject("data");
		if (dataJson != null) {
			totalCount = Integer.valueOf(dataJson.optString("count"));
		}
		return totalCount;
	}

	/**
	 * Also writes orgIds as a side effect, and the filter callback later passes that field to the
	 * listener. Title requests and isFilterValid call this too, so orgIds always reflects the most
	 * recent build.
	 */
	private String buildRankUrl(int pageSize) {
		String enableShowAll = showAllCheckBox.isChecked() ? "1" : "0";
		int isFilterByWeek = weekCheckBox.isChecked() ? 1 : 0;
		int isFilterByMonth = monthCheckBox.isChecked() ? 1 : 0;
		int isFilterByQuarter = quarterCheckBox.isChecked() ? 1 : 0;
		int isFilterByYear = yearCheckBox.isChecked() ? 1 : 0;
		String rootUrl = Utils
				.getIfundHangqingUrl("/interface/net/minfo/");
		String companyFilters = "";
		for (FundCompany fundCompany : selectedCompanies) {
			companyFilters += (fundCompany.getOrgid() + ",");
		}

		// Strips the trailing comma: orgids 101 and 205 give "101,205," and then "101,205", while
		// a single orgid 7 gives "7," and then "7". An empty selection stays "".
		if (!TextUtils.isEmpty(companyFilters) && companyFilters.length() > 1) {
			companyFilters = companyFilters.substring(0,
					companyFilters.lastIndexOf(","));
		}

		orgIds=companyFilters;
		return Utils.getFundNetUrl(rootUrl, keywords, "0",
				"1", String.valueOf(pageSize), recordStart, recordCount, "0",
				"0", companyFilters, enableShowAll, isFilterByWeek,
				isFilterByMonth, isFilterByQuarter, isFilterByYear);
	}

	/**
	 * Any JSON error returns null and discards the entries parsed so far; each parsed company
	 * starts unselected, and missing keys do not throw.
	 */
	private List<FundCompany> parseCompanies(String jsonStr) {
		List<FundCompany> companyList = null;
		try {
			companyList = new ArrayList<FundCompany>();
			JSONArray listArray = new JSONArray(jsonStr);
			for (int i = 0; i < listArray.length(); i++) {
				FundCompany company = new FundCompany();
				company.setOrgid(listArray.getJSONObject(i).optString("orgid"));
				company.setShortname(listArray.getJSONObject(i).optString(
						"shortname"));
				company.setNamesign(listArray.getJSONObject(i).optString(
						"namesign"));
				company.setIsSelect(false);
				companyList.add(company);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			companyList = null;
		}
		return companyList;
	}

	/**
	 * No tag is made for an empty name. The delete callback finds the company by shortname in
	 * companies, unselects it, removes it from selectedCompanies and refreshes the list and the
	 * title count.
	 */
	private void addCompanyTag(final String companyName) {
		if (TextUtils.isEmpty(companyName)) {
			return;
		}

		final FundCompanyText fundCompanyText = (FundCompanyText) LayoutInflater
				.from(getContext()).inflate(R.layout.ifund_widget_fund_company_name,
						null);
		fundCompanyText.setFundCompantName(companyName);
		fundCompanyText
				.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		fundCompanyText.setOnDeleteClick(new FundCompanyText.DeleteClickListener() {

			@Override
			public void onDelete() {

				for (FundCompany fundCompany : companies) {
					if (companyName.equals(fundCompany
							.getShortname())) {
						fundCompany.setIsSelect(false);
						selectedCompanies.remove(fundCompany);
						companyAdapter.notifyDataSetChanged();
						requestRevenueRanks(TYPE_TITLE);
						break;
					}
				}

			}
		});
		companyNameContainer.addView(fundCompanyText);
		selectedTexts.add(fundCompanyText);
	}

	/**
	 * Looks up the index in selectedCompanies, so it must run before the company is removed from
	 * that list, as onItemClick does.
	 */
	private void removeCompanyTag(String companyName) {
		if (TextUtils.isEmpty(companyName))
			return;

		int index = -1;
		for (int i = 0; i < selectedCompanies.size(); i++) {
			if (companyName.equals(selectedCompanies.get(i).getShortname())) {
				index = i;
				break;
			}
		}
		if (index >= 0) {
			companyNameContainer.removeViewAt(index);
			selectedTexts.remove(index);
		}
	}

	/**
	 * Reads the outer companies field on every call, so reassigning that field and calling
	 * notifyDataSetChanged is how the list updates.
	 */
	class CompanyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return companies == null ? 0 : companies.size();
		}

		@Override
		public Object getItem(int i) {
			return companies == null ? null : companies.get(i);
		}

		@Override
		public long getItemId(int i) {
			return companies == null ? 0 : companies.size();
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			ViewHolder holder = null;
			// Recycled rows reuse the holder stored as the tag, which avoids a findViewById on
			// each bind.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.ifund_revenue_fund_company_list_item, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.fund_company_name);
				holder.statusView = (ImageView) convertView
						.findViewById(R.id.fund_company_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			FundCompany company = (FundCompany) getItem(i);
			if (company == null) {
				return null;
			}
			// Selected rows show the minus icon in the title bar color. onItemClick applies the
			// same styling directly to the tapped row, so it changes before the list rebinds.
			if (company.isSelect()) {
				holder.statusView
						.setImageResource(R.drawable.ifund_fund_company_minus);
				holder.nameView.setTextColor(getResources().getColor(
						R.color.ifund_title_bar_color));
			} else {
				holder.statusView
						.setImageResource(R.drawable.ifund_fund_company_plus);
				holder.nameView.setTextColor(getResources().getColor(
						R.color.ifund_ft_balance_info_color_333333));
			}

			holder.nameView.setText(company.getShortname());
			return convertView;
		}
	}

	/**
	 * Runs before the TYPE_CLEAR request so that its URL is built from the reset state; every
	 * setChecked that changes a box also triggers onCheckedChanged.
	 */
	private void resetFilters() {
		if (companies != null) {
			for (FundCompany fundCompany : companies) {
				fundCompany.setIsSelect(false);
			}
		}
		weekCheckBox.setChecked(false);
		monthCheckBox.setChecked(false);
		quarterCheckBox.setChecked(false);
		yearCheckBox.setChecked(false);
		showAllCheckBox.setChecked(true);

		selectedCompanies.clear();
		companyAdapter.notifyDataSetChanged();
		companyNameContainer.removeAllViews();
	}

	public void setRevenueFilterListener(OnFilterListener filterListener) {
		this.filterListener = filterListener;
	}

	class ViewHolder {
		private TextView nameView;
		private ImageView statusView;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.clear_btn) {
			resetFilters();
			requestRevenueRanks(TYPE_CLEAR);
		} else if (id == R.id.filter_btn) {
			// An invalid filter only shows a toast, so no request is sent and requestFilter stays
			// unchanged.
			if (!isFilterValid()) {
				Toast.makeText(
						getContext(),
						getResources().getString(
								R.string.ifund_please_commit_fliter),
						Toast.LENGTH_SHORT).show();
			} else {
				setIsRequestFilter(".filter");
				requestRevenueRanks(TYPE_FILTER);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		FundCompany company = (FundCompany) adapterView.getItemAtPosition(i);
		if (company != null) {
			boolean isSelected = company.isSelect();
			ImageView statusView = (ImageView) view
					.findViewById(R.id.fund_company_status);
			TextView nameView = (TextView) view
					.findViewById(R.id.fund_company_name);
			if (isSelected) {
				statusView
						.setImageResource(R.drawable.ifund_fund_company_plus);
				nameView.setTextColor(getResources().getColor(
						R.color.ifund_ft_balance_info_color_333333));

				// The tag goes first because removeCompanyTag finds its index in
				// selectedCompanies, which the next line changes.
				removeCompanyTag(company.getShortname());
				selectedCompanies.remove(company);
			} else {
				statusView
						.setImageResource(R.drawable.ifund_fund_company_minus);
				nameView.setTextColor(getResources().getColor(
						R.color.ifund_title_bar_color));
				// The company is added before its tag, so both keep the same order.
				selectedCompanies.add(company);
				addCompanyTag(company.getShortname());
			}
			company.setIsSelect(!isSelected);
		}

		// Sent even when no company was found at the tapped position.
		requestRevenueRanks(TYPE_TITLE);
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		int id = compoundButton.getId();
		// Each period box posts its own analytics event; show-all posts none.
		if (id == R.id.week_selector) {
			//周统计
			UmsAgentUtil.postEvent(getContext(), "select_week");
		} else if (id == R.id.month_selector) {
			//月统计
			UmsAgentUtil.postEvent(getContext(), "select_moon");
		} else if (id == R.id.tmonth_selector) {
			//季度统计
			UmsAgentUtil.postEvent(getContext(), "select_quarter");
		} else if (id == R.id.year_selector) {
			//年统计
			UmsAgentUtil.postEvent(getContext(), "select_year");
		}
		// Only while the popup is showing, so a setChecked while it is hidden, such as from
		// refreshView before showing, sends no request.
		if (popupWindow != null && popupWindow.isShowing()) {
			requestRevenueRanks(TYPE_TITLE);
		}
	}

	/**
	 * Receives the parsed ranks, the live selectedCompanies list, each period box as 1 or 0,
	 * show-all as "1" or "0", the comma-joined orgids and the page count.
	 */
	public interface OnFilterListener {

		public void onFilterClick(List<RevenueRank> revenueRanks,
								  List<FundCompany> companies, int isFilterByWeek,
								  int isFilterByMonth, int isFilterByQuarter,
								  int isFilterByYear, String enableShowAll, String orgIds, int page);
	}

	public String getIsRequestFilter() {
		return requestFilter;
	}

	public void setIsRequestFilter(String requestFilter) {
		this.requestFilter = requestFilter;
	}
}
