package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.fundtrade.obj.BuyFundBean;
import com.evtanix.android.fundtrade.obj.BuyFundSelectListInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the pay popup's choice list (payments, ways to sell, super-coin sub-accounts): the
 * message lines with their coloured parts, a tag, the mark of the chosen row. A row that can't be
 * chosen is greyed; a super-coin sub-account short of money for the buy offers its top-up, which
 * opens over the list.
 */
public class SelectionListAdapter extends BaseAdapter {
    private final Context context;
    private final List<BuyFundSelectListInfoBean> items;
    private final int selectedPosition;
    private final BuyFundBean fundBuyBean;
    private final AdapterItemListener listener;
    private final ResumeEventCallback resumeCallback;

    public SelectionListAdapter(Context context, List<BuyFundSelectListInfoBean> items, int selectedPosition,
                                BuyFundBean fundBuyBean, AdapterItemListener listener, ResumeEventCallback resumeCallback) {
        this.context = context;
        this.items = items == null ? new ArrayList<BuyFundSelectListInfoBean>() : items;
        this.selectedPosition = selectedPosition;
        this.fundBuyBean = fundBuyBean;
        this.listener = listener;
        this.resumeCallback = resumeCallback;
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
    public boolean isEnabled(int position) {
        return items.get(position).isCanUse();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.ifund_pay_pop_selection_list_item, parent, false);
        BuyFundSelectListInfoBean bean = items.get(position);
        TextView top = row.findViewById(R.id.selection_item_top);
        TextView bottom = row.findViewById(R.id.selection_item_bottom);
        TextView tag = row.findViewById(R.id.selection_item_tag);
        ImageView icon = row.findViewById(R.id.selection_item_icon);
        ImageView selected = row.findViewById(R.id.selection_item_selected);
        TextView recharge = row.findViewById(R.id.selection_item_recharge);

        top.setText(topText(bean));
        bottom.setText(bean.getBottomMessage());
        bottom.setVisibility(bean.getBottomMessage() == null || bean.getBottomMessage().isEmpty() ? View.GONE : View.VISIBLE);
        String tagText = bean.getTagMessage();
        tag.setText(tagText);
        tag.setVisibility(tagText == null || tagText.isEmpty() ? View.GONE : View.VISIBLE);
        if (bean.getSelectIconId() != 0) {
            icon.setImageResource(bean.getSelectIconId());
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        selected.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        row.setAlpha(bean.isCanUse() ? 1f : 0.5f);

        boolean topUp = !bean.isCanUse() && fundBuyBean != null
                && bean.getPaymentType() == PayPasswordPresenterImpl.PAY_TYPE_SUPER_COIN;
        recharge.setVisibility(topUp ? View.VISIBLE : View.GONE);
        recharge.setOnClickListener(topUp ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof FragmentActivity) {
                    WebViewLauncher.gotoRechargeSuperCoin((FragmentActivity) context, fundBuyBean, position, resumeCallback);
                }
            }
        } : null);
        return row;
    }

    /** The top line with its coloured part, when the bean names one. */
    static CharSequence topText(BuyFundSelectListInfoBean bean) {
        String text = bean.getTopMessage() == null ? "" : bean.getTopMessage();
        ColorSpanStyle style = bean.getTopMessageForegroundColorSpan();
        int start = bean.getTopMessageStart();
        int end = bean.getTopMessageEnd();
        if (style == null || start < 0 || end > text.length() || start >= end) {
            return text;
        }
        SpannableString string = new SpannableString(text);
        string.setSpan(new android.text.style.ForegroundColorSpan(style.getForegroundColor()), start, end, bean.getTopMessageFlag() == 0 ? Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                : bean.getTopMessageFlag());
        return string;
    }

    public AdapterItemListener getListener() {
        return listener;
    }
}
