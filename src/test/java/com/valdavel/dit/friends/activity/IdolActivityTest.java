package com.valdavel.dit.friends.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.finance.FinanceTestSupport;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The idol task page: the user's task, opening the star's circle once it is done, the
 * circle; the invite's QR-code card, saved as a picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class IdolActivityTest {
    @Before
    public void logIn() throws Exception {
        ServicesTesting.logIn();
    }

    private static String text(IdolActivity idol, int id) {
        return ((TextView) idol.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aDoneTaskOpensTheCircleAndTheInviteShowsTheCard() throws Exception {
        IdolActivity idol = Robolectric.buildActivity(IdolActivity.class).setup().get();
        ServicesTesting.settle();
        assertEquals("当前进度：2/2", text(idol, R.id.tv_idol_process));
        assertEquals("邀请两位好友开通黑卡", text(idol, R.id.tv_des_content));
        assertTrue(text(idol, R.id.tv_start_friend).startsWith("开启"));

        idol.findViewById(R.id.tv_start_friend).performClick();
        ServicesTesting.settle();
        assertTrue(StubServer.find("idolTasks", "userId", 1).getBooleanValue("completeFalg"));
        assertTrue(text(idol, R.id.tv_start_friend).startsWith("去"));
        ServicesTesting.resetTaps();
        idol.findViewById(R.id.tv_start_friend).performClick();
        Intent circle = nextStarted();
        assertEquals(PersonalPageActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals("8001", circle.getStringExtra(PersonalPageActivity.EXTRA_USER_ID));

        // the invite's board: the platforms, then the card
        ServicesTesting.resetTaps();
        idol.findViewById(R.id.iv_idol_invite).performClick();
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(6, board.getListView().getCount());
        assertEquals("二维码名片", board.getListView().getItemAtPosition(5));
        shadowOf(board).clickOnItem(5);
        Intent card = nextStarted();
        assertEquals(IdolZxingtivity.class.getName(), card.getComponent().getClassName());

        IdolZxingtivity zxing = Robolectric.buildActivity(IdolZxingtivity.class, card).setup().get();
        assertTrue(((ImageView) zxing.findViewById(R.id.iv_zxing)).getDrawable() instanceof BitmapDrawable);
        assertTrue(FinanceTestSupport.wholeOnScreen(zxing.findViewById(R.id.tv_save)));
        FundTradeTesting.touch(zxing.findViewById(R.id.tv_save));
        ServicesTesting.settle();
        assertEquals("图片已保存至:/BlackMagic/Images", ShadowToast.getTextOfLatestToast());
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new File(scan.getData().getPath()).length() > 0);
        Rect cancel = new Rect(), cover = new Rect();
        zxing.findViewById(R.id.tv_cancle).getGlobalVisibleRect(cancel);
        zxing.findViewById(R.id.rl_save_cover).getGlobalVisibleRect(cover);
        assertFalse(Rect.intersects(cancel, cover));
        FundTradeTesting.touch(zxing.findViewById(R.id.tv_cancle));
        assertTrue(zxing.isFinishing());
    }

    @Test
    public void anUnfinishedTaskDoesNotOpenTheCircle() throws Exception {
        ServicesTesting.logIn("13800000002", "abc123");
        IdolActivity idol = Robolectric.buildActivity(IdolActivity.class).setup().get();
        ServicesTesting.settle();
        assertEquals("当前进度：1/2", text(idol, R.id.tv_idol_process));
        idol.findViewById(R.id.tv_start_friend).performClick();
        ServicesTesting.settle();
        assertFalse(StubServer.find("idolTasks", "userId", 2).getBooleanValue("completeFalg"));
        assertNull(nextStarted());
    }
}
