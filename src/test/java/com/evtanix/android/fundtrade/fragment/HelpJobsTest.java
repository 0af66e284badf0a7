package com.evtanix.android.fundtrade.fragment;

import static com.evtanix.android.fundtrade.activity.FundTradeTesting.await;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.tap;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.withText;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.SybActivity;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 22, the help pages: a page's questions from the assets, an answer opened under its question. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {
    @Before
    public void setUp() throws Exception {
        FundTradeTesting.freshStart();
        FundTradeTesting.logIn();
    }

    @Test
    public void theSybHelpShowsItsQuestionsAndAnAnswer() {
        SybActivity syb = Robolectric.buildActivity(SybActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SybActivity.class).putExtra("process", "process_syb_home")).setup().get();
        tap(syb.findViewById(R.id.ft_syb_help_btn));
        await(() -> withText(syb, "收益宝是什么？") != null);
        ExpandableListView questions = syb.findViewById(R.id.ft_open_account_help_list1);
        for (int group = 0; group < questions.getExpandableListAdapter().getGroupCount(); group++) {
            questions.expandGroup(group);
        }
        await(() -> withText(syb, "收益宝对接货币基金，可随时充值和取现。") != null);
    }
}
