package com.valdavel.dit.activities;

import static com.valdavel.dit.TestLogin.logIn;
import static com.valdavel.dit.TestLogin.waitForServer;
import static com.valdavel.dit.finance.FinanceTestSupport.backCloses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.valdavel.dit.prefs.PreferenceUtils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The message centre: the comments on the user's moments, newest first; opening it clears the count. */
@RunWith(RobolectricTestRunner.class)
public class MomentMsgCenterActivityTest {
    @Test
    public void theCommentsOnTheUsersMomentsAreListed() throws Exception {
        StubServer.start();
        StubServer.reset();
        logIn("13800000001", "123456");
        PreferenceUtils.putInt("comment_count", 2);
        MomentMsgCenterActivity center = Robolectric.buildActivity(MomentMsgCenterActivity.class).setup().get();
        waitForServer();

        XRecyclerView list = (XRecyclerView) center.findViewById(R.id.xRecyclerView);
        // The refresh header, the two comments and the load-more footer.
        assertEquals(1 + 2 + 1, list.getAdapter().getItemCount());
        View newest = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("回复 明明:下次一起去", ((TextView) newest.findViewById(R.id.tv_reply)).getText().toString());
        assertEquals(0, PreferenceUtils.getInt("comment_count"));
        assertTrue(backCloses(center));
    }
}
