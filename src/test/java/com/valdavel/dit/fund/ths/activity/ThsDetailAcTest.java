package com.valdavel.dit.fund.ths.activity;

import static com.valdavel.dit.finance.FinanceTestSupport.await;
import static com.valdavel.dit.finance.FinanceTestSupport.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A fund's detail, its pages read below the header dragged away; buying from it without a
 * fund account opens the fund module's account opening.
 */
@RunWith(RobolectricTestRunner.class)
public class ThsDetailAcTest extends FinanceTestSupport {
    @Test
    public void buyingWithoutAnAccountOpensTheModulesAccountOpening() throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        ThsDetailAc detail = Robolectric.buildActivity(ThsDetailAc.class,
                new Intent().putExtra("fundcode", "000001")).setup().windowFocusChanged(true).get();
        TextView yield = detail.findViewById(R.id.tv_level);
        assertTrue(await(() -> yield.length() > 0));
        // The product page read to its last row: the header is dragged away under the title bar,
        // whose background the header's scroll sets (see-through for its first 150 px), then the page.
        pause();
        tap(withText(detail.findViewById(R.id.tabs), "产品详情"));
        // The pager slides to the page over the frames the screen draws.
        ViewPager pager = detail.findViewById(R.id.viewPager);
        View screen = detail.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        assertTrue(await(() -> {
            screen.draw(frame);
            return pager.getScrollX() == 2 * pager.getWidth();
        }));
        View lastRow = detail.findViewById(R.id.tv_mark2);
        // The income row shows how the fund pays out its income.
        TextView income = ((View) lastRow.getParent()).findViewById(R.id.tv_income);
        assertTrue(await(() -> "每日分配".equals(income.getText().toString())));
        View bar = detail.findViewById(R.id.view);
        assertEquals(1f, bar.getAlpha(), 0f);
        dragIntoSight(detail, lastRow);
        assertFalse(wholeOnScreen(detail.findViewById(R.id.tv_code)));
        assertTrue(wholeOnScreen(detail.findViewById(R.id.tabs)) && wholeOnScreen(lastRow));
        // The page fills the screen down to the buying bar.
        int[] buying = new int[2];
        detail.findViewById(R.id.lay_bottom).getLocationInWindow(buying);
        Rect page = new Rect();
        assertTrue(wholeOnScreen(pager) && pager.getGlobalVisibleRect(page) && page.bottom == buying[1]);
        assertEquals(0f, bar.getAlpha(), 0f);

        pause();
        tap(detail.findViewById(R.id.tv_buy));

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().startsWith("com.evtanix."));
    }
}
