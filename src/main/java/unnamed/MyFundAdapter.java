package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.fragment.MyFundBaseFragment;
import com.evtanix.android.bank.ifund.fragment.MyFundItemExtFragment;
import com.evtanix.android.bank.ifund.fragment.MyFundItemFragment;
import com.evtanix.android.bank.manager.FundInfo;
import com.evtanix.android.fundtrade.view.myfund.DragableListViewItem;
import com.evtanix.android.fundtrade.view.myfund.DragableScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the watch list: a fund's name and code stay in place, its figures scroll sideways
 * together with the header and every other row (the page keeps the row scroll views in one group).
 * Normal funds (type 0) show net value, daily change, estimate and estimated change, then the
 * period returns; money funds (type 1) show the income per 10,000 and the seven-day yield in the
 * first two columns and no estimate. A rise is red, a fall green. Tapping or long-pressing a row
 * goes to the page (open the fund, or its menu).
 */
public class MyFundAdapter extends BaseAdapter {
    private static final int COLOR_UP = 0xFFE93030;
    private static final int COLOR_DOWN = 0xFF009900;
    private static final int COLOR_FLAT = 0xFF333333;
    private final MyFundBaseFragment fragment;
    private final int fundType;
    private final List<FundInfo> funds = new ArrayList<FundInfo>();

    public MyFundAdapter(MyFundBaseFragment fragment, int fundType) {
        this.fragment = fragment;
        this.fundType = fundType;
    }

    public void setData(List<FundInfo> data) {
        funds.clear();
        if (data != null) {
            funds.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return funds.size();
    }

    @Override
    public Object getItem(int position) {
        return funds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class Holder {
        int position;
        TextView name;
        TextView code;
        TextView nav;
        TextView rate;
        TextView gz;
        TextView gzrate;
        TextView month;
        TextView tmonth;
        TextView hyear;
        TextView year;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ifund_my_fund_list_item, parent, false);
            holder = new Holder();
            holder.name = convertView.findViewById(R.id.my_fund_item_name);
            holder.code = convertView.findViewById(R.id.my_fund_item_code);
            holder.nav = convertView.findViewById(R.id.my_fund_item_nav);
            holder.rate = convertView.findViewById(R.id.my_fund_item_rate);
            holder.gz = convertView.findViewById(R.id.my_fund_item_gz);
            holder.gzrate = convertView.findViewById(R.id.my_fund_item_gzrate);
            holder.month = convertView.findViewById(R.id.my_fund_item_month);
            holder.tmonth = convertView.findViewById(R.id.my_fund_item_tmonth);
            holder.hyear = convertView.findViewById(R.id.my_fund_item_hyear);
            holder.year = convertView.findViewById(R.id.my_fund_item_year);
            DragableScrollView scrollView =
                    (DragableScrollView) convertView.findViewById(R.id.dragitem_scroll_column_container);
            addToScrollGroup(scrollView);
            DragableListViewItem item = (DragableListViewItem) convertView;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.onItemClick(v, holder.position, holder.position);
                }
            });
            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    fragment.onItemLongClick(v, holder.position, holder.position);
                    return true;
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.position = position;
        FundInfo fund = funds.get(position);
        holder.name.setText(show(fund.getFundName()));
        holder.code.setText(show(fund.getId()));
        holder.nav.setText(show(fund.getNav()));
        setChange(holder.rate, fund.getRate());
        boolean money = fundType == MyFundBaseFragment.FUNDTYPE_MONEY;
        holder.gz.setVisibility(money ? View.GONE : View.VISIBLE);
        holder.gzrate.setVisibility(money ? View.GONE : View.VISIBLE);
        holder.gz.setText(show(fund.getGz()));
        setChange(holder.gzrate, fund.getGzrate());
        setChange(holder.month, fund.getMonth());
        setChange(holder.tmonth, fund.getTmonth());
        setChange(holder.hyear, fund.getHyear());
        setChange(holder.year, fund.getYear());
        return convertView;
    }

    /** Puts a row's scroll view into the page's group that scrolls sideways together. */
    private void addToScrollGroup(DragableScrollView scrollView) {
        if (fragment instanceof MyFundItemExtFragment) {
            scrollView.init((MyFundItemExtFragment) fragment);
            ((MyFundItemExtFragment) fragment).addHViews(scrollView);
        } else if (fragment instanceof MyFundItemFragment) {
            scrollView.init((MyFundItemFragment) fragment);
            ((MyFundItemFragment) fragment).addHViews(scrollView);
        }
    }

    private static String show(String value) {
        return value == null || value.trim().length() == 0 ? "--" : value;
    }

    /** A change in percent: "+1.23%" in red, "-1.23%" in green, "--" when there is none. */
    private static void setChange(TextView view, String value) {
        if (value == null || value.trim().length() == 0 || "--".equals(value.trim())) {
            view.setText("--");
            view.setTextColor(COLOR_FLAT);
            return;
        }
        String text = value.trim();
        double number;
        try {
            number = Double.parseDouble(text.replace("%", ""));
        } catch (NumberFormatException e) {
            view.setText(text);
            view.setTextColor(COLOR_FLAT);
            return;
        }
        String shown = (number > 0 && !text.startsWith("+") ? "+" : "") + text + (text.endsWith("%") ? "" : "%");
        view.setText(shown);
        view.setTextColor(number > 0 ? COLOR_UP : number < 0 ? COLOR_DOWN : COLOR_FLAT);
    }
}
