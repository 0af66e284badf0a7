/*
 * Shows a list of choices, such as payment or sell options, with one row preselected, and closes
 * itself once a row is tapped. onCreate unpacks the list, the preselected index, the item
 * listener, a process key, the fund bean and a resume callback from the argument bundle.
 * onCreateView inflates the layout once, binds the views, picks the title from the process key and
 * hands the data and listeners to SelectionListAdapter. A row tap is forwarded to the listener
 * that was passed in and then navigates back, as do the close and back icons. Going back pops the
 * fragment back stack, or finishes the host activity when the stack is empty.
 */
package com.evtanix.android.bank.fund.pay.selectionlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.fragment.BaseFragment;
import com.evtanix.android.fundtrade.obj.BuyFundBean;
import com.evtanix.android.fundtrade.obj.BuyFundSelectListInfoBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdapterItemListener;
import unnamed.ResumeEventCallback;
import unnamed.SelectionListAdapter;

/**
 * 支付方式等的选择列表
 *
 */
public class SelectionListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private TextView titleView;
    private List<BuyFundSelectListInfoBean> selectListInfoBeans;
    /**
     * Index of the row the adapter shows as selected; onCreate replaces this default with the
     * "selected_position" argument.
     */
    private int selectedPosition = 0;

    private AdapterItemListener payPopListListener;
    private String fragmentProcess;
    private ListView dataList;
    private ImageView closeView;
    private ImageView backView;

    private BuyFundBean fundBuyBean;

    private ResumeEventCallback payBuriedPointListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // The arguments are read before super.onCreate, so every field is set before the view is
        // created and before setupList hands them to the adapter.
        selectListInfoBeans = (ArrayList<BuyFundSelectListInfoBean>) BundleUtil.getSerializable(arguments, "buy_fund_select_list_info_beans");
        selectedPosition = BundleUtil.getInt(arguments, "selected_position");
        payPopListListener = (AdapterItemListener) BundleUtil.getParcelable(arguments, "pay_pop_list_listener");
        fragmentProcess = BundleUtil.getString(arguments, "fragment_process");
        fundBuyBean = (BuyFundBean) BundleUtil.getParcelable(arguments, "fund_buy_bean");
        payBuriedPointListener = (ResumeEventCallback) BundleUtil.getParcelable(arguments, "pay_buried_point_listener");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view already exists, for example on return from the back stack, it is returned
        // as is, so the list is not rebuilt and the views are not rebound.
        if (!Utils.isRootViewNULL(mRootView)) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.ifund_pay_pop_selection_list_fragment_layout, container, false);
        bindViews();
        setTitleText();
        setupList();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only on creation, because the back stack depth can change
        // while the fragment is off screen.
        updateBackButton();
    }

    public void bindViews() {
        titleView = (TextView) mRootView.findViewById(R.id.pay_pop_list_tv_title);
        dataList = (ListView) mRootView.findViewById(R.id.data_list);
        closeView = (ImageView) mRootView.findViewById(R.id.pay_pop_list_close);
        backView = (ImageView) mRootView.findViewById(R.id.act_pay_pop_iv_back);
    }

    public void setupList() {
        dataList.setOnItemClickListener(this);
        SelectionListAdapter adapter = new SelectionListAdapter(getContext(), selectListInfoBeans, selectedPosition, fundBuyBean, payPopListListener, payBuriedPointListener);
        dataList.setAdapter(adapter);
        closeView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    private void updateBackButton() {
        // The check is posted to the view's queue, so the back stack count is read after the
        // current main-thread work finishes rather than in the middle of resume.
        closeView.post(new Runnable() {
            @Override
            public void run() {
                // Opened as the first screen, the count is 0 and only the close icon shows; pushed
                // over another fragment, the count is at least 1 and only the back arrow shows.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    closeView.setVisibility(View.GONE);
                    backView.setVisibility(View.VISIBLE);
                } else {
                    backView.setVisibility(View.GONE);
                    closeView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == closeView || v == backView) {
            onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener hears about the choice before navigation, while this fragment is still
        // attached.
        payPopListListener.onItemClick(parent, view, position, id);
        onBackPressed();
    }

    private void setTitleText() {
        int resId;
        // Any key not listed, such as an unexpected process name, falls through to the default
        // title.
        switch (fragmentProcess) {
            case "payment_process":                         //支付方式
                resId = R.string.ifund_payment_str;
                break;
            case "redemption_process":                      //卖出方式
                resId = R.string.ifund_ft_redemption;
                break;
            case "use_super_coin":                          //选择超级币
                resId = R.string.ifund_use_by_super_coin;
                break;
            case "selected_redemption_way":                 // 卖出方式2
                resId = R.string.ifund_selected_redemption_way;
                break;
            case "change_sub_super_coin_process":           // 超级币切换
                resId = R.string.ifund_super_coin_change_sub_super_coin_str;
                break;
            default:
                resId = R.string.ifund_default_str;
        }
        titleView.setText(getString(resId));
    }

    @Override
    public boolean onBackPressed() {
        // A count of 0 means this fragment is the root, so the whole activity is finished with its
        // exit transition; otherwise only the top entry is popped. It always returns true, which
        // marks the back press as handled.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            getActivity().finish();
            Utils.finishPayPopActivityTransition(getActivity());
        } else {
            getFragmentManager().popBackStack();
        }
        return true;
    }
}
