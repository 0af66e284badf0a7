/*
 * Extends the fund list header with two more sortable columns, my_fund_jzgs and my_fund_gszf, each
 * with its own click counter whose parity picks the arrow and the order direction. A click goes to
 * the superclass handler first, then these two ids run the local sort methods. Every inherited
 * sort and reset is overridden to clear these two columns' counters and arrows first, keeping a
 * single arrow visible across all columns. The local sorts zero all inherited counters, clear
 * every inherited arrow, post an analytics event and report field "gz" or "gzrate" through
 * notifyOrderChanged.
 */
package com.evtanix.android.fundtrade.view.myfund;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.UmsAgentUtil;

public class MyFundListDragAbleHeaderView extends MyFundListHeaderView {

    private TextView jzgsView = null;

    private TextView gszfView = null;

    /**
     * viewMode2 does for these two columns what viewMode does in the superclass, choosing which
     * event id is posted; it starts at 0, so the else branches apply unless it is set to 1.
     */
    protected int jzgsClickCount = 0, gszfClickCount = 0, viewMode2 = 0;

    public MyFundListDragAbleHeaderView(Context context) {
        super(context);
    }

    public MyFundListDragAbleHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        // super.initViews must run first because it binds leftOrderView and the other inherited
        // views that the sort methods here write to; both ids below must exist in the layout or
        // setOnClickListener throws NullPointerException.
        super.initViews();
        jzgsView = (TextView)findViewById(R.id.my_fund_jzgs);
        gszfView = (TextView)findViewById(R.id.my_fund_gszf);
        jzgsView.setOnClickListener(this);
        gszfView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The superclass dispatch ignores these two ids, so each click still triggers at most one
        // sort.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.my_fund_jzgs) {
            sortByEstimatedRate();
        } else if (id == R.id.my_fund_gszf) {
            sortByGrowth();
        }
    }

    @Override
    public void resetOrderView() {
        // Clearing here keeps the extra columns in step with the superclass reset, which has no
        // knowledge of them.
        clearDrawables();
        super.resetOrderView();
    }

    @Override
    protected void sortByRate() {
        clearDrawables();
        super.sortByRate();
    }

    @Override
    protected void sortByTmonth() {
        clearDrawables();
        super.sortByTmonth();
    }

    @Override
    protected void sortByHyear() {
        clearDrawables();
        super.sortByHyear();
    }

    @Override
    protected void sortByMonth() {
        clearDrawables();
        super.sortByMonth();
    }

    @Override
    protected void sortByYear() {
        clearDrawables();
        super.sortByYear();
    }

    @Override
    protected void sortByNav() {
        clearDrawables();
        super.sortByNav();
    }

    /**
     * Touches only the two extra columns; the inherited counters and arrows are handled by the
     * superclass method that each override calls next.
     */
    private void clearDrawables() {
        jzgsClickCount = 0;
        gszfClickCount = 0;
        jzgsView.setCompoundDrawables(null, null, null, null);
        gszfView.setCompoundDrawables(null, null, null, null);
    }

    private void sortByEstimatedRate() {
        navClickCount = 0;
        rateClickCount = 0;
        // Example: the first click makes jzgsClickCount 1, which is odd, so the desc arrow shows
        // and "desc" is reported; a second click makes it 2, giving asc; any other column's sort
        // zeroes it, so the next click here is desc again.
        jzgsClickCount++;
        hyearClickCount = 0;
        monthClickCount = 0;
        tmonthClickCount = 0;
        yearClickCount = 0;
        gszfClickCount = 0;
        Drawable desc = getResources().getDrawable(R.drawable.ifund_order_desc);
        Drawable asc = getResources().getDrawable(R.drawable.ifund_order_asc);
        desc.setBounds(0, 0, desc.getMinimumWidth(), desc.getMinimumHeight());
        asc.setBounds(0, 0, asc.getMinimumWidth(), asc.getMinimumHeight());
        leftOrderView.setCompoundDrawables(null, null, null, null);
        rightOrderView.setCompoundDrawables(null, null, null, null);
        jzgsView.setCompoundDrawables(null, null, jzgsClickCount % 2 == 1 ? desc : asc, null);
        gszfView.setCompoundDrawables(null, null, null, null);
        monthView.setCompoundDrawables(null, null, null, null);
        tmonthView.setCompoundDrawables(null, null, null, null);
        hyearView.setCompoundDrawables(null, null, null, null);
        yearView.setCompoundDrawables(null, null, null, null);
        // Chooses between two event ids by viewMode2.
        if (viewMode2 == 1) {
            UmsAgentUtil.postEvent(getContext(), "903");
        } else {
            UmsAgentUtil.postEvent(getContext(), "905");
        }
        notifyOrderChanged("gz", jzgsClickCount % 2 == 1 ? "desc" : "asc");
    }

    private void sortByGrowth() {
        navClickCount = 0;
        hyearClickCount = 0;
        monthClickCount = 0;
        tmonthClickCount = 0;
        yearClickCount = 0;
        rateClickCount = 0;
        jzgsClickCount = 0;
        // Same parity rule as the estimated-rate column: an odd count gives desc and "desc", an
        // even count gives asc and "asc".
        gszfClickCount++;
        Drawable desc = getResources().getDrawable(R.drawable.ifund_order_desc);
        Drawable asc = getResources().getDrawable(R.drawable.ifund_order_asc);
        desc.setBounds(0, 0, desc.getMinimumWidth(), desc.getMinimumHeight());
        asc.setBounds(0, 0, asc.getMinimumWidth(), asc.getMinimumHeight());
        leftOrderView.setCompoundDrawables(null, null, null, null);
        rightOrderView.setCompoundDrawables(null, null, null, null);
        jzgsView.setCompoundDrawables(null, null, null, null);
        tmonthView.setCompoundDrawables(null, null, null, null);
        hyearView.setCompoundDrawables(null, null, null, null);
        yearView.setCompoundDrawables(null, null, null, null);
        monthView.setCompoundDrawables(null, null, null, null);
        gszfView.setCompoundDrawables(null, null, gszfClickCount % 2 == 1 ? desc : asc, null);
        if (viewMode2 == 1) {
            UmsAgentUtil.postEvent(getContext(), "904");
        } else {
            UmsAgentUtil.postEvent(getContext(), "906");
        }
        // Reported field key for this column is "gzrate"; the listener receives it exactly like
        // the superclass keys.
        notifyOrderChanged("gzrate", gszfClickCount % 2 == 1 ? "desc" : "asc");
    }

}
