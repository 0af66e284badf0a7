package com.valdavel.prophet.config;

import com.valdavel.basiclibrary.http.HttpCancelManager;

/**
 * The web pages of the prophet module: the welfare clues and the shared forecast page (which takes
 * the informationId as its query).
 */
public final class AppUrls {
    public static final String WELFARE_CLUE = HttpCancelManager.appUrl + "/h5/prophet/welfareClue.html";
    public static final String SHARE_FORECAST_URL = HttpCancelManager.appUrl + "/h5/prophet/shareForecast.html";

    private AppUrls() {
    }
}
