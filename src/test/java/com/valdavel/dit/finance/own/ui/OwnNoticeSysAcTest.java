package com.valdavel.dit.finance.own.ui;

import static com.valdavel.dit.finance.FinanceTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.finance.puhui.ui.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message icon of the own line's home lists that line's finance messages and clears the mark. */
@RunWith(RobolectricTestRunner.class)
public class OwnNoticeSysAcTest extends FinanceTestSupport {
    @Test
    public void theOwnLinesMessagesAreListedAndTheMarkIsCleared() throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        ConfigCenter.getInstance().save(new ConfigBean("financeUserType", "3"));
        ConfigCenter.getInstance().save(new ConfigBean("FinanceRound", true));
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, new Intent().putExtra("status", "5")).setup().get();

        tap(index.findViewById(R.id.iv_msg));

        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(OwnNoticeSysAc.class.getName(), next.getComponent().getClassName());
        OwnNoticeSysAc messages = Robolectric.buildActivity(OwnNoticeSysAc.class, next).setup().get();
        RecyclerView list = messages.findViewById(R.id.xRecyclerView);
        // The own line's two messages (the partner's one is not listed), between the list's header and footer.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 2 + 2));
        assertFalse(ConfigCenter.getInstance().getConfig("FinanceRound").getBoolean());
    }
}
