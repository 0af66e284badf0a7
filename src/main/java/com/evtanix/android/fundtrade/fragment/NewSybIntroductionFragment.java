/*
 * Shows a pager of income funds, lets the user pick a purchase amount with a ruler or a digit
 * keyboard, and previews the estimated earnings as text plus a matching picture. FundDataLoader
 * fetches the funds and selectDisplayFunds keeps at most two of them. Each pager item change sets
 * selectedFund and resets the ruler. Ruler moves and keyboard closes both go through updateAmount,
 * which clamps the amount and refreshes the earnings, the input text and the image. A connection
 * receiver is registered in onCreate and unregistered in onDestroy, and it reloads the data when
 * the network comes back.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.scalerule.view.DecimalScaleRulerView;
import com.evtanix.android.bank.util.DpToPXUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.DigitKeyboardEditText;
import com.evtanix.android.bank.widget.IncomeTreasureViewPager;
import com.evtanix.android.bank.widget.SybTriangleView;
import com.evtanix.android.fundtrade.obj.SybFund;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.CustomDialog;
import unnamed.FixedSpeedScroller;
import unnamed.FundDataLoader;
import unnamed.FundTradeHelper;
import unnamed.ActionTracker;
import unnamed.ToastUtil;
import unnamed.WebViewLauncher;

public class NewSybIntroductionFragment extends BaseFragment implements View.OnClickListener, ConnectionChangeReceiver.NetWorkConnectListener {
    private View rootView;
    private LinearLayout allProductLayout;
    private TextView rechargeButton;
    private IncomeTreasureViewPager incomeTreasurePager;
    private DigitKeyboardEditText buyMoneyEditText;
    private TextView earnMoneyText, showEarnMoneyText;
    private TextView belowMinBuyHint;
    private DecimalScaleRulerView scaleRulerView;
    /**
     * Set only by the pager's item-change callback; it stays null until the first fund is shown,
     * and updateAmount and the recharge click do nothing while it is null.
     */
    private SybFund selectedFund;
    private TitleBar titleBar;
    private ConnectionChangeReceiver connectionReceiver;
    private LinearLayout loadingLayout;
    private SybTriangleView triangleView;
    private ImageView earnMoneyImage;
    /**
     * Written only by the text watcher, which turns an empty field into "0", so once any text
     * change has happened it is never empty.
     */
    private String inputAmount;
    /**
     * Either ".realtime" or ".non", taken from the current fund's fast-cash support and appended
     * to pageName in tracking event names.
     */
    private String pageSuffix;
    /**
     * Counts item changes since the last successful load, up to 2; the switch event is only posted
     * once it has reached 2.
     */
    private int changeCount = 0;
    /**
     * Makes sure the pager margins are reduced at most once, even when the data is reloaded
     * several times.
     */
    private boolean pagerMarginReduced = false;

    /**
     * The order matches the income bands in updateIncomeImage: index 0 is the lowest band and
     * index 9 the highest.
     */
    private int[] incomeImageIds = new int[]{R.drawable.ifund_lollipop, R.drawable.ifund_poached_egg, R.drawable.ifund_tea_egg,
            R.drawable.ifund_soyabeanmilk, R.drawable.ifund_ice_cream, R.drawable.ifund_breakfast,
            R.drawable.ifund_coffee, R.drawable.ifund_movie, R.drawable.ifund_plane, R.drawable.ifund_hotel};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is paired with the unregister call in onDestroy; this fragment is its
        // callback for connect and disconnect.
        connectionReceiver = ConnectionChangeReceiver.registerConnectionChangeReceiver(getActivity());
        connectionReceiver.setNetworkConnectListener(this);
        pageName = "details_shouyibao";
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view survives, for example when the fragment comes back from the back stack,
        // the existing view is returned without a reload; only the keyboard is bound to the
        // activity again.
        if (!Utils.isRootViewNULL(rootView)) {
            initKeyboard();
            return rootView;
        }
        rootView = inflater.inflate(R.layout.ifund_syb_introduction_fragment_layout, container, false);
        initViews();
        initKeyboard();
        setupPagerListeners();
        setupRulerListener();
        setupInputListeners();
        // Pager page turns are slowed to a fixed 800 ms scroll.
        setPagerScrollSpeed(incomeTreasurePager.getContext(), incomeTreasurePager, 800);
        loadFundData();
        return rootView;
    }

    //加载数据
    private void loadFundData() {
        // The progress layout stays up until one of the callbacks below hides it.
        displayProgressBarLay();
        FundDataLoader.getInstance().load(getActivity(), new FundDataLoader.FundDataCallback() {
            @Override
            public void onSuccess(final List<SybFund> funds) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback can arrive after the fragment is detached, and then
                        // getActivity and getString would fail, so it bails out.
                        if (!isAdded()) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressBarLay();
                                List<SybFund> selectedFunds = selectDisplayFunds(funds);
                                // A null list skips this. With one fund or none, each side margin
                                // shrinks by 10dp, only once for the life of the view.
                                if (selectedFunds != null && selectedFunds.size() < 2 && !pagerMarginReduced) {
                                    pagerMarginReduced = true;
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) incomeTreasurePager.getLayoutParams();
                                    layoutParams.leftMargin -= DpToPXUtil.dipTopx(getContext(), 10);
                                    layoutParams.rightMargin -= DpToPXUtil.dipTopx(getContext(), 10);
                                    incomeTreasurePager.setLayoutParams(layoutParams);
                                }
                                // Resetting here means that, after every load, the next two item
                                // changes go unreported again.
                                changeCount = 0;
                                incomeTreasurePager.setPagerData(selectedFunds);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(String errMsg) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        hideProgressBarLay();
                        // When the network is down, the loading layout is shown so that a tap on
                        // it retries. Any other failure opens a dialog that closes the page.
                        if (!Utils.isNetworkConnected(getActivity())) {
                            loadingLayout.setVisibility(View.VISIBLE);
                            ToastUtil.show(getActivity(), getString(R.string.ifund_network_break));
                        } else {
                            dealWithDataError(getString(R.string.ifund_syb_new_info_request_error_str));
                        }
                    }
                });
            }
        });
    }

    //设置输入框的监听
    private void setupInputListeners() {
        buyMoneyEditText.setDigitKeyBoardEditTextListener(new DigitKeyboardEditText.DigitKeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(int visibility) {
                // Only a hide commits the typed amount: updateAmount clamps it and writes it back
                // through setText. That runs the watcher, so inputAmount already holds the clamped
                // whole number when the ruler cursor is moved to it.
                if (visibility == View.GONE) {
                    buyMoneyEditText.clearFocus();
                    if (selectedFund != null) {
                        updateAmount(inputAmount);
                        scaleRulerView.moveScaleCursor(Float.valueOf(inputAmount));
                    }
                } else {
                    // Opening the keyboard only records a tracking event.
                    postEvent(pageName + pageSuffix + ".input");
                }
            }
        });
        buyMoneyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Utils.isEmpty(s.toString())) {
                    // The field never stays empty. Clearing it shows "0", which keeps inputAmount
                    // parseable by Float.valueOf and Double.valueOf.
                    s.replace(0, s.length(), "0");
                }
                if (s.toString().startsWith("0") && s.length() >= 2) {
                    // Drops one leading zero, e.g. "05" becomes "5". Editing the Editable here
                    // calls afterTextChanged again, so "005" goes to "05" and then to "5". A lone
                    // "0" is left alone because its length is 1.
                    s.replace(0, s.length(), s.toString().substring(1, s.length()));
                }
                inputAmount = s.toString();
            }
        });
    }

    @Override
    public void dealWithDataError(String errMsg) {
        // The dialog cannot be dismissed by the user; confirming it closes the dialog and leaves
        // the page through onBackPressed.
        createNotDismissDialog(getActivity(), errMsg, getString(R.string.ifund_ft_confirm),
                new CustomDialog.DialogButtonListener() {
                    @Override
                    public void onClick(Context context, CustomDialog dialog, Dialog alertDialog, int whichButton, int buttonID) {
                        dissmissNormalDialog();
                        onBackPressed();
                    }
                });
    }


    /**
     * 选出要显示的基金：每类取收益率最高的一只，再按用户类型或收益率排序。
     */
    private List<SybFund> selectDisplayFunds(List<SybFund> sybfunds) {
        // Walks the list once and keeps the best fund for each of two slots: funds whose
        // getFastcash is "0" go to fastCashFund, all others to commomFund. Funds are compared by
        // BigDecimal yield with a strict greater-than, so among equal yields the first one seen
        // wins. A null input returns null, and an input with no usable fund returns an empty list.
        SybFund commomFund = null, fastCashFund = null;
        List<SybFund> rs = null;
        if (sybfunds != null) {
            rs = new ArrayList<>();
            for (int i = 0; i < sybfunds.size(); i++) {
                SybFund f = sybfunds.get(i);
                // Skips null entries and entries whose yield is not numeric, so the BigDecimal and
                // Double parsing below always has a number to work on.
                if (f == null || !Utils.isNumerical(f.getYield())) {
                    continue;
                }
                if (!f.getFundStatus().equals("0")) {
                    continue;
                }
                // Rewrites the date on each fund that passes the status check, even if that fund
                // is not picked in the end.
                f.setFundDate(Utils.dealWithFundDate(getActivity(), f.getFundDate()));
                if ("0".equals(f.getFastcash())) {
                    if (fastCashFund == null || new BigDecimal(f.getYield()).compareTo(new BigDecimal(fastCashFund.getYield())) > 0) {
                        fastCashFund = f;
                    }
                } else {
                    if (commomFund == null || new BigDecimal(f.getYield()).compareTo(new BigDecimal(commomFund.getYield())) > 0) {
                        commomFund = f;
                    }
                }
            }
        } else {
            return rs;

        }

        if (null != fastCashFund || null != commomFund) {
            if (null == fastCashFund) {//没有快速到账收益宝
                rs.add(commomFund);
            } else if (null == commomFund) {//没有普通收益宝
                rs.add(fastCashFund);
            } else {
                // With both slots filled, users for whom isUserTypeOdd is true always get the
                // fast-cash fund first. Everyone else gets the higher yield first. For example,
                // fast-cash 2.5 and common 3.1 gives [common, fast-cash], and equal yields also
                // put common first.
                if (Utils.isUserTypeOdd(FundTradeHelper.getUserType())) {
                    rs.add(fastCashFund);
                    rs.add(commomFund);
                } else {//否则把高收益率的放前面
                    if (Double.valueOf(fastCashFund.getYield()) > Double.valueOf(commomFund.getYield())) {
                        rs.add(fastCashFund);
                        rs.add(commomFund);
                    } else {
                        rs.add(commomFund);
                        rs.add(fastCashFund);
                    }
                }
            }
        }
        return rs;
    }

    private void initViews() {
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        allProductLayout = (LinearLayout) rootView.findViewById(R.id.all_product_layout);
        rechargeButton = (TextView) rootView.findViewById(R.id.recharge_btn);
        LinearLayout topLayout = (LinearLayout) rootView.findViewById(R.id.top_layout);
        // The pager is looked up inside top_layout and not in the whole root view.
        incomeTreasurePager = (IncomeTreasureViewPager) topLayout.findViewById(R.id.income_treasure_view_pager);
        buyMoneyEditText = (DigitKeyboardEditText) rootView.findViewById(R.id.buy_money_edit_text);
        earnMoneyText = (TextView) rootView.findViewById(R.id.earn_money);
        showEarnMoneyText = (TextView) rootView.findViewById(R.id.show_earn_money_str);
        belowMinBuyHint = (TextView) rootView.findViewById(R.id.below_min_buy_hint);
        scaleRulerView = (DecimalScaleRulerView) rootView.findViewById(R.id.decimal_scale_ruler_view);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.view_data_loading);
        TextView errorTextView = (TextView) rootView.findViewById(R.id.notice_load_net_data_error);
        triangleView = (SybTriangleView) rootView.findViewById(R.id.syb_triangle_view);
        earnMoneyImage = (ImageView) rootView.findViewById(R.id.syb_earn_money_show_image);

        errorTextView.setText(Html.fromHtml("加载失败 <font color='#5ab3ff'>点击重试</font>"));
        // All four views route their clicks to onClick, which tells them apart by identity or by
        // id.
        loadingLayout.setOnClickListener(this);
        allProductLayout.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        titleBar.setLeftBtnOnClickListener(this);
    }

    private void initKeyboard() {
        if (buyMoneyEditText != null) {
            // The keyboard is bound to the current activity and starts hidden. This runs on every
            // onCreateView, including when the cached view is reused.
            buyMoneyEditText.initKeyboardView(getActivity());
            buyMoneyEditText.hideKeyboard();
        }
    }

    private void initRuler() {
        //购买金额不足起点时取起点
        updateAmount(inputAmount == null ? "10000" : inputAmount);
        scaleRulerView.initViewParam(Float.valueOf(inputAmount == null ? "10000" : inputAmount), 0, 950000, 10000, Float.valueOf(selectedFund.getMinBidsAmountByIndi()));
    }

    private void setupRulerListener() {
        scaleRulerView.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {
            @Override
            public void onValueChanged(String value) {
                // Each ruler move goes through the same clamp-and-refresh path that a keyboard
                // entry uses.
                updateAmount(value);
            }
        });
    }

    private void updateAmount(String value) {
        if (!isAdded() || selectedFund == null) {
            return;
        }
        //更新购买不足起点提示
        updateMinBuyHint(value);
        //如果购买数量不足起点值，则用起点数量
        if (Double.valueOf(selectedFund.getMinBidsAmountByIndi()) > Double.valueOf(value)) {
            // Example: with a minimum of "1000", an input of "500" shows the hint and is then
            // treated as "1000". Any value above 5,000,000 becomes "5000000".
            value = selectedFund.getMinBidsAmountByIndi();
        }
        //超过500万时按500万处理
        if (Double.valueOf(value) > 5000000) {
            value = String.valueOf(5000000);
        }
        updateEarnMoney(value);
        setInputText(value);
        // The picture is chosen from the same clamped amount that the earnings text shows.
        updateIncomeImage(calculateEarn(value).doubleValue());
    }

    private void setupPagerListeners() {
        incomeTreasurePager.setOnItemClickListener(new IncomeTreasureViewPager.OnItemClickListener2() {
            @Override
            public void onItemClick(int position, SybFund fund) {
                // This is a local variable that hides the pageSuffix field, so a click on an item
                // never changes the suffix used by other events.
                String pageSuffix = fund.supportFastCash() ? ".realtime" : ".non";
                postEvent(pageName + pageSuffix + ".details",
                        null, "details_fund_" + fund.getFundCode(), null,
                        "jj_" + fund.getFundCode());
                WebViewLauncher.openFundDetail(getActivity(), fund.getFundCode());
            }
        });
        incomeTreasurePager.setOnItemChangeListener(new IncomeTreasureViewPager.OnItemChangeListener() {
            @Override
            public void onItemChanged(int position, SybFund fund) {
                // The fund has to be stored before initRuler, because initRuler reads
                // selectedFund's minimum purchase.
                selectedFund = fund;
                initRuler();
                if (fund.supportFastCash()) {
                    pageSuffix = ".realtime";
                } else {
                    pageSuffix = ".non";
                }
                //前两次切换不上报
                if (changeCount < 2) {
                    changeCount++;
                } else {
                    // The event name shows the direction of the switch, judged by the fund just
                    // moved to: a fast-cash fund means the user switched from non-fast-cash.
                    if (fund.supportFastCash())
                        postEvent(pageName + ".non.torealtime", null, "2");
                    else
                        postEvent(pageName + ".realtime.tonon", null, "2");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == allProductLayout) {
            postEvent(pageName + pageSuffix + ".totallist", "list_shouyibao_total");
            WebViewLauncher.openTotalList(getActivity());
        } else if (view == rechargeButton) {
            // There is no purchase until a fund is selected and an amount exists. The amount is
            // passed as a double to the buy flow.
            if (selectedFund == null || TextUtils.isEmpty(inputAmount)) {
                return;
            }
            FundTradeHelper.openBuy(getContext(), selectedFund.getFundCode(),
                    Double.valueOf(inputAmount), pageName + pageSuffix,
                    "jj_" + selectedFund.getFundCode(), null);
        } else if (view.getId() == R.id.left_btn) {
            onBackPressed();
        } else if (view == loadingLayout) {
            // Tapping the failure layout retries the load and hides the layout at once; a new
            // failure may show it again.
            loadFundData();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        ActionTracker.track(pageName + ".fanhui");
        Utils.hideSoftInput(getActivity());
        // With no back-stack entry this fragment is the activity's whole content, so the activity
        // is finished; otherwise only this entry is popped. It always returns true, marking the
        // back press as handled.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            getActivity().finish();
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
        return true;
    }

    private void updateMinBuyHint(String value) {
        //起点金额不是数值时不处理
        if (!Utils.isNumerical(selectedFund.getMinBidsAmountByIndi())) {
            return;
        }
        if (Double.valueOf(selectedFund.getMinBidsAmountByIndi()) > Double.valueOf(value)) {
            // While the hint is already showing, it is not shown again and its 1-second hide timer
            // is not restarted. Fast ruler moves below the minimum therefore flash it only once.
            if (belowMinBuyHint.getVisibility() != View.VISIBLE) {
                belowMinBuyHint.setVisibility(View.VISIBLE);
                triangleView.setVisibility(View.VISIBLE);
                belowMinBuyHint.setText(String.format(getString(R.string.ifund_syb_new_info_layout_min_buy_str),
                        selectedFund.getMinBidsAmountByIndi()));
                mUiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        belowMinBuyHint.setVisibility(View.GONE);
                        triangleView.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        } else {
            // Reaching the minimum hides the hint at once, without waiting for the timer.
            belowMinBuyHint.setVisibility(View.GONE);
            triangleView.setVisibility(View.GONE);
        }
    }

    private void setInputText(String value) {
        //转为整数
        String inputText = new BigDecimal(value).setScale(0, BigDecimal.ROUND_DOWN).toString();
        buyMoneyEditText.setText(inputText);
    }

    private void updateEarnMoney(String value) {
        // Without a numeric yield, the earnings text keeps its previous value.
        if (Utils.isNumerical(selectedFund.getYield())) {
            String earnStr = calculateEarn(value).toString();
            earnMoneyText.setText(earnStr);
        }
    }

    private BigDecimal calculateEarn(String value) {
        // The estimate is value times yield divided by 36500 (100 times 365). Example: 10000 at
        // yield 3.65 gives 1.0, which is truncated to two places as 1.00. Going through
        // String.valueOf of the double gives BigDecimal the double's short decimal form instead of
        // its exact binary expansion.
        BigDecimal earnMoney = new BigDecimal(String.valueOf(Double.valueOf(value) *
                (Double.valueOf(selectedFund.getYield()) / 36500.0)));
        int scale = 2;
        return earnMoney.setScale(scale, BigDecimal.ROUND_DOWN);
    }

    private void updateIncomeImage(double income) {
        String showEarnStr = "";
        int index = 0;
        // Each band's lower bound is inclusive and its upper bound exclusive. The 1.00 from the
        // calculateEarn example falls in 0.99–1.49, which is index 2. A value of 25.00 is index 7,
        // 400 or more is index 9, and any negative value is index 0.
        if (income < 0.50) {
            index = 0;
            showEarnStr = getString(R.string.ifund_syb_new_info_income_image_lollipop);
        } else if (income >= 0.50 && income < 0.99) {
            index = 1;
            showEarnStr = getString(R.string.ifund_syb_new_info_income_image_poached_egg);
        } else if (income >= 0.99 && income < 1.49) {
            index = 2;
            showEarnStr = getString(R.string.ifund_syb_new_info_income_image_tea_egg);
        } else if (income >= 1.49 && income < 1.99) {
            index = 3;
            showEarnStr = getString(R.string.ifund_syb_new_info_income_image_soya_bean_milk);
        } else if (income >= 1.99 && income < 3.99) {
            index = 4;
            showEarnStr = getString(R.string.ifund_syb_new_info_income_image_ice_cream);
        } else if (income >= 3.99 && income < 9.99) {
            index = 5;
            showEarnStr = getString(R.string.ifund_syb_new_info_income_image_breakfast);
        } else if (income >= 9.99 && income < 19.99) {
            index = 6;
            showEarnStr = getString(R.string.ifund_syb_new_info_income_image_coffee);
        } else if (income >= 19.99 && income < 99.99) {
            index = 7;
            showEarnStr = getString(R.string.ifund_syb_new_info_income_image_movie);
        } else if (income >= 99.99 && income < 399.99) {
            index = 8;
            showEarnStr = getString(R.string.ifund_syb_new_info_income_image_plant);
        } else {
            index = 9;
            showEarnStr = getString(R.string.ifund_syb_new_info_income_image_hotel);
        }
        // The index picks both the drawable from incomeImageIds and, above, its caption.
        earnMoneyImage.setImageResource(incomeImageIds[index]);
        showEarnMoneyText.setText(showEarnStr);
    }

    @Override
    public void onNetworkConnected() {
        // Network events can arrive while the fragment is detached, so the UI is only touched
        // while it is added.
        if (isAdded()) {
            loadingLayout.setVisibility(View.GONE);
            loadFundData();
            ToastUtil.show(getActivity(), getString(R.string.ifund_network_renew));
        }
    }

    @Override
    public void onNetWorkDisConnected() {
        if (isAdded()) {
            loadingLayout.setVisibility(View.VISIBLE);
            ToastUtil.show(getActivity(), getString(R.string.ifund_network_break));
        }
    }

    private void setPagerScrollSpeed(Context context, ViewPager pager, int duration) {
        try {
            Field mScroller;
            // ViewPager has no public setter for its scroller, so its private mScroller field is
            // replaced through reflection with a FixedSpeedScroller that uses an accelerating
            // curve.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(context,
                    new AccelerateInterpolator());
            scroller.setDuration(duration);
            mScroller.set(pager, scroller);
        } catch (Exception e) {
            // If the reflection fails, the pager keeps its default scroller and the fragment
            // carries on.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the keyboard view and unregisters the receiver registered in onCreate, so no
        // network callbacks reach the destroyed fragment.
        buyMoneyEditText.destroyKeyboardView();
        connectionReceiver.unregisterConnectionChangeReceiver(connectionReceiver, getActivity());
    }
}
