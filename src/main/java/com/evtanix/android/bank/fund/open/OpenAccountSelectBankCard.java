/*
 * Lists the banks offered for account opening or account management and hands the tapped bank back
 * to a target fragment. onCreateView loads the data, builds the list and shows one of two title
 * bars depending on the process argument. loadBankList fetches bank info through a callback, drops
 * entries whose capital method is "0" and refreshes the adapter. A tap sends the chosen BankInfo
 * to the target fragment's onActivityResult and pops the back stack, so the fragment needs a
 * target fragment and a back-stack entry. The nested adapter renders the icon, name, limits,
 * requirements and spacing of each row.
 */
package com.evtanix.android.bank.fund.open;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.manager.AppInitDate;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.fragment.BaseFragment;
import com.evtanix.android.fundtrade.obj.BankInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.NumberUtils;
import unnamed.WebViewLauncher;

public class OpenAccountSelectBankCard extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final String PROCESS_MY_ACCOUNT = "my_account";
    private static final String PROCESS_OPEN_ACCOUNT = "open_account";

    private View rootView;

    private TitleBar titleBar1;
    private TitleBar titleBar2;
    private ListView listView;
    private BankCardAdapter adapter;
    private List<BankInfo> bankList;
    /**
     * Stays null when there are no arguments; null does not equal my_account, so in that case the
     * open-account title bar is shown.
     */
    private String process;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ifund_ft_open_account_select_bankcard, container, false);
        // bankList is created here before the adapter exists. If the load finishes first, the
        // callback skips the adapter refresh and the new adapter still reads the already-filled
        // list.
        initData();
        initViews();
        updateTitleBars();
        return rootView;
    }

    private void initData() {
        bankList = new ArrayList<>();
        loadBankList();
        if (getArguments() != null) {
            // Falls back to my_account when the key is missing.
            process = BundleUtil.getString(getArguments(), "process", PROCESS_MY_ACCOUNT);
        }
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.open_account_select_bank_card_list_view);
        adapter = new BankCardAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        titleBar1 = (TitleBar) rootView.findViewById(R.id.title_bar1);
        titleBar1.setLeftBtnOnClickListener(this);
        titleBar1.setRightBtnOnClickListener(this);
        titleBar2 = (TitleBar) rootView.findViewById(R.id.title_bar2);
        titleBar2.setLeftBtnOnClickListener(this);
        titleBar2.setRightBtnOnClickListener(this);
    }

    private void updateTitleBars() {
        // my_account shows the second bar; any other value, including null, shows the first. Both
        // bars send left and right clicks to the same handlers.
        if (TextUtils.equals(process, PROCESS_MY_ACCOUNT)) {
            titleBar1.setVisibility(View.GONE);
            titleBar2.setVisibility(View.VISIBLE);
        } else {
            titleBar1.setVisibility(View.VISIBLE);
            titleBar2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps do nothing when the back stack is empty. Otherwise the chosen BankInfo goes to the
        // target under select_bank_info with RESULT_OK before the pop.
        if (getFragmentManager().getBackStackEntryCount() != 0) {
            Intent intent = new Intent();
            intent.putExtra("select_bank_info", bankList.get(position));
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.right_btn) {
            openHelp();
        }
    }

    private void openHelp() {
        String mWebUrl = Utils.getIfundHangqingUrl("/public/help/accounthelp$ffffff.html");
        WebViewLauncher.open((Activity) getActivity(), "", mWebUrl);
    }

    private void loadBankList() {
        // The list passed in is filtered in place, then copied into bankList. isAdded guards
        // against touching the fragment after it has been detached.
        AppInitDate.readOpenAccountBankCardData(getActivity(), new AppInitDate.onRequestOpenAccountBankCardListener() {
            @Override
            public void onRequestSuccess(List<BankInfo> bankInfoList) {
                if (isAdded()) {
                    // A null or empty list only shows the error toast and leaves bankList as it
                    // was.
                    if (bankInfoList == null || bankInfoList.size() == 0) {
                        showToast(getString(R.string.ifund_ft_request_error_tip), true);
                    } else {
                        boolean result;
                        int size = bankInfoList.size();
                        // walk backwards so removing an entry does not shift the ones still to check
                        for (int i = size - 1; i >= 0; --i) {
                            BankInfo info = bankInfoList.get(i);
                            String capitalMethod = info.getCapitalMethod();
                            result = "0".equals(capitalMethod);
                            if (result) {
                                bankInfoList.remove(i);
                            }
                        }
                        // Clearing and refilling the same list object keeps the reference the
                        // adapter reads valid.
                        bankList.clear();
                        bankList.addAll(bankInfoList);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    public static OpenAccountSelectBankCard newMyAccountInstance() {
        Bundle bundle = new Bundle();
        bundle.putString("process", PROCESS_MY_ACCOUNT);
        OpenAccountSelectBankCard selectBankCard = new OpenAccountSelectBankCard();
        selectBankCard.setArguments(bundle);
        return selectBankCard;
    }

    public static OpenAccountSelectBankCard newOpenAccountInstance() {
        Bundle bundle = new Bundle();
        bundle.putString("process", PROCESS_OPEN_ACCOUNT);
        OpenAccountSelectBankCard selectBankCard = new OpenAccountSelectBankCard();
        selectBankCard.setArguments(bundle);
        return selectBankCard;
    }

    /**
     * Reads bankList directly, so its count and items always follow the latest load.
     */
    class BankCardAdapter extends BaseAdapter {

        private BankCardAdapter() {
        }

        @Override
        public int getCount() {
            return bankList.size();
        }

        @Override
        public Object getItem(int position) {
            return bankList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through a holder kept in the view's tag, and bind runs for every
            // row. Each branch in bind therefore sets both states of whatever it touches.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ifund_ft_open_account_add_bank_select_bank_item, parent, false);
                convertView.setTag(new BankItemHolder(convertView));
            }
            ((BankItemHolder) convertView.getTag()).bind(bankList.get(position), position);
            return convertView;
        }

        class BankItemHolder {

            private LinearLayout totalLayout;
            private ImageView bankImage;
            private TextView bankNameText;
            private TextView openAccountNeed;
            private TextView recommendText;
            private TextView bankLimit;
            private View itemLayout;
            private TextView webOpenPayText;

            public BankItemHolder(View itemView) {
                totalLayout = (LinearLayout) itemView.findViewById(R.id.bank_item_total_layout);
                bankImage = (ImageView) itemView.findViewById(R.id.bank_image);
                bankNameText = (TextView) itemView.findViewById(R.id.bank_name_text);
                bankLimit = (TextView) itemView.findViewById(R.id.bank_limit);
                openAccountNeed = (TextView) itemView.findViewById(R.id.bank_open_account_need);
                recommendText = (TextView) itemView.findViewById(R.id.bank_item_tv_recommend);
                itemLayout = itemView.findViewById(R.id.bank_item_layout);
                webOpenPayText = (TextView) itemView.findViewById(R.id.web_open_pay_tv);
            }

            public void bind(BankInfo info, int position) {
                bankImage.setImageResource(Utils.getBankIcons(info.getBankCode()));
                bankNameText.setText(info.getBankName());
                String day_limit = info.getDay_limit();
                String single_limit = info.getSingle_limit();
                // Limits show only when both the single and the daily limit are non-empty;
                // otherwise the limit line is hidden.
                if (!Utils.isTextNull(single_limit) && !Utils.isTextNull(day_limit)) {
                    bankLimit.setVisibility(View.VISIBLE);
                    int singleInt = NumberUtils.toInt(single_limit);
                    int dayInt = NumberUtils.toInt(day_limit);
                    // Values above 10000 are shown as whole 万 units by integer division: 50000
                    // becomes "5万" and 25000 becomes "2万". A value of exactly 10000 is not above
                    // the bound and shows unchanged.
                    String singleText = singleInt > 10000 ? singleInt / 10000 + "万" : single_limit;
                    String dayText = dayInt > 10000 ? dayInt / 10000 + "万" : day_limit;
                    bankLimit.setText("单笔" + singleText + "，日累计" + dayText);
                } else {
                    bankLimit.setVisibility(View.GONE);
                }

                // The first row copies its bottom margin into the top margins of the row layout
                // and the recommend text. Other rows reset those top margins to zero, because a
                // recycled view may have been the first row before.
                if (position == 0) {
                    ViewGroup.MarginLayoutParams totalParams = (ViewGroup.MarginLayoutParams) totalLayout.getLayoutParams();
                    int margin = totalParams.bottomMargin;
                    totalParams.topMargin = margin;
                    totalLayout.setLayoutParams(totalParams);
                    ViewGroup.MarginLayoutParams recommendParams = (ViewGroup.MarginLayoutParams) recommendText.getLayoutParams();
                    recommendParams.topMargin = margin;
                    recommendText.setLayoutParams(recommendParams);
                } else {
                    ViewGroup.MarginLayoutParams totalParams = (ViewGroup.MarginLayoutParams) totalLayout.getLayoutParams();
                    if (totalParams.topMargin > 0) {
                        totalParams.topMargin = 0;
                        totalLayout.setLayoutParams(totalParams);
                    }

                    ViewGroup.MarginLayoutParams recommendParams = (ViewGroup.MarginLayoutParams) recommendText.getLayoutParams();
                    if (recommendParams.topMargin > 0) {
                        recommendParams.topMargin = 0;
                        recommendText.setLayoutParams(recommendParams);
                    }
                }

                String needs = info.getOpenaccount_needs();
                if (!Utils.isEmpty(needs)) {
                    // Each "#" in the requirements becomes a line break. The recommend label shows
                    // only when there are no requirements.
                    openAccountNeed.setText(needs.replaceAll("#", "\n"));
                    recommendText.setVisibility(View.GONE);
                } else {
                    openAccountNeed.setText("");
                    recommendText.setVisibility(View.VISIBLE);
                }

                // Bank code "013" alone gets the web-open-pay text and the alternate background;
                // every other code hides that text.
                if (!"013".equals(info.getBankCode())) {
                    webOpenPayText.setVisibility(View.GONE);
                    itemLayout.setBackgroundResource(R.drawable.ifund_ft_open_account_select_bank_card_item_bg);
                } else {
                    webOpenPayText.setVisibility(View.VISIBLE);
                    itemLayout.setBackgroundResource(R.drawable.ifund_ft_open_account_select_bank_card_item_up_bg);
                }

            }
        }
    }
}
