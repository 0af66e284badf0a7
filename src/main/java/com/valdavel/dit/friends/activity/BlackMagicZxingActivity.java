/*
 * Shows a QR code for a URL passed in the starting intent and lets the user save the on-screen
 * content area as a PNG. start puts the URL in the intent. initData closes the screen if the URL
 * is empty; otherwise it builds the code bitmap on an IO thread and shows it on the main thread.
 * The save button stays disabled until that succeeds. Saving renders the content layout to a
 * bitmap, writes it on an IO thread and reports the result with toasts. Both background tasks are
 * held in one CompositeSubscription that onDestroy clears, so their results are no longer
 * delivered.
 */
package com.valdavel.dit.friends.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.utils.PathUtils;
import com.valdavel.basiclibrary.utils.QrCodeUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.utils.BitmapUtils;
import com.valdavel.dit.R;

import java.io.File;
import java.util.concurrent.Callable;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public final class BlackMagicZxingActivity extends BaseActivity {
    @BindView(R.id.img_zxing)
    ImageView mImgZxing;
    @BindView(R.id.btn_save)
    TextView mBtnSave;
    @BindView(R.id.img_floor)
    ImageView mImgFloor;
    @BindView(R.id.layout_content)
    ViewGroup mLayoutContent;

    /**
     * Filled in pixels by the view binding and passed as the size to the QR bitmap builder.
     */
    @BindDimen(R.dimen.friends_idol_show_zxing_size)
    int mZxingSize;
    /**
     * clear() unsubscribes every held subscription but leaves the container usable, unlike
     * unsubscribe().
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Resolved once when the class loads, so every save in the process writes to this same path.
     */
    private static final String SAVE_PATH = PathUtils.getImageSavePath();
    private static final String QRCODE_URL_KEY = "qrcode_url";

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_black_magic_zxing);
    }

    @Override
    protected boolean initData() {
        String url = getIntent().getStringExtra(QRCODE_URL_KEY);

        // TextUtils.isEmpty treats both a missing extra (null) and an empty string as no URL.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            generateQrCode(url);
        }
        return false;
    }

    @OnClick({R.id.btn_save, R.id.btn_cancel})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                saveQrCodeToAlbum();
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        // Enabled only by generateQrCode's onSuccess, so nothing can be saved before the code is
        // shown.
        mBtnSave.setEnabled(false);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so pending callbacks do not touch the views of a
        // destroyed activity.
        subscriptions.clear();
        super.onDestroy();
    }

    private void saveQrCodeToAlbum() {
        // The view is drawn on the calling main thread; only the file write below moves to the IO
        // thread.
        final Bitmap bm = ViewUtils.createViewBitmap(mLayoutContent, mLayoutContent.getWidth(), mLayoutContent.getHeight());
        Completable.fromAction(new Action0() {
            @Override
            public void call() {
                boolean resultBitmap = BitmapUtils.saveBitmap(bm, SAVE_PATH, Bitmap.CompressFormat.PNG);
                // Turning a false result into an exception routes it to onError and the failure
                // toast instead of onCompleted.
                if (!resultBitmap) throw new IllegalStateException("save bitmap fail");
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action1<Subscription>() {
                    @Override
                    public void call(Subscription subscription) {
                        // Runs when the click subscribes, before the write starts, and disables
                        // the button so a second save cannot start meanwhile.
                        Toast.makeText(getApplicationContext(), R.string.save_bitmap_ing, Toast.LENGTH_SHORT).show();
                        mBtnSave.setEnabled(false);
                        mBtnSave.setText(R.string.save_bitmap_ing);
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        // doOnTerminate runs after both completion and error, so the button comes
                        // back either way.
                        mBtnSave.setEnabled(true);
                        mBtnSave.setText(R.string.save_photo_album);
                    }
                })
                .subscribe(new CompletableSubscriber() {
                    @Override
                    public void onCompleted() {
                        Toast.makeText(getApplicationContext(), getString(R.string.save_bitmap_success, SAVE_PATH), Toast.LENGTH_SHORT).show();
                        // Let the media scanner pick up the saved file so it shows in the gallery
                        getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(SAVE_PATH))));
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), R.string.save_bitmap_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSubscribe(Subscription d) {
                        // Kept so onDestroy can cancel a save that is still running.
                        subscriptions.add(d);
                    }
                });

    }

    private void generateQrCode(final String url) {
        Subscription subscription = Single.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                // Runs on the IO thread; an exception thrown here is delivered to onError on the
                // main thread.
                Bitmap bitmap = QrCodeUtils.createQrCodeBitmap(url, mZxingSize);
                return bitmap;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        mImgZxing.setImageBitmap(bitmap);
                        mBtnSave.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        Toast.makeText(getApplicationContext(), R.string.generate_qrcode_error, Toast.LENGTH_SHORT).show();
                        mBtnSave.setEnabled(false);
                    }
                });
        // Tracked so that closing the screen before the bitmap is ready cancels delivery of the
        // result.
        subscriptions.add(subscription);
    }

    /**
     * Starts this screen for url, under the same extra key that initData reads.
     */
    public static void start(@NonNull Context context, @NonNull String url) {
        Intent intent = new Intent();
        intent.setClass(context, BlackMagicZxingActivity.class);
        intent.putExtra(QRCODE_URL_KEY, url);
        context.startActivity(intent);
    }
}
