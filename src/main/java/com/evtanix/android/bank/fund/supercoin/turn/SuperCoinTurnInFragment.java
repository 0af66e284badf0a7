/*
 * Runs the screen for moving money into a fund, with the amount paid from a chosen bank account.
 * onCreate reads the launch arguments and asks the presenter to load data. The presenter must
 * already have been set through setPresenter, or the loadData call fails. When showTurnInInfo
 * later receives the bean, it fills the bank spinner, picks a default account and sets the amount
 * limits. The amount listener checks each edit against those limits, and switching banks re-runs
 * that check. Confirm starts a risk check on the loaded bean, and proceedBuy hands the typed
 * amount, bean and selected account to the presenter.
 */
package com.evtanix.android.bank.fund.supercoin.turn;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.SPConfigUtil;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.fundtrade.obj.BuyFundSelectListInfoBean;
import com.evtanix.android.fundtrade.obj.SuperCoinTurnInBean;
import com.evtanix.android.fundtrade.obj.SuperCoinTurnInBean.FundTradeAccInfoListBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.BankAccountListAdapter;
import unnamed.AmountInputListener;
import unnamed.RechargeTurnInCallback;
import unnamed.SuperCoinTurnInContract;
import unnamed.TradeDateHelper;

public class SuperCoinTurnInFragment extends SuperCoinTurnBaseFragment implements SuperCoinTurnInContract
        .SuperCoinTurnInView {

    private SuperCoinTurnInContract.SuperCoinTurnInPresenter presenter;
    private SuperCoinTurnInBean turnInBean;
    private LinearLayout turnInInfoLayout;
    /**
     * Both limits stay zero until showTurnInInfo replaces them, so the confirm button cannot be
     * enabled by amount checks made before the data arrives.
     */
    private BigDecimal minBuyAmount = BigDecimal.ZERO;
    private BigDecimal maxPurchaseAmount = BigDecimal.ZERO;
    private BankAccountListAdapter bankAdapter;
    private LinearLayout turnInSafeLayout;
    /**
     * Always taken from the bean's account list at the spinner's current index, so the adapter
     * list and the bean list must keep the same order.
     */
    private FundTradeAccInfoListBean selectedAccount;
    private int fromWhere;
    private RechargeTurnInCallback callback;
    private String selectBankAccountId;

    @Override
    public Activity initTitleBar() {
        return super.getHostActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bankAdapter = new BankAccountListAdapter(new ArrayList<>());
        Bundle bundle = getArguments();
        if (bundle != null) {
            String superCoinCode = bundle.getString("super_coin_fund_code");
            // Reads presenter, so setPresenter has to run before the fragment is created.
            presenter.loadData(superCoinCode);
            pageName = "trade_buy_super_" + superCoinCode;
            fromWhere = bundle.getInt("from_where_to_turn_in");
            // Returns null when newInstance was given no callback, because the key is then never
            // written.
            callback = bundle.getParcelable("trade_recharge_to_turn_in_callback");
            selectBankAccountId = bundle.getString("select_bank_transactionaccountid");
        }
    }

    @Override
    public void setPresenter(SuperCoinTurnInContract.SuperCoinTurnInPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onClear() {
        presenter.release();
    }

    @Override
    protected int getOverRiskText() {
        return R.layout.ifund_super_coin_turn_in_frag;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.confirm_btn) {
            postEvent(buildPageEvent(new String[]{".ok"}));
            checkRisk(turnInBean);
        } else if (id == R.id.turn_in_safe_layout) {
            showSafeCardDialog();
        }
    }

    private void showSafeCardDialog() {
        DialogUtil.getInstructionDialogBuilder(getContext())
                .setTitle(getString(R.string.ifund_safe_card_in_out))
                .setContentText(getString(R.string.ifund_for_your_safe_card_in_out))
                .setCancelable(true)
                .setCanceledOnTouchOutside(true).create().show();
    }

    @Override
    protected void initContentView(View view) {
        turnInInfoLayout = (LinearLayout) findViewBaseId(view, R.id.turn_in_info_layout);
        turnInSafeLayout = (LinearLayout) findViewBaseId(view, R.id.turn_in_safe_layout);
        turnInSafeLayout.setOnClickListener(this);
        setTitle2(getString(R.string.ifund_turn_in));
        confirmButton.setText(R.string.ifund_confirm_turn_in);
        amountInput.setNumberTypeText(getString(R.string.ifund_turn_in_sum));
        amountInput.setEditHintText(getString(R.string.ifund_turn_in_min_money));
        amountInput.setNumberInputListener(new AmountInputListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.d("SuperCoinTurnInFragment", "s:" + s);
                String amount = s.toString();
                // The button is enabled only when the amount passes isAtLeast against minBuyAmount
                // and isAtMost against maxPurchaseAmount; the over-limit message depends only on
                // the maximum.
                setConfirmClickable(
                        isAtLeast(amount, minBuyAmount) && isAtMost(amount, maxPurchaseAmount));
                checkExceed(!isAtMost(amount, maxPurchaseAmount), getString(R.string
                        .ifund_over_buy_max_limit));
            }
        });
        bankSpinner.setAdapter(bankAdapter);
        bankSpinner.setSpinnerTitle(getString(R.string.ifund_ft_choose_trade_bank));
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bankSpinner.dissmissPop();
                // requestType holds the index already shown, so tapping the current bank only
                // closes the popup and sends no event.
                if (position != requestType) {
                    selectBank(position);
                    postEvent(buildPageEvent(new String[]{".sbank"}));
                }
            }
        });
    }

    private void selectBank(int position) {
        setBankAccountText(bankSpinner, bankAdapter.getSelectInfo(position));
        bankAdapter.setSelectedPosition(position);
        requestType = position;
        // The bank's own purchase ceiling replaces the maximum, so the amount rules change with
        // the account.
        selectedAccount = turnInBean.getFundTradeAccInfoList().get(position);
        setMaxPurchaseAmount(selectedAccount);
        // Setting the text to its own value fires afterTextChanged again, so the existing amount
        // is checked against the new account's maximum without the user typing.
        amountInput.setText(amountInput.getText().toString());
    }

    @Override
    public String getFundCode() {
        // Always returns the fixed string "0", whatever fund code was passed in the arguments.
        return "0";
    }

    private void setBankAccountText(View view, BuyFundSelectListInfoBean showBean) {
        TextView bankAccountTextView = (TextView) view;

        String topMessage = showBean.getTopMessage();
        String bottomMessage = showBean.getBottomMessage();
        // The spans below split this text at the end of topMessage: with a top of "ABC" and a
        // bottom of "12" the text is six characters, styled as [0,3) and [3,6), so the newline
        // falls in the second style.
        String text = topMessage + "\n" + bottomMessage;
        SpannableString spannableString = new SpannableString(text);
        TextAppearanceSpan bankAccountSpan = new TextAppearanceSpan(getActivity(), R.style
                .ifund_ft_new_buy_bank_account);
        spannableString.setSpan(bankAccountSpan, 0, topMessage.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextAppearanceSpan balanceSpan = new TextAppearanceSpan(getActivity(), R.style
                .ifund_ft_new_buy_limit2);
        spannableString.setSpan(balanceSpan, topMessage.length(), text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        bankAccountTextView.setText(spannableString, TextView.BufferType.NORMAL);
    }

    @Override
    public boolean onBackPressed() {
        // Finishes the host activity instead of popping the fragment, and returns true to mark the
        // press as handled.
        getActivity().finish();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the adapter's rows when the fragment is destroyed; the adapter itself was created
        // in onCreate.
        bankAdapter.clearData();
    }

    public static SuperCoinTurnInFragment newInstance(String fundCode, int fromWhere,
            RechargeTurnInCallback callback, String selectBankAccountId) {
        SuperCoinTurnInFragment fragment = new SuperCoinTurnInFragment();
        Bundle bundle = new Bundle();
        bundle.putString("super_coin_fund_code", fundCode);
        bundle.putInt("from_where_to_turn_in", fromWhere);
        bundle.putString("select_bank_transactionaccountid", selectBankAccountId);
        // Only a non-null callback is stored, and onCreate then reads it back as null.
        if (callback != null) {
            bundle.putParcelable("trade_recharge_to_turn_in_callback", callback);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void showTurnInInfo(SuperCoinTurnInBean bean) {
        // Stored for later use by selectBank, the confirm risk check and proceedBuy.
        turnInBean = bean;
        List<BuyFundSelectListInfoBean> selectList = BankAccountListAdapter.toSelectList(bean
                .getFundTradeAccInfoList());
        // Expects the account list to have at least one entry, since index 0 is the fallback.
        int defSelectedPos = getDefaultBankIndex(bean);
        selectedAccount = bean.getFundTradeAccInfoList().get(defSelectedPos);
        setBankAccountText(bankSpinner, selectList.get(defSelectedPos));
        // requestType is updated below as well, so a later tap on this same entry is treated as no
        // change.
        bankAdapter.setSelectedPosition(defSelectedPos);
        bankAdapter.updateData(selectList);
        requestType = defSelectedPos;
        // 显示预期到账日。
        TradeDateHelper.showIncomeDate(getContext(), bean.getParamOpenFundAccBean()
                .getIncomedate(), turnInInfoLayout);
        setMinBuyAmount(bean.getMinBuy());
        // selectedAccount has to be set first, because the maximum is read from it.
        setMaxPurchaseAmount(selectedAccount);
        setProtectText(bean.getParamOpenFundAccBean().getFundName());
    }

    /**
     * 获取转入页面默认选择的转入bank
     */
    private int getDefaultBankIndex(SuperCoinTurnInBean bean) {
        // A requested account id wins only when it matches at an index above 0. A result of 0,
        // whether it comes from a match on the first entry or from no match, falls through to the
        // stored choice.
        int defSelectedPos = 0;
        if (!TextUtils.isEmpty(selectBankAccountId)) {
            defSelectedPos = findBankIndex(selectBankAccountId, bean.getFundTradeAccInfoList());
        }
        if (defSelectedPos != 0) {
            return defSelectedPos;
        }
        defSelectedPos = 0;
        int lastSelected = SPConfigUtil.getIntValueInSPHexin(
                "super_coin_turn_in_bank_selected_pos_last", defSelectedPos);
        // The stored position is used only when it is nonzero, inside the list and still holds the
        // same stored bank number. For example, a stored position of 2 with a three-entry list
        // whose third account number matches gives 2, while a two-entry list gives 0.
        if (lastSelected != defSelectedPos) {
            String last = SPConfigUtil.getStringValueInSPHexin("super_coin_turn_in_bank_number");
            if (!TextUtils.isEmpty(last)) {
                List<FundTradeAccInfoListBean> list = bean.getFundTradeAccInfoList();
                if (list.size() > lastSelected && last.equals(list.get(lastSelected).getBankAccount())) {
                    defSelectedPos = lastSelected;
                }
            }
        }
        return defSelectedPos;
    }

    private int findBankIndex(String selectBankAccountId, List<FundTradeAccInfoListBean>
            infoListBeans) {
        // Returns the first index whose transaction account id matches, or 0 for a null list, an
        // empty id or no match.
        int index = 0;
        if (infoListBeans == null || TextUtils.isEmpty(selectBankAccountId)) {
            return index;
        }
        for (int i = 0; i < infoListBeans.size(); i++) {
            FundTradeAccInfoListBean bean = infoListBeans.get(i);
            if (bean.getTransActionAccountId().equals(selectBankAccountId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public int initKeyboard() {
        // Hands back the launch-source value read from the arguments.
        return fromWhere;
    }

    @Override
    public RechargeTurnInCallback getCallback() {
        return callback;
    }

    private void setMinBuyAmount(String minBuyAmount) {
        // The server's minimum string is parsed directly, so a non-numeric value throws
        // NumberFormatException.
        this.minBuyAmount = new BigDecimal(minBuyAmount);
    }

    private void setMaxPurchaseAmount(FundTradeAccInfoListBean accountBean) {
        // Uses the per-account ceiling of the given account, parsed the same way as the minimum.
        this.maxPurchaseAmount = new BigDecimal(accountBean.getIndiMaxPurchase());
    }

    @Override
    public void proceedBuy() {
        // Passes this fragment as the presenter's view, with the amount text exactly as shown in
        // the input field.
        presenter.buy(amountInput.getText().toString(), turnInBean, selectedAccount,
                this);
    }
}
