package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.android.fundtrade.obj.SybFund;

import java.util.List;

/**
 * The Syb page's fund list (SybFragment): a row shows the fund, its seven-day yield and its income
 * per ten thousand; a click on the row is the page's (it opens the fund).
 */
public class SybFundAdapter extends BaseAdapter {
    private final Context context;
    private final List<SybFund> list;
    private String pageName;

    public SybFundAdapter(Context context, List<SybFund> list) {
        this.context = context;
        this.list = list;
    }

    public List<SybFund> getList() {
        return list;
    }

    /** The page whose name the rows' events carry. */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null || position < 0 || position >= list.size() ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SybFund fund = list.get(position);
        View row = TradingReqAdapter.row(context, convertView, fund.getFundName() + "（" + fund.getFundCode() + "）",
                "七日年化" + fund.getYield() + "%  万份收益" + fund.getFundIncome());
        row.setContentDescription(pageName == null ? null : pageName + "." + (position + 1));
        return row;
    }
}
