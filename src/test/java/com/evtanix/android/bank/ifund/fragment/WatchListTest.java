package com.evtanix.android.bank.ifund.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.cbas.CBASFloatInfoView;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.ifund.IfundTesting;
import com.evtanix.android.bank.ifund.activity.PluginFundActivity;
import com.evtanix.android.bank.ifund.activity.FundManagerActivity;
import com.evtanix.android.bank.ifund.activity.FundSearchActivity;
import com.evtanix.android.bank.ifund.activity.PersonalFundActivity;
import com.evtanix.android.bank.ifund.activity.SynchronizeFundActivity;
import com.evtanix.android.bank.manager.FundInfo;
import com.evtanix.android.bank.manager.SynchronizeFundUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.Switch;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.evtanix.android.fundtrade.fragment.TradeTest;
import com.evtanix.android.fundtrade.obj.FundSearchBean;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.RequestManager2;

@RunWith(RobolectricTestRunner.class)
public class WatchListTest {

    @Before
    public void setUp() throws Exception {
        IfundTesting.fresh();
    }

    private static void watch(String code, String type) {
        FundInfo fund = new FundInfo();
        fund.setId(code);
        fund.setFundType(type);
        MiddleProxy.fundDataBase.updateDBFromObject(RuntimeEnvironment.getApplication(), "financing", fund, code);
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Buys the fund by card: its result adds it to the watch list. */
    private static void bought(String code) {
        FundTradeActivity buy = TradeTest.buy(code, "1000");
        TradeTest.confirmAndPay(buy);
        IfundTesting.await(() -> Utils.isMyFund(buy, code));
    }

    /**
     * The watch list shows the stored funds of its kind, those that buys added too, with the
     * quotes of the module's fund list; the money page shows the income per 10,000 and the seven-day yield; the
     * bar's search key reads 搜索, whole on the screen, and opens the fund search.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void watchListShowsStoredFundsWithQuotes() {
        IfundTesting.addFund("110011", "270002", "我的平衡混合", "net", "2.1043", "gz", "2.1150", "gzrate", "0.51");
        IfundTesting.addFund("003003", "270004", "我的现金宝", "net", "0.6120", "rate", "2.412");
        FundTradeTesting.logIn();
        bought("000002");
        bought("000001");
        watch("270002", "0");
        watch("270004", "1");
        PluginFundActivity activity = IfundTesting.start(PluginFundActivity.class, "action", "action=optionalFund");
        MyFundFragment fragment = (MyFundFragment) IfundTesting.shown(activity);
        ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.myfund_content_pager)
                .findViewById(R.id.my_fund_list_view)).getRefreshableView();
        IfundTesting.await(() -> rows(list) != null && rows(list).getCount() == 2
                && "示例成长混合".equals(shown(list, "000002").getFundName()) && shown(list, "270002").getFundName() != null);
        assertEquals("1.5287", shown(list, "000002").getNav());
        assertEquals("我的平衡混合", shown(list, "270002").getFundName());
        assertEquals("2.1150", shown(list, "270002").getGz());
        assertTrue(activity.findViewById(R.id.my_fund_sdk_manager_btn).isShown());
        View search = activity.findViewById(R.id.my_fund_search_btn);
        shadowOf(activity).clearNextStartedActivities();
        assertTrue(FinanceTestSupport.touchedByWord(search, "搜索"));
        assertEquals(FundSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Switch kind = fragment.getView().findViewById(R.id.my_fund_switch);
        assertEquals(Arrays.asList("非货币基金 left", "货币基金 right"), FundTradeTesting.switchWords(kind));
        FundTradeTesting.touch(kind);
        assertTrue(kind.isChecked());
        ListView money = ((PullToRefreshListView) fragment.getChildFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.my_fund_list_view)).getRefreshableView();
        IfundTesting.await(() -> rows(money) != null && rows(money).getCount() == 2 && shown(money, "270004").getFundName() != null);
        assertEquals("示例货币基金", shown(money, "000001").getFundName());
        assertEquals("我的现金宝", shown(money, "270004").getFundName());
        assertEquals("0.6120", shown(money, "270004").getNav());
        assertEquals("2.412", shown(money, "270004").getRate());
        assertEquals(Arrays.asList("270004", "000001"), stored("1"));
        // the back key, reading 返回, leaves the watch list
        View back = fragment.getView().findViewById(R.id.left_btn);
        assertTrue(FinanceTestSupport.touchedByWord(back, "返回"));
        assertTrue(activity.isFinishing());
    }

    private static FundInfo shown(ListView list, String code) {
        for (int i = 0; i < rows(list).getCount(); i++) {
            if (code.equals(((FundInfo) rows(list).getItem(i)).getId())) {
                return (FundInfo) rows(list).getItem(i);
            }
        }
        return new FundInfo();
    }

    private static List<String> stored(String type) {
        List<String> codes = new ArrayList<>();
        for (FundInfo fund : MiddleProxy.fundDataBase.getFundInfos(RuntimeEnvironment.getApplication(), "financing",
                "fundType='" + type + "'")) {
            codes.add(fund.getId());
        }
        return codes;
    }

    /** The manager moves a fund up, deletes a checked one, and the watch list keeps the new order. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void managerReordersAndDeletes() {
        watch("161725", "0");
        watch("110011", "0");
        watch("000002", "0");
        List<String> before = stored("0");
        FundManagerActivity manager = IfundTesting.start(FundManagerActivity.class,
                new Intent().putExtra("fundType", 0).putExtra("from_tab_name", ".pt"));
        ListView list = manager.findViewById(R.id.fund_manager_list_view);
        assertEquals(3, list.getAdapter().getCount());

        View top = list.getChildAt(2).findViewById(R.id.set_first_image);
        assertTrue(FinanceTestSupport.touchedByWord(top, "置顶"));
        list.performItemClick(list, 1, 1);
        manager.findViewById(R.id.fund_manager_delete_text).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ifund_dialog_right).performClick();
        assertEquals("删除", ((TextView) manager.findViewById(R.id.fund_manager_delete_text)).getText().toString());
        View back = manager.findViewById(R.id.left_btn);
        assertTrue(FinanceTestSupport.touchedByWord(back, "返回"));
        IfundTesting.await(manager::isFinishing);

        assertEquals(Arrays.asList(before.get(2), before.get(1)), stored("0"));
        assertTrue(MiddleProxy.cacheEnabled);
    }

    /** The cloud-sync page shows the masked account and its exit turns the sync off. */
    @Test
    public void syncPageTurnsSyncOff() {
        SynchronizeFundUtil.openSynchronizeFund(RuntimeEnvironment.getApplication());
        RequestManager2.setMobileTelNo("13812345678");
        SynchronizeFundActivity page = IfundTesting.start(SynchronizeFundActivity.class);
        assertEquals("同步账号：138*****678",
                ((TextView) page.findViewById(R.id.synchronize_fund_account_id)).getText().toString());

        page.findViewById(R.id.synchronize_fund_exit_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ifund_dialog_right).performClick();
        assertFalse(SynchronizeFundUtil.isOpenSynchronizedFund(page));
        IfundTesting.await(page::isFinishing);
    }

    /**
     * A typed name finds funds; ticking one adds it to the watch list, tapping it opens it
     * and keeps it in the history, and a finger on the history's foot clears it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchAddsFundAndKeepsHistory() {
        FundSearchActivity search = IfundTesting.start(FundSearchActivity.class);
        FundSearchFragment fragment = (FundSearchFragment) IfundTesting.shown(search);
        ListView list = fragment.getView().findViewById(R.id.fund_list);
        ((EditText) fragment.getView().findViewById(R.id.fund_edit)).setText("白酒");
        IfundTesting.await(() -> list.getAdapter().getCount() == 1
                && "161725".equals(((FundSearchBean) list.getAdapter().getItem(0)).getCode()));

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("示例白酒指数", ((TextView) row.findViewById(R.id.item_fund_name_text)).getText().toString());
        View add = list.getChildAt(0).findViewById(R.id.item_image);
        assertTrue(FinanceTestSupport.touchedByWord(add, "加自选"));
        IfundTesting.await(() -> stored("0").contains("161725"));

        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(PersonalFundActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("161725", detail.getStringExtra("code"));
        // the box's clear key, reading 清除, empties it
        View clear = fragment.getView().findViewById(R.id.search_clear_image);
        assertTrue(FinanceTestSupport.touchedByWord(clear, "清除"));
        assertEquals("", ((EditText) fragment.getView().findViewById(R.id.fund_edit)).getText().toString());
        FundSearchActivity again = IfundTesting.start(FundSearchActivity.class);
        View next = IfundTesting.shown(again).getView();
        next.findViewById(R.id.search_history_fund_btn).performClick();
        ListView history = next.findViewById(R.id.fund_list);
        assertEquals("161725", ((FundSearchBean) history.getAdapter().getItem(0)).getCode());

        com.evtanix.android.fundtrade.activity.FundTradeTesting.touch(next.findViewById(R.id.clear_history_fund_btn));
        assertEquals(View.GONE, history.getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.seartch_none_history_find_text).getVisibility());
    }

    /** A "#" typed while a search waits finds nothing; the name typed after it still finds its fund. */
    @Test
    public void searchAfterHashFindsFunds() {
        FundSearchActivity search = IfundTesting.start(FundSearchActivity.class);
        View page = IfundTesting.shown(search).getView();
        EditText box = page.findViewById(R.id.fund_edit);
        ListView list = page.findViewById(R.id.fund_list);
        box.setText("白");
        box.setText("白#");
        long typed = System.currentTimeMillis();
        IfundTesting.await(() -> System.currentTimeMillis() - typed > 1000);
        box.setText("白酒");
        IfundTesting.await(() -> list.isShown() && list.getAdapter().getCount() == 1
                && "161725".equals(((FundSearchBean) list.getAdapter().getItem(0)).getCode()));
    }

    /** "hexin" typed in the search opens its test menu; its analytics item lays the analytics window over the screen, its close takes it off. */
    @Test
    public void analyticsWindowFromTheSearchMenu() {
        FundSearchActivity search = IfundTesting.start(FundSearchActivity.class);
        ((EditText) IfundTesting.shown(search).getView().findViewById(R.id.fund_edit)).setText("hexin");
        IfundTesting.idle();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.list_item_menu_items);
        items.getChildAt(6).performClick();
        ShadowWindowManagerImpl windows = Shadow.extract(search.getWindowManager());
        CBASFloatInfoView overlay = null;
        for (View view : windows.getViews()) {
            overlay = view instanceof CBASFloatInfoView ? (CBASFloatInfoView) view : overlay;
        }
        assertTrue(overlay != null);
        overlay.findViewById(R.id.cbas_close).performClick();
        assertFalse(windows.getViews().contains(overlay));
    }
}
