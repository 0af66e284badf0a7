package com.valdavel.dit.finance.own.ui;

import static com.valdavel.dit.finance.FinanceTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.finance.puhui.ui.AddQuotaActivity;
import com.valdavel.dit.finance.puhui.ui.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Raising the quota: the own line's stages, a stage's credit check opened as its page; the partner's stages. */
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
        View banner = home.getView().findViewById(R.id.convenientBanner);
        assertTrue(await(() -> quota.length() > 0 && banner.getHeight() > 0));
        // The banner pushes the rows down: the page is dragged until the row is in sight.
        View raiseRow = home.getView().findViewById(R.id.ll_add_quota);
        dragIntoSight(index, raiseRow);

        tap(raiseRow);
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(OwnAddQuotaActivity.class.getName(), next.getComponent().getClassName());
        OwnAddQuotaActivity raise = Robolectric.buildActivity(OwnAddQuotaActivity.class, next).setup().get();
        RecyclerView stages = raise.findViewById(R.id.rv);
        // The three stages under the page's header, between the list's refresh header and footer.
        assertTrue(await(() -> stages.getAdapter().getItemCount() == 3 + 1 + 2));
        stages.measure(0, 0);
        stages.layout(0, 0, 1080, 3000);
        RecyclerView checks = stages.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.rv);
        // The quota (20,000) has reached the first stage: the second one is open, the third not yet.
        assertEquals(View.VISIBLE, checks.getVisibility());
        assertEquals(View.GONE, stages.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.rv).getVisibility());
        checks.measure(0, 0);
        checks.layout(0, 0, 1080, 400);

        // A tap a second after the last one (closer taps are dropped as repeats).
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        checks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_root).performClick();

        assertTrue(await(() -> shadowOf(raise).peekNextStartedActivity() != null));
        Intent page = shadowOf(raise).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").startsWith("https://zmxy.example/grant?user=1"));
        assertEquals("AUDITING", StubServer.find("financeAccounts", "userId", "1").getJSONObject("checks").getString("ZHIMA"));
    }

    @Test
    public void thePartnersStagesShowWhatTheQuotaHasOpened() throws Exception {
        FinanceTestSupport.login("0000000000000002", "abc123");
        JSONObject account = StubServer.find("financeAccounts", "userId", "2");
        account.put("applyStatus", "5");
        account.put("userType", "1");
        account.put("overdraftLimit", 30000.0);
        AddQuotaActivity raise = Robolectric.buildActivity(AddQuotaActivity.class).setup().get();
        RecyclerView stages = raise.findViewById(R.id.rv);
        assertTrue(await(() -> stages.getAdapter().getItemCount() == 3 + 1 + 2));
        stages.measure(0, 0);
        stages.layout(0, 0, 1080, 3000);

        // The quota has reached the second stage: all three are open, the first two done.
        for (int row = 2; row < 5; row++) {
            assertTrue(((CheckedTextView) stages.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ctv_suo_quota)).isChecked());
        }
        assertEquals("中级  芝麻信用✓", ((TextView) stages.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("高级  网银", ((TextView) stages.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_level)).getText().toString());
    }
}
