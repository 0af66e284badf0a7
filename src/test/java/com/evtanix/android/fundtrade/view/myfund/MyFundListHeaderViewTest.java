package com.evtanix.android.fundtrade.view.myfund;

import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.ifund.IfundTesting;
import com.evtanix.android.bank.ifund.activity.PluginFundActivity;
import com.evtanix.android.bank.manager.FundInfo;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watch list's column head: a column's first tap sorts down, the next up. */
@RunWith(RobolectricTestRunner.class)
public class MyFundListHeaderViewTest {
    static String navs(ListView list) {
        ListAdapter rows = list.getAdapter();
        rows = rows instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) rows).getWrappedAdapter() : rows;
        StringBuilder navs = new StringBuilder();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            navs.append(((FundInfo) rows.getItem(i)).getNav()).append(' ');
        }
        return navs.toString().trim();
    }

    @Test
    public void aColumnSortsDownThenUp() throws Exception {
        IfundTesting.fresh();
        // a second fund with quotes, below the first one's value
        IfundTesting.addFund("519066", "000003", "示例价值股票", "net", "0.9012");
        for (String code : new String[] {"000002", "000003"}) {
            FundInfo fund = new FundInfo();
            fund.setId(code);
            fund.setFundType("0");
            MiddleProxy.fundDataBase.updateDBFromObject(RuntimeEnvironment.getApplication(), "financing", fund, code);
        }
        PluginFundActivity activity = IfundTesting.start(PluginFundActivity.class, "action", "action=optionalFund");
        ListView list = ((PullToRefreshListView) IfundTesting.shown(activity).getView().findViewById(R.id.myfund_content_pager)
                .findViewById(R.id.my_fund_list_view)).getRefreshableView();
        IfundTesting.await(() -> "0.9012 1.5287".equals(navs(list)));
        android.view.View navColumn = list.getRootView().findViewById(R.id.my_fund_left_order);
        navColumn.performClick();
        IfundTesting.await(() -> "1.5287 0.9012".equals(navs(list)));
        navColumn.performClick();
        IfundTesting.await(() -> "0.9012 1.5287".equals(navs(list)));
    }
}
