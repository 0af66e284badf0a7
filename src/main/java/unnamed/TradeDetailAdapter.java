package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.fundtrade.obj.TradeDetail;

import java.util.List;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * The trade records of one kind (TradeReqFragment's classify list: "0" buys, "1" regular
 * investments, "2" redemptions, "3" conversions, "4" dividends, "5" cancellations), grouped by
 * month; a row shows the fund, the date and the amount or volume with the trade's state. A
 * conversion names its target fund, a dividend its reinvested volume.
 */
public class TradeDetailAdapter extends SectionedBaseAdapter {
    private final Context context;
    private final List<String> months;
    private final Map<String, List<TradeDetail>> groups;
    private final String type;

    public TradeDetailAdapter(Context context, List<String> months, Map<String, List<TradeDetail>> groups, String type) {
        this.context = context;
        this.months = months;
        this.groups = groups;
        this.type = type;
    }

    @Override
    public Object getItem(int section, int position) {
        return groups.get(months.get(section)).get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        return months.size();
    }

    @Override
    public int getCountForSection(int section) {
        List<TradeDetail> list = groups.get(months.get(section));
        return list == null ? 0 : list.size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        TradeDetail detail = (TradeDetail) getItem(section, position);
        String title = detail.getVc_fundname();
        String date;
        String amount;
        if ("3".equals(type)) {
            title = detail.getVc_fundname() + " → " + detail.getVc_codeoftargetfundname();
            date = detail.getVc_transactiondate();
            amount = detail.getNd_applicationvol() + "份";
        } else if ("4".equals(type)) {
            date = detail.getVc_transactioncfmdate();
            amount = TradingReqAdapter.isEmpty(detail.getNd_volofdividendforreinvest())
                    ? detail.getNd_confirmedamount() + "元" : detail.getNd_volofdividendforreinvest() + "份";
        } else if ("2".equals(type)) {
            date = detail.getVc_accepttime();
            amount = detail.getNd_applicationvol() + "份";
        } else {
            date = "1".equals(type) ? detail.getVc_transactiondate() : detail.getVc_accepttime();
            amount = detail.getNd_applicationamount() + "元";
        }
        String state = TradingReqAdapter.isEmpty(detail.getC_confirmflagname()) ? detail.getCheckflagname() : detail.getC_confirmflagname();
        return TradingReqAdapter.row(context, convertView, title, date + "  " + amount + "  " + state);
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return TradingReqAdapter.header(context, convertView, months.get(section));
    }
}
