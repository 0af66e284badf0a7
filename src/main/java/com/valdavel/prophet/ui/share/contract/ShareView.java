package com.valdavel.prophet.ui.share.contract;

import android.graphics.Bitmap;

import com.valdavel.framework.base.BaseView;
import com.valdavel.prophet.data.bean.ForecastVo;

import java.io.File;

/**
 * The share card of a forecast.
 */
public interface ShareView extends BaseView {
    void showForecast(ForecastVo vo);

    void showStatus(boolean result, String msg);

    void showUser(String name, String img);

    void showQrCode(Bitmap bitmap);

    void onImageSaved(File file);

    void shareImage(Bitmap bitmap);
}
