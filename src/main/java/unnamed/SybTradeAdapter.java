package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.fundtrade.obj.SybTradeReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * The Syb (cash fund) trade list of SybTradeDetailFragment, grouped by month: a row shows the trade
 * (top up, cash out or income carried over), its date, amount and state.
 */
public class SybTradeAdapter extends SectionedBaseAdapter {
    private final Context context;
    private List<String> groups = new ArrayList<String>();
    private Map<String, List<SybTradeReq>> childs = new HashMap<String, List<SybTradeReq>>();
    private String syb;

    public SybTradeAdapter(Context context) {
        this.context = context;
    }

    /** The months, their trades, and the list's kind (its name is shown for the trades). */
    public void setData(List<String> groups, Map<String, List<SybTradeReq>> childs, String syb) {
        this.groups = groups == null ? new ArrayList<String>() : groups;
        this.childs = childs == null ? new HashMap<String, List<SybTradeReq>>() : childs;
        this.syb = syb;
    }

    @Override
    public Object getItem(int section, int position) {
        return childs.get(groups.get(section)).get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        return groups.size();
    }

    @Override
    public int getCountForSection(int section) {
        List<SybTradeReq> list = childs.get(groups.get(section));
        return list == null ? 0 : list.size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        SybTradeReq trade = (SybTradeReq) getItem(section, position);
        String name = TradingReqAdapter.isEmpty(trade.getVc_businessname()) ? syb : trade.getVc_businessname();
        String amount = TradingReqAdapter.isEmpty(trade.getNd_applicationamount())
                ? trade.getNd_applicationvol() : trade.getNd_applicationamount();
        String state = TradingReqAdapter.isEmpty(trade.getC_confirmflagname()) ? trade.getCheckflagname() : trade.getC_confirmflagname();
        return TradingReqAdapter.row(context, convertView, name + "  " + trade.getVc_fundname(),
                trade.getVc_transactiondate() + "  " + amount + "元  " + state);
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return TradingReqAdapter.header(context, convertView, groups.get(section));
    }
}
