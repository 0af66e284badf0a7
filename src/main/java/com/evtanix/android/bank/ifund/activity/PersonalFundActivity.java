/*
 * Shows one fund's personal page: a title bar with the fund name and code, back and share buttons,
 * and a PersonalHomeProcessFragment placed in R.id.content. onCreate reads the code, name,
 * showFundPageEnum and process from the intent, binds and fills the title views, and then adds the
 * fragment with process and showFundPageEnum as arguments. Other code supplies state through
 * public fields and methods; sharing does nothing until mPersonalBasicData has been set. Back
 * either finishes at once or pops the fragment back stack, depending on the process value.
 */
package com.evtanix.android.bank.ifund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.fragment.PersonalHomeProcessFragment;
import com.evtanix.android.bank.manager.PersonalBasicData;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.Utils;

import unnamed.ActionTracker;
import unnamed.ActivityInitHelper;
import unnamed.FontUtil;

public class PersonalFundActivity extends BaseActivity implements OnClickListener {
    private static final String TAG = "PersonalFundActivity";

    private ImageView mBackBtn = null; // 标题栏返回按钮
    private ImageView mShareBtn = null; // 标题栏分享按钮
    /*
     * 标题栏文字
     */
    public TextView mTitleFundNameText = null; // 基金名称
    public TextView mTitleFundCodeText = null; // 基金代码

    /*
     * 基金：代码、名称、进入的页面、保存的状态、个人策略数据
     */
    public String mFundCode = null;
    public String mFundName = null;
    private String mShowFundPageEnum;
    public String mProcess = null;
    /**
     * Share data source, assigned from outside this class; sharePersonalFund logs an error and
     * returns while it is null. Cleared in onDestroy.
     */
    public PersonalBasicData mPersonalBasicData = null;

    private boolean mIsCollected = false;
    /**
     * Path pattern in which %s is replaced by the fund code.
     */
    private static final String WX_TIMELINE_URL = "/newmobile/%s.html";
    /**
     * Tracking-name prefix; it stays null until setAction_name is called.
     */
    private String action_name = null;

    private RelativeLayout mTitleLayout = null;// 头部

    private LinearLayout mDKZContainer;
    private TextView mDKZLeftLabel, mDKZRightLabel;
    private FrameLayout mTitleBarContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInitHelper.init(that);
        setContentView(R.layout.ifund_personal_fund_layout);
        // The intent has to be read before resetTitleUI, and the views have to be bound before
        // they are filled.
        dealWithIntent(getIntent());
        initTitleBarUI();
        resetTitleUI();
        gotoPersonalProcess();
    }

    private void initTitleBarUI() {
        mTitleBarContainer = (FrameLayout) findViewById(R.id.title_bar_container);
        mTitleLayout = (RelativeLayout) this.findViewById(R.id.title_layout);
        mBackBtn = (ImageView) this.findViewById(R.id.back_btn);
        mTitleFundNameText = (TextView) this.findViewById(R.id.title_fund_name);
        mTitleFundCodeText = (TextView) this.findViewById(R.id.title_fund_code);
        mShareBtn = (ImageView) this.findViewById(R.id.share_btn);
        mDKZContainer = (LinearLayout) this.findViewById(R.id.dkz_label);
        mDKZLeftLabel = (TextView) this.findViewById(R.id.dkz_left_label);
        mDKZRightLabel = (TextView) this.findViewById(R.id.dkz_right_label);
        mBackBtn.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
    }

    private void dealWithIntent(Intent intent) {
        if (intent != null) {
            mFundCode = intent.getStringExtra("code");
            mFundName = intent.getStringExtra("name");
            mShowFundPageEnum = BundleUtil.getStringExtra(intent, "showFundPageEnum");
            mProcess = BundleUtil.getStringExtra(intent, "process");

        }
    }

    private void gotoPersonalProcess() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment mainFragment = new PersonalHomeProcessFragment();
        Bundle args = new Bundle();
        args.putString("process", mProcess);
        args.putString("showFundPageEnum", mShowFundPageEnum);
        mainFragment.setArguments(args);
        // The replace is not added to the back stack, so on its own it leaves the back-stack count
        // at 0 and back finishes the activity.
        ft.replace(R.id.content, mainFragment);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn: // 标题栏返回按钮
            onBackPressed();
            break;
        case R.id.share_btn:
            sharePersonalFund();
            ActionTracker.track(that, action_name + ".share");
            break;
        }
    }

    @Override
    public void onBackPressed() {
        ActionTracker.track(getAction_name() + ".fanhui");
        // Entries from these two processes close the activity directly instead of popping
        // fragments.
        if ("process_jump_protocol_to_fund_report".equals(mProcess) || // 判断是从哪里过来的 在决定返回哪里
                "process_jump_protocol_to_specific_fund_info".equals(mProcess)) {
            finish();
        } else {
            int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
            // Pops only fragments that other code has added to the back stack; with none, the
            // activity finishes.
            if (backStackEntryCount >= 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
        }

    }

    /**
     * 设置申购、赎回状态标签
     */
    public void dealWithDKZ(boolean canBuy, boolean allowed, boolean canSell) {
        // Example: with canBuy, canSell and allowed all true, the left label reads "can buy" and
        // the right label is then overwritten with the ifund_ysds2 text; with canSell false, the
        // right label shows the "cannot redeem" text.
        if (canBuy) {
            mDKZLeftLabel.setText(getString(R.string.ifund_can_buy));
            setOpenLabel(mDKZLeftLabel);
        } else {
            mDKZLeftLabel.setText(getString(R.string.ifund_cannot_buy));
            setCloseLabel(mDKZLeftLabel);
        }
        if (canSell) {
            mDKZRightLabel.setText(getString(R.string.ifund_can_sh));
            setOpenLabel(mDKZRightLabel);
        } else {
            mDKZRightLabel.setText(getString(R.string.ifund_cannot_sh));
            setCloseLabel(mDKZRightLabel);
        }
        if (canBuy && canSell && allowed) {
            mDKZRightLabel.setText(getString(R.string.ifund_ysds2));
        }
        // The code text is switched to WRAP_CONTENT so the labels that appear next fit beside it.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitleFundCodeText.getLayoutParams();
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        mTitleFundCodeText.setLayoutParams(params);

        mDKZContainer.setVisibility(View.VISIBLE);
    }

    private void setOpenLabel(TextView label) {
        label.setTextColor(getResources().getColor(R.color.ifund_title_bar_textcolor_black));
    }

    private void setCloseLabel(TextView label) {
        label.setTextColor(getResources().getColor(R.color.ifund_title_bar_textcolor_black));
    }

    private void sharePersonalFund() {
        if (mPersonalBasicData == null) {
            Log.e(TAG, "share personalData,but personalData is null");
            return;
        } else {
            if (isFinishing())
                return;
            String code = mFundCode;
            String url = String.format("https://fund.example" + WX_TIMELINE_URL, code);
            String model = getResources().getString(R.string.ifund_weixin_gj_share);
            String content = "";
            String strYear = mPersonalBasicData.getYear();
            // If a year value is present, it is put into the share template followed by the rate
            // unit; otherwise the no-year text is used.
            if (strYear != null && !"".equals(strYear)) {
                content = String.format(model, mPersonalBasicData.getYear() + getString(R.string.ifund_rate_unit));
            } else {
                content = getResources().getString(R.string.ifund_weixin_gj_no_year_share);
            }

            // The share title is the code followed directly by the name, with no separator.
            Utils.shareNewsPage(url, content, null, mFundCode + mFundName, that, action_name);

        }

    }

    public void setAction_name(String action_name) {
        // Appends the current fund code; for example, "page_" with code 000001 becomes
        // "page_000001". mFundCode must already be read from the intent, or "null" is appended.
        this.action_name = action_name + mFundCode;
    }

    public String getAction_name() {
        return action_name;
    }

    public void setTitleLayoutVisibility(int value) {
        mTitleLayout.setVisibility(value);
    }

    private void resetTitleUI() {
        // Null or empty values leave the layout's default text in place.
        if (mFundCode != null && !"".equals(mFundCode)) {
            mTitleFundCodeText.setText(mFundCode);
        }

        if (mFundName != null && !"".equals(mFundName)) {
            mTitleFundNameText.setText(mFundName);
        }

        limitTextViewLength();

    }

    private void limitTextViewLength() {
        FontUtil.limitLength(mTitleFundCodeText, 24, true);
        FontUtil.limitLength(mTitleFundNameText, 24, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        TitleBar.adapterTitleBar(1, that, mTitleBarContainer);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPersonalBasicData = null;
    }
}
