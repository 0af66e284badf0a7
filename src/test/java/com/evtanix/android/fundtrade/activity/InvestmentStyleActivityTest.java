package com.evtanix.android.fundtrade.activity;

import static com.evtanix.android.fundtrade.activity.FundTradeTesting.await;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.tap;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.fundtrade.fragment.QuestionnaireSurveyFragment;
import com.evtanix.android.fundtrade.fragment.RiskLevelFragment;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Job 17, the risk assessment: the questionnaire answered sets the customer's risk level. */
@RunWith(RobolectricTestRunner.class)
public class InvestmentStyleActivityTest {
    @Before
    public void setUp() throws Exception {
        FundTradeTesting.freshStart();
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

    @Test
    public void theAnswersSetTheRiskLevel() {
        // 5 (the age's 1 given again after 上一题) + 4 + 4 + 5, the second loss answer leads to the
        // last question: + 2 + 5 = 25
        InvestmentStyleActivity activity = answer(3, BACK, 1, 3, 3, 3, 1, 2);
        await(() -> shown(activity) instanceof RiskLevelFragment);
        assertEquals("4", level());
        // the level's portfolio and its largest fall, which the server gives in percent
        await(() -> FundTradeTesting.withText(activity, "历史最大回撤：18.00%") != null);
        // a finger drags the page up to the last fund type's label, which shows beside its key
        View label = FundTradeTesting.withText(activity, "股票型30%"), key = activity.findViewById(R.id.fund_type_circle4);
        View window = label.getRootView();
        long down = SystemClock.uptimeMillis();
        for (int y = 440; y >= 40; y -= 40) {
            int action = y == 440 ? MotionEvent.ACTION_DOWN : y == 40 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 25 * (440 - y), action, 160, y, 0));
        }
        Rect seen = new Rect();
        assertTrue(label.getGlobalVisibleRect(seen) && seen.height() == label.getHeight());
        assertTrue(key.getGlobalVisibleRect(seen) && seen.height() == key.getHeight() && seen.height() > 0);
    }

    @Test
    public void theLowestLevelWaitsForTheCustomersConfirmation() {
        // 4 + 1 + 1 + 1 + 1: the lowest level, submitted at the loss question
        InvestmentStyleActivity activity = answer(0, 0, 0, 0, 0);
        await(() -> FundTradeTesting.dialogText().contains(activity.getString(R.string.ifund_still_selected)));
        assertEquals("3", level());
        FundTradeTesting.tapInDialog(activity.getString(R.string.ifund_still_selected));
        await(() -> "1".equals(level()));
        // the level's page offers its change in words, and a touch on the edit icon opens the questionnaire
        await(() -> shown(activity) instanceof RiskLevelFragment && FundTradeTesting.withText(activity, activity.getString(R.string.ifund_modify)) != null);
        FundTradeTesting.touch(activity.findViewById(R.id.edit_icon));
        assertTrue(shown(activity) instanceof QuestionnaireSurveyFragment);
    }
}
