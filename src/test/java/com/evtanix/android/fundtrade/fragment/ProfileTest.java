package com.evtanix.android.fundtrade.fragment;

import static com.evtanix.android.fundtrade.activity.FundTradeTesting.await;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.shown;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.start;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.tap;
import static com.evtanix.android.fundtrade.fragment.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.businuss.CookieUpdateHelper;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.valdavel.basiclibrary.http.ServerSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/** The profile: the nickname changed, the avatar from the camera or the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Before
    public void setUp() throws Exception {
        FundTradeTesting.freshStart();
        FundTradeTesting.logIn();
        FundTradeTesting.idle();
        signInToTheCommunity();
    }

    /**
     * After the trade login the app loads the community's sign-in page in a web view, which keeps
     * the page's cookies; Robolectric's web views load nothing, so the page is loaded here and its
     * cookies kept, as the device's web view does.
     */
    static void signInToTheCommunity() throws Exception {
        String page = CookieUpdateHelper.getRequestCookieUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.url(page)).openConnection();
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                header.getValue().forEach(cookie -> CookieManager.getInstance().setCookie(page, cookie));
            }
        }
        connection.disconnect();
    }

    @Test
    public void theNewNicknameIsShownOnTheProfile() {
        FundTradeActivity activity = start("goto_personal_info");
        FundTradeTesting.touch(activity.findViewById(R.id.nickname_container));
        await(() -> shown(activity) instanceof NicknameUpdataFragment);
        ((EditText) activity.findViewById(R.id.nickname_input)).setText("稳健基民");
        FundTradeTesting.touch(activity.findViewById(R.id.right_text));
        // the page goes back to the profile, which asks the nickname again
        await(() -> shown(activity) instanceof PersonalCenterInfoFragment
                && "稳健基民".equals(text(activity, R.id.nick_name)));
        // and the nickname page starts from it
        tap(activity.findViewById(R.id.nickname_container));
        await(() -> shown(activity) instanceof NicknameUpdataFragment);
        assertEquals("稳健基民", text(activity, R.id.nickname_input));
    }

    /** Touches the avatar's row and, once the upload address is there, taps the choice's button. */
    static Intent choose(FundTradeActivity activity, int button) {
        FundTradeTesting.touch(activity.findViewById(R.id.avatar_container));
        await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(choice.getContentView().findViewById(button));
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    static void picture(OutputStream out) throws Exception {
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    static boolean showsThePicture(Activity activity, int id) {
        android.graphics.drawable.Drawable shown = ((ImageView) activity.findViewById(id)).getDrawable();
        return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 64;
    }

    static void awaitUploaded(Activity activity) {
        await(() -> {
            PopupWindow hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            TextView text = hint.getContentView().findViewById(R.id.hint_text);
            return hint.isShowing() && text != null && activity.getString(R.string.ifund_upload_success).equals(text.getText().toString());
        });
    }

    @Test
    public void aPhotoFromTheCameraIsUploadedAsTheAvatar() throws Exception {
        FundTradeActivity activity = start("goto_personal_info");
        Intent camera = choose(activity, R.id.top_btn_two);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes its picture where the page asked
        picture(activity.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        awaitUploaded(activity);
        // the account home shows it from the customer's avatar address, and keeps that for the profile
        FundTradeActivity home = start("myaccount");
        await(() -> showsThePicture(home, R.id.ft_myaccount_setting_btn));
        FundTradeActivity profile = start("goto_personal_info");
        await(() -> showsThePicture(profile, R.id.user_avatar));
    }

    @Test
    public void aGalleryPictureIsUploadedAsTheAvatarOnlyWhenItIsAJpegOrGif() throws Exception {
        FundTradeActivity activity = start("goto_personal_info");
        Intent gallery = choose(activity, R.id.top_btn_one);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File png = new File(activity.getCacheDir(), "picked.png");
        picture(new FileOutputStream(png));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(activity.getString(R.string.ifund_str_file_error), ShadowToast.getTextOfLatestToast());

        gallery = choose(activity, R.id.top_btn_one);
        File jpg = new File(activity.getCacheDir(), "picked.jpg");
        picture(new FileOutputStream(jpg));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        awaitUploaded(activity);
    }
}
