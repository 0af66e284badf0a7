package com.evtanix.android.fundtrade.activity;

import static com.evtanix.android.fundtrade.activity.FundTradeTesting.await;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.ifund.activity.BrowserActivity;
import com.evtanix.android.bank.widget.Browser;
import com.evtanix.android.bank.widget.Parallelogram;
import com.evtanix.android.fundtrade.fragment.BuyFundConfirmFragment;
import com.evtanix.android.fundtrade.fragment.QuestionnaireSurveyFragment;
import com.evtanix.android.fundtrade.fragment.RiskLevelFragment;
import com.evtanix.android.fundtrade.fragment.SelectedRiskLevelFragment;
import com.evtanix.android.fundtrade.fragment.TradeTest;
import com.evtanix.fund.file.IfundSPConfig;
import com.valdavel.dit.finance.FinanceTestSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** The risk assessment: the questionnaire answered, or a level chosen, sets the customer's risk level. */
@RunWith(RobolectricTestRunner.class)
public class InvestmentStyleActivityTest {
    @Before
    public void setUp() throws Exception {
        FundTradeTesting.freshStart();
        // as the module's shell starts: the start-up settings (the level choice's switch) load
        MiddleProxy.init(RuntimeEnvironment.getApplication());
        await(() -> "1".equals(IfundSPConfig.getString("sp_hexin_new", "riskchoice")));
        FundTradeTesting.logIn();
    }

    /** In answer's options: 上一题. */
    static final int BACK = -1;

    /** The questionnaire (flag_assess) answered by touch with these options, one a question shown. */
    static InvestmentStyleActivity answer(int... options) {
        InvestmentStyleActivity activity = Robolectric.buildActivity(InvestmentStyleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvestmentStyleActivity.class)
                        .putExtra("investmentstyleflag", "flag_assess")).setup().get();
        for (int option : options) {
            if (option == BACK) {
                // it stands below the answers: the page is pushed up first
                FinanceTestSupport.drag(activity, 400, 100);
                touch(activity.findViewById(R.id.back_to_last_question_layout));
                // the answer given before stands out by its colour, in the others' size
                LinearLayout again = activity.findViewById(R.id.answer_layout);
                // and every answer's words, and the question's number on its badge, read at 4.5:1 or more
                Set<Integer> backgrounds = new HashSet<>();
                for (int i = 0; i < again.getChildCount(); i++) {
                    TextView answer = (TextView) again.getChildAt(i);
                    assertEquals(((TextView) again.getChildAt(0)).getTextSize(), answer.getTextSize(), 0);
                    int background = ((BitmapDrawable) answer.getBackground()).getBitmap().getPixel(0, 0);
                    assertTrue(ColorUtils.calculateContrast(answer.getCurrentTextColor(), background) >= 4.5);
                    backgrounds.add(background);
                }
                assertEquals(2, backgrounds.size());
                Parallelogram badge = activity.findViewById(R.id.current_title_num);
                Bitmap drawn = Bitmap.createBitmap(badge.getWidth(), badge.getHeight(), Bitmap.Config.ARGB_8888);
                badge.draw(new Canvas(drawn));
                int fill = drawn.getPixel(badge.getWidth() / 2, 1);
                double best = 0;
                for (int x = (int) badge.getMarginLength() + 1; x < badge.getWidth() - badge.getMarginLength() - 1; x++) {
                    for (int y = 0; y < badge.getHeight(); y++) {
                        best = Math.max(best, ColorUtils.calculateContrast(drawn.getPixel(x, y), fill));
                    }
                }
                assertTrue(best >= 4.5);
                continue;
            }
            LinearLayout answers = activity.findViewById(R.id.answer_layout);
            await(() -> answers.getChildCount() > option);
            touch(answers.getChildAt(option));
            TextView confirm = activity.findViewById(R.id.confirm_tv);
            if (confirm.isShown()) {
                touch(confirm);
            }
            // the next question shows after a short pause
            FundTradeTesting.settle(600);
        }
        return activity;
    }

    static String level() {
        return StubServer.find("tradeCustomers", "custId", "100001").getString("clientRiskRate");
    }

    static Fragment shown(InvestmentStyleActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The level page's link (the edit icon, or the change link) opens the choice, at the card given. */
    static void choose(InvestmentStyleActivity activity, int link, int card) {
        await(() -> shown(activity) instanceof RiskLevelFragment && activity.findViewById(link).isShown());
        View view = activity.findViewById(link);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        touch(view);
        await(() -> shown(activity) instanceof SelectedRiskLevelFragment
                && ((ViewPager) activity.findViewById(R.id.top_viewpager)).getAdapter() != null);
        ((ViewPager) activity.findViewById(R.id.top_viewpager)).setCurrentItem(card);
        FundTradeTesting.settle(600);
    }

    /** The lines that the chart draws, each as its start x and y and its end x and y. */
    static List<float[]> linesOf(View chart) {
        List<float[]> lines = new ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lines.add(new float[] {startX, startY, stopX, stopY});
            }
        });
        return lines;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAnswersSetTheRiskLevel() throws Exception {
        // 5 (the age's 1 given again after 上一题) + 4 + 4 + 5, the second loss answer leads to the
        // last question: + 2 + 5 = 25
        InvestmentStyleActivity activity = answer(3, BACK, 1, 3, 3, 3, 1, 2);
        await(() -> shown(activity) instanceof RiskLevelFragment);
        assertEquals("4", level());
        // the level's portfolio and its largest fall, which the server gives in percent
        await(() -> FundTradeTesting.withText(activity, "历史最大回撤：18.00%") != null);
        // a finger drags the page up to the last fund type's label, which shows beside its key
        FinanceTestSupport.drag(activity, 440, 40);
        assertTrue(FinanceTestSupport.wholeOnScreen(FundTradeTesting.withText(activity, "股票型30%")));
        View key = activity.findViewById(R.id.fund_type_circle4);
        assertTrue(FinanceTestSupport.wholeOnScreen(key) && key.getHeight() > 0);
        // the suggested portfolio, touched, opens the level's page
        touch(key);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getStringExtra(BrowserActivity.HTML).endsWith("risk_4.html"));
        // the browser's web view loads it from the server (Robolectric's loads nothing): the level's text
        WebView web = ((Browser) Robolectric.buildActivity(BrowserActivity.class, page).setup().get().findViewById(R.id.browser)).getWebView();
        assertTrue(FundTradeTesting.servedPage(web).startsWith("积极型组合"));

        // the next screen uses the new level: the buy of a level-4 fund goes on without the over-risk question
        FundTradeActivity buy = TradeTest.buy("000003", "1000");
        await(() -> FundTradeTesting.shown(buy) instanceof BuyFundConfirmFragment);
        // another level chosen is kept as it is; the lowest asks first
        choose(activity, R.id.edit_icon, 4);
        assertTrue(FundTradeTesting.withText(activity, "11.00%的用户选择了该组合") != null);
        touch(activity.findViewById(R.id.confirm_tv));
        await(() -> "5".equals(level()) && shown(activity) instanceof RiskLevelFragment
                && FundTradeTesting.withText(activity, "历史最大回撤：22.50%") != null);
        choose(activity, R.id.edit_icon, 0);
        touch(activity.findViewById(R.id.confirm_tv));
        await(() -> FundTradeTesting.dialogText().contains(activity.getString(R.string.ifund_selected_risk_level_post_answer_hint_message)));
        assertEquals("5", level());
        FundTradeTesting.tapInDialog(activity.getString(R.string.ifund_still_selected));
        await(() -> "1".equals(level()));
        // and the next buy, of a level-3 fund, asks it
        TradeTest.buy("000002", "1000");
        await(() -> FundTradeTesting.dialogText().contains(activity.getString(R.string.ifund_over_risk_default)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLevelPagesNameTheLevelAsTheAccountDoes() {
        // 4 + 3 + 3 + 4 + 2 + 1 = 17: level 3
        InvestmentStyleActivity activity = answer(0, 2, 2, 2, 1, 0);
        await(() -> shown(activity) instanceof RiskLevelFragment);
        assertEquals("3", level());
        assertEquals("稳健型", ((TextView) activity.findViewById(R.id.risk_level_str)).getText().toString());
        // the choice's R3 card
        choose(activity, R.id.edit_icon, 2);
        View card = (View) FundTradeTesting.withText(activity, "R3").getParent();
        assertEquals("稳健型", ((TextView) card.findViewById(R.id.risk_level_str)).getText().toString());
        // the account's settings, 风险评估, without a new login
        FundTradeActivity account = FundTradeTesting.start("myaccount");
        touch(FundTradeTesting.withText(account, "设置"));
        assertEquals("稳健型", ((TextView) account.findViewById(R.id.ft_myaccount_detail_tzfg_text)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theChoicesChartSpansItsHeight() {
        InvestmentStyleActivity activity = answer(0, 2, 2, 2, 1, 0);
        choose(activity, R.id.edit_icon, 2);
        // the card's lines run from their lowest value at the chart's bottom to their highest at its top
        View chart = activity.findViewById(R.id.line_chart_view);
        List<Float> ys = new ArrayList<>();
        for (float[] line : linesOf(chart)) {
            ys.add(line[1]);
            ys.add(line[3]);
        }
        assertEquals(chart.getHeight(), Collections.max(ys), 1);
        assertEquals(0, Collections.min(ys), chart.getHeight() / 20f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theChoicesChartLeavesOutADayWithoutAValue() {
        // the index has no value on the second day
        StubServer.find("ftRiskLevels", "riskLeve", "3").put("lineData", "{\"date\": [\"20231229\", \"20240131\", "
                + "\"20240229\", \"20240329\"], \"net\": [\"1.0000\", \"1.0300\", \"1.0600\", \"1.0900\"], "
                + "\"huShen\": [\"1.0000\", null, \"1.0150\", \"1.0310\"]}");
        InvestmentStyleActivity activity = answer(0, 2, 2, 2, 1, 0);
        choose(activity, R.id.edit_icon, 2);
        List<float[]> lines = linesOf(activity.findViewById(R.id.line_chart_view));
        // the net value's three segments, and the index's one from the third day to the fourth
        assertEquals(4, lines.size());
        assertEquals(lines.get(2)[0], lines.get(3)[0], 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLowestLevelWaitsForTheCustomersConfirmation() {
        // 4 + 1 + 1 + 1 + 1: the lowest level, submitted at the loss question
        InvestmentStyleActivity activity = answer(0, 0, 0, 0, 0);
        await(() -> FundTradeTesting.dialogText().contains(activity.getString(R.string.ifund_still_selected)));
        assertEquals("3", level());
        FundTradeTesting.tapInDialog(activity.getString(R.string.ifund_still_selected));
        await(() -> "1".equals(level()));

        // the level's page offers its change in words; the choice's link to answer the questions again
        await(() -> shown(activity) instanceof RiskLevelFragment && FundTradeTesting.withText(activity, activity.getString(R.string.ifund_modify)) != null);
        choose(activity, R.id.change_risk_level, 0);
        touch(activity.findViewById(R.id.test_layout));
        await(() -> shown(activity) instanceof QuestionnaireSurveyFragment);
    }
}
