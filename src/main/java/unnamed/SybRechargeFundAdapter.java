package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.android.fundtrade.obj.SybFund;

import java.util.List;

/**
 * The funds a Syb top-up can go into (SybRechargeFundListFragment): a row shows the fund, its yield
 * and the least amount, and the fund chosen now is marked.
 */
public class SybRechargeFundAdapter extends BaseAdapter {
    private final Context context;
    private final List<SybFund> list;
    private final String selectedCode;

    public SybRechargeFundAdapter(Context context, List<SybFund> list, String selectedCode) {
        this.context = context;
        this.list = list;
        this.selectedCode = selectedCode;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SybFund fund = list.get(position);
        String mark = fund.getFundCode() != null && fund.getFundCode().equals(selectedCode) ? " ✓" : "";
        return TradingReqAdapter.row(context, convertView, fund.getFundName() + mark,
                "七日年化" + fund.getYield() + "%  " + fund.getMinBidsAmountByIndi() + "元起购");
    }
}
