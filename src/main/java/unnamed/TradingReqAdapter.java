package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.fundtrade.obj.TradingReq;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * The trade records' in-process list (TradeReqFragment): the requests grouped by month under a
 * header each; a row shows the trade, the fund, the amount or volume and the state.
 */
public class TradingReqAdapter extends SectionedBaseAdapter {
    /** The open-ended funds' own business codes; a trade under any other code is a fixed-income ("gs") one. */
    static final List<String> FUND_BUSINESS = Arrays.asList("020", "022", "024", "029", "036", "039", "043", "098");

    private final Context context;
    private final List<String> months;
    private final Map<String, List<TradingReq>> groups;

    public TradingReqAdapter(Context context, List<String> months, Map<String, List<TradingReq>> groups) {
        this.context = context;
        this.months = months;
        this.groups = groups;
    }

    /** Whether the business code is a fixed-income ("gs") trade, whose detail page differs. */
    public static boolean isGsBusiness(String businessCode) {
        return businessCode != null && businessCode.length() > 0 && !FUND_BUSINESS.contains(businessCode);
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
        List<TradingReq> list = groups.get(months.get(section));
        return list == null ? 0 : list.size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        TradingReq req = (TradingReq) getItem(section, position);
        // a redemption (024) or a conversion (036) asks for shares, the others for money
        boolean shares = "024".equals(req.getBusinessCode()) || "036".equals(req.getBusinessCode());
        String amount = shares || isEmpty(req.getApplicationAmountText()) ? req.getApplicationVolText() : req.getApplicationAmountText();
        String state = isEmpty(req.getConfirmFlagName()) ? req.getCheckFlagName() : req.getConfirmFlagName();
        return row(context, convertView, req.getBusinessName() + "  " + req.getFundName(),
                req.getTransActionDate() + "  " + amount + "  " + state);
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return header(context, convertView, months.get(section));
    }

    static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** A row of two lines (reused when the convert view is one). */
    public static View row(Context context, View convertView, String title, String detail) {
        LinearLayout layout;
        if (convertView instanceof LinearLayout && convertView.getTag() == "row") {
            layout = (LinearLayout) convertView;
        } else {
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            layout.setPadding(pad, pad / 2, pad, pad / 2);
            layout.addView(text(context, 15, 0xFF333333));
            layout.addView(text(context, 13, 0xFF999999));
            layout.setTag("row");
        }
        ((TextView) layout.getChildAt(0)).setText(title);
        ((TextView) layout.getChildAt(1)).setText(detail);
        return layout;
    }

    /** A section header line. */
    public static View header(Context context, View convertView, String title) {
        TextView view;
        if (convertView instanceof TextView && convertView.getTag() == "header") {
            view = (TextView) convertView;
        } else {
            view = text(context, 13, 0xFF666666);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            view.setPadding(pad, pad / 3, pad, pad / 3);
            view.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
            view.setTag("header");
        }
        view.setText(title);
        return view;
    }

    private static TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }
}
