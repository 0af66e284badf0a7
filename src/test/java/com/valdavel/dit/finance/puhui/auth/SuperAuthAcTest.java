package com.valdavel.dit.finance.puhui.auth;

import static com.valdavel.dit.finance.FinanceTestSupport.await;
import static com.valdavel.dit.finance.FinanceTestSupport.dialogSays;
import static com.valdavel.dit.finance.FinanceTestSupport.dragIntoSight;
import static com.valdavel.dit.finance.FinanceTestSupport.linesWhole;
import static com.valdavel.dit.finance.FinanceTestSupport.pause;
import static com.valdavel.dit.finance.FinanceTestSupport.touchedByWord;
import static com.valdavel.dit.finance.FinanceTestSupport.wholeOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.finance.puhui.config.PuhuiFinanceConfig;
import com.valdavel.dit.finance.puhui.ui.IndexActivity;
import com.valdavel.dit.widegts.WebViewRelayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The credit application: the identity with three ID photos from the camera, the details, the credit bureau's page. */
@RunWith(RobolectricTestRunner.class)
public class SuperAuthAcTest extends FinanceTestSupport {
    /** The camera app: takes the picture into the file the request names, and answers OK. */
    private static void takePhoto(SuperAuthAc screen) throws Exception {
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File file = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theIdentityWithItsThreePhotosAndTheDetailsTakeTheApplicationToTheCreditCheck() throws Exception {
        FinanceTestSupport.login("0000000000000002", "abc123");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer.find("financeAccounts", "userId", "2").put("applyStatus", "0");
        // Neither the own line (3) nor the partner's own pages (1): the partner's application.
        StubServer.find("financeAccounts", "userId", "2").put("userType", "");
        ConfigCenter.getInstance().save(new ConfigBean("financeUserType", ""));
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, new Intent().putExtra("status", "0")).setup().get();
        tap(index.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView().findViewById(R.id.tv_apply));
        SuperAuthAc apply = Robolectric.buildActivity(SuperAuthAc.class, shadowOf(index).getNextStartedActivity()).setup().get();
        // The upload token that the screen asks for at its start is stored before a photo goes up; the applicant's
        // saved data, asked for with it, is in before the identity is typed (coming later, it fills the form over it).
        assertTrue(await(() -> ConfigCenter.getInstance().get(AuthFileUploadEngine.KEY_TOKEN).getValue() != null
                && apply.getAuthUserInfo() != null));

        // The identity step is the one before the details form.
        apply.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(await(() -> visible(apply) instanceof IdentityFragment));
        Fragment identity = visible(apply);
        ((EditText) identity.getView().findViewById(R.id.et_name)).setText("李四");
        ((EditText) identity.getView().findViewById(R.id.et_id)).setText("11010119900307");
        ((EditText) identity.getView().findViewById(R.id.et_phone)).setText("13800000002");
        pause();
        tap(identity.getView().findViewById(R.id.tv_code));
        JSONArray sms = StubServer.list("smsCodes");
        assertTrue(await(() -> !sms.isEmpty()));
        ((EditText) identity.getView().findViewById(R.id.et_code)).setText(sms.getJSONObject(sms.size() - 1).getString("code"));
        // each photo's key, dragged into sight, reads 拍照 whole on the screen, and touched opens the camera;
        // 下一步 turns down a short ID number and then two photos of three
        int[] keys = {R.id.iv_mark1, R.id.iv_mark2, R.id.iv_mark3};
        for (int photo = 0; photo < keys.length; photo++) {
            android.view.View key = identity.getView().findViewById(keys[photo]);
            pause();
            dragIntoSight(apply, key);
            assertTrue(touchedByWord(key, "拍照"));
            takePhoto(apply);
            if (photo == 1) {
                touchKey(apply, "下一步");
                assertEquals("请填写正确的身份证号", ShadowToast.getTextOfLatestToast());
                ((EditText) identity.getView().findViewById(R.id.et_id)).setText("110101199003076632");
                touchKey(apply, "下一步");
                assertEquals("证件照不能为空", ShadowToast.getTextOfLatestToast());
            }
        }
        touchKey(apply, "下一步");

        assertTrue(await(() -> visible(apply) instanceof AuthUserInfoFragment));
        JSONObject application = StubServer.find("financeAccounts", "userId", "2").getJSONObject("application");
        assertEquals("李四", application.getString("name"));
        assertEquals(3, StubServer.list("financeUploads").size());
        assertTrue(application.getString("identityCardHand").startsWith("https://images.example/auth/"));

        // The details with the repayment card, checked by the SMS code to the card's phone; a wrong code is turned down.
        android.view.View details = visible(apply).getView();
        ((TextView) details.findViewById(R.id.tv_area)).setText("北京,北京市,东城区");
        ((EditText) details.findViewById(R.id.et_address)).setText("东直门内大街5号");
        ((EditText) details.findViewById(R.id.et_qq)).setText("20002");
        ((EditText) details.findViewById(R.id.et_email)).setText("lisi@post.example");
        pause();
        details.findViewById(R.id.tv_bank).performClick();
        BankListAc banks = Robolectric.buildActivity(BankListAc.class, shadowOf(apply).getNextStartedActivity()).setup().get();
        RecyclerView list = banks.findViewById(R.id.xRecyclerView);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 1 + 3 + 1));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(await(() -> ((TextView) details.findViewById(R.id.tv_bank)).length() > 0));
        ((EditText) details.findViewById(R.id.et_bank_card)).setText("6225880011223344");
        ((EditText) details.findViewById(R.id.et_bank_phone)).setText("13900000021");
        touchKey(apply, "获取验证码");
        assertTrue(await(() -> !sms.isEmpty() && "13900000021".equals(sms.getJSONObject(sms.size() - 1).getString("phone"))));
        ((EditText) details.findViewById(R.id.et_code)).setText("000000x");
        touchKey(apply, "提交");
        assertTrue(await(() -> dialogSays("验证码错误")));
        ((EditText) details.findViewById(R.id.et_code)).setText(sms.getJSONObject(sms.size() - 1).getString("code"));
        touchKey(apply, "提交");

        // The credit bureau's page; its return address is taken by the app, and the application
        // waits for the credit check as the finance service answers it.
        assertTrue(await(() -> visible(apply) instanceof AuthWebfragment));
        WebView page = ((WebViewRelayout) visible(apply).getView().findViewById(R.id.webLayout)).getWebView();
        assertTrue(await(() -> shadowOf(page).getLastLoadedUrl() != null));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "https://app.service.example/2.4/finance/apply/zmxyReturn?success=true"));
        pause();
        assertTrue(apply.isFinishing());
        // Asked again (the credit home keeps "2" on the device alone), the service has it so too.
        ConfigCenter.getInstance().save(new ConfigBean("applyStatus", ""));
        PuhuiFinanceConfig.initSdk();
        assertTrue(await(() -> "2".equals(ConfigCenter.getInstance().getConfig("applyStatus").getValue())));
    }

    /** Drags the shown step's key into sight and touches it, found by its word, whole in the window with its line whole. */
    private static void touchKey(SuperAuthAc screen, String word) {
        pause();
        TextView key = FundTradeTesting.withText(screen, word);
        dragIntoSight(screen, key);
        assertTrue(wholeOnScreen(key) && linesWhole(key));
        FundTradeTesting.touch(key);
    }

    private static Fragment visible(SuperAuthAc screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.container && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
