package com.valdavel.photoalbum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.componentservice.service.photoalbum.PhotoAlbumService;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.photoalbum.database.MediaBeanDao;
import com.valdavel.photoalbum.ui.activities.BootPageActivity;
import com.valdavel.photoalbum.ui.activities.CloudAlbumActivity;
import com.valdavel.photoalbum.ui.activities.MainActivity;
import com.valdavel.photoalbum.ui.activities.MoreActivity;
import com.valdavel.photoalbum.ui.activities.RecyclerBinActivity;
import com.valdavel.photoalbum.ui.activities.SettingActivity;
import com.valdavel.photoalbum.ui.decoration.StickyDecoration;
import com.valdavel.photoalbum.ui.previewlibrary.MediaPreviewActivity;
import com.valdavel.photoalbum.utils.AlbumState;
import com.valdavel.photoalbum.utils.HashUtils;
import com.valdavel.photoalbum.utils.MediaScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /** The boot page counts the device's media; its start button opens the album with the auto-backup choice kept. */
    @Test
    public void bootPageOpensTheAlbum() throws Exception {
        AlbumTestSupport.session();
        AlbumTestSupport.photo("a.jpg", Color.RED, 1_500_000_000_000L);
        AlbumTestSupport.photo("b.jpg", Color.BLUE, 1_600_000_000_000L);
        BootPageActivity activity = Robolectric.buildActivity(BootPageActivity.class).setup().get();
        Button start = activity.findViewById(R.id.bt_start_up);
        assertFalse(start.isEnabled());
        assertTrue(AlbumTestSupport.waitFor(start::isEnabled));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("2张", ((TextView) activity.findViewById(R.id.tv_total_num)).getText().toString());
        activity.findViewById(R.id.sb_auto_back_up).performClick();
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce ends on the main looper
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ConfigCenter.getInstance().get("auto_back_up").getBoolean());
        assertTrue(ConfigCenter.getInstance().get("first_start_magic_photo").getBoolean());
        assertTrue(activity.isFinishing());
    }

    /** The album lists the device's photos, and a selected photo is backed up to the server; 全选 selects them all, 取消 ends the selection and 云端 opens the cloud album. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void browseAndBackUpAPhoto() throws Exception {
        AlbumTestSupport.session();
        File older = AlbumTestSupport.photo("a.jpg", Color.RED, 1_500_000_000_000L);
        AlbumTestSupport.photo("b.jpg", Color.BLUE, 1_600_000_000_000L);
        File newer = AlbumTestSupport.photo("c.jpg", Color.GREEN, 1_600_000_060_000L);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AlbumTestSupport.waitFor(() -> AlbumState.serverLoaded && MainActivity.getMediaList().size() == 3));
        assertEquals(newer.getPath(), MainActivity.getMediaList().get(0).getFilePath());
        RecyclerView list = activity.findViewById(R.id.rv_content);
        AlbumTestSupport.waitFor(() -> list.getChildCount() == 3);
        // the photo alone on its day is one column wide, as those of the day with two
        assertEquals(list.getChildAt(0).getWidth(), list.getChildAt(2).getWidth(), 1);
        list.getChildAt(2).performLongClick();
        FundTradeTesting.touch(FinanceTestSupport.withText(activity.findViewById(R.id.rl_state_select_menu_bar), "备份"));
        MediaBean photo = MainActivity.getMediaList().get(2);
        // backed up, the backing-up bar leaves once the album is told
        View backingUp = activity.findViewById(R.id.ll_tip_backing_up);
        assertTrue(AlbumTestSupport.waitFor(() -> photo.backedUp() && backingUp.getVisibility() == View.GONE));
        JSONObject stored = (JSONObject) StubServer.list("albumFiles").get(0);
        assertEquals("a.jpg", stored.getString("fileName"));
        assertEquals(older.length(), stored.getLongValue("fileSize"));
        assertEquals("已选择3张", selectAll(activity, list.getChildAt(0)));
        FundTradeTesting.touch(FinanceTestSupport.withText(activity.findViewById(R.id.rl_state_select_title_bar), "取消"));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_state_select_title_bar).getVisibility());
        FundTradeTesting.touch(FinanceTestSupport.withText(activity.findViewById(R.id.fl_more_parent), "云端"));
        assertEquals(CloudAlbumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tap on a photo opens its preview (not backed up yet); deleting it there takes it off the device and the album; its back arrow, seen on its bar, closes it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void previewAPhotoAndDeleteIt() throws Exception {
        AlbumTestSupport.session();
        AlbumTestSupport.photo("a.jpg", Color.RED, 1_500_000_000_000L);
        File newer = AlbumTestSupport.photo("b.jpg", Color.BLUE, 1_600_000_000_000L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_content);
        assertTrue(AlbumTestSupport.waitFor(() -> AlbumState.serverLoaded && list.getChildCount() == 2));
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        MediaPreviewActivity preview = Robolectric.buildActivity(MediaPreviewActivity.class, intent).setup().get();
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.ltAddDot)).getText().toString());
        assertEquals("备份", ((TextView) preview.findViewById(R.id.tv_top_desc)).getText().toString());
        FundTradeTesting.touch(FinanceTestSupport.withText(preview.findViewById(R.id.rl_state_select_menu_bar2), "删除"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        assertFalse(newer.exists());
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertTrue(AlbumTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1));
        for (MediaBean stored : MediaBeanDao.getInstance().queryByUserId()) {
            assertNotEquals(newer.getPath(), stored.getFilePath());
        }
        View back = preview.findViewById(R.id.iv_back);
        assertTrue(FinanceTestSupport.middleContrast(back) >= 3);
        FundTradeTesting.touch(back);
        assertTrue(preview.isFinishing());
    }

    /** The cloud album lists the user's files under its whole head; a selected one is shared and downloaded, and 全选 selects them all; "more" opens the page with the counts; the back arrow, seen on the head, closes the album. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cloudAlbumDownloadsAFile() throws Exception {
        AlbumTestSupport.session();
        AlbumTestSupport.serverFile("f1", "c.jpg", new byte[]{1, 2, 3}, 1_500_000_000_000L, false);
        AlbumTestSupport.serverFile("f2", "d.jpg", new byte[]{4, 5, 6, 7}, 1_600_000_000_000L, false);
        AlbumTestSupport.serverFile("f3", "e.jpg", new byte[]{8}, 1_400_000_000_000L, true);
        CloudAlbumActivity activity = Robolectric.buildActivity(CloudAlbumActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_content);
        assertTrue(AlbumTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(1) != null));
        // no date header is drawn over the head's title and storage line; 更多 stands whole and readable on the head
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        ViewGroup head = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView;
        for (int i = 0; i < head.getChildCount(); i++) {
            View line = head.getChildAt(i);
            assertFalse(((StickyDecoration) list.getItemDecorationAt(0)).onClick(line.getX() + line.getWidth() / 2f, head.getY() + line.getY() + line.getHeight() / 2f));
        }
        TextView moreWord = activity.findViewById(R.id.tv_more);
        assertTrue(FinanceTestSupport.linesWhole(moreWord));
        assertTrue(ColorUtils.calculateContrast(moreWord.getCurrentTextColor(), ((ColorDrawable) head.getBackground()).getColor()) >= 4.5);
        View back = activity.findViewById(R.id.fl_back);
        assertTrue(FinanceTestSupport.middleContrast(back) >= 3);
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        assertEquals("已选择1张", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        View bar = activity.findViewById(R.id.rl_state_select_menu_bar);
        FundTradeTesting.touch(FinanceTestSupport.withText(bar, "分享"));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        File target = new File(AlbumMediaHelper.downloadDir, "d.jpg");
        target.delete();
        FundTradeTesting.touch(FinanceTestSupport.withText(bar, "下载"));
        assertTrue(AlbumTestSupport.waitFor(target::exists));
        assertArrayEquals(new byte[]{4, 5, 6, 7}, Files.readAllBytes(target.toPath()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已选择2张", selectAll(activity, list.findViewHolderForAdapterPosition(1).itemView));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FundTradeTesting.touch(FinanceTestSupport.withText(activity.findViewById(R.id.rl_state_select_title_bar), "取消"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FundTradeTesting.touch(moreWord);
        Intent more = shadowOf(activity).getNextStartedActivity();
        MoreActivity page = Robolectric.buildActivity(MoreActivity.class, more).setup().get();
        TextView count = page.findViewById(R.id.tv_count);
        assertTrue(AlbumTestSupport.waitFor(() -> "1项（云端共2项）".equals(count.getText().toString())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FundTradeTesting.touch(back);
        assertTrue(activity.isFinishing());
    }

    /** Starts a selection by a long press on the row and touches 全选, which reads whole; the title then. */
    private static String selectAll(Activity activity, View row) {
        row.performLongClick();
        FundTradeTesting.idle();
        TextView all = activity.findViewById(R.id.tv_all);
        assertTrue(FinanceTestSupport.linesWhole(all));
        FundTradeTesting.touch(all);
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    /** The settings page (from "more") shows the stored choices and keeps the changes; with mobile data allowed, transfers go on it without asking. */
    @Test
    public void settingsKeepTheChoices() throws Exception {
        AlbumTestSupport.session();
        ConfigCenter.getInstance().put(new ConfigBean("auto_back_up", true));
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.rl_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        CompoundButton auto = settings.findViewById(R.id.sb_auto_back_up);
        CompoundButton hd = settings.findViewById(R.id.sb_high_definition);
        CompoundButton mobile = settings.findViewById(R.id.sb_mobile_network);
        assertTrue(auto.isChecked());
        assertFalse(hd.isChecked() || mobile.isChecked());
        auto.performClick();
        hd.performClick();
        assertFalse(ConfigCenter.getInstance().get("auto_back_up").getBoolean());
        assertTrue(ConfigCenter.getInstance().get("high_definition").getBoolean());
        assertFalse(AlbumState.lowQuality);

        AlbumTestSupport.network(ConnectivityManager.TYPE_MOBILE);
        boolean[] went = new boolean[1];
        AlbumState.checkState(() -> went[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(went[0]);
        mobile.performClick();
        AlbumState.checkState(() -> went[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(went[0]);
    }

    /** Another module hands the album a photo file, then a photo's address (fetched first); both are backed up. */
    @Test
    public void photosFromAnotherModuleAreBackedUp() throws Exception {
        AlbumTestSupport.session();
        File photo = AlbumTestSupport.photo("x.jpg", Color.RED, 1_500_000_000_000L);
        byte[] remote = {9, 8, 7, 6, 5};
        AlbumTestSupport.serverFile("f9", "y.jpg", remote, 1_400_000_000_000L, false);
        String url = "https://files.album.example/album/1/f9/y.jpg";
        PhotoAlbumService service = (PhotoAlbumService) ARouter.getInstance().build("/photoAlbum/com/valdavel/photoalbum/communication/home").navigation();
        service.uploadPhotos(photo.getPath());
        assertTrue(AlbumTestSupport.waitFor(() -> AlbumTestSupport.stored("x.jpg") != null));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), AlbumTestSupport.stored("x.jpg"));
        assertTrue(AlbumState.synced);
        service.uploadPhotos(url);
        assertTrue(AlbumTestSupport.waitFor(() -> AlbumTestSupport.stored(HashUtils.hash(url) + ".jpg") != null));
        assertArrayEquals(remote, AlbumTestSupport.stored(HashUtils.hash(url) + ".jpg"));
    }

    /** The recycle bin lists the user's deleted file, and restoring it puts it back in the album. */
    @Test
    public void restoreFromRecycleBin() throws Exception {
        AlbumTestSupport.session();
        JSONObject file = AlbumTestSupport.serverFile("f1", "c.jpg", new byte[]{1, 2, 3}, 1_500_000_000_000L, true);
        RecyclerBinActivity activity = Robolectric.buildActivity(RecyclerBinActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_content);
        assertTrue(AlbumTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1));
        activity.findViewById(R.id.tv_resume).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("恢复全部1张照片？", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        dialog.findViewById(R.id.tv_positive).performClick();
        assertTrue(AlbumTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 0));
        assertEquals(false, file.getBooleanValue("deleted"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_no_data).getVisibility());
    }

    /** A scan that ends after the album has closed no longer reaches the closed album's photo and folder lists. */
    @Test
    public void aScanAfterTheAlbumClosesLeavesItAlone() throws Exception {
        AlbumTestSupport.session();
        AlbumTestSupport.photo("a.jpg", Color.RED, 1_500_000_000_000L);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AlbumTestSupport.waitFor(() -> AlbumState.serverLoaded && MainActivity.getMediaList().size() == 1));
        int[] told = new int[1];
        for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof MediaScanner.MediaScanListener) {
                RecyclerView list = page.getView().findViewById(R.id.rv_content);
                list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        told[0]++;
                    }
                });
            }
        }
        controller.pause().stop().destroy();
        AlbumTestSupport.photo("b.jpg", Color.BLUE, 1_600_000_000_000L);
        MediaScanner.scanMedia(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, told[0]);
    }
}
