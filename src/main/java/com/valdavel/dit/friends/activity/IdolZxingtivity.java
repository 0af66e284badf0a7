/*
 * Shows a QR code built from a string passed in the launch intent, together with the user's
 * nickname (or username) and avatar read from ConfigCenter, and lets the user save that card as a
 * PNG image. start() puts the string into the intent. onCreate finishes at once if the string is
 * missing or empty; otherwise it sizes the card, draws the code and wires the cancel and save
 * buttons. Saving snapshots the card view on the main thread, writes the file on an io thread and
 * reports back on the main thread. The saving flag blocks a second save until the first completes
 * or fails, and onDestroy unsubscribes any pending write.
 */
package com.valdavel.dit.friends.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.BitmapUtils;
import com.valdavel.basiclibrary.utils.DensityUtils;
import com.valdavel.basiclibrary.utils.ImageFileUtils;
import com.valdavel.basiclibrary.utils.ImageSumManager;
import com.valdavel.basiclibrary.utils.QrCodeUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.application.LNApplication;
import com.valdavel.dit.R;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class IdolZxingtivity extends BaseActivity {

    /**
     * Intent key for the string encoded into the QR code; start() writes it and onCreate reads it.
     */
    public static final String EXTRA_IDOL_ZXING_STRING = "extra_idol_zxing_string";
    /**
     * savedImagePath is set on each save tap and read twice after that: by the background write
     * and by the media-scanner broadcast on success.
     */
    private String savedImagePath, zxingString;
    /**
     * True from a save tap until the write's subscriber reaches onCompleted or onError; taps in
     * between are ignored.
     */
    private boolean saving;
    /**
     * Collects the save subscriptions so that onDestroy can cancel all of them with one call.
     */
    private SubscriptionList subscriptions = new SubscriptionList();

    /**
     * The view fields below are assigned by IdolZxingtivity_ViewBinding, which fails if an id is
     * absent from the layout.
     */
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.tv_cancle)
    TextView mTvCancle;
    @BindView(R.id.iv_user_name)
    TextView mTvUsername;
    @BindView(R.id.iv_zxing)
    ImageView mIvZxing;
    @BindView(R.id.rl_save_cover)
    RelativeLayout mRlSaveCover;
    @BindView(R.id.riv_head_pic)
    RoundedImageView mIvHead;

    @BindView(R.id.rl_des)
    RelativeLayout mRlDes;
    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.friends_activity_zxing);
        // Set right after the layout is applied; applyStatusBarInset does the status bar styling
        // for this screen.
        isSetStatusBar=false;
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything below touches the bound views, so it stays after super.onCreate.
        super.onCreate(savedInstanceState);
        applyStatusBarInset();

        zxingString = getIntent().getStringExtra(EXTRA_IDOL_ZXING_STRING);
        // A missing or empty extra closes the screen before any view work; the return keeps the
        // rest of onCreate from running on a finishing activity.
        if (TextUtils.isEmpty(zxingString)) {
            finish();
            return;
        }

        // Posted so it runs after layout, when getHeight() returns the measured height instead of
        // 0. If the card is shorter than the screen by more than 20dp, that gap becomes bottom
        // padding on mRlDes. For example, a 1920px screen and a 1500px cover give 420px of
        // padding, while a gap of 20dp or less leaves the padding as it is.
        mRlSaveCover.post(new Runnable() {
            @Override
            public void run() {
                int coverHeight = mRlSaveCover.getHeight();
                int screenHeight = DensityUtils.getScreenHeight();
                if (screenHeight - coverHeight > DensityUtils.dp2px(20.0F))
                mRlDes.setPadding(0,0,0,screenHeight - coverHeight);
            }
        });

        // Passes 90% of the screen width, truncated to int, to resizeView; a 1080px-wide screen
        // gives 972.
        ViewUtils.resizeView(mRlDes, (int) (DensityUtils.getScreenWidth()*0.9));


        // The nickname wins, and the username is shown only when the nickname is null or empty.
        String name = ConfigCenter.getInstance().getItem("user_nickname").getValue();
        if(TextUtils.isEmpty(name)){
            name = ConfigCenter.getInstance().getItem("username").getValue();
            mTvUsername.setText(name);
        }else{
            mTvUsername.setText(name);
        }

        mTvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The flag is set before the write starts, so a quick second tap already sees saving as
        // true and does nothing.
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!saving) {
                    Toast.makeText(LNApplication.getAppContext(), R.string.save_bitmap_ing, Toast.LENGTH_SHORT).show();
                    saving = true;
                    // The path is fixed before saveZxingImage runs because the background write
                    // and the later scanner broadcast both read this field.
                    savedImagePath = ImageFileUtils.createImagePath();
                    saveZxingImage();
                }
            }
        });

        // The size is the friends_idol_show_zxing_size dimension in pixels. Any exception while
        // building the code is only printed, so the image view stays without the code and the
        // screen stays open.
        try {
            mIvZxing.setImageBitmap(QrCodeUtils.createQrCode(zxingString, LNApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.friends_idol_show_zxing_size)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The avatar value goes through AmountFormatter2.formatUrl before it is loaded into the
        // round head view.
        String head = ConfigCenter.getInstance().getItem("Avatar").getValue();
        ImageSumManager.getInstance().loadImage(this, AmountFormatter2.formatUrl(head), false,false,mIvHead);
    }

    /**
     * 保存二维码截图
     */
    private void saveZxingImage() {
        // The saved image is the cover view as currently drawn, at its current size,
        // including the QR code, name and avatar. It is captured here on the main thread.
        final Bitmap bitmap = ViewUtils.captureBitmap(mRlSaveCover, mRlSaveCover.getWidth(), mRlSaveCover.getHeight());
        // The PNG write runs on the io scheduler, and the result arrives on the main
        // thread. It emits "true" on success or "" on failure, and the observer only checks for
        // emptiness.
        Observable<String> обсервабле = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if(BitmapUtils.saveBitmap(bitmap,savedImagePath,Bitmap.CompressFormat.PNG)){
                    subscriber.onNext("true");
                }else{
                    subscriber.onNext("");
                }

                // Completion follows the single value in both branches, and that is where saving
                // is reset and the HUD is dismissed.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Adding the subscription to the list lets onDestroy unsubscribe an unfinished write, so
        // no callback reaches a destroyed activity.
        subscriptions.add(обсервабле.subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                saving = false;
                if(svProgressHUD!=null && svProgressHUD.isShowing()){
                    svProgressHUD.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Exceptions thrown during the write land here instead of onCompleted. The flag is
                // reset the same way, so the user can tap save again.
                saving = false;
                if(svProgressHUD!=null && svProgressHUD.isShowing()){
                    svProgressHUD.dismiss();
                }
                Toast.makeText(LNApplication.getAppContext(), "保存失败", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onNext(String result) {
                if(TextUtils.isEmpty(result)){
                    Toast.makeText(LNApplication.getAppContext(), "保存失败", Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(LNApplication.getAppContext(), "图片已保存至:" + "/BlackMagic/Images", Toast.LENGTH_LONG).show();

                    // 更新到相册
                    LNApplication.getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(savedImagePath))));
                }
            }
        }));
    }

    /**
     * On API 21 and above, lets the layout draw under a transparent status bar and pushes the
     * cancel button down by the status bar height so the bar does not cover it. Below 21, nothing
     * changes.
     */
    public void applyStatusBarInset(){
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            int statusBarHeight = ViewUtils.getStatusBarHeight(this);
            ((ViewGroup.MarginLayoutParams) mTvCancle.getLayoutParams()).topMargin = statusBarHeight;
        }

    }
    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops a pending save callback from touching the
        // activity.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    /**
     * Entry point for other screens. The string given here is what the QR code encodes, and an
     * empty one makes the activity close at once.
     */
    public static void start(Context context, String idolZxingString) {
        Intent intent = new Intent(context, IdolZxingtivity.class);
        intent.putExtra(EXTRA_IDOL_ZXING_STRING, idolZxingString);
        context.startActivity(intent);
    }
}
