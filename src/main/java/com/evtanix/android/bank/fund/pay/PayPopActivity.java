/*
 * Hosts the payment pop-up. onCreate reads the "process" extra and places the matching fragment in
 * R.id.content. It then sizes a spacer so the content below it matches the
 * ifund_pay_pop_window_height dimension, and shows an optional dimmed background picture. The
 * picture comes through the static backgroundBitmap field, which this class only reads in
 * updateBackground and clears in onDestroy, so it has to be assigned before the activity is
 * created. The Intent is kept in a field because each fragment builder copies its own extras from
 * it.
 */
package com.evtanix.android.bank.fund.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.pay.paypassword.PayPasswordFragment;
import com.evtanix.android.bank.fund.pay.rechargesupercoin.RechargeSuperCoinFragment;
import com.evtanix.android.bank.fund.pay.selectionlist.SelectionListFragment;
import com.evtanix.android.bank.fund.pay.sms.SMSVerificationCodeFragment;
import com.evtanix.android.bank.ifund.activity.BaseActivity;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.Utils;

import unnamed.ActivityTracker;

public class PayPopActivity extends BaseActivity {
    private Intent intent;
    private String process = "";
    private FrameLayout rootContainer;
    /**
     * When this is null or recycled, the background image is hidden; nothing here recycles the
     * bitmap.
     */
    public static Bitmap backgroundBitmap = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because adjustContentTopPadding and updateBackground look
        // up their views in it.
        setContentView(R.layout.ifund_activity_pay_pop);

        // The window is made full-screen, and pan mode makes the soft keyboard shift the content
        // instead of resizing it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        intent = getIntent();
        if (null == intent) {
            throw new NullPointerException("intent is null");
        }

        // A missing "process" extra leaves this null, and the string switch in
        // showFragmentForProcess then throws NullPointerException. An unrecognised value simply
        // shows no fragment.
        process = intent.getStringExtra("process");

        showFragmentForProcess();
        adjustContentTopPadding();
        updateBackground();
    }

    private void updateBackground() {
        ImageView imageBackground = (ImageView) findViewById(R.id.iv_sdk_background);
        ImageView imageStatusBar = (ImageView) findViewById(R.id.iv_sdk_status_bar);

        // The recycled check keeps a recycled bitmap out of the ImageView, since drawing one
        // throws.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            ViewGroup.LayoutParams layoutParams = imageBackground.getLayoutParams();
            // The picture fills the screen below the status bar; for example, a 1920 px screen
            // with a 72 px status bar gives 1848 px.
            layoutParams.height = Utils.getScreenHeight() - ActivityTracker.getStatusBarHeight((Context) that);
            imageBackground.setLayoutParams(layoutParams);

            // The status bar strip is resized only from KitKat (API 19) on; on older versions it
            // keeps its layout height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ViewGroup.LayoutParams layoutParams1 = imageStatusBar.getLayoutParams();
                layoutParams1.height = ActivityTracker.getStatusBarHeight((Context) that);
                imageStatusBar.setLayoutParams(layoutParams1);
            }

            imageBackground.setImageBitmap(backgroundBitmap);
            imageBackground.setVisibility(View.VISIBLE);
            // MULTIPLY with 0xff888888 scales each colour channel by 0x88/0xFF, about 53%,
            // darkening the picture. The status bar strip gets the same tint so the two match.
            imageBackground.setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
            imageStatusBar.setImageDrawable(getResources().getDrawable(R.drawable.ifund_mm_ifund_white));
            imageStatusBar.setVisibility(View.VISIBLE);
            imageStatusBar.setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
        } else {
            imageBackground.setVisibility(View.GONE);
        }
    }

    /**
     * 调整上方空白的高度
     */
    public void adjustContentTopPadding() {
        rootContainer = (FrameLayout) findViewById(R.id.root_container);
        View contentTopPadding = findViewById(R.id.content_top_padding);
        ViewGroup.LayoutParams layoutParams = contentTopPadding.getLayoutParams();
        layoutParams.height = getContentTopPaddingHeight();
        contentTopPadding.setLayoutParams(layoutParams);
    }

    /**
     * 根据process展示不同的fragment；
     */
    private void showFragmentForProcess() {
        switch (process) {
            case "pay_password":
                showPayPasswordFragment();
                break;
            case "pay_selection_list":
                showSelectionListFragment();
                break;
            case "pay_recharge_super_coin_fragment":
                showRechargeSuperCoinFragment();
                break;
            case "sms_verification_code_fragment":
                showSmsVerificationCodeFragment();
                break;
            default:
                break;
        }
    }

    /**
     * 套用process=pay_password的fragment，即支付时需要输入密码的路径；
     */
    private void showPayPasswordFragment() {
        Bundle bundle = new Bundle();
        // Here fragment_process is read through BundleUtil, while showSelectionListFragment reads
        // it straight from the Intent. When absent, the super coin sub account position defaults
        // to 0 and selected_position to -9999.
        bundle.putString("fragment_process", BundleUtil.getStringExtra(intent, "fragment_process"));
        bundle.putInt("selected_super_coin_sub_account_position", intent.getIntExtra("selected_super_coin_sub_account_position", 0));
        bundle.putParcelable("pay_pop_request_listener", BundleUtil.getParcelableExtra(intent, "pay_pop_request_listener"));
        bundle.putParcelable("pay_buried_point_listener", BundleUtil.getParcelableExtra(intent, "pay_buried_point_listener"));
        bundle.putInt("selected_position", BundleUtil.getIntExtra(intent, "selected_position", -9999));
        bundle.putSerializable("buy_fund_select_list_info_beans", BundleUtil.getSerializableExtra(intent, "buy_fund_select_list_info_beans"));
        bundle.putParcelable("fund_buy_bean", BundleUtil.getParcelableExtra(intent, "fund_buy_bean"));

        PayPasswordFragment payPasswordFragment = new PayPasswordFragment();
        payPasswordFragment.setArguments(bundle);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // replace removes whatever fragment is already in R.id.content, so only one payment step
        // is shown at a time.
        fragmentTransaction.replace(R.id.content, payPasswordFragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved,
        // unlike the plain commit the other builders use. Only this fragment is also recorded with
        // setCurrentFragment.
        fragmentTransaction.commitAllowingStateLoss();
        setCurrentFragment(payPasswordFragment);
    }

    /**
     * 套用process=pay_selection_list的fragment
     */
    private void showSelectionListFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("fragment_process", intent.getStringExtra("fragment_process"));
        bundle.putParcelable("pay_buried_point_listener", BundleUtil.getParcelableExtra(intent, "pay_buried_point_listener"));
        bundle.putParcelable("pay_pop_list_listener", BundleUtil.getParcelableExtra(intent, "pay_pop_list_listener"));
        bundle.putSerializable("buy_fund_select_list_info_beans", BundleUtil.getSerializableExtra(intent, "buy_fund_select_list_info_beans"));
        bundle.putInt("selected_position", BundleUtil.getIntExtra(intent, "selected_position", -9999));
        bundle.putParcelable("fund_buy_bean", BundleUtil.getParcelableExtra(intent, "fund_buy_bean"));
        SelectionListFragment selectionListFragment = new SelectionListFragment();
        selectionListFragment.setArguments(bundle);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content, selectionListFragment);
        fragmentTransaction.commit();
    }

    /**
     * 套用process=pay_recharge_super_coin_fragment的fragment
     */
    private void showRechargeSuperCoinFragment() {
        // The recharge fragment gets an empty argument Bundle, and the SMS fragment below gets
        // none at all; neither reads anything from the Intent.
        Bundle bundle = new Bundle();
        RechargeSuperCoinFragment rechargeSuperCoinFragment = new RechargeSuperCoinFragment();
        rechargeSuperCoinFragment.setArguments(bundle);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content, rechargeSuperCoinFragment);
        fragmentTransaction.commit();
    }

    /**
     * 套用process=sms_verification_code_fragment的fragment
     */
    private void showSmsVerificationCodeFragment() {
        SMSVerificationCodeFragment smsVerificationCodeFragment = new SMSVerificationCodeFragment();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content, smsVerificationCodeFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (backgroundBitmap != null) {
            // Clearing the static reference stops it holding the bitmap after the activity ends. A
            // later launch shows no background unless the field is set again.
            backgroundBitmap = null;
        }
    }

    /**
     * 获取上方空白的高度
     *
     * @return 上方空白的高度
     */
    public int getContentTopPaddingHeight() {
        // The result is screen height minus the fixed pop-up height, e.g. 1920 - 1200 = 720 px; it
        // turns negative if the dimension exceeds the screen.
        int contentPadding = Utils.getScreenHeight() -
                getResources().getDimensionPixelSize(R.dimen.ifund_pay_pop_window_height);

        // 4.4以下减去状态栏高度
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // With a 50 px status bar, the 720 px from the example above becomes 670 px.
            contentPadding -= Utils.getStatusBarHeight(this);
        }
        return contentPadding;
    }
}
