/*
 * Lets the user pick a fund from a loaded list and passes the chosen code back to the fragment
 * tagged "sybrechargefragment", then pops itself off the back stack. The "code" and "process"
 * arguments are read in onCreate. The list loads in onCreateView and again whenever the network
 * returns. A fund that fails SybUtils.isSybCanBuy cannot be picked and shows a toast instead. Back
 * returns the code the page was opened with.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.SybUtils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.SybFund;
import com.evtanix.android.fundtrade.view.CustomScrollView;
import com.evtanix.fund.file.IfundSPConfig;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.util.List;

import unnamed.DynamicLoadHelper;
import unnamed.SybFundLoader;
import unnamed.FundTradeHelper;
import unnamed.SybRechargeFundAdapter;

public class SybRechargeFundListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener,
		ConnectionChangeReceiver.NetWorkConnectListener,CustomScrollView.OnScrollListener {

	private TitleBar titleBar;
	private ListView listView = null;
	private List<SybFund> fundList = null;
	private SybRechargeFundAdapter fundAdapter = null;

    private String processName = null;
    private String fundCode = null;

    /**
     * Starts true and is cleared after the first bottom event, so that event is sent at most once
     * per instance.
     */
    private boolean bottomEventSent = true;
    /**
     * Under dynamic loading the proxy's host activity is used for the type check. Outside
     * FundTradeActivity, access type 8 is recorded through FundTradeHelper.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.hideProgressBarLay();

        Activity context = this.getActivity();
        if (DynamicLoadHelper.isDynamicLoad()) {
            context = (Activity) DynamicLoadHelper.getHostActivity((DLFragmentActivityProxy) context);
        }

		if(!(context instanceof FundTradeActivity)){
            // 不在FundTradeActivity中时记录accessType
            FundTradeHelper.setAccessType(8, context);
		}

        Bundle bundle = this.getArguments();
        if(bundle != null){
            fundCode = bundle.getString("code");
            processName = bundle.getString("process");
        }

        // Installs this fragment as the shared receiver's listener; onDestroy sets it back to null
        // before the fragment goes away.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
        initPageName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ifund_ft_syb_recharge_layout, container, false);
        titleBar = (TitleBar)view.findViewById(R.id.title_bar);
        titleBar.setLeftBtnOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.ft_syb_recharge_list);
        listView.setOnItemClickListener(this);

        // Runs after listView is found, because showFundList binds its adapter to it.
        loadFundList();
		return view;
	}

    private void initPageName(){
        pageName = "list_shouyibao";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        setPageTag("p_syb_my_fundlist");
        super.onPause();
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		//titlebar上所有控件的点击事件
		int id = v.getId();
		if(id == R.id.left_btn){
		onBackPressed();
		}
    }

	@Override
	public boolean onBackPressed() {
		this.returnResultAndPop();
        return true;
	}

    /**
     * Writes a bundle holding the current fundCode under "sybFundListFragment" into the tagged
     * fragment's arguments, then pops. If no fragment has that tag the result is dropped. The
     * tagged fragment must already have arguments, since getArguments() is dereferenced directly.
     */
    private void returnResultAndPop()
    {
        Bundle arifund = new Bundle();
        arifund.putString("code", fundCode);

        Fragment fragment = getFragmentManager().findFragmentByTag("sybrechargefragment");
        if (fragment != null) {
            fragment.getArguments().putBundle("sybFundListFragment", arifund);
        }
        getFragmentManager().popBackStack();
    }

    /**
     * Taps beyond the list size or while detached are ignored. For a buyable fund, the event is
     * logged with the previous fundCode, then that fund becomes fundCode and is returned.
     * Otherwise the toast uses the recharge wording when syb_name_plan is "0" and the buy wording
     * in every other case.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if((fundList == null) || (fundList.size() <= position) || (!isAdded())){
            return;
        }

        SybFund selectedFund = fundList.get(position);
        if(selectedFund != null) {
            if (SybUtils.isSybCanBuy(selectedFund.getFundStatus())) {
                postEvent(pageName + "." + (position + 1), null, "trade_buy_chongzhi_" + fundCode, null,
                        "jj_" + selectedFund.getFundCode());
                fundCode = selectedFund.getFundCode();
                this.returnResultAndPop();
            } else {
                postEvent(pageName + "." + (position + 1), null, null,
                        null, "jj_" + selectedFund.getFundCode());
                String strTip = getString(R.string.ifund_ft_buy);
                if ("0".equals(IfundSPConfig.getStringValue("sp_hexin_new", "syb_name_plan"))) {
                    strTip = getString(R.string.ifund_ft_syb_recharge);
                }
                StringBuilder sb = new StringBuilder("× 该基金暂停");
                sb.append(strTip).append("，看看其他的吧");
                this.showToast(sb.toString(), false);
            }
        }
    }

    /**
     * Shows the progress bar, which both callbacks hide. A null or empty result keeps the previous
     * list, and a failure shows the error text as a toast.
     */
    private void loadFundList()
    {
        if (isAdded())
            {
            displayProgressBarLay();
            SybFundLoader.getInstance().load(getActivity(), new SybFundLoader.FundListCallback() {

                    @Override public void onSuccess(List<SybFund> dataList) {
                        hideProgressBarLay();
                        if (dataList != null && dataList.size() > 0) {
                            fundList = dataList;
                            showFundList();
                            return;
                        }
                    }

                    @Override public void onFailure(String error) {
                        hideProgressBarLay();
                        showToast(error, false);
                    }
                }, 1);
        }
    }

    /**
     * Binds on the UI thread after re-checking isAdded. fundList is non-null here because it is
     * only ever set to a non-empty list just before this is called. The adapter also receives the
     * current fundCode.
     */
    private void showFundList()
    {
        mUiHandler.post(new Runnable() {

            @Override public void run()
            {
                if (SybRechargeFundListFragment.this.isAdded())
                {
                    synchronized (fundList)
                    {
                        if ((fundList != null) && (fundList.size() > 0)) {
                            final List<SybFund> sybFundList = fundList;
                            fundAdapter = new SybRechargeFundAdapter(getActivity(),
                                    sybFundList, fundCode);
                            listView.setAdapter(fundAdapter);
                        }
                    }
                }
            }
        });
    }

	@Override
	public void onNetworkConnected() {
        // Reloads the list each time connectivity returns while attached.
        if(isAdded()){
            loadFundList();
        }
	}

	@Override
	public void onNetWorkDisConnected() {
        // ignore

	}
		
	// --scrollView监听--
	@Override
	public void onScroll(boolean isScrolling) {
		// ignore

	}

	/**
	 * Only a true bottom state counts; later bottom hits send nothing once the flag is cleared.
	 */
	@Override
	public void onScrollBottom(boolean isBottom) {
		if (isBottom) {
			if (bottomEventSent) {
				this.postEvent(pageName+".bottom");
				bottomEventSent = false;
			}
			
		}
	}

	@Override
	public void onScrollChange(int x, int y, int oldx, int oldy) {
		// ignore

	}

    @Override
    public void onDestroy() {
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        super.onDestroy();
    }

}
