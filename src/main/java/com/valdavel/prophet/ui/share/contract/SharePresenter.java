package com.valdavel.prophet.ui.share.contract;

import android.graphics.Bitmap;
import android.view.View;

import com.valdavel.mvp.presenter.Presenter;

/**
 * Fills the share card (forecast, user, QR code of the shared page), draws it as a picture to
 * share, and saves that picture.
 */
public interface SharePresenter extends Presenter<ShareView> {
    void loadForecast(long informationId);

    void loadShareInfo(long informationId);

    void createShareBitmap(View view);

    void saveBitmap(Bitmap bitmap);
}
