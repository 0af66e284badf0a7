package unnamed;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.BuyFundSelectListInfoBean;
import com.evtanix.android.fundtrade.obj.SuperCoinTurnInBean;
import com.evtanix.android.fundtrade.obj.SuperCoinTurnOutBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of the super-coin turn-in and turn-out pages' card picker: each row the bank and card
 * (top) and its limit or the money on it (bottom); the chosen row is marked.
 */
public class BankAccountListAdapter extends BaseAdapter {
    private final List<BuyFundSelectListInfoBean> items;
    private int selectedPosition;

    public BankAccountListAdapter(List<BuyFundSelectListInfoBean> items) {
        this.items = items == null ? new ArrayList<BuyFundSelectListInfoBean>() : items;
    }

    /** The turn-in cards: bank and card, and the most one turn-in may take from it. */
    public static List<BuyFundSelectListInfoBean> toSelectList(List<SuperCoinTurnInBean.FundTradeAccInfoListBean> accounts) {
        List<BuyFundSelectListInfoBean> list = new ArrayList<BuyFundSelectListInfoBean>();
        if (accounts == null) {
            return list;
        }
        for (SuperCoinTurnInBean.FundTradeAccInfoListBean account : accounts) {
            BuyFundSelectListInfoBean bean = new BuyFundSelectListInfoBean();
            bean.setTopMessage(Utils.jointStrUnSyc(account.getBankName(), Utils.formatBankAccount(account.getBankAccount())));
            bean.setBottomMessage("单笔限额" + Utils.replaceTextIfNull(account.getIndiMaxPurchase(), "--") + "元");
            bean.setPaymentType(1);
            bean.setCanUse(true);
            list.add(bean);
        }
        return list;
    }

    /** The turn-out cards: bank and card, and the money of the wallet on it. */
    public static List<BuyFundSelectListInfoBean> convertToSelectList(List<SuperCoinTurnOutBean.SuperCurrencyRedemptionListCurBean> banks) {
        List<BuyFundSelectListInfoBean> list = new ArrayList<BuyFundSelectListInfoBean>();
        if (banks == null) {
            return list;
        }
        for (SuperCoinTurnOutBean.SuperCurrencyRedemptionListCurBean bank : banks) {
            BuyFundSelectListInfoBean bean = new BuyFundSelectListInfoBean();
            bean.setTopMessage(Utils.replaceTextIfNull(bank.getBank(), ""));
            bean.setBottomMessage("可转出" + Utils.replaceTextIfNull(bank.getAvailableVol(), "--") + "元");
            bean.setPaymentType(1);
            bean.setCanUse(true);
            list.add(bean);
        }
        return list;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public BuyFundSelectListInfoBean getSelectInfo(int position) {
        return items.get(position);
    }

    public BuyFundSelectListInfoBean getBankInfo(int position) {
        return getSelectInfo(position);
    }

    public void updateData(List<BuyFundSelectListInfoBean> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setData(List<BuyFundSelectListInfoBean> data) {
        updateData(data);
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        clearData();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : newRow(parent);
        BuyFundSelectListInfoBean bean = items.get(position);
        ((TextView) row.getChildAt(0)).setText(bean.getTopMessage());
        ((TextView) row.getChildAt(1)).setText(bean.getBottomMessage());
        ((TextView) row.getChildAt(0)).setTextColor(position == selectedPosition ? Color.rgb(0xFE, 0x5D, 0x4E)
                : Color.rgb(0x32, 0x32, 0x32));
        return row;
    }

    private LinearLayout newRow(ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                parent.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        TextView top = new TextView(parent.getContext());
        top.setTextSize(16);
        TextView bottom = new TextView(parent.getContext());
        bottom.setTextSize(13);
        bottom.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        row.addView(top);
        row.addView(bottom);
        return row;
    }
}
