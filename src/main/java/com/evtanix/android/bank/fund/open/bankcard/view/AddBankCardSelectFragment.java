/*
 * Shows the list of banks a user can pick for a new card, under a header holding a title, a line
 * with the user's name and a change-account link. A presenter picked from the "process" argument
 * supplies the bank list, the mode and the name through the view callbacks. List clicks reach it
 * as indexes with the header row taken out. Three static factories build the arguments for the
 * open-account, fake-account and my-account flows. As in the fill page, the root view is inflated
 * once and reused when the view is recreated.
 */
package com.evtanix.android.bank.fund.open.bankcard.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.fragment.BaseFragment;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.AccountInfo;
import com.evtanix.android.fundtrade.obj.BankInfo;
import com.evtanix.android.fundtrade.obj.OpenAccountBean;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.util.List;

import unnamed.AddBankCardSelectPresenter;
import unnamed.AddBankCardSelectView;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.MyAccountAddBankCardSelectPresenter;
import unnamed.NumberUtils;
import unnamed.OpenAccountAddBankCardSelectPresenter;

public class AddBankCardSelectFragment extends BaseFragment implements
        AddBankCardSelectView, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Never cleared, so the same view, header and adapter are reused every time onCreateView runs
     * again.
     */
    private View rootView;

    private BankAdapter adapter;

    private ListView listView;
    private View headView;
    private TextView headTitleText;
    private TextView headDetailText;
    private TextView changeOpenAccountText;

    private TitleBar titleBar1;
    private TitleBar titleBar2;

    private AddBankCardSelectPresenter presenter;
    /**
     * "open_account" and "fake_account" select the open-account page name and presenter; any other
     * value, such as the "my_account" set by newMyAccountInstance, selects the my-account ones.
     */
    private String process;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In plugin mode getActivity returns the proxy, so the host activity is resolved before
        // the type check, and event 8 is sent when it is not a FundTradeActivity.
        Activity attachedAct = getActivity();
        if (DynamicLoadHelper.isPluginMode()) {
            attachedAct = (Activity) DynamicLoadHelper.getHostActivity((DLFragmentActivityProxy) attachedAct);
        }
        if (!(attachedAct instanceof FundTradeActivity)) {
            FundTradeHelper.sendEvent(8, attachedAct);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            // A reused root view is detached from any old container before it is returned, since a
            // view with a parent cannot be added again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.ifund_ft_open_account_add_bank_card_select, container, false);
            // process is read before initPageName and initPresenter branch on it, and the views
            // exist before the presenter can call back into them.
            process = BundleUtil.getString(getArguments(), "process", "");
            initViews();
            initPageName();
            initPresenter();
        }
        return rootView;
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.open_account_add_bank_card_select_list_view);
        // The header is added before setAdapter, which ListView required on older platform
        // versions. Because of the header, list positions are one more than the adapter index.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_ft_open_account_add_bank_card_select_head, null);
        listView.addHeaderView(headView);
        adapter = new BankAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        headTitleText = (TextView) headView.findViewById(R.id.open_account_add_bank_card_select_head_title);
        headDetailText = (TextView) headView.findViewById(R.id.open_account_add_bank_card_select_head_detail1);

        changeOpenAccountText = (TextView) headView.findViewById(R.id.open_account_add_bank_card_select_head_change_open_account);
        changeOpenAccountText.setOnClickListener(this);


        titleBar1 = (TitleBar) rootView.findViewById(R.id.title_bar1);
        // This bar's left control is wired through its text view, which onClick matches by the
        // left_text_view id.
        titleBar1.getLeftTextView().setOnClickListener(this);
        titleBar1.setRightBtnOnClickListener(this);

        titleBar2 = (TitleBar) rootView.findViewById(R.id.title_bar2);
        titleBar2.setLeftBtnOnClickListener(this);
    }


    private void initPageName() {
        if (process.equals("open_account") || process.equals("fake_account")) {
            pageName = "kaihu_choosebank_new";
        } else {
            pageName = "myzichan_choosebank";
        }
    }

    private void initPresenter() {
        if (process.equals("open_account") ||
                process.equals("fake_account")) {
            // 开户银行选择
            presenter = new OpenAccountAddBankCardSelectPresenter(getArguments(), this, this);
        } else {
            // 绑定银行选择
            presenter = new MyAccountAddBankCardSelectPresenter(getArguments(), this, this);
        }
    }


    @Override
    public void showBankList(List<BankInfo> bankInfoList) {
        // adapter is only null before initViews has run; a list sent then is dropped.
        if (adapter != null) {
            adapter.setBankList(bankInfoList);
        }
    }

    @Override
    public void setMode(AddBankCardSelectView.Mode model) {
        // Modes other than these two leave the title bars, the header title and the change link
        // unchanged.
        if (model == AddBankCardSelectView.Mode.OPEN_ACCOUNT) {
            titleBar2.setVisibility(View.GONE);
            titleBar1.setVisibility(View.VISIBLE);
            headTitleText.setText(getString(R.string.ifund_ft_open_account_banks_manager_add_bank_select_head_title));
            changeOpenAccountText.setVisibility(View.VISIBLE);
        } else if (model == AddBankCardSelectView.Mode.MY_ACCOUNT) {
            titleBar1.setVisibility(View.GONE);
            titleBar2.setVisibility(View.VISIBLE);
            changeOpenAccountText.setVisibility(View.GONE);
            headTitleText.setText(getString(R.string.ifund_ft_my_account_banks_manager_add_bank_select_head_title));
        }
    }

    @Override
    public boolean onBackPressed() {
        // The presenter handles back first; a false result falls through to BaseFragment.
        return this.presenter.onBackPressed() ? true : super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 第0项是列表头
        if (position != 0) {
            position = position - 1;
            if (position <= 0) {
                position = 0;
            }
            presenter.onBankSelected(position);
        }
    }

    @Override
    public void onClick(View v) {
        // The left control of titleBar1 is a text view and that of titleBar2 is a button; both ids
        // lead to onBackPressed.
        if (changeOpenAccountText == v) {
            presenter.onChangeOpenAccountClick();
        } else if (v.getId() == R.id.left_text_view) {
            onBackPressed();
        } else if (v.getId() == R.id.right_btn) {
            presenter.onRightButtonClick();
        } else if (v.getId() == R.id.left_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are forwarded to the presenter.
        if (resultCode == Activity.RESULT_OK) {
            presenter.onActivityResult(requestCode, data);
        }
    }

    @Override
    public void showUserName(OpenAccountBean openAccountBean) {
        // With a missing bean or an empty name, the header detail keeps its layout text.
        if (openAccountBean != null && !Utils.isEmpty(openAccountBean.getName())) {
            String nameDetail = String.format(getString(R.string.ifund_ft_my_account_banks_manager_add_bank_select_head_detail1_name), openAccountBean.getName());
            String detail1 = String.format(getString(R.string.ifund_ft_my_account_banks_manager_add_bank_select_head_detail1), "<font color=#323232>" + nameDetail + "</font>");
            headDetailText.setText(Html.fromHtml(detail1));
        }
    }

    /**
     * 开户进入
     *
     * @param idCard
     * @param name
     * @param phone
     * @param password
     * @param custId
     * @return
     */
    public static AddBankCardSelectFragment newOpenAccountInstance(
            String idCard, String name, String phone, String password, String custId) {
        // Builds the open-account arguments from the identity, phone, password and customer id
        // given by the caller.
        OpenAccountBean openAccountBean = new OpenAccountBean();
        openAccountBean.setIdCard(idCard);
        openAccountBean.setName(name);
        openAccountBean.setTel(phone);
        openAccountBean.setPassword(password);
        openAccountBean.setCustId(custId);

        Bundle bundle = new Bundle();
        bundle.putParcelable("open_account_bean", openAccountBean);
        bundle.putString("process", "open_account");

        AddBankCardSelectFragment fragment = new AddBankCardSelectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 补卡进入
     *
     * @param idCard
     * @param name
     * @param phone
     * @param password
     * @param custId
     * @return
     */
    public static AddBankCardSelectFragment newFakeAccountInstance(
            String idCard, String name, String phone, String password, String custId) {
        // Same fields as newOpenAccountInstance; only the "fake_account" process value differs,
        // and it still selects the open-account presenter.
        OpenAccountBean openAccountBean = new OpenAccountBean();
        openAccountBean.setIdCard(idCard);
        openAccountBean.setName(name);
        openAccountBean.setTel(phone);
        openAccountBean.setPassword(password);
        openAccountBean.setCustId(custId);

        Bundle bundle = new Bundle();
        bundle.putParcelable("open_account_bean", openAccountBean);
        bundle.putString("process", "fake_account");

        AddBankCardSelectFragment fragment = new AddBankCardSelectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static AddBankCardSelectFragment newMyAccountInstance(Context context) {
        OpenAccountBean openAccountBean = new OpenAccountBean();
        // The customer id, name and phone come from the stored account info. The id card and
        // password are left unset in this flow.
        AccountInfo info = FundTradeHelper.getAccountInfo(context);
        openAccountBean.setCustId(info.getCustId());
        openAccountBean.setName(info.getInvestorName());
        openAccountBean.setTel(info.getMobileTelNo());

        Bundle bundle = new Bundle();
        bundle.putParcelable("open_account_bean", openAccountBean);
        bundle.putString("process", "my_account");

        AddBankCardSelectFragment fragment = new AddBankCardSelectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Backs the list with the bank list last given to setBankList; with no list it reports zero
     * rows.
     */
    class BankAdapter extends BaseAdapter {

        private List<BankInfo> bankList;

        private BankAdapter() {
        }

        public void setBankList(List<BankInfo> bankList) {
            // The list reference is kept as passed, and notifyDataSetChanged makes the ListView
            // redraw from it.
            this.bankList = bankList;
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return bankList == null ? 0 : bankList.size();
        }

        @Override
        public Object getItem(int position) {
            // Only called for positions below getCount, so the null branch is reached only if a
            // caller asks without a list.
            return bankList == null ? null : bankList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and reused; the holder stored in the tag avoids repeated view
            // lookups when a row is rebound.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ifund_ft_open_account_add_bank_select_bank_item, parent, false);
                convertView.setTag(new BankItemHolder(convertView));
            }
            BankItemHolder holder = (BankItemHolder) convertView.getTag();
            holder.bind((BankInfo) getItem(position), position);
            return convertView;
        }

        class BankItemHolder {
            private View itemLayout;
            private ImageView bankImage;
            private TextView bankNameText;
            private TextView limitText;
            private TextView openAccountNeedText;
            private TextView recommendText;
            private TextView webPayText;

            public BankItemHolder(View view) {
                itemLayout = view.findViewById(R.id.bank_item_layout);
                bankImage = (ImageView) view.findViewById(R.id.bank_image);
                bankNameText = (TextView) view.findViewById(R.id.bank_name_text);
                limitText = (TextView) view.findViewById(R.id.bank_limit);
                openAccountNeedText = (TextView) view.findViewById(R.id.bank_open_account_need);
                recommendText = (TextView) view.findViewById(R.id.bank_item_tv_recommend);
                webPayText = (TextView) view.findViewById(R.id.web_open_pay_tv);
            }

            public void bind(BankInfo bankInfo, int pos) {
                bankImage.setImageResource(Utils.getBankIcons(bankInfo.getBankCode()));
                bankNameText.setText(bankInfo.getBankName());

                String d_price = bankInfo.getDay_limit();
                String s_price = bankInfo.getSingle_limit();
                // The limit line appears only when both the single and the daily limit are
                // present; otherwise it is hidden.
                if (!Utils.isTextNull(s_price) && !Utils.isTextNull(d_price)) {
                    limitText.setVisibility(View.VISIBLE);
                    String day = d_price, single = s_price;

                    int int_s_price = NumberUtils.parseInt(s_price);
                    // Amounts strictly above 10000 are shown as whole ten-thousands with the 万
                    // suffix, using integer division. For example, 50000 becomes "5万", 15000
                    // becomes "1万", and exactly 10000 stays "10000".
                    if (int_s_price > 10000) {
                        int_s_price = int_s_price / 10000;
                        single = int_s_price + "万";
                    }

                    int int_d_price = NumberUtils.parseInt(d_price);
                    if (int_d_price > 10000) {
                        int_d_price = int_d_price / 10000;
                        day = int_d_price + "万";
                    }

                    limitText.setText("单笔" + single + "，日累计" + day);
                } else {
                    limitText.setVisibility(View.GONE);
                }

                String openaccount_needs = bankInfo.getOpenaccount_needs();
                // Without opening requirements, the recommend label is shown. Otherwise each "#"
                // in the text becomes a line break and the label is hidden.
                if (Utils.isEmpty(openaccount_needs)) {
                    openAccountNeedText.setText("");
                    recommendText.setVisibility(View.VISIBLE);
                } else {
                    openAccountNeedText.setText(openaccount_needs.replaceAll("#", "\n"));
                    recommendText.setVisibility(View.GONE);
                }

                // Only bank code "013" gets the web pay label and the alternate item background;
                // every other bank gets the default background.
                if ("013".equals(bankInfo.getBankCode())) {
                    webPayText.setVisibility(View.VISIBLE);
                    itemLayout.setBackgroundResource(R.drawable.ifund_ft_open_account_select_bank_card_item_up_bg);
                } else {
                    webPayText.setVisibility(View.GONE);
                    itemLayout.setBackgroundResource(R.drawable.ifund_ft_open_account_select_bank_card_item_bg);
                }
            }
        }
    }
}
