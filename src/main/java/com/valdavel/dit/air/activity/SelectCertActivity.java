/*
 * Shows nine certificate-type rows and returns the chosen type to the caller. onCreate gives each
 * checkbox an integer type code as its tag, then checks the box whose code matches the
 * EXTRA_CERT_TYPE extra. A row click reads that tag back, puts it into the result under
 * RESULT_CERT_DATA with RESULT_OK, and finishes. The codes are not in row order, so the tags in
 * onCreate and the cases in restoreCertSelection must stay in step.
 */
package com.valdavel.dit.air.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Bind;
import butterknife.OnClick;

import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.common.widget.TopbarLayout;

/**
 * 选择证件页
 */
public class SelectCertActivity extends BaseActivity implements TopbarLayout.TopbarOptCallback {

    @Bind(R.id.air_topbar)
    TopbarLayout mAirTopbar;
    @Bind(R.id.cb_1)
    CheckBox mCb1;
    @Bind(R.id.cb_2)
    CheckBox mCb2;
    @Bind(R.id.cb_3)
    CheckBox mCb3;
    @Bind(R.id.cb_4)
    CheckBox mCb4;
    @Bind(R.id.cb_5)
    CheckBox mCb5;
    @Bind(R.id.cb_6)
    CheckBox mCb6;
    @Bind(R.id.cb_7)
    CheckBox mCb7;
    @Bind(R.id.cb_8)
    CheckBox mCb8;
    @Bind(R.id.cb_9)
    CheckBox mCb9;

    /**
     * 传入参数
     * 证件类型
     */
    public static final String EXTRA_CERT_TYPE = "extra_cert_type";

    /**
     * 结果参数
     * 证件类型
     */
    public static final String RESULT_CERT_DATA = "result_cert_data";

    @Override
    protected void onCreateView() {
        setContentView(R.layout.air_activity_select_cert);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * A click that ViewUtils.isFastClick flags returns without setting any result. For example,
     * tapping rl_3 reads mCb3's tag 4, so the caller receives RESULT_CERT_DATA = 4.
     */
    @OnClick({R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4, R.id.rl_5, R.id.rl_6, R.id.rl_7, R.id.rl_8, R.id.rl_9})
    public void onClick(View view) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.rl_1:
                // The cast unboxes the Integer tag set in onCreate, so the tags must be assigned
                // before any row can be clicked.
                intent.putExtra(RESULT_CERT_DATA, (int) mCb1.getTag());
                break;
            case R.id.rl_2:
                intent.putExtra(RESULT_CERT_DATA, (int) mCb2.getTag());
                break;
            case R.id.rl_3:
                intent.putExtra(RESULT_CERT_DATA, (int) mCb3.getTag());
                break;
            case R.id.rl_4:
                intent.putExtra(RESULT_CERT_DATA, (int) mCb4.getTag());
                break;
            case R.id.rl_5:
                intent.putExtra(RESULT_CERT_DATA, (int) mCb5.getTag());
                break;
            case R.id.rl_6:
                intent.putExtra(RESULT_CERT_DATA, (int) mCb6.getTag());
                break;
            case R.id.rl_7:
                intent.putExtra(RESULT_CERT_DATA, (int) mCb7.getTag());
                break;
            case R.id.rl_8:
                intent.putExtra(RESULT_CERT_DATA, (int) mCb8.getTag());
                break;
            case R.id.rl_9:
                intent.putExtra(RESULT_CERT_DATA, (int) mCb9.getTag());
                break;
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The top bar's back action finishes without calling setResult, so the caller receives
     * RESULT_CANCELED with no data.
     */
    @Override
    public void onBackOpt() {
        finish();
    }


    /**
     * The bound fields are used right after super.onCreate, so they must already be bound when it
     * returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAirTopbar.setTopbarOptListener(this);
        // Rows 1 to 9 map to type codes 1, 2, 4, 7, 3, 8, 9, 10 and 11. Both onClick and
        // restoreCertSelection depend on this mapping.
        mCb1.setTag(1);
        mCb2.setTag(2);
        mCb3.setTag(4);
        mCb4.setTag(7);
        mCb5.setTag(3);
        mCb6.setTag(8);
        mCb7.setTag(9);
        mCb8.setTag(10);
        mCb9.setTag(11);
        restoreCertSelection();
    }

    /**
     * Reads the incoming type with a default of 0, which matches no case, so no box is checked
     * when the extra is absent or unknown. For example, an extra of 7 checks mCb4, the fourth row.
     * Only one box is checked here, and the screen closes on the first row click.
     */
    private void restoreCertSelection() {
        int certType = getIntent().getIntExtra(EXTRA_CERT_TYPE, 0);
        switch (certType) {
            case 1:
                mCb1.setChecked(true);
                break;
            case 2:
                mCb2.setChecked(true);
                break;
            case 4:
                mCb3.setChecked(true);
                break;
            case 7:
                mCb4.setChecked(true);
                break;
            case 3:
                mCb5.setChecked(true);
                break;
            case 8:
                mCb6.setChecked(true);
                break;
            case 9:
                mCb7.setChecked(true);
                break;
            case 10:
                mCb8.setChecked(true);
                break;
            case 11:
                mCb9.setChecked(true);
                break;
        }
    }
}
