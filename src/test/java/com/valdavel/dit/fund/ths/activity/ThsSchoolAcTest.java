package com.valdavel.dit.fund.ths.activity;

import static com.evtanix.android.fundtrade.activity.FundTradeTesting.touch;
import static com.valdavel.dit.finance.FinanceTestSupport.await;
import static com.valdavel.dit.finance.FinanceTestSupport.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.activities.ChatActivity;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.fund.ths.fragment.ThsMineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The fund school's topics and questions, opened from the fund home's mine tab; a topic
 * lists its own questions, then the footer whose 在线客服 opens the butler's chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ThsSchoolAcTest extends FinanceTestSupport {
    @Test
    public void aTopicListsItsQuestions() throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        ThsHomeAc home = Robolectric.buildActivity(ThsHomeAc.class).setup().get();
        pause();
        home.findViewById(R.id.tv2).performClick();
        pause();
        tap(home.getFragmentManager().getFragments().stream().filter(f -> f instanceof ThsMineFragment)
                .findFirst().get().getView().findViewById(R.id.iv_help));
        Intent schoolIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ThsSchoolAc.class.getName(), schoolIntent.getComponent().getClassName());
        ThsSchoolAc school = Robolectric.buildActivity(ThsSchoolAc.class, schoolIntent).setup().get();
        RecyclerView topics = school.findViewById(R.id.tabRecyclerView);
        RecyclerView answers = school.findViewById(R.id.recyclerView);
        assertTrue(await(() -> topics.getAdapter().getItemCount() == 2 && answers.getAdapter().getItemCount() == 2));
        topics.measure(0, 0);
        topics.layout(0, 0, 1080, 400);

        // each topic's questions (not the other's), then the footer
        String[][] lists = {{"货币基金安全吗？", "万份收益是什么？"}, {"定投多久合适？"}};
        for (int topic = 0; topic < 2; topic++) {
            pause();
            tap(topics.findViewHolderForAdapterPosition(topic).itemView.findViewById(R.id.rootView));
            Intent next = shadowOf(school).getNextStartedActivity();
            assertEquals(11 + topic, next.getIntExtra("second_metadata_id", 0));
            ThsQuestionAc questions = Robolectric.buildActivity(ThsQuestionAc.class, next).setup().get();
            RecyclerView list = questions.findViewById(R.id.xRecyclerView);
            int count = lists[topic].length;
            assertTrue(await(() -> list.getAdapter().getItemCount() == count + 1));
            for (int i = 0; i < count; i++) {
                assertEquals(lists[topic][i], ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_title)).getText().toString());
            }
            View footer = list.findViewHolderForAdapterPosition(count).itemView;
            assertEquals("在线咨询", ((TextView) footer.findViewById(R.id.tv_ask)).getText().toString());
            TextView service = footer.findViewById(R.id.tv_content);
            assertEquals("在线客服", service.getText().toString());
            pause();
            touch(service);
            assertEquals(ChatActivity.class.getName(), shadowOf(questions).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
