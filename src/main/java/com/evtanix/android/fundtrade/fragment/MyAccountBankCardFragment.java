/*
 * Shows the trade account's bank cards in a list and offers card actions from a title-bar popup.
 * onCreate fills two maps from bank code to card background and to bank icon. onCreateView
 * inflates the layout, builds the popup, requests the card list and wires the title bar. The reply
 * arrives in onData or onError; onData decodes and parses the JSON into BankCardInfo objects,
 * stores the card count on FundTradeActivity and posts the list to a BankCardAdapter that formats
 * each row with the two maps. Popup and footer actions open web pages or push the add-card
 * fragment onto the back stack.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.open.bankcard.view.AddBankCardSelectFragment;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.DpToPXUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.BankCardInfo;
import com.evtanix.android.fundtrade.obj.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionTracker;
import unnamed.FundTradeHelper;
import unnamed.RequestCallback;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import unnamed.RequestManager2;
import unnamed.WebViewLauncher;
import unnamed.ConfigUtil;

/**
 * 我的资产-银行卡管理
 */

public class MyAccountBankCardFragment extends BaseFragment implements
        View.OnClickListener, RequestCallback {
    private PopupWindow popupWindow;
    private TitleBar titleBar;
    /**
     * Three shared gradient backgrounds; several bank codes point to the same one, so the colour
     * groups below decide which gradient a card gets.
     */
    private int redBgRes = R.drawable.ifund_ft_bank_card_gradient_red;
    private int blueBgRes = R.drawable.ifund_ft_bank_card_gradient_blue;
    private int greenBgRes = R.drawable.ifund_ft_bank_card_gradient_green;

    private ListView bankCardListView = null;

    /**
     * Both maps are keyed by the bankCode string exactly as the server returns it, are filled in
     * onCreate and are afterwards only read by the adapter's getView.
     */
    private Map<String, Integer> bankBgMap = new HashMap<String, Integer>();
    private Map<String, Integer> bankIconMap = new HashMap<String, Integer>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The maps must be filled here, before onCreateView starts the request whose rows read
        // them.
        initBankBgMap();
        initBankIconMap();
        initPageName();
    }

    private void initPageName() {
        pageName = "myzichan_card";
    }

    /**
     * Uses the same fifteen codes as initBankIconMap; a code added to only one map gets an icon
     * without a gradient, or a gradient without an icon.
     */
    private void initBankBgMap() {
        // 红色背景
        bankBgMap.put("007", redBgRes);
        bankBgMap.put("020", redBgRes);
        bankBgMap.put("022", redBgRes);
        bankBgMap.put("023", redBgRes);
        bankBgMap.put("003", redBgRes);
        bankBgMap.put("008", redBgRes);
        bankBgMap.put("001", redBgRes);
        bankBgMap.put("017", redBgRes);
        // 蓝色背景
        bankBgMap.put("005", blueBgRes);
        bankBgMap.put("013", blueBgRes);
        bankBgMap.put("021", blueBgRes);
        bankBgMap.put("014", blueBgRes);
        bankBgMap.put("004", blueBgRes);
        // 绿色背景
        bankBgMap.put("002", greenBgRes);
        bankBgMap.put("099", greenBgRes);
    }

    private void initBankIconMap() {
        bankIconMap.put("007", R.drawable.ifund_gd); // 光大银行
        bankIconMap.put("020", R.drawable.ifund_gfyh); // 广发银行
        bankIconMap.put("022", R.drawable.ifund_hx); // 华夏银行
        bankIconMap.put("023", R.drawable.ifund_zsyh); // 招商银行
        bankIconMap.put("003", R.drawable.ifund_zg); // 中国银行
        bankIconMap.put("008", R.drawable.ifund_zxyh); // 中信银行
        bankIconMap.put("001", R.drawable.ifund_zggs); // 中国工商
        bankIconMap.put("017", R.drawable.ifund_pa); // 平安银行
        bankIconMap.put("005", R.drawable.ifund_jtyh); // 交通银行
        bankIconMap.put("013", R.drawable.ifund_pf); // 浦发银行
        bankIconMap.put("021", R.drawable.ifund_xyyh); // 兴业银行
        bankIconMap.put("014", R.drawable.ifund_zgms); // 中国民生
        bankIconMap.put("004", R.drawable.ifund_zgjs); // 中国建设银行
        bankIconMap.put("002", R.drawable.ifund_zgny); // 中国农业银行
        bankIconMap.put("099", R.drawable.ifund_zgyzcx); // 中国邮政储蓄
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.ifund_ft_my_account_bank_card, container, false);
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        bankCardListView = (ListView) rootView.findViewById(R.id.ft_bank_card_manager_list_view);
        // The popup must exist before the title bar's right button is wired, since that button
        // only shows this prebuilt window.
        initPopupWindow(inflater);
        // The list is fetched again every time the view is created, for example when returning
        // here from the add-card fragment.
        requestBankCardList();
        bindTitleBarListeners();
        return rootView;
    }

    private void bindTitleBarListeners() {
        titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleBar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow();
            }
        });
    }

    private void initPopupWindow(LayoutInflater inflater) {
        View view = createPopupView(inflater);
        // The window wraps the popup layout's own size, so its width and height come from
        // ifund_ft_my_account_bank_pop_view.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // An empty background drawable together with setOutsideTouchable lets a touch outside the
        // window dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
    }

    private View createPopupView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.ifund_ft_my_account_bank_pop_view, null);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();

                // The popup is closed before any action runs, so it is not left open over the web
                // page or fragment that follows.
                int id = v.getId();
                if (id == R.id.increase_amount) {
                    showLimitHelp();
                } else if (id == R.id.change_bank) {
                    String changeBankCardUrl = Utils.getIfundHangqingUrl("/ifundapp_app/public/changecard/initialize.html");
                    openBankHelpUrl(changeBankCardUrl);
                } else if (id == R.id.change_record) {
                    String changeHistoryUrl = Utils.getIfundHangqingUrl("/ifundapp_app/public/changecard/record.html");
                    openBankHelpUrl(changeHistoryUrl);
                } else if (id == R.id.add_bank_card) {
                    // The ".addcard2" suffix marks the popup entry, while the list footer posts
                    // ".addcard", so the two ways of adding a card are counted apart.
                    postEvent(Utils.jointStrSyc(pageName, ".addcard2"));
                    openAddBankCardFragment();
                }
            }
        };
        TextView increaseAmount = (TextView) view.findViewById(R.id.increase_amount);
        increaseAmount.setOnClickListener(onClickListener);

        View changeBank = view.findViewById(R.id.change_bank);
        changeBank.setOnClickListener(onClickListener);

        View changeRecord = view.findViewById(R.id.change_record);
        changeRecord.setOnClickListener(onClickListener);

        View addBankCard = view.findViewById(R.id.add_bank_card);
        addBankCard.setOnClickListener(onClickListener);

        //判断是否隐藏增加额度功能
        View addQuota = view.findViewById(R.id.add_quota);
        // When the quota feature is off, both the add_quota view and the increase_amount entry are
        // hidden, which leaves showLimitHelp unreachable from the popup.
        if (ConfigUtil.isQuotaHidden()) {
            addQuota.setVisibility(View.GONE);
            increaseAmount.setVisibility(View.GONE);
        }


        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_btn) {
            onBackPressed();
        }
    }

    private void showPopupWindow() {
        if (!popupWindow.isShowing()) {
            // The horizontal offset of -66 is converted from dp to pixels, while the vertical -16
            // is passed as raw pixels; the isShowing check keeps a second tap from reopening an
            // open window.
            popupWindow.showAsDropDown(titleBar.getRightBtn(), DpToPXUtil.dipTopx(getContext(), -66), -16);
        }
    }

    private void dismissPopupWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean onBackPressed() {
        ActionTracker.trackEvent(pageName + ".fanhui");
        // With one back-stack entry the activity is closed; with more, only the top entry is
        // popped. For example, after openAddBankCardFragment the count is above one, so back from
        // there returns to this list.
        if (getFragmentManager().getBackStackEntryCount() == 1) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        setPageTag("p_capital_bankmanage");
        super.onPause();
    }

    private void openAddBankCardFragment() {
        postEventMethod("add_bankcard_manager_content_add_onclick");
        // Replacing R.id.content and naming the entry "bankManager" puts this list on the back
        // stack, so onBackPressed can pop back to it.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        AddBankCardSelectFragment fragment = AddBankCardSelectFragment.newMyAccountInstance(getContext());
        transaction.replace(R.id.content, fragment);
        transaction.addToBackStack("bankManager");
        transaction.commit();
    }

    private void showLimitHelp() {
        String title = getResources().getString(
                R.string.ifund_fund_update_bank_card_limit);
        String url = Utils
                .getIfundHangqingUrl("/public/help/index5.html");
        // Opens the limit help page with the localized card-limit string as its title.
        WebViewLauncher.openPage(
                (Activity) getActivity(), title, url);
    }

    private void requestBankCardList() {
        displayProgressBarLay();
        RequestParams requestParams = new RequestParams();
        // The path ends with the current trade account id, so the list is fetched only for that
        // account.
        requestParams.url = Utils.getIfundTradeUrl("/rs/tradeacc/queryBankCardList/" + FundTradeHelper
                .getTradeAccountId(getActivity()));
        requestParams.method = 0;
        requestParams.params = new HashMap<>();
        // This fragment is the callback, so the reply comes back through onData or onError, and
        // each of them hides the progress bar shown above.
        RequestManager2.request(requestParams, this, getActivity(), true);
    }

    @Override
    public void onData(byte[] data, String savedata) {
        hideProgressBarLay();
        // A null body counts as a failed reply; the toast is shown only while the fragment is
        // attached, because getString needs its resources.
        if (data == null) {
            if(isAdded()){
                showToast(getString(R.string.ifund_ft_response_error_tip), false);
            }
            return;
        }
        if (data != null) {
            try {
                // The body is decoded as UTF-8 before parsing; if the encoding is refused, the
                // stack trace is printed and nothing is shown.
                String result = new String(data, "utf-8");
                List<BankCardInfo> bankCards = parseBankCardList(result);
                showBankCards(bankCards);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Object error, String savedata) {
        hideProgressBarLay();
        if(isAdded()){
            showToast(getString(R.string.ifund_ft_request_error_tip), false);
        }
    }

    private List<BankCardInfo> parseBankCardList(String data) {
        List<BankCardInfo> bankCards = null;
        List<BankCardInfo> parsedCards = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            String message = jsonObject.optString("message");
            // Only the code "0000" counts as success. Any other code, or a JSON error such as a
            // missing listData array, leaves the returned list null, and the adapter then shows no
            // rows.
            if (jsonObject.optString("code").equals("0000")) {
                JSONArray jsonArray = jsonObject.getJSONArray("listData");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    BankCardInfo bankCardInfo = new BankCardInfo();
                    bankCardInfo.setIndiMaxPurchase(object.optString("indiMaxPurchase"));
                    bankCardInfo.setIndiDayMaxSumBuy(object.optString("indiDayMaxSumBuy"));
                    bankCardInfo.setValid(object.optString("valid"));
                    bankCardInfo.setBankName(object.optString("bankName"));
                    bankCardInfo.setBankAccount(object.optString("bankAccount"));
                    bankCardInfo.setBankCode(object.optString("bankCode"));
                    parsedCards.add(bankCardInfo);
                }
                bankCards = parsedCards;
                // The count is stored as a string in a static field of FundTradeActivity, so other
                // screens read the number of cards from the most recent successful reply.
                FundTradeActivity.bankCardCount = String.valueOf(parsedCards.size());
            } else {
                // An empty message, or one that reads "null" in any letter case, is replaced by
                // the generic response-error text before the toast.
                if (message == null || "".equals(message) ||
                        "null".equals(message.toLowerCase(Locale.getDefault()))) {
                    message = getString(R.string.ifund_ft_response_error_tip);
                }
                showToast(message, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bankCards;
    }

    /**
     * 显示银行卡
     * @param bankCards
     */
    private void showBankCards(final List<BankCardInfo> bankCards) {
        // The list view is changed only inside this posted runnable, and only while the fragment
        // is still attached, since the footer inflation and the adapter need its activity.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // The footer with the add-card button is added before setAdapter, so it
                    // appears below the rows even when the list is empty.
                    bankCardListView.addFooterView(createFooterView());
                    BankCardAdapter adapter = new BankCardAdapter(bankCards);
                    bankCardListView.setAdapter(adapter);
                }
            }
        });
    }

    private View createFooterView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_ft_my_account_bankcard_foot, null);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the footer's add button reacts; it logs ".addcard" and then opens the same
                // add-card fragment as the popup entry.
                if (v.getId() == R.id.ft_my_account_bankcard_foot_add_bank_btn) {
                    postEvent(Utils.jointStrSyc(pageName, ".addcard"));
                    openAddBankCardFragment();
                }
            }
        };
        view.findViewById(R.id.ft_my_account_bankcard_foot_add_bank_btn).setOnClickListener(onClickListener);
        return view;
    }

    /**
     * 打开银行帮助URL
     *
     * @param url
     */
    private void openBankHelpUrl(String url) {
        // The page opens with an empty title and the tag "addBankHelp"; both change-card entries
        // in the popup go through here.
        WebViewLauncher.openWebView(getActivity(), "", url, null, null, "addBankHelp", true);
    }

    /**
     * Wraps the parsed card list; getItem and getView assume a non-null list, and getCount reports
     * zero rows for a null one, so they are never asked for a position.
     */
    class BankCardAdapter extends BaseAdapter {
        private List<BankCardInfo> bankCards = null;

        public BankCardAdapter(List<BankCardInfo> bankCards) {
            this.bankCards = bankCards;
        }

        @Override
        public int getCount() {
            // a failed request or parse leaves no list
            return bankCards == null ? 0 : bankCards.size();
        }

        @Override
        public Object getItem(int position) {
            return bankCards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row inflates the layout and caches its child views in a
            // ViewHolder tag, while a reused row takes them back from that tag.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_ft_my_account_bank_card_item, null);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.bank_icon);
                viewHolder.bankNameText = (TextView) convertView.findViewById(R.id.ft_bank_card_bankname);
                viewHolder.accountText = (TextView) convertView.findViewById(R.id.ft_bank_card_bankaccount);
                viewHolder.maxBuyText = (TextView) convertView.findViewById(R.id.ft_bank_card_maxbuy);
                viewHolder.gradientLayout = (LinearLayout) convertView.findViewById(R.id.gradient_layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Every field of a reused row is set again below, so no text, gradient or icon from
            // the previous card stays on it.
            BankCardInfo bankCardInfo = bankCards.get(position);
            viewHolder.bankNameText.setText(bankCardInfo.getBankName());
            viewHolder.accountText.setText(maskCardNumber(bankCardInfo.getBankAccount()));

            // Both limits go through formatLimit; for example, "50000" and "-" give
            // 单笔限额5万，单日限额无限额.
            viewHolder.maxBuyText.setText("单笔限额" + formatLimit(bankCardInfo.getIndiMaxPurchase()) +
                    "，单日限额" + formatLimit(bankCardInfo.getIndiDayMaxSumBuy()));
            // Bank codes missing from the map clear the background, so a reused row does not keep
            // another card's background. The same applies to the icon below.
            if (bankBgMap.get(bankCardInfo.getBankCode()) != null) {
                viewHolder.gradientLayout.setBackgroundResource(bankBgMap.get(bankCardInfo.getBankCode()));
            } else {
                viewHolder.gradientLayout.setBackgroundResource(0);
            }
            if (bankIconMap.get(bankCardInfo.getBankCode()) != null) {
                viewHolder.icon.setImageResource(bankIconMap.get(bankCardInfo.getBankCode()));
            } else {
                viewHolder.icon.setImageDrawable(null);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView bankNameText;
            TextView accountText;
            TextView maxBuyText;
            LinearLayout gradientLayout;
        }

        /**
         * Keeps only the last four characters inside a localized template; for example,
         * "6222021234567890" passes "7890" to ifund_bank_card_count_number. Null or empty gives
         * "", and a value shorter than four characters makes substring throw, so it is shown
         * unchanged.
         */
        private String maskCardNumber(String cardNumber) {
            if (TextUtils.isEmpty(cardNumber)) {
                return "";
            }
            try {
                String lastNumber = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
                String maskCardNum = getString(R.string.ifund_bank_card_count_number, lastNumber);
                cardNumber = maskCardNum;
            } catch (Exception e) {
                // ignore this
            }
            return cardNumber;
        }

        /**
         * Integer division by 10000 turns whole ten-thousands into 万 units: "50000" becomes "5万"
         * and "120000" becomes "12万". Amounts under 10000, such as "8000", give 0 and stay as they
         * are, and text that is not an integer, like "5000.00", stays unchanged after the
         * exception is printed.
         */
        private String formatLimit(String limit) {
            if (null == limit) {
                return "";
            }
            if ("-".equals(limit)) {
                return "无限额";
            }
            try {
                int i = Integer.parseInt(limit) / 10000;
                if (i > 0) {
                    limit = i + "万";
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return limit;
        }

    }
}
