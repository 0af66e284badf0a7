package com.valdavel.dit.fragments;

import static com.valdavel.dit.TestLogin.logIn;
import static com.valdavel.dit.TestLogin.waitForServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.activities.MomentDetailActivity;
import com.valdavel.dit.activities.AdviceActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The moments feed from the server, a moment opened with its comments, a like reaching the feed. */
@RunWith(RobolectricTestRunner.class)
public class MomentFragmentTest {
    @Test
    public void theFeedOpensAMomentWithItsCommentsAndALikeComesBack() throws Exception {
        StubServer.start();
        StubServer.reset();
        logIn("13800000001", "123456");
        AdviceActivity host = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        MomentFragment moments = new MomentFragment();
        host.getFragmentManager().beginTransaction().add(R.id.fl_content, moments).commitNow();
        waitForServer();

        // Under the hot topics, newest first: the user's own moment, then the other member's with
        // two comments and a like.
        RecyclerView list = (RecyclerView) moments.getView().findViewById(R.id.xRecyclerView);
        assertEquals(1 + 1 + 2 + 1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(3);
        assertEquals("体验卡", ((TextView) row.itemView.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("2", ((TextView) row.itemView.findViewById(R.id.ctv_comment)).getText().toString());

        row.itemView.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(MomentDetailActivity.class.getName(), open.getComponent().getClassName());
        MomentDetailActivity detail = Robolectric.buildActivity(MomentDetailActivity.class, open).setup().get();
        waitForServer();
        assertEquals("体验卡", ((TextView) detail.findViewById(R.id.tv_nickname)).getText().toString());
        ListView comments = (ListView) detail.findViewById(R.id.lv_comment);
        assertEquals(2, comments.getAdapter().getCount());
        TextView reply = (TextView) comments.getAdapter().getView(1, null, comments).findViewById(R.id.tv_reply);
        assertEquals("回复 明明:下次一起", reply.getText().toString());

        // The like is kept by the server and the feed's row follows.
        detail.findViewById(R.id.ll_favourite).performClick();
        waitForServer();
        CheckedTextView like = (CheckedTextView) detail.findViewById(R.id.ctv_favourite);
        assertTrue(like.isChecked());
        assertEquals("2", like.getText().toString());
        assertEquals(2, StubServer.list("momentLikes").size());
        row = list.findViewHolderForAdapterPosition(3);
        assertEquals("2", ((TextView) row.itemView.findViewById(R.id.ctv_favourite)).getText().toString());
    }

    @Test
    public void aPictureIsShownAgainAfterTheScreenTurns() throws Exception {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        File picture = new File(screen.get().getCacheDir(), "moment.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                new PictureFragment(screen.get(), picture.getPath()), "picture").commitNow();

        screen.recreate();
        waitForServer();
        Fragment again = screen.get().getSupportFragmentManager().findFragmentByTag("picture");
        assertNotNull(((ImageView) again.getView().findViewById(R.id.picture_view)).getDrawable());
    }
}
