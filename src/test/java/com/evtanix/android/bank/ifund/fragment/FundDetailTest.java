package com.evtanix.android.bank.ifund.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.FundSession;
import com.evtanix.android.bank.ifund.IfundTesting;
import com.evtanix.android.bank.fund.fundbuy.view.FundBuySelectFragment;
import com.evtanix.android.bank.ifund.activity.PersonalFundActivity;
import com.evtanix.android.bank.ifund.activity.RevenueRankActivity;
import com.evtanix.android.bank.manager.PersonalBasicData;
import com.evtanix.android.bank.manager.PersonalFundRequest;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.ChartView;
import com.evtanix.android.bank.widget.GzChartView;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.evtanix.android.fundtrade.fragment.BuyFundConfirmFragment;
import com.evtanix.android.fundtrade.fragment.BuyFundDetailsFragment;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import cx.hell.android.pdfview.HexinOpenPDFFileActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FundDetailTest {

    @Before
    public void setUp() throws Exception {
        IfundTesting.fresh();
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** A periodic-open fund's page with its buying state and the title of its date shown. */
    private static PersonalFundActivity periodicPage(String code, String buying, String dateTitle) {
        PersonalFundActivity page = IfundTesting.start(PersonalFundActivity.class, "code", code);
        IfundTesting.await(() -> IfundTesting.shown(page) instanceof PersonalHomeDKZFundFragment
                && page.findViewById(R.id.open_deadline_container).isShown());
        assertEquals(buying, ((TextView) page.findViewById(R.id.dkz_left_label)).getText().toString());
        assertEquals(dateTitle, text(IfundTesting.shown(page), R.id.deadline_title));
        return page;
    }

    /**
     * A fund's page is chosen by its kind (normal, money, in subscription) and shows the
     * server's figures; a normal fund's estimate tab draws its live valuation over its stocks; a
     * periodic-open bond fund's page follows its open periods.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fundPageFollowsItsKind() throws Exception {
        PersonalFundActivity normal = IfundTesting.start(PersonalFundActivity.class, "code", "161725", "name", "示例白酒指数");
        IfundTesting.await(() -> IfundTesting.shown(normal) instanceof PersonalHomeNormalFundFragment
                && "1.2034".equals(text(IfundTesting.shown(normal), R.id.personal_net_text)));
        assertEquals("18.60%", text(IfundTesting.shown(normal), R.id.personal_year_text));
        // its 加自选 key puts it on the watch list and then reads 删自选
        View watch = IfundTesting.shown(normal).getView().findViewById(R.id.optional_icon);
        assertTrue(FinanceTestSupport.touchedByWord(watch, "加自选"));
        IfundTesting.await(() -> Utils.isMyFund(normal, "161725"));
        assertTrue(FinanceTestSupport.says(watch, "删自选"));

        PersonalFundActivity money = IfundTesting.start(PersonalFundActivity.class, "code", "000001");
        IfundTesting.await(() -> IfundTesting.shown(money) instanceof PersonalHomeMoneyFundFragment
                && "1.0000".equals(text(IfundTesting.shown(money), R.id.personal_money_wfsy_text)));
        assertEquals("示例货币基金", money.mTitleFundNameText.getText().toString());
        // the yield chart's legend: the latest seven-day yield as the page's, then the income per 10,000
        View trend = IfundTesting.shown(money).getView().findViewById(R.id.line_chart_layout);
        IfundTesting.await(() -> IfundTesting.find(trend, ChartView.class) != null);
        List<String> legend = new ArrayList<>();
        IfundTesting.find(trend, ChartView.class).draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                legend.add(text);
            }
        });
        String yield = text(IfundTesting.shown(money), R.id.personal_money_qrnh_text);
        assertTrue(legend.toString(), legend.contains("七日年化:" + yield + "%"));
        assertTrue(legend.toString(), legend.contains(String.format("万份收益:%.4f", Double.parseDouble(yield) / 365 * 100)));
        // the latest record's day over the legend and at the axis's end; the y-axis's top (its sixth label) by the yields
        String day = StubServer.find("ifundFunds", "code", "000001").getString("date");
        assertTrue(legend.toString(), legend.contains(day) && legend.contains(day.substring(5)));
        assertEquals(legend.toString(), Double.parseDouble(yield), Double.parseDouble(legend.get(5).replace("%", "")), 0.1);

        PersonalFundActivity offered = IfundTesting.start(PersonalFundActivity.class, "code", "013001");
        IfundTesting.await(() -> IfundTesting.shown(offered) instanceof PersonalHomeNewFundFragment
                && "2024-03-01".equals(text(IfundTesting.shown(offered), R.id.personal_mjstartdate_text)));
        // the size and the fee of the fund's own record
        assertEquals("80", text(IfundTesting.shown(offered), R.id.personal_newfund_assest_text));
        assertEquals("0.15%", text(IfundTesting.shown(offered), R.id.personal_rgfl_text));

        // the estimate tab draws the day's valuation of the fund
        IfundTesting.addFund("110011", "270002", "我的平衡混合", "net", "2.1043", "gz", "2.1150");
        PersonalFundActivity mine = IfundTesting.start(PersonalFundActivity.class, "code", "270002", "name", "我的平衡混合");
        IfundTesting.await(() -> IfundTesting.shown(mine) instanceof PersonalHomeNormalFundFragment
                && "2.1043".equals(text(IfundTesting.shown(mine), R.id.personal_net_text)));
        View page = IfundTesting.shown(mine).getView();
        page.findViewById(R.id.fund_gz_btn).performClick();
        IfundTesting.await(() -> page.findViewById(R.id.fund_gz_layout) != null
                && IfundTesting.find(page.findViewById(R.id.fund_gz_layout), GzChartView.class) != null);
        assertTrue(page.findViewById(R.id.fund_gz_layout).isShown());
        // under it, the stocks it holds: those of its record
        ListView stocks = page.findViewById(R.id.personal_normal_zc_list);
        IfundTesting.await(() -> stocks.getAdapter() != null && stocks.getAdapter().getCount() == 5);
        assertEquals("海康威视", ((TextView) stocks.getAdapter().getView(0, null, stocks).findViewById(R.id.personal_zc_name)).getText().toString());
        // the similar funds name a fund that is of the same company too
        ListView similar = page.findViewById(R.id.personal_normal_similar_funds_list);
        IfundTesting.await(() -> similar.getAdapter() != null && similar.getAdapter().getCount() > 0);
        assertEquals("远航中小盘混合", ((TextView) similar.getAdapter().getView(0, null, similar).findViewById(R.id.personal_associate_funds_name)).getText().toString());
        // its kind's tab, chosen: its red label on a ground much lighter than the label
        TextView kind = (TextView) ((ViewGroup) page.findViewById(R.id.personal_normal_similar_funds_radiogroup)).getChildAt(0);
        Bitmap tab = Bitmap.createBitmap(kind.getWidth(), kind.getHeight(), Bitmap.Config.ARGB_8888);
        kind.draw(new Canvas(tab));
        assertTrue(Color.luminance(tab.getPixel(1, kind.getHeight() / 2)) > Color.luminance(kind.getCurrentTextColor()) + 0.4f);

        // a QDII fund's assets: the foreign stocks and the bonds of its record
        PersonalFundActivity qdii = IfundTesting.start(PersonalFundActivity.class, "code", "040046");
        IfundTesting.await(() -> IfundTesting.shown(qdii) instanceof PersonalHomeNormalFundFragment && qdii.mPersonalBasicData != null);
        IfundTesting.shown(qdii).getView().findViewById(R.id.personal_normal_zcpz).performClick();
        IfundTesting.await(() -> qdii.findViewById(R.id.personal_zc_zczq_list) != null
                && ((ListView) qdii.findViewById(R.id.personal_zc_zczq_list)).getAdapter() != null);
        // its 上一期 key shows the report before
        View earlier = qdii.findViewById(R.id.personal_zc_before);
        String date = ((TextView) qdii.findViewById(R.id.personal_zc_date)).getText().toString();
        assertTrue(FinanceTestSupport.touchedByWord(earlier, "上一期"));
        assertTrue(!date.equals(((TextView) qdii.findViewById(R.id.personal_zc_date)).getText().toString()));
        ListView foreign = qdii.findViewById(R.id.personal_zc_qdii_zccg_list);
        ListView bonds = qdii.findViewById(R.id.personal_zc_zczq_list);
        assertEquals("NVIDIA Corp", ((TextView) foreign.getAdapter().getView(0, null, foreign).findViewById(R.id.personal_zc_name)).getText().toString());
        assertEquals("US T 4.5 11/33", ((TextView) bonds.getAdapter().getView(0, null, bonds).findViewById(R.id.personal_zc_name)).getText().toString());

        // a periodic-open bond fund open today: its periods and their dialog
        FundSession.logIn();
        LocalDate today = LocalDate.now();
        String from = today.minusDays(3).toString();
        String to = today.with(java.time.temporal.TemporalAdjusters.lastDayOfYear()).toString();
        IfundTesting.addFund("217022", "270010", "我的定开债券", "purchase_start", from, "purchase_end", to,
                "redeem_stat", from, "redeem_end", to, "endtime", "14:30", "ysdh", "0");
        PersonalFundActivity open = periodicPage("270010", "可申购", "认购截止日");
        // its deadline, a day of this year, reads without the year; one of another year with it
        assertTrue(!open.findViewById(R.id.open_time_year_str).isShown());
        PersonalFundActivity later = periodicPage("006610", "可申购", "认购截止日");
        assertTrue(later.findViewById(R.id.open_time_year_str).isShown());
        assertEquals("2099", ((TextView) later.findViewById(R.id.open_time_year)).getText().toString());
        open.findViewById(R.id.open_deadline_container).performClick();
        String periods = FundTradeTesting.dialogText();
        assertTrue(periods, periods.contains("申购开放日") && periods.contains(to.substring(5).replace("-", "月") + "日 14:30"));

        // the open one of the data is bought to the end with the trade password, and the trade is recorded
        PersonalFundActivity sold = periodicPage("006610", "可申购", "认购截止日");
        FundTradeTesting.touch(sold.findViewById(R.id.personal_comfirm_buy_btn));
        FundTradeActivity buy = IfundTesting.next(sold);
        assertTrue(IfundTesting.shown(buy) instanceof FundBuySelectFragment);
        IfundTesting.await(() -> FundTradeTesting.withText(buy, "示例定开债券") != null);
        ((EditText) buy.findViewById(R.id.input_edit_text)).setText("1000");
        FundTradeTesting.touch(buy.findViewById(R.id.ft_buy_next_step));
        IfundTesting.await(() -> IfundTesting.shown(buy) instanceof BuyFundConfirmFragment);
        FundTradeTesting.touch(buy.findViewById(R.id.ft_confirm_next_step));
        Activity pad = FundTradeTesting.payWithPassword(buy, FundTradeTesting.PASSWORD);
        FundTradeTesting.awaitDrawn(pad, () -> IfundTesting.shown(buy) instanceof BuyFundDetailsFragment);
        com.alibaba.fastjson.JSONObject trade = (com.alibaba.fastjson.JSONObject) StubServer.list("ftTrades").get(StubServer.list("ftTrades").size() - 1);
        assertEquals("006610", trade.getString("vc_fundcode"));
        assertEquals("1000.00", trade.getString("nd_applicationamount"));

        // the closed one: the next open day, and its buy opens the ranking of funds of every kind
        PersonalFundActivity closed = periodicPage("006611", "不可申购", "下一开放日");
        closed.findViewById(R.id.personal_comfirm_buy_btn).performClick();
        Activity list = IfundTesting.next(closed);
        assertTrue(list.toString(), list instanceof RevenueRankActivity && IfundTesting.shown((RevenueRankActivity) list) instanceof RevenueRankFragment);
        // the ranking's and the fund page's back keys, reading 返回, leave them
        for (Activity screen : new Activity[] {list, closed}) {
            View back = screen.findViewById(R.id.back_btn);
            assertTrue(FinanceTestSupport.touchedByWord(back, "返回"));
            assertTrue(screen.isFinishing());
        }
    }

    /** Two fund pages that ask for their funds at once each get their own fund's record. */
    @Test
    public void fundsAskedAtOnceAnswerTheirOwnPage() {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        PersonalFundRequest.requestPersonalBasic(RuntimeEnvironment.getApplication(), "161725", codesInto(first));
        PersonalFundRequest.requestPersonalBasic(RuntimeEnvironment.getApplication(), "000001", codesInto(second));
        IfundTesting.await(() -> first.size() + second.size() == 2);
        assertEquals("[161725]", first.toString());
        assertEquals("[000001]", second.toString());
    }

    private static PersonalFundRequest.PersonalFundRequestListener codesInto(List<String> codes) {
        return new PersonalFundRequest.PersonalFundRequestListener() {
            @Override
            public void requestFail() {
                codes.add("failed");
            }

            @Override
            public void requestSuccess(PersonalBasicData data) {
                codes.add(data.getId());
            }
        };
    }

    /**
     * The fund page's notice row opens its announcements, newest first; one is downloaded
     * and opened in the PDF viewer.
     */
    @Test
    public void announcementDownloadsAndOpens() throws Exception {
        PersonalFundActivity trade = IfundTesting.start(PersonalFundActivity.class, "code", "161725", "name", "示例白酒指数");
        IfundTesting.await(() -> IfundTesting.shown(trade) instanceof PersonalHomeNormalFundFragment
                && "示例白酒指数2023年年度报告".equals(text(IfundTesting.shown(trade), R.id.personal_normal_fund_report_title)));
        IfundTesting.shown(trade).getView().findViewById(R.id.personal_normal_fund_report_layout).performClick();
        ListView list = ((PullToRefreshListView) IfundTesting.shown(trade).getView()
                .findViewById(R.id.fund_announcement_listview)).getRefreshableView();
        IfundTesting.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        TextView first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.fund_report_list_item_title);
        assertEquals("示例白酒指数2023年年度报告", first.getText().toString());

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent load = shadowOf(trade).getNextStartedActivity();
        FundTradeActivity report = IfundTesting.start(FundTradeActivity.class, load);
        Fragment download = IfundTesting.shown(report);
        assertTrue(download instanceof FundReportDownloadFragment);
        assertEquals("下载PDF全文(1.2M)", text(download, R.id.report_download_text));
        download.getView().findViewById(R.id.report_download_layout).performClick();
        IfundTesting.await(() -> shadowOf(report).peekNextStartedActivity() != null);

        Intent viewer = shadowOf(report).getNextStartedActivity();
        assertEquals(HexinOpenPDFFileActivity.class.getName(), viewer.getComponent().getClassName());
        File pdf = new File(viewer.getData().getPath());
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        HexinOpenPDFFileActivity shown = IfundTesting.start(HexinOpenPDFFileActivity.class, viewer);
        assertEquals("1/12", ((TextView) shown.findViewById(R.id.page_num)).getText().toString());
    }
}
