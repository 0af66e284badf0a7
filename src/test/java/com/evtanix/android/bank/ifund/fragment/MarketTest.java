package com.evtanix.android.bank.ifund.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.IfundTesting;
import com.evtanix.android.bank.ifund.activity.DtActivity;
import com.evtanix.android.bank.ifund.activity.FundSearchActivity;
import com.evtanix.android.bank.ifund.activity.IFundTabActivity;
import com.evtanix.android.bank.ifund.activity.NewFundActivity;
import com.evtanix.android.bank.ifund.activity.RevenueRankActivity;
import com.evtanix.android.bank.manager.DtbDetail;
import com.evtanix.android.bank.manager.NewFundObj;
import com.evtanix.android.bank.manager.RevenueRank;
import com.evtanix.android.bank.widget.CommunityModule;
import com.evtanix.android.bank.widget.DtbListView;
import com.evtanix.android.bank.widget.FundBanner;
import com.evtanix.android.bank.widget.HomePageBottomModule;
import com.evtanix.android.bank.widget.NoticeMoudle;
import com.evtanix.android.bank.widget.OperationContainer;
import com.evtanix.android.bank.widget.RcmdProductModule;
import com.evtanix.android.fundtrade.view.MarketBottomInfo;
import com.evtanix.android.bank.widget.NewFundForeCastListView;
import com.evtanix.android.bank.widget.NewFundListView;
import com.evtanix.android.bank.widget.RevenueFilterView;
import com.evtanix.android.bank.widget.RevenueRankListView;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.evtanix.android.fundtrade.fragment.BuyFundDetailsFragment;
import com.evtanix.android.fundtrade.obj.FinancialItemModel;
import com.evtanix.android.fundtrade.obj.SolidChargeListBean;
import com.evtanix.android.fundtrade.view.BankSpinner;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import stubserver.StubServer;
import unnamed.FundTradeHelper;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    @Before
    public void setUp() throws Exception {
        IfundTesting.fresh();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page of that kind that the screen's pager shows. */
    private static <T> T page(FragmentActivity screen, Class<T> type) {
        IfundTesting.idle();
        return page(screen.getSupportFragmentManager().getFragments(), type);
    }

    /** The shown page of this type among these fragments or the pages nested in them. */
    private static <T> T page(List<Fragment> fragments, Class<T> type) {
        for (Fragment page : fragments) {
            if (type.isInstance(page) && page.getUserVisibleHint() && page.getView() != null) {
                return type.cast(page);
            }
            T nested = page.isAdded() ? page(page.getChildFragmentManager().getFragments(), type) : null;
            if (nested != null) {
                return nested;
            }
        }
        return null;
    }

    /**
     * The ranking link opens the yield ranking, best of this year first; another period ranks again; the
     * bar's filter key reads 筛选, whole on the screen, and opens the filter.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rankingOrdersByPeriod() throws Exception {
        FragmentActivity screen = IfundTesting.link("action=revenueranking");
        View page = IfundTesting.shown(screen).getView();
        RevenueRankListView list = page.findViewById(R.id.content_list);
        IfundTesting.await(() -> list.getRevnueRankList() != null && list.getRevnueRankList().size() > 2);
        assertEquals("519066", list.getRevnueRankList().get(0).getId());
        assertEquals("161725", list.getRevnueRankList().get(1).getId());
        // the first fund's 加自选 key puts it on the watch list
        View add = page.findViewById(R.id.collect_checkbox);
        assertTrue(FinanceTestSupport.says(add, "加自选") && FinanceTestSupport.wholeOnScreen(add));
        FundTradeTesting.touch((View) add.getParent());
        assertTrue(Utils.isMyFund(screen, "519066"));

        page.findViewById(R.id.revenuerank_month_tab).performClick();
        IfundTesting.await(() -> list.getRevnueRankList().size() > 2 && "110011".equals(list.getRevnueRankList().get(1).getId()));
        List<RevenueRank> ranks = list.getRevnueRankList();
        for (int i = 1; i < ranks.size(); i++) {
            assertTrue(Double.parseDouble(ranks.get(i - 1).getMonth()) >= Double.parseDouble(ranks.get(i).getMonth()));
        }

        // The money funds rank by their seven-day yield; the filter (best week) keeps the one
        // fund, with its code and date.
        IfundTesting.addFund("003003", "270004", "我的现金宝", "rate", "2.600", "week", "0.09", "date", "2024-03-07");
        ((ViewPager) page.findViewById(R.id.revenuerank_content_pager)).setCurrentItem(1);
        IfundTesting.idle();
        RevenueRankListView money = shownRankPage(IfundTesting.shown(screen)).findViewById(R.id.content_list);
        IfundTesting.await(() -> money.getRevnueRankList() != null && money.getRevnueRankList().size() == 4);
        assertEquals("270004", money.getRevnueRankList().get(0).getId());
        assertEquals("2.600", money.getRevnueRankList().get(0).getTotalnet());
        assertEquals("003003", money.getRevnueRankList().get(1).getId());

        View filterKey = page.findViewById(R.id.filter_btn);
        assertTrue(FinanceTestSupport.touchedByWord(filterKey, "筛选"));
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getWindowManager());
        RevenueFilterView filter = null;
        for (View window : windows.getViews()) {
            filter = filter == null ? IfundTesting.find(window, RevenueFilterView.class) : filter;
        }
        ((CheckBox) filter.findViewById(R.id.week_selector)).setChecked(true);
        filter.findViewById(R.id.filter_btn).performClick();
        IfundTesting.await(() -> money.getRevnueRankList().size() == 1);
        RevenueRankFragment.titleStr = "";
        assertEquals("270004", money.getRevnueRankList().get(0).getId());
        assertEquals("2024-03-07", money.getRevnueRankList().get(0).getEnddate());
    }

    /** The view of the ranking's page of the kind that is shown. */
    private static View shownRankPage(Fragment ranking) {
        for (Fragment kind : ranking.getChildFragmentManager().getFragments()) {
            if (kind.getUserVisibleHint() && kind.getView() != null) {
                return kind.getView();
            }
        }
        return null;
    }

    /**
     * New funds on sale with the featured one, under the title in white on the red bar; a
     * row opens its fund, the forecast lists those to come.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newFundsAndForecast() throws Exception {
        FragmentActivity screen = IfundTesting.link("action=newfund");
        View page = IfundTesting.shown(screen).getView();
        NewFundListView list = page.findViewById(R.id.newfund_list_view);
        IfundTesting.await(() -> list.getNewFundObjs() != null && list.getNewFundObjs().size() == 1
                && "远航科技创新混合".equals(text(page, R.id.newfund_recommend_fund_name)));
        assertEquals("晨光稳健债券", list.getNewFundObjs().get(0).getName());
        ViewGroup bar = page.findViewById(R.id.title_bar);
        TextView title = bar.findViewById(R.id.title);
        assertEquals("新发基金", title.getText().toString());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        Rect at = new Rect();
        title.getDrawingRect(at);
        bar.offsetDescendantRectToMyCoords(title, at);
        assertEquals(screen.getResources().getColor(R.color.ifund_title_bar_background_red),
                drawn.getPixel(at.left - 2, at.centerY()));

        list.getRefreshableView().performItemClick(null, 1, 0);
        Intent fund = shadowOf(screen).getNextStartedActivity();
        assertEquals("013002", fund.getStringExtra("code"));

        page.findViewById(R.id.right_text).performClick();
        View forecast = IfundTesting.shown(screen).getView();
        NewFundForeCastListView coming = forecast.findViewById(R.id.newfund_forecast_list_view);
        IfundTesting.await(() -> coming.getRefreshableView().getAdapter().getCount() == 2);
        assertEquals("013003", ((NewFundObj) coming.getRefreshableView().getAdapter().getItem(1)).getId());
    }

    /** The regular-investment link opens the ranking of plan returns, stock funds first. */
    @Test
    public void regularInvestmentRanking() throws Exception {
        FragmentActivity screen = IfundTesting.link("action=dtb");
        ListView list = ((DtbListView) IfundTesting.shown(screen).getView().findViewById(R.id.content_list)).getRefreshableView();
        IfundTesting.await(() -> list.getAdapter().getCount() == 2);
        DtbDetail row = (DtbDetail) list.getAdapter().getItem(1);
        assertEquals("519066", row.getFundCode());
        assertEquals("14.58", row.getSdtYear());
    }

    /** The wealth link opens the current products, a lazy page that loads when shown; the fixed-income page lists its products. */
    @Test
    public void wealthProducts() throws Exception {
        FragmentActivity screen = IfundTesting.link("action=currentFinance");
        IfundTesting.await(() -> page(screen, FinancialItemFragment.class) != null);
        ListView current = ((com.handmark.pulltorefresh.lib2.PullToRefreshListView) page(screen, FinancialItemFragment.class)
                .getView().findViewById(R.id.list_view)).getRefreshableView();
        IfundTesting.await(() -> current.getAdapter() != null && current.getAdapter().getCount() == 3);
        assertEquals("示例货币基金", ((FinancialItemModel) current.getAdapter().getItem(1)).getFundName());
        assertEquals("晨光现金宝", ((FinancialItemModel) current.getAdapter().getItem(2)).getFundName());

        FragmentActivity fixed = IfundTesting.link("action=gslist");
        IfundTesting.await(() -> page(fixed, SolidChargeListFragment.class) != null);
        ListView products = page(fixed, SolidChargeListFragment.class).getView().findViewById(R.id.solid_charge_list_view);
        IfundTesting.await(() -> products.getAdapter() != null && products.getAdapter().getCount() == 3);
        assertEquals("定期宝90天A", ((SolidChargeListBean) products.getAdapter().getItem(0)).getFundName());
    }

    /** Pulled up once, the fixed-income page adds the next page's products under the first page's. */
    @Test
    public void fixedIncomeNextPage() throws Exception {
        for (int i = 1; i <= 22; i++) {
            StubServer.list("ifundFixedIncome").add(JSON.parseObject("{\"code\":\"G" + i + "\",\"name\":\"稳盈" + i
                    + "号\",\"seq\":\"1\",\"status\":\"2\",\"istop\":\"0\",\"yearsy\":\"3.20\",\"year_title\":\"预期年化收益率\","
                    + "\"deadline\":\"60天\",\"minbuy\":\"1000\",\"openstartday\":\"2024-03-01\",\"deadlineKind\":\"1\"}"));
        }
        FragmentActivity fixed = IfundTesting.link("action=gslist");
        IfundTesting.await(() -> fixed.findViewById(R.id.solid_charge_list_view) != null);
        ListView products = fixed.findViewById(R.id.solid_charge_list_view);
        IfundTesting.await(() -> products.getAdapter() != null && products.getAdapter().getCount() == 20);
        // dragged up till the list takes the pull-up's answer
        int[] answers = {0};
        products.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                answers[0]++;
            }
        });
        FinanceTestSupport.dragTill(fixed, 400, 50, 300, () -> answers[0] > 0);
        assertEquals(25, products.getAdapter().getCount());
        assertEquals("稳盈22号", ((SolidChargeListBean) products.getAdapter().getItem(24)).getFundName());
    }

    /** A fixed-income product's detail shows its yield and term; buying goes to the trade screen; its sales record lists its purchases. */
    @Test
    public void fixedIncomeDetailBuys() throws Exception {
        FragmentActivity screen = IfundTesting.link("action=gsxq,code=F001,fundname=%E5%AE%9A%E6%9C%9F%E5%AE%9D90%E5%A4%A9A,seq=1,openday=2024-03-01");
        View page = IfundTesting.shown(screen).getView();
        IfundTesting.await(() -> "3.85".equals(text(page, R.id.yearsy)));
        assertEquals("90天", text(page, R.id.deadline));
        assertEquals("1000", text(page, R.id.minbuy));
        page.findViewById(R.id.buy).performClick();
        Intent buy = shadowOf(screen).getNextStartedActivity();
        assertEquals("login_buy", buy.getStringExtra("process"));
        assertEquals("F001", buy.getStringExtra("code"));

        // the sales record over the detail: the product's purchases, newest first
        StubServer.list("ifundFixedBuyRecords").add(0, JSON.parseObject(
                "{\"code\":\"F001\",\"date\":\"2024-03-07 14:30\",\"username\":\"王**\",\"amount\":\"20000\"}"));
        page.findViewById(R.id.buy_record).performClick();
        Fragment record = IfundTesting.shown(screen);
        assertTrue(record instanceof SolidChargeDetailsBuyRecordFragment);
        ListView rows = ((PullToRefreshListView) record.getView().findViewById(R.id.buy_record_listview)).getRefreshableView();
        IfundTesting.await(() -> rows.getAdapter() != null && rows.getCount() == rows.getHeaderViewsCount() + 3);
        assertEquals("20000", ((SolidChargeDetailsBuyRecordBean) rows.getItemAtPosition(rows.getHeaderViewsCount())).getAmount());
    }

    /** A product on presale offers its subscription (logged in); a sold-out one offers the other products instead. */
    @Test
    public void fixedIncomeActionFollowsItsState() throws Exception {
        IfundTesting.logIn();
        FragmentActivity presale = IfundTesting.link("action=gsxq,code=F002,fundname=%E5%AE%9A%E6%9C%9F%E5%AE%9D180%E5%A4%A9,seq=2,openday=2024-04-01");
        View page = IfundTesting.shown(presale).getView();
        IfundTesting.await(() -> "4.10".equals(text(page, R.id.yearsy)));
        assertEquals(presale.getString(R.string.ifund_subscribe_buy_str), text(page, R.id.buy));
        page.findViewById(R.id.buy).performClick();
        Intent subscribe = shadowOf(presale).getNextStartedActivity();
        assertEquals("process_subscribe_buy", subscribe.getStringExtra("process"));
        assertEquals("F002", subscribe.getStringExtra("code"));

        FragmentActivity soldOut = IfundTesting.link("action=gsxq,code=F003,fundname=%E5%AE%9A%E6%9C%9F%E5%AE%9D365%E5%A4%A9,seq=3,openday=2024-01-01");
        View sold = IfundTesting.shown(soldOut).getView();
        IfundTesting.await(() -> "4.50".equals(text(sold, R.id.yearsy)));
        assertEquals(soldOut.getString(R.string.ifund_gs_watch_other_fund), text(sold, R.id.buy));
        sold.findViewById(R.id.buy).performClick();
        assertTrue(IfundTesting.shown(soldOut) instanceof SolidChargeListFragment);
    }

    /**
     * A strategy link, logged in, opens the strategy buy's first step: the funds' fee rates
     * and an amount's fee. A fund above the customer's risk level (161725's 4 against her 3) stops
     * the step at the over-risk dialog; at level 4 the next step confirms each fund's share.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void strategyBuyFirstStep() throws Exception {
        String strategy = "action=strategy,cl_name=%E7%A8%B3%E5%81%A5%E7%BB%84%E5%90%88,cl_id=P1,fund_code=161725|217022|110011,fund_ratio=50|40|10,fund_min=1000";
        FundTradeTesting.logIn();
        FragmentActivity low = IfundTesting.link(strategy);
        View lowStep = ((StrategyBuyFirstStep) IfundTesting.shown(low)).getView();
        IfundTesting.await(() -> "0.15%".equals(text(lowStep, R.id.new_rate_value)));
        assertEquals("1.50%", text(lowStep, R.id.origin_rate_value));
        ((TextView) lowStep.findViewById(R.id.monetary_edittext)).setText("10000");
        assertEquals("15.00元", text(lowStep, R.id.new_cost_value));
        ((TextView) lowStep.findViewById(R.id.monetary_edittext)).setText("2000");
        FundTradeTesting.touch(lowStep.findViewById(R.id.ft_buy_next_step));
        assertTrue(FundTradeTesting.dialogText().contains(low.getString(R.string.ifund_over_risk_default)));
        assertTrue(IfundTesting.shown(low) instanceof StrategyBuyFirstStep);

        StubServer.find("tradeCustomers", "custId", "100001").put("clientRiskRate", "4");
        FundTradeHelper.clearLoginState(low);
        FundTradeTesting.logIn();
        FragmentActivity screen = IfundTesting.link(strategy);
        View step = IfundTesting.shown(screen).getView();
        IfundTesting.await(() -> "0.15%".equals(text(step, R.id.new_rate_value)));
        // paid from the Syb account (the first payment) up to its balance: the confirm page and the result
        ((TextView) step.findViewById(R.id.monetary_edittext)).setText("2000");
        FundTradeTesting.touch(step.findViewById(R.id.ft_buy_next_step));
        assertEquals("使用收益宝（示例货币基金）", text(IfundTesting.shown(screen).getView(), R.id.ft_confirm_banktext));
        FundTradeTesting.tap(screen.findViewById(R.id.ft_confirm_next_step));
        FundTradeTesting.awaitDrawn(FundTradeTesting.payWithPassword(screen, FundTradeTesting.PASSWORD),
                () -> IfundTesting.shown(screen) instanceof BuyFundDetailsFragment);
        com.alibaba.fastjson.JSONObject order = StubServer.find("ftTrades", "vc_fundcode", "217022");
        assertEquals("800.00", order.getString("nd_applicationamount"));
        assertEquals("收益宝", order.getString("capitalmethodname"));
        wholeResult(screen, 3);

        IfundTesting.addFund("110011", "270002", "我的平衡混合");
        FragmentActivity mine = IfundTesting.link(
                "action=strategy,cl_name=%E6%88%91%E7%9A%84%E7%BB%84%E5%90%88,cl_id=P9,fund_code=270002|519066|110011,fund_ratio=30|50|20,fund_min=1000");
        View first = IfundTesting.shown(mine).getView();
        IfundTesting.await(() -> "0.15%".equals(text(first, R.id.new_rate_value)));
        ListView payments = ((BankSpinner) first.findViewById(R.id.ft_buy_select_bank_item)).findView(R.id.spinner_content);
        payments.performItemClick(null, payments.getAdapter().getCount() - 1, 0);
        ((TextView) first.findViewById(R.id.monetary_edittext)).setText("2000");
        first.findViewById(R.id.ft_buy_next_step).performClick();
        ViewGroup funds = IfundTesting.shown(mine).getView().findViewById(R.id.ft_confirm_funds_layout);
        assertEquals("我的平衡混合", text(funds.getChildAt(0), R.id.ft_confirm_strategy_fund_name));
        assertEquals("¥600.00", text(funds.getChildAt(0), R.id.ft_confirm_fund_fee));
        assertEquals("晨光蓝筹股票", text(funds.getChildAt(1), R.id.ft_confirm_strategy_fund_name));
        assertEquals("¥1000.00", text(funds.getChildAt(1), R.id.ft_confirm_fund_fee));
        // paid by the card, after a wrong password: an order on the card for each fund at its share, and the result
        FundTradeTesting.touch(mine.findViewById(R.id.ft_confirm_next_step));
        android.app.Activity pad = FundTradeTesting.payWithPassword(mine, "654321");
        IfundTesting.await(() -> text(pad.getWindow().getDecorView(), R.id.fragment_pay_password_tv_error_hint).contains("交易密码错误"));
        ((TextView) pad.findViewById(R.id.fragment_pay_password_et)).setText(FundTradeTesting.PASSWORD);
        FundTradeTesting.touch(pad.findViewById(R.id.fragment_pay_password_btn_sure));
        FundTradeTesting.awaitDrawn(pad, () -> IfundTesting.shown(mine) instanceof BuyFundDetailsFragment);
        com.alibaba.fastjson.JSONArray trades = StubServer.list("ftTrades");
        // the three orders go out side by side, so the server may take them in any order
        String[] orders = {"110011 400.00 T100001-2", "270002 600.00 T100001-2", "519066 1000.00 T100001-2"};
        List<String> placed = new java.util.ArrayList<>();
        for (int i = trades.size() - orders.length; i < trades.size(); i++) {
            com.alibaba.fastjson.JSONObject trade = trades.getJSONObject(i);
            placed.add(trade.getString("vc_fundcode") + " " + trade.getString("nd_applicationamount")
                    + " " + trade.getString("vc_transactionaccountid"));
        }
        java.util.Collections.sort(placed);
        assertEquals(java.util.Arrays.asList(orders), placed);
        wholeResult(mine, 3);
    }

    /** The result page shows each fund's row and the lines under them, then its totals; its 购买 keeps the page. */
    private static void wholeResult(FragmentActivity screen, int funds) {
        View page = IfundTesting.shown(screen).getView();
        ViewGroup rows = (ViewGroup) ((ViewGroup) page.findViewById(R.id.ft_buy_details_fragment)).getChildAt(0);
        assertEquals(funds, rows.getChildCount());
        for (int i = 0; i < funds; i++) {
            assertTrue(rows.getChildAt(i).findViewById(R.id.ft_details_info_text).getGlobalVisibleRect(new Rect()));
            assertTrue(i == 0 || rows.getChildAt(i).findViewById(R.id.line).getGlobalVisibleRect(new Rect()));
        }
        assertTrue(page.findViewById(R.id.ft_deatils_success_fee).getGlobalVisibleRect(new Rect()));
        FundTradeTesting.touch(page.findViewById(R.id.ft_buy_details_top_btn));
        assertTrue(IfundTesting.shown(screen) instanceof BuyFundDetailsFragment);
    }

    /**
     * The market link opens the tab screen on its wealth page: today's pick, money funds,
     * regular-term funds, fixed income and its series (every row with its bar), the end; the fund
     * page has the banner, the pictures, the top returns with their "more" and the hot topics. An
     * item touched opens its fund, product or page.
     */
    @Test
    public void marketPages() throws Exception {
        FragmentActivity tabs = IfundTesting.link("action=market,selectIndex=1");
        IfundTesting.await(() -> marketPage(tabs, 1) != null && ((ViewGroup) marketPage(tabs, 1).findViewById(R.id.content)).getChildCount() == 6);
        ViewGroup modules = marketPage(tabs, 1).findViewById(R.id.content);
        ListView money = IfundTesting.find(modules.getChildAt(1), ListView.class);
        ListView fixed = IfundTesting.find(modules.getChildAt(3), ListView.class);
        assertEquals(2, money.getAdapter().getCount());
        assertEquals(3, fixed.getAdapter().getCount());
        assertTrue(modules.getChildAt(5) instanceof MarketBottomInfo);
        assertEquals("003003", touched(tabs, money.getChildAt(1)).getStringExtra("code"));
        Intent product = touched(tabs, fixed.getChildAt(1));
        assertEquals("F002", product.getStringExtra("code"));
        assertEquals("定期宝180天", product.getStringExtra("name"));

        assertEquals("F001", touched(tabs, modules.getChildAt(0)).getStringExtra("code"));
        assertEquals("091010", touched(tabs, IfundTesting.find(modules.getChildAt(2), ListView.class).getChildAt(0)).getStringExtra("code"));
        ListView series = IfundTesting.find(modules.getChildAt(4), ListView.class);
        assertEquals(3, series.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(series.getChildAt(i).findViewById(R.id.progress_bar).getHeight() > 0);
        }
        assertEquals("F003", touched(tabs, series.getChildAt(2)).getStringExtra("code"));

        FragmentActivity funds = IfundTesting.link("action=market,selectIndex=0");
        IfundTesting.await(() -> marketPage(funds, 0) != null && ((ViewGroup) marketPage(funds, 0).findViewById(R.id.content)).getChildCount() == 6);
        ViewGroup fundModules = marketPage(funds, 0).findViewById(R.id.content);
        assertEquals(NewFundActivity.class.getName(), touched(funds, fundModules.getChildAt(0)).getComponent().getClassName());
        ViewGroup pictures = fundModules.getChildAt(2).findViewById(R.id.ll_content);
        assertEquals(DtActivity.class.getName(), touched(funds, pictures.getChildAt(0)).getComponent().getClassName());
        assertEquals("161725", touched(funds, IfundTesting.find(fundModules.getChildAt(3), ListView.class).getChildAt(2)).getStringExtra("code"));
        View more = fundModules.getChildAt(3).findViewById(R.id.ll_show_more);
        assertEquals("更多", text(more, R.id.tv_show_more_title));
        assertEquals(RevenueRankActivity.class.getName(), touched(funds, more).getComponent().getClassName());
        assertEquals("040046", touched(funds, IfundTesting.find(fundModules.getChildAt(4), GridView.class).getChildAt(2)).getStringExtra("code"));

        // 市场 touched again after 首页 and after 自选: the fund page shows its top returns' rows and the hot topics
        for (int other : new int[] {R.id.home_btn, R.id.myfund_btn}) {
            FundTradeTesting.touch(funds.findViewById(other));
            FundTradeTesting.settle(200);
            FundTradeTesting.touch(funds.findViewById(R.id.market_btn));
            IfundTesting.await(() -> marketPage(funds, 0) != null && ((ViewGroup) marketPage(funds, 0).findViewById(R.id.content)).getChildCount() == 6);
            ViewGroup again = marketPage(funds, 0).findViewById(R.id.content);
            assertTrue(FinanceTestSupport.withText(again.getChildAt(3), "收益排行") != null
                    && IfundTesting.find(again.getChildAt(3), ListView.class).getChildCount() > 0);
            assertTrue(FinanceTestSupport.withText(again.getChildAt(4), "热门投资") != null
                    && IfundTesting.find(again.getChildAt(4), GridView.class).getChildCount() > 0);
        }
        // its 理财 title still turns to the wealth page, its 搜索 still opens the search
        FundTradeTesting.touch(FinanceTestSupport.withText(funds.findViewById(R.id.market_top_switch), "理财"));
        IfundTesting.await(() -> marketPage(funds, 1) != null);
        assertEquals(FundSearchActivity.class.getName(), touched(funds, funds.findViewById(R.id.market_search_btn)).getComponent().getClassName());
    }

    /** The screen that a finger on the view opens (a list's row after its pressed time), once the page has scrolled it into sight. */
    private static Intent touched(FragmentActivity tabs, View view) {
        shadowOf(tabs).clearNextStartedActivities();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        FundTradeTesting.touch(view);
        IfundTesting.await(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        return shadowOf(tabs).getNextStartedActivity();
    }

    /** The strategy amount must lie within the strategy's limits and the paying Syb account's balance (2000 here). */
    @Test
    public void strategyAmountRules() throws Exception {
        IfundTesting.logIn();
        FragmentActivity screen = IfundTesting.link(
                "action=strategy,cl_name=%E7%A8%B3%E5%81%A5%E7%BB%84%E5%90%88,cl_id=P1,fund_code=161725|217022,fund_ratio=60|40,fund_min=1000");
        View step = IfundTesting.shown(screen).getView();
        IfundTesting.await(() -> "0.15%".equals(text(step, R.id.new_rate_value)));
        TextView amount = step.findViewById(R.id.monetary_edittext);
        View next = step.findViewById(R.id.ft_buy_next_step);
        amount.setText("500");
        assertEquals("单笔限额1000-100.00万元", text(step, R.id.error_message_text));
        assertFalse(next.isEnabled());
        amount.setText("5000");
        assertEquals(screen.getString(R.string.ifund_syb_not_enough), text(step, R.id.error_message_text));
        assertFalse(next.isEnabled());
        amount.setText("2000");
        assertEquals("", text(step, R.id.error_message_text));
        assertTrue(next.isEnabled());
    }

    /**
     * The tab screen opens on the home page: the server's modules in their order, then the page's
     * end; the steady-income tile opens the wealth products on the regular-term funds, a row its fund's page
     * with its type, term and payout; the title bar's search and message keys read their word, whole on the screen,
     * and open the fund search and the message centre.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeModules() throws Exception {
        IFundTabActivity tabs = IfundTesting.start(IFundTabActivity.class);
        IfundTesting.await(() -> homeContent(tabs) != null && homeContent(tabs).getChildCount() > 1);
        ViewGroup modules = homeContent(tabs);
        Class<?>[] expected = {FundBanner.class, OperationContainer.class, NoticeMoudle.class, RcmdProductModule.class,
                CommunityModule.class, HomePageBottomModule.class};
        assertEquals(expected.length, modules.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], modules.getChildAt(i).getClass());
        }
        View bar = modules.getRootView();
        assertEquals(FundSearchActivity.class.getName(), keyOpens(tabs, bar.findViewById(R.id.home_search_btn), "搜索").getComponent().getClassName());
        assertEquals("process_newhome_to_new_messagecenter", keyOpens(tabs, bar.findViewById(R.id.home_message_btn), "消息").getStringExtra("process"));

        GridView tiles = IfundTesting.find(modules.getChildAt(1), GridView.class);
        assertEquals("稳健收益", text(tiles.getAdapter().getView(3, null, tiles), R.id.textView));
        shadowOf(tabs).clearNextStartedActivities();
        tiles.performItemClick(null, 3, 0);
        FragmentActivity wealth = IfundTesting.next(tabs);
        IfundTesting.await(() -> page(wealth, FinancialItemFragment.class) != null);
        ListView products = ((PullToRefreshListView) page(wealth, FinancialItemFragment.class)
                .getView().findViewById(R.id.list_view)).getRefreshableView();
        IfundTesting.await(() -> products.getAdapter() != null && products.getAdapter().getCount() == 2);
        assertEquals("稳利7天理财债券", ((FinancialItemModel) products.getAdapter().getItem(1)).getFundName());
        // a row opens the page of its fund, which loads it
        products.performItemClick(null, 1, 0);
        FragmentActivity fund = IfundTesting.next(wealth);
        IfundTesting.await(() -> IfundTesting.shown(fund) instanceof PersonalHomeMoneyFundFragment
                && "2.285".equals(text(IfundTesting.shown(fund).getView(), R.id.personal_money_qrnh_text)));
        // its type, term and payout
        View terms = IfundTesting.shown(fund).getView();
        assertEquals("短期理财债券型", text(terms, R.id.personal_money_type_text));
        assertEquals("7天", text(terms, R.id.personal_money_lcqx_text));
        assertEquals("到期分配", text(terms, R.id.personal_money_syfp_text));
    }

    /** The home page's notice: a drag that starts on it opens nothing; a touch opens its fund's page once. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeNoticeOpensItsFundOncePerTouch() throws Exception {
        IFundTabActivity tabs = IfundTesting.start(IFundTabActivity.class);
        IfundTesting.await(() -> homeContent(tabs) != null && homeContent(tabs).getChildCount() > 2);
        View notice = homeContent(tabs).getChildAt(2);
        assertTrue(notice instanceof NoticeMoudle && notice.isShown());
        shadowOf(tabs).clearNextStartedActivities();
        // the page dragged up by a finger put down on the notice
        FinanceTestSupport.dragIntoSight(tabs, notice);
        IfundTesting.idle();
        assertTrue(FinanceTestSupport.wholeOnScreen(notice));
        assertEquals(null, shadowOf(tabs).getNextStartedActivity());
        FundTradeTesting.touch(notice);
        assertEquals("161725", shadowOf(tabs).getNextStartedActivity().getStringExtra("code"));
        assertEquals(null, shadowOf(tabs).getNextStartedActivity());
    }

    /**
     * The home page served with a one-plus-one module whose first card is no object and an image
     * module without its image shows its other modules, and neither of those two.
     */
    @Test
    public void homeLeavesOutModulesServedIncomplete() throws Exception {
        StubServer.state().getJSONObject("ifundHome").getJSONArray("data").addAll(1, JSON.parseArray(
                "[{\"type\":\"mainOperation\",\"oneAddone\":{\"list\":[\"\",{\"title\":\"定投\",\"jumpAction\":\"action=dtb\"}]}},"
                + "{\"type\":\"mereImage\",\"image\":\"\",\"jumpAction\":\"action=newfund\"}]"));
        IFundTabActivity tabs = IfundTesting.start(IFundTabActivity.class);
        IfundTesting.await(() -> homeContent(tabs) != null && homeContent(tabs).getChildCount() > 1);
        ViewGroup modules = homeContent(tabs);
        assertEquals(6, modules.getChildCount());
        assertEquals(OperationContainer.class, modules.getChildAt(1).getClass());
    }

    /** The screen that the title bar's key opens, touched once it reads its word whole on the screen. */
    private static Intent keyOpens(FragmentActivity tabs, View key, String word) {
        shadowOf(tabs).clearNextStartedActivities();
        assertTrue(word, FinanceTestSupport.touchedByWord(key, word));
        IfundTesting.idle();
        return shadowOf(tabs).getNextStartedActivity();
    }

    private static ViewGroup homeContent(FragmentActivity tabs) {
        for (Fragment tab : tabs.getSupportFragmentManager().getFragments()) {
            if (tab instanceof NewHomeFragment && tab.getView() != null) {
                return tab.getView().findViewById(R.id.home_content);
            }
        }
        return null;
    }

    /** The view of the market tab's page that is shown, when it is the one of the index (0 funds, 1 wealth products). */
    private static View marketPage(FragmentActivity tabs, int index) {
        for (Fragment tab : tabs.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MarketFragment && tab.getView() != null
                    && ((ViewPager) tab.getView().findViewById(R.id.market_view_pager)).getCurrentItem() == index) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (page instanceof MarketItemFragment && page.getUserVisibleHint() && page.getView() != null) {
                        return page.getView();
                    }
                }
            }
        }
        return null;
    }
}
