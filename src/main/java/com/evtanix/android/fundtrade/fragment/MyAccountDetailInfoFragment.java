/*
 * Shows the logged-in investor's personal details as read-only text, filled once in onCreateView
 * from the static FundTradeActivity.accountInfo. onCreate resolves the host activity through the
 * DynamicLoad proxy in plugin mode and calls FundTradeHelper.init when that host is not a
 * FundTradeActivity. A field that is missing shows ifund_ft_deafult_str; the name and ID number go
 * through Utils formatters, and the phone number is masked before display.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.AccountInfo;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;

public class MyAccountDetailInfoFragment extends PersonCenterBaseFragment implements
        View.OnClickListener {

    private TitleBar titleBar;
    private TextView tradeAccountText;
    private TextView nameText;
    private TextView mobileText;
    private TextView verifyInfoText;
    private TextView idCardText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity a = getActivity();
        if (DynamicLoadHelper.isLoad()) {
            a = (Activity) DynamicLoadHelper.getMyHostActivity((DLFragmentActivityProxy) a);
        }
        if (!(a instanceof FundTradeActivity)) {
            FundTradeHelper.init(8, a);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ifund_ft_my_account_detail_info,
                container, false);
        this.titleBar = (TitleBar) v.findViewById(R.id.title_bar);
        titleBar.setLeftBtnOnClickListener(this);
        tradeAccountText = (TextView) v.findViewById(R.id.my_account_jyzh_text);
        nameText = (TextView) v.findViewById(R.id.my_account_smrz_text);
        mobileText = (TextView) v.findViewById(R.id.my_account_sj_text);
        verifyInfoText = (TextView) v.findViewById(R.id.my_account_ylxx_text);
        idCardText = (TextView) v.findViewById(R.id.my_account_sfzh_text);
        // jobNameText, redDotImage and initViews are not declared in this class, so they come from
        // PersonCenterBaseFragment; the two views are bound before initViews(v) runs.
        jobNameText = (TextView) v.findViewById(R.id.job_name);
        redDotImage= (ImageView) v.findViewById(R.id.small_red_round);
        initViews(v);
        // Values are read only while the view is being created, so a change to accountInfo shows
        // only after the view is created again.
        if (FundTradeActivity.accountInfo != null) {
            AccountInfo info = FundTradeActivity.accountInfo;

            String custId = info.getCustId();

            // Customer id, investor name and certificate number each fall back to the default text
            // when null or empty.
            if (custId != null && custId.length() > 0) {
                tradeAccountText.setText(custId);
            } else {
                tradeAccountText.setText(getString(R.string.ifund_ft_deafult_str));
            }

            String investorName = info.getInvestorName();
            if (investorName != null && investorName.length() > 0) {
                nameText.setText(Utils.formatAccountName(investorName));
            } else {
                nameText.setText(getString(R.string.ifund_ft_deafult_str));
            }

            String certificateNo = info.getCertificateNo();
            if (certificateNo != null && certificateNo.length() > 0) {
                idCardText.setText(Utils.formatAccountIdCard(certificateNo));
            } else {
                idCardText.setText(getString(R.string.ifund_ft_deafult_str));
            }

            String mobileNo = info.getMobileTelNo();

            // The phone number is shown as its first three and last four characters around "****",
            // e.g. 13812345678 becomes 138****5678; the length > 3 check keeps length - 4 at zero
            // or more for the second substring.
            if (mobileNo != null && mobileNo.length() > 3) {
                final int length = mobileNo.length();
                mobileNo = mobileNo.substring(0, 3) + "****"
                        + mobileNo.substring(length - 4, length);
                mobileText.setText(mobileNo);
            } else {
                mobileText.setText(getString(R.string.ifund_ft_deafult_str));
            }

            String verifyInfo = info.getVerifyInfo();

            // Here only null falls back to the default text, so an empty verify string is shown as
            // empty.
            if (verifyInfo != null) {
                verifyInfoText.setText(verifyInfo);
            } else {
                verifyInfoText.setText(getString(R.string.ifund_ft_deafult_str));
            }

        } else {
            // Without account info, all five fields show the default text.
            tradeAccountText.setText(getString(R.string.ifund_ft_deafult_str));
            nameText.setText(getString(R.string.ifund_ft_deafult_str));
            mobileText.setText(getString(R.string.ifund_ft_deafult_str));
            verifyInfoText.setText(getString(R.string.ifund_ft_deafult_str));
            idCardText.setText(getString(R.string.ifund_ft_deafult_str));
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The parent class handles the click first; the back button then pops the back stack,
        // returning to the screen that added this fragment with addToBackStack.
        super.onClick(v);
        if(v.getId() == R.id.left_btn){
            getFragmentManager().popBackStack();
        }
    }

}
