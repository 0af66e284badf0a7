package com.valdavel.dit.fund.ths.activity;

import static com.valdavel.dit.finance.FinanceTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.fund.ths.utils.FundNoticeCache;

import java.io.File;
import java.util.Map;

import cx.hell.android.pdfview.HexinOpenPDFFileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A fund's notices, opened from the entry on the fund detail's trend page, newest first; a
 * tapped one is downloaded as a PDF into the cache and shown in the app's PDF viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class ThsFundNoticeAcTest extends FinanceTestSupport {
    @Test
    public void aTappedNoticeIsDownloadedAsItsPdf() throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        ThsDetailAc detail = Robolectric.buildActivity(ThsDetailAc.class,
                new Intent().putExtra("fundcode", "000001")).setup().windowFocusChanged(true).get();
        TextView yield = detail.findViewById(R.id.tv_level);
        assertTrue(await(() -> yield.length() > 0));
        // The fund detail's trend page: the notices' entry, reached as a user does, by dragging the
        // header away and then the page up.
        View entry = detail.findViewById(R.id.rely_notice);
        dragIntoSight(detail, entry);
        assertFalse(wholeOnScreen(detail.findViewById(R.id.tv_code)));
        assertTrue(wholeOnScreen(detail.findViewById(R.id.tabs)) && wholeOnScreen(entry));
        tap(entry);
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(ThsFundNoticeAc.class.getName(), opened.getComponent().getClassName());
        ThsFundNoticeAc notices = Robolectric.buildActivity(ThsFundNoticeAc.class, opened).setup().get();
        RecyclerView list = notices.findViewById(R.id.xRecyclerView);
        // The fund's two notices, between the list's refresh header and footer.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 2 + 2));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        pause();
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rootView));
        // The tap goes over the event bus to the screen, which opens the notice.
        assertTrue(await(() -> shadowOf(notices).peekNextStartedActivity() != null));
        Intent next = shadowOf(notices).getNextStartedActivity();
        assertEquals(PDFViewAc.class.getName(), next.getComponent().getClassName());
        PDFViewAc pdf = Robolectric.buildActivity(PDFViewAc.class, next).setup().get();

        assertTrue(await(() -> {
            Map<String, String> cache = FundNoticeCache.getCache();
            return cache != null && cache.containsKey("N0002") && new File(cache.get("N0002")).length() > 0;
        }));
        // The downloaded notice shows in the app's PDF viewer, which takes the loading screen's place.
        assertTrue(await(() -> shadowOf(pdf).peekNextStartedActivity() != null));
        Intent viewer = shadowOf(pdf).getNextStartedActivity();
        assertEquals(HexinOpenPDFFileActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(pdf.isFinishing() && !pdf.svProgressHUD.isShowing());
        assertFalse(Robolectric.buildActivity(HexinOpenPDFFileActivity.class, viewer).setup().get().isFinishing());
    }
}
