/*
 * Lets the user edit a company name and a job name for the job chosen on the list screen, then
 * submits them through the inherited update request. A CostJob passed in the arguments under
 * "cust_job_info" pre-fills both fields and the inherited job code and name fields. On submit, the
 * field text replaces those inherited values before requestUpdateInfo sends them. One text watcher
 * keeps the clear icons and the confirm button in step with the fields, and a focus listener warns
 * about bad input when a field loses focus. When the job is "学生", the job field is locked and only
 * the company field is required.
 */
package com.evtanix.android.fundtrade.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.CostJob;

import java.io.IOException;
import java.util.regex.Pattern;

import unnamed.ViewHelper;

/**
 * 描述：编辑职业信息
 */

public class JobEditFragment extends JobInformationBaseFragment {

    private EditText companyNameEdit;
    private EditText jobNameEdit;
    private Button confirmButton;
    private ImageView companyClearImage;
    private ImageView jobClearImage;
    private CostJob costJob;
    private TitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read here, before onCreateView, because bindInitialData and applyJobBean both depend on
        // it. It is null when there are no arguments or no parcel under the key.
        costJob = getCostJob();

        ViewHelper.assist(getActivity().findViewById(android.R.id.content));
    }

    @Nullable
    private CostJob getCostJob() {
        Bundle b = getArguments();
        // The key must match the one JobInformationListFragment uses when it opens this screen.
        return b == null ? null : (CostJob) b.getParcelable("cust_job_info");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ifund_job_edit_fragment, container, false);
        // Views must be looked up before the data binding below touches them.
        initViews(contentView);
        // bindInitialData sets the text before it attaches the watchers, so the initial text fires
        // no watcher. The two update calls that follow set the buttons for that text instead.
        bindInitialData();
        updateSubmitButton();
        updateClearButtons();
        // CostJob is accepted where a JobBean is expected. This copies its non-empty job code and
        // its names into the inherited fields used by the request.
        applyJobBean(costJob);

        // The window resizes for the keyboard while this screen is shown; onDestroy sets a
        // different mode when the fragment goes away.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ViewHelper.assist(getActivity().findViewById(android.R.id.content));
        return contentView;
    }

    private void initViews(View contentView) {
        titleBar = (TitleBar) contentView.findViewById(R.id.title_bar);
        titleBar.setTitleStr(getString(R.string.ifund_your_job_title2));
        companyNameEdit = (EditText) contentView.findViewById(R.id.company_name_edit);
        jobNameEdit = (EditText) contentView.findViewById(R.id.job_name_edit);
        confirmButton = (Button) contentView.findViewById(R.id.confirm_btn);
        companyClearImage = (ImageView) contentView.findViewById(R.id.company_name_clear_image);
        jobClearImage = (ImageView) contentView.findViewById(R.id.job_name_clear_image);

        // All four click sources route to onClick, which tells them apart by view id.
        titleBar.setLeftBtnOnClickListener(this);
        confirmButton.setOnClickListener(this);
        companyClearImage.setOnClickListener(this);
        jobClearImage.setOnClickListener(this);
    }

    private void bindInitialData() {
        if (costJob != null) {
            if (!TextUtils.isEmpty(costJob.getCompanyFullName())) {
                companyNameEdit.setText(costJob.getCompanyFullName());
            }
            if (!TextUtils.isEmpty(costJob.getJobFullName())) {
                jobNameEdit.setText(costJob.getJobFullName());
            }
            //"学生"
            if (isStudent()) {
                if (TextUtils.isEmpty(costJob.getCompanyFullName())) {
                    companyNameEdit.setHint(getString(R.string.ifund_student_hint));
                }
                // For a student the job field cannot take focus, so it cannot be typed in. It
                // shows the plain name rather than the full name.
                jobNameEdit.setFocusable(false);
                jobNameEdit.setFocusableInTouchMode(false);
                jobNameEdit.setText(costJob.getName());
            }
        }

        // One watcher instance serves both fields, because each change re-evaluates both clear
        // icons and the submit button.
        InputWatcher watcher = new InputWatcher();
        companyNameEdit.addTextChangedListener(watcher);
        jobNameEdit.addTextChangedListener(watcher);

        // Validation here runs only when a field loses focus, so no warnings appear while the user
        // is typing.
        companyNameEdit.setOnFocusChangeListener(new FocusValidator());
        jobNameEdit.setOnFocusChangeListener(new FocusValidator());
    }

    /**
     * 是否是学生
     */
    private boolean isStudent() {
        // True when either the full name or the name is exactly "学生". A null costJob is not a
        // student.
        return costJob != null
                && ("学生".equals(costJob.getJobFullName()) || "学生".equals(costJob.getName()));
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.left_btn) {
            //左上角的返回按钮
            sendBackKey();
        } else if (id == R.id.confirm_btn) {
            //提交
            submitJob();
        } else if (id == R.id.company_name_clear_image) {
            //清除公司名
            companyNameEdit.setText("");
        } else if (id == R.id.job_name_clear_image) {
            //"清除职业"
            jobNameEdit.setText("");
        }
    }

    /**
     * Simulates the hardware back key by running the shell input command on a new thread. The
     * result of the command is not waited for, and an IOException is only printed.
     */
    private void sendBackKey() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Runtime runtime = Runtime.getRuntime();
                    runtime.exec("input keyevent " + KeyEvent.KEYCODE_BACK);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void submitJob() {
        // Field text overwrites the inherited jobFullName and companyFullName, which
        // buildRequestParams sends. The inherited jobCode stays as applyJobBean left it.
        jobFullName = jobNameEdit.getText().toString();
        companyFullName = companyNameEdit.getText().toString();
        // 输入合法性检验
        if (!validateInput(jobFullName) || !validateInput(companyFullName)) {
            Toast.makeText(getContext(), getString(R.string.ifund_job_current), Toast.LENGTH_SHORT).show();
        } else {
            // Limits count Java chars, and the job name is checked first, so at most one length
            // toast shows per submit. For example, a 16-char job name is rejected even when the
            // company name is fine.
            if (jobFullName.length() > 15) {
                showJobLengthError();//职业信息超过限制
            } else if (companyFullName.length() > 30) {
                showCompanyLengthError();//公司字段超过限制
            } else {
                requestUpdateInfo();
            }
        }
    }

    private boolean validateInput(String input) {
        // Allows only ASCII letters, digits and CJK ideographs from U+4E00 to U+9FA5. A space or
        // any punctuation fails, so "Acme Ltd" is rejected while "Acme" passes.
        String pattern = "[a-zA-Z0-9\u4e00-\u9fa5]*";
        return Pattern.compile(pattern).matcher(input).matches();
    }

    /**
     * Replaces the base behaviour of popping the back stack. This screen hides the keyboard for
     * both fields and finishes the whole activity, unless the fragment is already detached.
     */
    @Override
    public void onUpdateSuccess() {
        dismissTradeProcessDialog();
        // The response can arrive after the fragment is detached; nothing is left to close then.
        if (!isAdded()) {
            return;
        }
        Utils.closeKeyBoard(getContext(), companyNameEdit);
        Utils.closeKeyBoard(getContext(), jobNameEdit);
        getActivity().finish();
    }

    /**
     * Disabling swaps the selector drawable for a flat colour, so the button changes look as well
     * as ignoring taps.
     */
    private void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            confirmButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_fe5d4e_selector_rect));
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setBackgroundColor(getResources().getColor(R.color.ifund_color_d6d6d6));
            confirmButton.setEnabled(false);
        }
    }

    private void showCompanyLengthError() {
        String errorMsg = getString(R.string.ifund_company_name_length_over_limit);
        if (isStudent()) {
            errorMsg = getString(R.string.ifund_student_school_length_over_limit);
        }
        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    private void showJobLengthError() {
        Toast.makeText(getContext(), getString(R.string.ifund_job_name_length_over_limit), Toast.LENGTH_SHORT).show();
    }

    private void updateClearButtons() {
        if (!TextUtils.isEmpty(companyNameEdit.getText())) {
            companyClearImage.setVisibility(View.VISIBLE);
        } else {
            companyClearImage.setVisibility(View.GONE);
        }
        // The job clear icon stays hidden when the job field reads "学生", matching the locked
        // student field.
        if (!TextUtils.isEmpty(jobNameEdit.getText()) &&
                !"学生".equals(jobNameEdit.getText().toString())) {
            jobClearImage.setVisibility(View.VISIBLE);
        } else {
            jobClearImage.setVisibility(View.GONE);
        }
    }

    private void updateSubmitButton() {
        // Normally a non-empty value in either field enables submit. For a student the second
        // check overrides the first, so only the company field counts. Example: a student with an
        // empty company and job text "学生" is first enabled, then disabled.
        if (!TextUtils.isEmpty(companyNameEdit.getText()) || !TextUtils.isEmpty(jobNameEdit.getText())) {
            setSubmitEnabled(true);
        } else {
            setSubmitEnabled(false);
        }
        //"学生"
        if (isStudent()) {
            if (!TextUtils.isEmpty(companyNameEdit.getText())) {
                setSubmitEnabled(true);
            } else {
                setSubmitEnabled(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets a hidden keyboard and pan mode on the shared activity window, replacing the resize
        // mode set in onCreateView.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Only afterTextChanged acts. It runs after every edit in either field, including the clears
     * done by the icons.
     */
    class InputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateClearButtons();
            updateSubmitButton();
        }
    }

    class FocusValidator implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The cast holds because this listener is attached only to the two EditText fields.
            EditText editText = (EditText) v;
            String inputString = editText.getText().toString();

            int inputLength = inputString.length();
            // Checks run only on focus loss, and one field can raise both a length toast and a
            // character toast at once.
            if (!hasFocus) {
                if (editText.getId() == R.id.company_name_edit && inputLength > 30) {
                    showCompanyLengthError();
                }
                if (editText.getId() == R.id.job_name_edit && inputLength > 15) {
                    showJobLengthError();
                }
                if (!validateInput(inputString)) {
                    Toast.makeText(getContext(), getString(R.string.ifund_job_current), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
