/*
 * Base for personal-centre screens that show the customer's job. Subclasses call initViews with
 * their layout, and every onResume fetches customer information for the current account key. The
 * reply is parsed into a CostJob and shown on the UI thread. Tapping the job row opens
 * JobInformationActivity with the last CostJob received.
 */
package com.evtanix.android.fundtrade.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.JobInformationActivity;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.cbas.IFundCbas;
import com.evtanix.android.fundtrade.obj.CostJob;
import com.evtanix.android.fundtrade.obj.RequestParams;

import java.io.UnsupportedEncodingException;

import unnamed.DynamicLoadHelper;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.FundTradeHelper;

public class PersonCenterBaseFragment extends BaseFragment {
    protected TextView jobNameText;
    protected ImageView redDotImage;
    /**
     * Null until the first successful reply. It is passed to JobInformationActivity as the
     * "cust_job_info" extra even while still null.
     */
    private CostJob costJob;

    /**
     * showJob and showDefaultJobState write to these views, so subclasses call this before the
     * request made in onResume answers.
     */
    public void initViews(View view) {
        jobNameText = (TextView) view.findViewById(R.id.job_name);
        redDotImage = (ImageView) view.findViewById(R.id.small_red_round);
        view.findViewById(R.id.job_information_item).setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This page name prefixes the ".zhiye" click event.
        pageName = "myzichan_per_inform";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the job after returning from JobInformationActivity.
        requestCustInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.job_information_item) {
            openJobInformation();
        }
    }

    private void openJobInformation() {
        IFundCbas.builder()
                .context(getContext())
                .actionName(pageName + ".zhiye")
                .build()
                .execute();

        Intent intent = new Intent(getActivity(), JobInformationActivity.class);
        intent.putExtra("cust_job_info", costJob);
        DynamicLoadHelper.startDynamicActivity(getActivity(), intent);
    }

    @NonNull
    private RequestParams buildRequestParams(String url) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = url;
        // Built the same way as the login request except for the method field.
        requestParams.method = 0;
        requestParams.requestType = 100;
        return requestParams;
    }

    public void requestCustInfo() {
        // The account key from FundTradeHelper is appended as the last path segment.
        String url = Utils.getIfundTradeUrl("/rs/tradeacc/getcustinformation/" + FundTradeHelper.getAccountKey(getContext()));

        RequestManager2.sendRequestWithContext(buildRequestParams(url), new RequestCallback() {
            @Override
            public void onData(byte[] data, String rqsMark) {
                // A null body or an empty string is ignored, and the views keep their current
                // state.
                if (data != null) {
                    try {
                        String jsonStr = new String(data, "utf-8");
                        if (TextUtils.isEmpty(jsonStr)) {
                            return;
                        }
                        final CostJob job = CostJob.build(jsonStr);
                        // The callback may not run on the main thread, so both outcomes are posted
                        // to mUiHandler before views are touched.
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showJob(job);
                            }
                        });
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Object errorObj, String rqsMark) {
                Runnable mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        showDefaultJobState();
                    }
                };
                mUiHandler.post(mRunnable);
            }
        }, getContext());
    }

    /**
     * The name text keeps whatever it showed, and the red dot marks that no job is set.
     */
    private void showDefaultJobState() {
        jobNameText.setVisibility(View.VISIBLE);
        redDotImage.setVisibility(View.VISIBLE);
    }

    private void showJob(CostJob jobInfo) {
        costJob = jobInfo;
        // An empty job name clears the text and shows the red dot. Otherwise the dot is hidden and
        // the name is shown.
        if (TextUtils.isEmpty(jobInfo.getName())) {
            jobNameText.setText("");
            showDefaultJobState();
        } else {
            redDotImage.setVisibility(View.GONE);
            jobNameText.setVisibility(View.VISIBLE);
            jobNameText.setText(jobInfo.getName());
        }
    }
}
