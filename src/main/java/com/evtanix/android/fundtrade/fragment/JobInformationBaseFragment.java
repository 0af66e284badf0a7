/*
 * Shared base for the job list and job edit screens that holds the chosen job code, job full name,
 * company full name and name, and sends them to the server as a customer information update.
 * Subclasses fill these fields, through applyJobBean or directly, before calling
 * requestUpdateInfo. The request shows a progress dialog and treats a response code of "0000" as
 * success. Any other outcome offers a retry dialog whose cancel button leaves the screen the same
 * way success does.
 */
package com.evtanix.android.fundtrade.fragment;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.fundtrade.obj.JobBean;
import com.evtanix.android.fundtrade.obj.RequestParams;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.FundTradeHelper;
import unnamed.RequestCallback;
import unnamed.RequestManager2;

/**
 * 描述：填写/选择职业信息
 */

public class JobInformationBaseFragment extends BaseFragment {

    /**
     * Default that stays in use until a job bean with a non-empty code is applied.
     */
    protected String jobCode = "07";
    protected String jobFullName;//职业全称
    protected String companyFullName;//公司全称
    protected String name;//职业信息

    /**
     * Each call, including each retry from the dialog, sends the current field values again.
     */
    protected void requestUpdateInfo() {

        showTradeProcessDialog(getString(R.string.ifund_update_information),
                getString(R.string.ifund_please_waiting));

        // The customer id from FundTradeHelper goes into the path, so the update targets the
        // current customer.
        final String url = Utils.getIfundTradeUrl(
                String.format("/rs/tradeacc/updatecustinformation/%s",
                        FundTradeHelper.getCustId(getContext()))
        );
        RequestParams requestParams = buildRequestParams(url);

        RequestManager2.request(requestParams, new RequestCallback() {
            @Override
            public void onData(byte[] data, String message) {
                dismissTradeProcessDialog();
                // Null data or an empty body dismisses the progress dialog but shows neither
                // success nor an error.
                if (data != null) {
                    try {
                        String content = new String(data, "utf-8");
                        if (!TextUtils.isEmpty(content)) {
                            JSONObject json = new JSONObject(content);
                            String resultStatus = json.optString("code");
                            // A missing code counts as an error, as does any value other than
                            // "0000".
                            if (!"0000".equals(resultStatus)) {
                                //  处理错误
                                postErrorDialog();
                            } else {
                                onUpdateSuccess();
                            }
                        }

                    } catch (Exception e) {
                        // Decoding or JSON parsing failures are only printed; the user sees no
                        // dialog in that case.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Object o, String errorMsg) {
                dismissTradeProcessDialog();
                postErrorDialog();
            }
        }, getContext());
    }

    /**
     * Finishes the activity when this screen is the only back stack entry, and otherwise pops back
     * to the previous screen. Example: with the list and edit screens stacked, the edit screen
     * pops back to the list.
     */
    public void onUpdateSuccess() {
        dismissTradeProcessDialog();
        // The response can arrive after the fragment is detached; nothing is left to close then.
        if (!isAdded()) {
            return;
        }
        if (getFragmentManager().getBackStackEntryCount() == 1) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    private void postErrorDialog() {
        // The retry dialog is shown through mUiHandler rather than directly inside the request
        // callback.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                showRetryDialog();
            }
        });
    }

    //对话框
    private void showRetryDialog() {
        // Skipped when the fragment has been detached by the time the posted task runs.
        if (isAdded()) {
            DialogUtil
                    .getNormalFeedbackDialogBuilder(getContext())
                    .setTitle(getString(R.string.ifund_exit_dialog_title))
                    .setContentText(
                            getString(R.string.ifund_net_error_repeat))
                    .setNegativeButton(
                            getString(R.string.ifund_report_download_cancel_str),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Cancelling leaves the screen the same way success does,
                                    // without resending the request.
                                    onUpdateSuccess();
                                }
                            })
                    .setPositiveButton(
                            getString(R.string.ifund_button_confirm),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    // Confirm resends the request with the same field values.
                                    requestUpdateInfo();
                                }
                            }).setCancelable(true).setCanceledOnTouchOutside(true)
                    .create().show();
        }
    }

    @NonNull
    private RequestParams buildRequestParams(String url) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = url;
        requestParams.method = 1;
        requestParams.requestType = 100;
        HashMap<String, String> map = new HashMap<>();
        // Pads a one-character code with a leading zero, so "7" is sent as "07". Longer codes pass
        // unchanged.
        String value = jobCode.length() == 1 ? "0" + jobCode : jobCode;
        map.put("vocationCode", value);
        // The company full name goes under companyAddress and the job full name under post.
        map.put("companyAddress", companyFullName);
        map.put("post", jobFullName);
        requestParams.params = map;
        return requestParams;
    }

    /**
     * A null bean leaves all fields untouched. A non-null bean always overwrites the three names,
     * even with nulls, while an empty job code keeps the previous code.
     */
    protected void applyJobBean(JobBean jobBean) {
        if (jobBean != null) {
            if (!Utils.isEmpty(jobBean.getJobCode())) {
                jobCode = jobBean.getJobCode();
            }
            jobFullName = jobBean.getJobFullName();
            companyFullName = jobBean.getCompanyFullName();
            name = jobBean.getName();
        }
    }
}
