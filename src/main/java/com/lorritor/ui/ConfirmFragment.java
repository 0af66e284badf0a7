/*
 * Shows the name and ID number read from an ID card so the user can confirm or correct the name,
 * then reports the outcome to the host with request code 4. newInstance packs the IDResponse and
 * the showIdNumber flag into the arguments, which onAttach reads back before onCreateView builds
 * the views. submitConfirm checks the name and number; an unchanged name is answered locally with
 * a success response, while an edited name goes to the server through updateIdName. Both paths
 * store the name and number in AuthBuilder's static fields, and log uploads mark entry,
 * confirmation and close.
 */
package com.lorritor.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorritor.R;
import com.lorritor.net.ApiClient;
import com.lorritor.net.TaskManager;
import com.lorritor.api.AuthBuilder;
import com.lorritor.module.BaseResponse;
import com.lorritor.module.ConfirmBean;
import com.lorritor.module.IDResponse;
import com.lorritor.ulog.LogBuilder;
import com.lorritor.ulog.LogEnum;
import com.lorritor.ulog.LogUploader;
import com.lorritor.util.IdValidator;
import com.lorritor.util.KeyboardUtils;

public class ConfirmFragment extends BaseFragment {

    private EditText nameEditText;
    private IDResponse idResponse;

    private boolean showIdNumber;

    public static ConfirmFragment newInstance(IDResponse idResponse, boolean showIdNumber) {
        ConfirmFragment confirmFragment = new ConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", idResponse);
        // The boolean is boxed and stored as a Serializable; getBoolean in onAttach still reads it
        // back because the stored value is a Boolean.
        bundle.putSerializable("showIdNumber", showIdNumber);
        confirmFragment.setArguments(bundle);
        return confirmFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        idResponse = (IDResponse) getArguments().getSerializable("result");
        showIdNumber = getArguments().getBoolean("showIdNumber");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.super_fragment_confirm, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        nameEditText = (EditText) rootView.findViewById(R.id.et_name);
        // A name already in AuthBuilder.ID_NAME, such as one set by an earlier confirmation, takes
        // precedence over the name read from the card.
        if (TextUtils.isEmpty(AuthBuilder.ID_NAME)) {
            nameEditText.setText(idResponse.id_name);
        } else {
            nameEditText.setText(AuthBuilder.ID_NAME);
        }
        TextView idTextView = (TextView) rootView.findViewById(R.id.tv_id);
        TextView validity = (TextView) rootView.findViewById(R.id.tv_valid);

        // The number is masked unless the caller asked for it to be shown in full.
        String idHide = showIdNumber ? idResponse.id_number : IdValidator.maskIdNumber(idResponse.id_number);
        idTextView.setText(idHide);
        validity.setText(idResponse.validity_period);
        rootView.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitConfirm();
            }
        });

        // The entry event is uploaded with false, while the finish events use true.
        LogUploader.upload(LogBuilder.build("init", LogEnum.LogLevel.I, "msg", "into"), false);
    }

    private void submitConfirm() {

        String id_name = nameEditText.getText().toString().trim();

        if (!IdValidator.isValidName(id_name)) {
            Toast.makeText(getActivity(), R.string.super_invalid_id_name_input, Toast.LENGTH_LONG).show();
            return;
        }

        // A number that already contains "**" skips validation and is accepted as it is; any other
        // number must pass isValidIdNumber.
        if (idResponse.id_number.contains("**") || IdValidator.isValidIdNumber(idResponse.id_number)) {

            KeyboardUtils.hideKeyboard(mActivity,nameEditText.getApplicationWindowToken());
            AuthBuilder.ID_NAME = id_name;
            AuthBuilder.ID_NO = idResponse.id_number;

            // An unchanged name needs no network call: for example, card name A and edited name A
            // give code 4 with ret code "000000" at once.
            if (id_name.equals(idResponse.id_name)) {

                mActivity.setIdName(id_name);

                BaseResponse response = new BaseResponse("000000", "交易成功", "true");
                mActivity.optionBack(4, response.toJson());
            } else {
                // An edited name goes to the server; its result arrives later in onPostExecute.
                updateIdName(id_name);
            }
            // 发确认事件
            try {
                LogUploader.upload(LogBuilder.build("finish", LogEnum.LogLevel.I,
                        "name_ocr", idResponse.id_name + "",
                        "name_edit", "" + AuthBuilder.ID_NAME,
                        "type", "confrim"), true);

                // The back stack is popped right after the request is started, not after its
                // result arrives; exceptions from logging or popping are only printed.
                mActivity.getFragmentManager().popBackStack();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), R.string.super_invalid_id_no_scan, Toast.LENGTH_LONG).show();
            return;
        }
    }

    public void updateIdName(final String id_name) {
        mActivity.setProgress("处理中...");
        // doInBackground runs on a worker thread, and onPreExecute and onPostExecute run on the UI
        // thread.
        new AsyncTask<Void, Integer, BaseResponse>() {

            @Override
            protected BaseResponse doInBackground(Void... params) {

                ConfirmBean confirmBean = new ConfirmBean();
                confirmBean.body.id_name = id_name;

                String content = new com.google.gson.Gson().toJson(confirmBean);

                BaseResponse result = ApiClient.INSTANCE.confirmName(mActivity, content);

                return result;
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                mActivity.hideProgress();
                // Only ret_code "900002" and a missing result show the retry toast. Every other
                // code, including an empty one, is reported as a code 4 result.
                if (result != null && (TextUtils.isEmpty(result.getRet_code()) || !result.getRet_code().equals("900002"))) {
                    AuthBuilder.ID_NAME = id_name;
                    AuthBuilder.ID_NO = idResponse.id_number;
                    // Updating idResponse also changes the name_ocr value logged in onDestroy.
                    idResponse.id_name = id_name;
                    mActivity.setIdName(id_name);

                    mActivity.optionBack(4, result.toJson());

                } else {
                    Toast.makeText(mActivity, "网络异常,请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Registers the task with TaskManager, whose cancelAll is called from
                // BaseFragment.onDestroy.
                TaskManager.getInstance().add(this);
            }


        }.execute();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A close event is logged on every destroy, even after a confirmation has logged its own
        // finish event.
        LogUploader.upload(LogBuilder.build("finish", LogEnum.LogLevel.I,
                "name_ocr", idResponse.id_name,
                "name_edit", AuthBuilder.ID_NAME,
                "type", "close"), true);
    }

}
