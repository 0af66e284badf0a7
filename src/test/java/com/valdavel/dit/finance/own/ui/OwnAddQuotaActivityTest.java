package com.valdavel.dit.finance.own.ui;

import static com.valdavel.dit.finance.FinanceTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.finance.puhui.ui.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Job 5: raising the own line's quota: its stages, and a stage's credit check opened as its page. */
@RunWith(RobolectricTestRunner.class)
public class OwnAddQuotaActivityTest extends FinanceTestSupport {
    @Test
    public void aStagesCheckOpensItsPage() throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        ConfigCenter.getInstance().save(new ConfigBean("financeUserType", "3"));
        ConfigCenter.getInstance().save(new ConfigBean("user_psw", true));
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, new Intent().putExtra("status", "5")).setup().get();
        Fragment home = index.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        TextView quota = home.getView().findViewById(R.id.tv_quota);
        assertTrue(await(() -> quota.length() > 0));

        tap(home.getView().findViewById(R.id.ll_add_quota));
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(OwnAddQuotaActivity.class.getName(), next.getComponent().getClassName());
        OwnAddQuotaActivity raise = Robolectric.buildActivity(OwnAddQuotaActivity.class, next).setup().get();
        RecyclerView stages = raise.findViewById(R.id.rv);
        // The three stages under the page's header, between the list's refresh header and footer.
        assertTrue(await(() -> stages.getAdapter().getItemCount() == 3 + 1 + 2));
        stages.measure(0, 0);
        stages.layout(0, 0, 1080, 3000);
        RecyclerView checks = stages.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.rv);
        checks.measure(0, 0);
        checks.layout(0, 0, 1080, 400);

        // A tap a second after the last one (closer taps are dropped as repeats).
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        checks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_root).performClick();

        assertTrue(await(() -> shadowOf(raise).peekNextStartedActivity() != null));
        Intent page = shadowOf(raise).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").startsWith("https://zmxy.example/grant?user=1"));
        assertEquals("AUDITING", StubServer.list("financeStages").getJSONObject(1).getJSONArray("options")
                .getJSONObject(0).getString("optionStatus"));
    }
}
