/*
 * Runs a form for moving money out to a bank card: the user picks a card from a loaded list, picks
 * quick or normal transfer, enters an amount and confirms. newInstance stores a fund code,
 * onCreate passes it to presenter.requestData, and the presenter answers through onDataLoaded.
 * That call picks a default card, and showRedeemInfo renders the card's texts and parses its
 * limits into BigDecimal fields. The amount listener checks each entry against those fields and
 * the current accountType. It enables the confirm button and shows a hint when the amount is too
 * high, and confirming hands the amount, type code and selectedBank to presenter.turnOut.
 */
package com.evtanix.android.bank.fund.supercoin.turn;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.SPConfigUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.BuyFundSelectListInfoBean;
import com.evtanix.android.fundtrade.obj.SuperCoinTurnOutBean;
import com.evtanix.android.fundtrade.obj.SuperCoinTurnOutBean.SuperCurrencyRedemptionListCurBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import unnamed.AmountInputListener;
import unnamed.BankAccountListAdapter;
import unnamed.DateFormatUtil;
import unnamed.SuperCoinTurnOutContract;
import unnamed.WebViewLauncher;

public class SuperCoinTurnOutFragment extends SuperCoinTurnBaseFragment implements SuperCoinTurnOutContract.View {

    /**
     * Bundle key shared by newInstance, which writes the code, and onCreate, which reads it back.
     */
    private static final String FUND_CODE = "super_coin_fund_code";

    /**
     * Assigned through setPresenter; onCreate and onClear dereference it, so it must be set before
     * either runs.
     */
    private SuperCoinTurnOutContract.Presenter presenter;
    /**
     * The last bean from onDataLoaded; the spinner listener indexes its redemption list by adapter
     * position.
     */
    private SuperCoinTurnOutBean turnOutBean;
    /**
     * The card whose limits currently fill the BigDecimal fields below; every show* method reads
     * from it.
     */
    private SuperCurrencyRedemptionListCurBean selectedBank;

    /**
     * 1 when the quick row is chosen, 2 when the normal row is; it drives the redeem type code,
     * the event suffix and the validation branch.
     */
    private int accountType = 1;
    private BankAccountListAdapter bankAdapter;

    private TextView balanceText;
    private TextView turnOutExplainView;

    private ImageView quickSelectImage;
    private ImageView normalSelectImage;

    private TextView quickSelectTitle;
    private TextView normalSelectTitle;
    private TextView quickDescription;
    private TextView normalDescription;

    // 转出到银行卡
    private BigDecimal minRedemption = BigDecimal.ZERO;
    /**
     * Each limit starts at zero until showRedeemInfo parses the selected card's strings.
     */
    private BigDecimal maxRedemption = BigDecimal.ZERO;// 最大转出金额
    private BigDecimal allAmount = BigDecimal.ZERO;// 快速转出可用额度
    /**
     * Parsed from the card's getYe value, while availableVol below comes from getAvailableVol.
     */
    private BigDecimal balance = BigDecimal.ZERO;
    private BigDecimal availableVol = BigDecimal.ZERO;

    @Override
    public Activity initTitleBar() {
        return super.getHostActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bankAdapter = new BankAccountListAdapter(new ArrayList<BuyFundSelectListInfoBean>());

        Bundle args = getArguments();
        if (args != null) {
            String coinFundCode = args.getString(FUND_CODE);
            // presenter.requestData runs here, so the presenter must already be attached when the
            // fragment is created.
            presenter.requestData(coinFundCode);

            pageName = "trade_sell_super_" + coinFundCode;
        }
    }

    @Override
    protected void onClear() {
        presenter.clear();
    }

    @Override
    protected int getOverRiskText() {
        return R.layout.ifund_super_coin_turn_out_frag;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm_btn) {
            // The type code comes from getRedeemType and the event suffix from initKeyboard, so
            // both follow the current accountType.
            presenter.turnOut(amountInput.getText().toString(), getRedeemType(), selectedBank, this);
            postEvent(buildPageEvent(".ok" + initKeyboard()));

        } else if (id == R.id.turn_out_explain) {
            postEvent(buildPageEvent(".info"));
            WebViewLauncher.open((Activity)getActivity(), "", Utils.getIfundHangqingUrl("/ifundapp_app/public/supermoney/help_rollout$ffffff.html"));
        }
    }

    private String getRedeemType() {
        // Maps accountType 1 to "10" and any other value to "11".
        return accountType == 1 ? "10" : "11";
    }

    @Override
    public String initKeyboard() {
        // Returns an event-name suffix, not a keyboard: ".fast" for type 1, ".slow" otherwise.
        return accountType == 1 ? ".fast" : ".slow";
    }

    @Override
    protected void initContentView(View view) {
        setTitle2(getString(R.string.ifund_turn_out));
        confirmButton.setText(R.string.ifund_confirm_turn_out);
        balanceText = findViewBaseId(view, R.id.balance_text);
        turnOutExplainView = findViewBaseId(view, R.id.turn_out_explain);
        turnOutExplainView.setOnClickListener(this);
        initViews(view);
        amountInput.setNumberTypeText(getString(R.string.ifund_turn_out_sum));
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
                String str = s.toString();
                // The quick type must pass all five limit checks to enable confirm; the normal
                // type only checks the minimum and availableVol.
                if (accountType == 1) {
                    setConfirmClickable(isAtLeast(str, minRedemption)
                            && isAtMost(str, maxRedemption)
                            && isAtMost(str, balance)
                            && isAtMost(str, availableVol)
                            && isAtMost(str, allAmount));
                } else {
                    setConfirmClickable(isAtLeast(str, minRedemption)
                            && isAtMost(str, availableVol));
                }

                BigDecimal minOfThree;
                String hintMsg = null;
                // The hint limit for the quick type is the smallest of availableVol, maxRedemption
                // and balance; allAmount still gates the button but is left out here. With
                // availableVol 1000, maxRedemption 500 and balance 800, the limit is 500, which
                // matches maxRedemption.
                if (accountType == 1) {
                    minOfThree = minOfThree(availableVol, maxRedemption, balance);
                    hintMsg = getLimitMessage(minOfThree);
                } else {
                    minOfThree = availableVol;
                    hintMsg = getString(R.string.ifund_over_available_turn_out_redemption_max_limit);
                }
                // The exceed hint is shown when the entry fails isAtMost against the chosen limit.
                boolean status = !isAtMost(str, minOfThree);
                checkExceed(status, hintMsg);
            }
        });
        bankSpinner.setAdapter(bankAdapter);
        bankSpinner.setSpinnerTitle(getString(R.string.ifund_ft_choose_trade_bank));
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bankSpinner.dissmissPop();
                // Tapping the card that is already selected only closes the popup, so the limits
                // are not reloaded.
                if (position != requestType) {
                    requestType = position;
                    // Assumes the adapter's positions match the order of the bean's redemption
                    // list.
                    selectedBank = turnOutBean.getSuperCurrencyRedemptionListCur().get(position);
                    bankAdapter.setSelectedPosition(position);

                    showRedeemInfo(bankAdapter.getBankInfo(position));
                    // Writing the current text back keeps the user's entry and runs it through the
                    // listener again, this time against the new card's limits.
                    amountInput.setText(amountInput.getText().toString()); //保持原来输入
                    postEvent(buildPageEvent(".sbank")); //切换银行卡
                }
            }
        });
    }

    private String getLimitMessage(BigDecimal limit) {
        // Ties resolve in a fixed order: balance first, then availableVol, then maxRedemption. If
        // the limit equals none of them, the result is null.
        return limit.compareTo(balance) == 0 ? getString(R.string.ifund_over_day_turn_out_redemption_max_limit) :
                limit.compareTo(availableVol) == 0 ? getString(R.string.ifund_over_available_turn_out_redemption_max_limit) :
                        limit.compareTo(maxRedemption) == 0 ? getString(R.string.ifund_over_one_turn_out_redemption_max_limit) : null;
    }

    /**
     * The parameter names do not match what callers pass; the method just returns the smallest of
     * its three arguments. The first value is replaced whenever it is greater than or equal to the
     * next one, so (100, 50, 80) gives 50.
     */
    public BigDecimal minOfThree(BigDecimal minRedemption, BigDecimal maxRedemption, BigDecimal allAmount) {
        BigDecimal minOfThree = minRedemption;
        if (minOfThree.compareTo(maxRedemption) >= 0) {
            minOfThree = maxRedemption;
        }
        if (minOfThree.compareTo(allAmount) >= 0) {
            minOfThree = allAmount;
        }
        return minOfThree;
    }

    private void initViews(View view) {
        LinearLayout quicklyIntoAccount = findViewBaseId(view, R.id.quickly_into_account);
        LinearLayout normalIntoAccount = findViewBaseId(view, R.id.normal_into_account);
        // Both rows inflate the same child ids, so each lookup is scoped to its own row container.
        quickSelectImage = quicklyIntoAccount.findViewById(R.id.select_image);
        normalSelectImage = normalIntoAccount.findViewById(R.id.select_image);
        quickSelectTitle = quicklyIntoAccount.findViewById(R.id.select_title);
        normalSelectTitle = normalIntoAccount.findViewById(R.id.select_title);
        quickDescription = quicklyIntoAccount.findViewById(R.id.select_explain);
        normalDescription = normalIntoAccount.findViewById(R.id.select_explain);

        quicklyIntoAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAccountType(1);
                // Re-sets the text so the listener re-checks the entry under the newly chosen
                // type.
                amountInput.setText(amountInput.getText().toString());
            }
        });

        normalIntoAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAccountType(2);
                amountInput.setText(amountInput.getText().toString());
            }
        });
        // Draws the initial check marks from the field's default, type 1.
        selectAccountType(accountType);
        quickSelectTitle.setText(getString(R.string.ifund_quick_to_account));
        normalSelectTitle.setText(getString(R.string.ifund_normal_to_account));
    }

    public void selectAccountType(int type) {
        accountType = type;
        // Bit tests decide each row's image: type 1 marks only the quick row, and type 2 marks
        // only the normal row.
        int quicklyIntoId = (accountType & 1) == 1 ? R.drawable.ifund_super_coin_turn_out_chooice : R.drawable.ifund_super_coin_turn_out_not_choice;
        int normalIntoId = (accountType & 2) == 2 ? R.drawable.ifund_super_coin_turn_out_chooice : R.drawable.ifund_super_coin_turn_out_not_choice;
        quickSelectImage.setImageResource(quicklyIntoId);
        normalSelectImage.setImageResource(normalIntoId);
    }

    private void showTopMessage(BuyFundSelectListInfoBean buyFundSelectListInfoBean) {
        String message = buyFundSelectListInfoBean.getTopMessage();
        bankSpinner.setText(message);
    }

    private void showMaxValue(String maxValue) {
        amountInput.setEditHintText(getString(R.string.ifund_can_turn_out_amount, maxValue));
        amountInput.setMaxValue(maxValue);
    }

    @Override
    public boolean onBackPressed() {
        // Finishes the whole host activity and returns true to show the back press was consumed.
        getActivity().finish();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the adapter and detaches the back-key callback when the fragment is destroyed.
        bankAdapter.clear();
        setmBackKeyInterface(null);
    }

    public static SuperCoinTurnOutFragment newInstance(String superCoinFundCode) {
        SuperCoinTurnOutFragment fragment = new SuperCoinTurnOutFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FUND_CODE, superCoinFundCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Context getViewContext() {
        return this.getContext();
    }

    @Override
    public String getFundCode() {
        // Returns the constant "1" whatever fund code was passed in the arguments.
        return "1";
    }

    @Override
    public void onDataLoaded(SuperCoinTurnOutBean turnOutBean) {
        this.turnOutBean = turnOutBean;
        List<BuyFundSelectListInfoBean> bankCodes = BankAccountListAdapter.convertToSelectList(turnOutBean.getSuperCurrencyRedemptionListCur());
        // On an empty or null converted list, only an error dialog is shown; selectedBank and the
        // limits keep their previous values.
        if (bankCodes != null && bankCodes.size() > 0) {
            int index = getDefaultBankIndex(turnOutBean);
            selectedBank = turnOutBean.getSuperCurrencyRedemptionListCur().get(index);
            // The selected position is set before the data so that the adapter already knows the
            // selection when it redraws.
            bankAdapter.setSelectedPosition(index);
            bankAdapter.setData(bankCodes);

            // requestType holds the selected index, which lets the spinner listener ignore a
            // repeat tap on the same card.
            requestType = index;
            showRedeemInfo(bankCodes.get(index));
        } else {
            showErrorDialog("支持快速取现银行卡为空！");
        }
    }

    /**
     * 转出到银行卡按可用份额排序
     * 如果上次转出到同一张卡，则默认选中，如果上次转出的卡可用份额为0，则选中可用份额最大的卡
     */
    private int getDefaultBankIndex(SuperCoinTurnOutBean turnOutBean) {
        int targetIndex = findSavedBankIndex(turnOutBean);
        List<SuperCurrencyRedemptionListCurBean> cardList = turnOutBean.getSuperCurrencyRedemptionListCur();
        // Falls back only when the volume string is exactly "0". The map orders keys numerically
        // and an equal key overwrites the earlier index, so lastKey gives the last card with the
        // largest volume. With volumes "0", "500", "500", it returns 2.
        if ("0".equals(cardList.get(targetIndex).getAvailableVol())) {
            int size = cardList.size();
            TreeMap<String, Integer> tempVolumeMap = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String arg0, String arg1) {
                    return new BigDecimal(arg0).compareTo(new BigDecimal(arg1));
                }
            });
            for (int i = 0; i < size; i++) {
                String key = cardList.get(i).getAvailableVol();
                tempVolumeMap.put(key, i);
            }
            String maxKey = tempVolumeMap.lastKey();
            int maxValueIndex = tempVolumeMap.get(maxKey);

            targetIndex = maxValueIndex;
        }
        return targetIndex;
    }

    /**
     * 查找上次转出到银行卡的位置
     */
    public int findSavedBankIndex(SuperCoinTurnOutBean turnOutBean) {
        // Defaults to the first card when nothing is saved or no card's getBank value matches;
        // null entries are skipped.
        int targetIndex = 0;
        String savedBankNumber = SPConfigUtil.getStringValueInSPHexin("super_coin_turn_out_bank_number");
        if (!TextUtils.isEmpty(savedBankNumber)) {
            List<SuperCurrencyRedemptionListCurBean> cardList = turnOutBean.getSuperCurrencyRedemptionListCur();
            int size = cardList.size();
            for (int i = 0; i < size; i++) {
                SuperCurrencyRedemptionListCurBean bean = cardList.get(i);
                if (bean != null && savedBankNumber.equals(bean.getBank())) {
                    targetIndex = i;
                    break;
                }
            }
        }
        return targetIndex;
    }

    private void showRedeemInfo(BuyFundSelectListInfoBean buyFundSelectListInfoBean) {
        // availableVol fills both the input hint, which is also its max value, and the balance
        // line.
        showMaxValue(selectedBank.getAvailableVol());
        showBalance(selectedBank.getAvailableVol());
        showTopMessage(buyFundSelectListInfoBean);
        showAccountDescriptions();

        // new BigDecimal throws if a card field is null or not numeric, and the limit fields set
        // before the failure keep their new values.
        setMinRedemption(selectedBank.getMinRedemptionVol());
        setMaxRedemption(selectedBank.getMaxAmount());
        setBalance(selectedBank.getYe());
        setAvailableVol(selectedBank.getAvailableVol());
        setAllAmount(selectedBank.getAllAmount());
    }

    private void showAccountDescriptions() {
        showQuickDescription();
        showNormalDescription();
    }

    private void showQuickDescription() {
        // The limits are parsed with Float.valueOf for display only; validation uses the
        // BigDecimal fields.
        String quickTurnoutContent = getString(R.string.ifund_super_coin_turn_type_prefix, Utils.formatFeeAddWan(Float.valueOf(selectedBank.getMaxAmount()), 2), Utils.formatFeeAddWan(Float.valueOf(selectedBank.getAllAmount()), 2));
        String quickTurnoutDataStr = getString(R.string.ifund_super_coin_turn_type_suffix, DateFormatUtil.formatDate(selectedBank.getIncomeday(), "yyyyMMdd", "M月d日"));
        String quickTurnoutTotalContent = Utils.jointStrUnSyc(quickTurnoutContent, quickTurnoutDataStr);

        SpannableStringBuilder quickBuilder = new SpannableStringBuilder(quickTurnoutTotalContent);
        // The highlight uses the fixed offsets 2 to 5, so the combined text must be at least five
        // characters long.
        quickBuilder.setSpan(new TextAppearanceSpan(getActivity(), R.style.ifund_super_coin_balance_red), 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        quickDescription.setText(quickBuilder);
    }

    private void showNormalDescription() {
        String normalTurnoutContent = getString(R.string.ifund_super_coin_turn_type_normal_prefix, DateFormatUtil.formatDate(selectedBank.getToAccountTime(), "yyyy.MM.dd HH:mm", "M月d日 HH:mm"));
        String normalTurnoutDataStr = getString(R.string.ifund_super_coin_turn_type_normal_middle, DateFormatUtil.formatDate(selectedBank.getPtincomeday(), "yyyyMMdd", "M月d日"));
        String normalTurnoutTotalContent = Utils.jointStrUnSyc(normalTurnoutContent, normalTurnoutDataStr);
        SpannableStringBuilder normalBuilder = new SpannableStringBuilder(normalTurnoutTotalContent);
        // The highlight runs from offset 2 to the end of the first segment, so the appended date
        // segment stays unstyled.
        normalBuilder.setSpan(new TextAppearanceSpan(getActivity(), R.style.ifund_super_coin_balance_red), 2, normalTurnoutContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        normalDescription.setText(normalBuilder);
    }

    private void showBalance(String balanceNumber) {
        String balance = getString(R.string.ifund_super_coin_balance);
        String balanceAmount = getString(R.string.ifund_super_coin_balance_amount, balanceNumber);
        String balanceTotal = balance + balanceAmount;
        SpannableStringBuilder builder = new SpannableStringBuilder(balanceTotal);
        // Two spans split the text at the label's length: the prefix style covers the label and
        // the suffix style covers the amount.
        builder.setSpan(new TextAppearanceSpan(getActivity(), R.style.ifund_super_coin_balance_prefix), 0, balance.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new TextAppearanceSpan(getActivity(), R.style.ifund_super_coin_balance_suffix), balance.length(), balanceTotal.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        balanceText.setText(builder);
    }

    @Override
    public void proceedBuy() {
    }

    @Override
    public void setPresenter(SuperCoinTurnOutContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void setMinRedemption(String minRedemption) {
        this.minRedemption = new BigDecimal(minRedemption);
    }

    private void setMaxRedemption(String maxRedemption) {
        this.maxRedemption = new BigDecimal(maxRedemption);
    }

    private void setBalance(String balance) {
        this.balance = new BigDecimal(balance);
    }

    private void setAvailableVol(String availableVol) {
        this.availableVol = new BigDecimal(availableVol);
    }

    private void setAllAmount(String allAmount) {
        this.allAmount = new BigDecimal(allAmount);
    }
}
