package com.evtanix.android.fundtrade.fragment;

import static com.evtanix.android.fundtrade.activity.FundTradeTesting.await;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.withText;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.SybActivity;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The help pages: a page's questions from the assets, an answer opened under its question;
 * a trade tip's page from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    @Before
    public void setUp() throws Exception {
        FundTradeTesting.freshStart();
        FundTradeTesting.logIn();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSybHelpShowsItsQuestionsAndAnAnswer() {
        SybActivity syb = Robolectric.buildActivity(SybActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SybActivity.class).putExtra("process", "process_syb_home")).setup().get();
        View help = syb.findViewById(R.id.ft_syb_help_btn);
        assertTrue(FinanceTestSupport.touchedByWord(help, "帮助"));
        await(() -> withText(syb, "收益宝是什么？") != null);
        ExpandableListView questions = syb.findViewById(R.id.ft_open_account_help_list1);
        for (int group = 0; group < questions.getExpandableListAdapter().getGroupCount(); group++) {
            questions.expandGroup(group);
        }
        await(() -> withText(syb, "收益宝对接货币基金，可随时充值和取现。") != null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBonusTipShowsItsPage() throws Exception {
        FundTradeActivity activity = FundTradeTesting.start("bonusdetail");
        // the total, a bonus row and the tabs on the screen; the second tab touched
        await(() -> withText(activity, "申购奖励") != null);
        assertTrue(withText(activity, "150").getGlobalVisibleRect(new Rect()) && withText(activity, "申购奖励").getGlobalVisibleRect(new Rect()));
        FundTradeTesting.touch(withText(activity, "积分转账"));
        RadioButton second = activity.findViewById(R.id.ft_bonus_detail_radio_group_btn_second);
        assertTrue(second.isChecked());
        // its white word stands on a coloured ground, and the bonus rows give way to its page
        assertNotEquals(second.getCurrentTextColor(), ((ColorDrawable) second.getBackground().getCurrent()).getColor());
        assertNull(withText(activity, "申购奖励"));
        assertTrue(FundTradeTesting.servedPage(activity.findViewById(R.id.ft_bonus_detail_webview)).startsWith("红利积分转账"));
        // the third tab's page, then the first tab's rows again
        FundTradeTesting.touch(withText(activity, "兑换分红"));
        assertTrue(FundTradeTesting.servedPage(activity.findViewById(R.id.ft_bonus_detail_webview)).startsWith("红利积分兑换"));
        FundTradeTesting.touch(activity.findViewById(R.id.ft_bonus_detail_radio_group_btn_first));
        assertTrue(withText(activity, "申购奖励").getGlobalVisibleRect(new Rect()));
        View help = activity.findViewById(R.id.right_btn);
        assertTrue(FinanceTestSupport.touchedByWord(help, "帮助"));
        assertTrue(FundTradeTesting.shown(activity) instanceof TradeTipFragment);
        assertTrue(FundTradeTesting.servedPage(activity.findViewById(R.id.ft_tradetip_webview)).startsWith("红利积分说明"));
    }
}
