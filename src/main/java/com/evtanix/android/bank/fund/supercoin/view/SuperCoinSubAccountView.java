/*
 * Lists sub-account items, each showing a bank name with its detail and an amount, in a ListView
 * inside this layout. The backing list and adapter are created in the constructors.
 * onFinishInflate finds the ListView and gives it the adapter. initModel replaces the list
 * contents and notifies the adapter. Rows reuse recycled views through an ItemHolder kept in each
 * row's tag, and the divider is hidden on the last row.
 */
package com.evtanix.android.bank.fund.supercoin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.bank.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SuperCoinSubAccount;

/**
 * 头寸明细View
 */
public class SuperCoinSubAccountView extends LinearLayout {

    // 头寸list
    private List<SuperCoinSubAccount.SubAccountItem> accounts = null;
    // 列表view
    private ListView listView = null;
    // list adapter
    private SubAccountAdapter adapter = null;

    public SuperCoinSubAccountView(Context context) {
        super(context);
        this.initData();
    }

    public SuperCoinSubAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initData();
    }

    // 初始化数据
    private void initData() {
        // This list object is never replaced, because the adapter reads the same field; initModel
        // copies new items into it.
        accounts = new ArrayList<>();
        adapter = new SubAccountAdapter();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.listView = (ListView) this.findViewById(R.id.view_super_coin_sub_account_all_display_list_view);
        this.listView.setAdapter(adapter);
    }

    public void initModel(List<SuperCoinSubAccount.SubAccountItem> accounts) {
        // A null argument keeps the current rows, while an empty list clears them.
        if (accounts != null) {
            this.accounts.clear();
            this.accounts.addAll(accounts);
            this.adapter.notifyDataSetChanged();
        }
    }

    // adapter
    class SubAccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // A new row gets an ItemHolder stored as its tag, and a recycled row already carries
            // one, so the cast below works for both.
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.ifund_view_super_coin_sub_account_item, parent, false);
                ItemHolder itemHolder = new ItemHolder(view);
                view.setTag(itemHolder);
            } else {
                view = convertView;
            }
            ItemHolder holder = (ItemHolder) view.getTag();
            // Passes the last index, not the size: with 3 items the value is 2, so only position 2
            // hides its divider.
            holder.bind(accounts.get(position), position, getCount() - 1);
            return view;
        }
    }


    // item view
    class ItemHolder {
        private TextView bankInfoView = null;
        private TextView moneyView = null;
        private View dividerView = null;

        public ItemHolder(View itemView) {
            this.bankInfoView = (TextView) itemView.findViewById(R.id.view_super_coin_sub_acount_item_tv_bank_info);
            this.moneyView = (TextView) itemView.findViewById(R.id.view_super_coin_sub_acount_item_tv_money);
            this.dividerView = itemView.findViewById(R.id.view_super_coin_sub_acount_item_view_divide);
        }

        public void bind(SuperCoinSubAccount.SubAccountItem info, int position, int count) {
            // The resource string is a format pattern filled with the bank name and then the bank
            // detail.
            String bankInfo = String.format(getResources().getString(R.string.ifund_super_coin_sub_account_bank_detail_info), info.getBankName(), info.getBankDetail());
            bankInfoView.setText(bankInfo);
            moneyView.setText(info.getMoney());
            if (position == count) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
