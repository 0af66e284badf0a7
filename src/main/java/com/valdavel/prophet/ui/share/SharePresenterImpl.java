package com.valdavel.prophet.ui.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.utils.BitmapUtils;
import com.valdavel.basiclibrary.utils.PreferenceUtils;
import com.valdavel.basiclibrary.utils.QrCodeUtils;
import com.valdavel.framework.base.BasePresenter;
import com.valdavel.prophet.config.AppUrls;
import com.valdavel.prophet.data.ProphetDataRepositories;
import com.valdavel.prophet.data.bean.ForecastVo;
import com.valdavel.prophet.ui.share.contract.SharePresenter;
import com.valdavel.prophet.ui.share.contract.ShareView;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * The share card's data: the forecast from the repository, the user from the session, a QR code
 * of the shared page; the card as a picture, saved under the pictures folder.
 */
public class SharePresenterImpl extends BasePresenter<ShareView> implements SharePresenter {
    static final int QR_SIZE = 300;

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void loadForecast(long informationId) {
        disposables.add(ProphetDataRepositories.getInstance().forecastDetail(informationId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ForecastVo>() {
                    @Override
                    public void accept(ForecastVo vo) {
                        if (getView() != null) {
                            getView().showForecast(vo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (getView() != null) {
                            getView().showStatus(false, throwable.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void loadShareInfo(long informationId) {
        if (getView() == null) {
            return;
        }
        getView().showUser(PreferenceUtils.getString("user_nickname"), PreferenceUtils.getString("Avatar_net"));
        String url = Uri.parse(AppUrls.SHARE_FORECAST_URL).buildUpon()
                .appendQueryParameter("informationId", String.valueOf(informationId)).build().toString();
        getView().showQrCode(QrCodeUtils.createQrCode(url, QR_SIZE));
    }

    @Override
    public void createShareBitmap(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0 || getView() == null) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        getView().shareImage(bitmap);
    }

    @Override
    public void saveBitmap(Bitmap bitmap) {
        File dir = BaseApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = BaseApplication.getAppContext().getFilesDir();
        }
        File file = new File(dir, "prophet_share_" + System.currentTimeMillis() + ".jpg");
        if (BitmapUtils.saveBitmap(bitmap, file.getPath(), Bitmap.CompressFormat.JPEG) && getView() != null) {
            getView().onImageSaved(file);
        }
    }

    @Override
    public void detachView() {
        disposables.clear();
        super.detachView();
    }
}
