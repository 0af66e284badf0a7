package com.valdavel.dit.fund.ths.activity;

import static com.valdavel.dit.finance.FinanceTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 23: the fund school's topics and questions; a topic lists its own questions. */
@RunWith(RobolectricTestRunner.class)
public class ThsSchoolAcTest extends FinanceTestSupport {
    @Test
    public void aTopicListsItsQuestions() throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        ThsSchoolAc school = Robolectric.buildActivity(ThsSchoolAc.class).setup().get();
        RecyclerView topics = school.findViewById(R.id.tabRecyclerView);
        RecyclerView answers = school.findViewById(R.id.recyclerView);
        assertTrue(await(() -> topics.getAdapter().getItemCount() == 2 && answers.getAdapter().getItemCount() == 2));
        topics.measure(0, 0);
        topics.layout(0, 0, 1080, 400);

        tap(topics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rootView));

        Intent next = shadowOf(school).getNextStartedActivity();
        assertEquals(11, next.getIntExtra("second_metadata_id", 0));
        ThsQuestionAc questions = Robolectric.buildActivity(ThsQuestionAc.class, next).setup().get();
        RecyclerView list = questions.findViewById(R.id.xRecyclerView);
        // The topic's two questions; the other topic's one is not listed.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 2));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        // Each row is a question (its title), not the footer.
        assertEquals("万份收益是什么？", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title)).getText().toString());
    }
}
