package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.fundtrade.obj.HistoryProfitBean;

import java.util.List;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * The holdings page's history profits (funds held before), grouped by year: a row shows the fund,
 * the holding period, the profit and the bank card it was paid to.
 */
public class HistoryProfitAdapter extends SectionedBaseAdapter {
    private final Context context;
    private final List<String> years;
    private final Map<String, List<HistoryProfitBean>> groups;

    public HistoryProfitAdapter(Context context, List<String> years, Map<String, List<HistoryProfitBean>> groups) {
        this.context = context;
        this.years = years;
        this.groups = groups;
    }

    @Override
    public Object getItem(int section, int position) {
        return groups.get(years.get(section)).get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        return years.size();
    }

    @Override
    public int getCountForSection(int section) {
        List<HistoryProfitBean> list = groups.get(years.get(section));
        return list == null ? 0 : list.size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        HistoryProfitBean bean = (HistoryProfitBean) getItem(section, position);
        return TradingReqAdapter.row(context, convertView, bean.getFundName() + "（" + bean.getFundCode() + "）",
                bean.getStartDate() + "-" + bean.getEndDate() + "  收益" + bean.getIncome() + "元  "
                        + bean.getBankName() + bean.getBankAccountSuffix());
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return TradingReqAdapter.header(context, convertView, years.get(section));
    }
}
