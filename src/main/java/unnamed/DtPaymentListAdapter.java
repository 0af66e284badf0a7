package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.android.fundtrade.obj.DTPaymentBean;

import java.util.List;

/**
 * The payments of a regular investment plan (DtDetailListFragment): a row shows the date, the amount
 * confirmed (or the volume) and the payment's state.
 */
public class DtPaymentListAdapter extends BaseAdapter {
    private final Context context;
    private final List<DTPaymentBean> list;

    public DtPaymentListAdapter(Context context, List<DTPaymentBean> list) {
        this.context = context;
        this.list = list;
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
        DTPaymentBean bean = list.get(position);
        return TradingReqAdapter.row(context, convertView, bean.getTransActionDate() + "  " + bean.getCheckFlagName(),
                bean.getConfirmedAmountText() + "  " + bean.getConfirmedVolText() + "  " + bean.getChargeText());
    }
}
