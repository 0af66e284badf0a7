/*
 * Shows the launch screen and, when enabled, a locally stored launch ad before handing off to the
 * home page through WebViewLauncher.launchPage. The "ADType" argument decides the path: 0 goes
 * home at once, any other value tries the ad, and a missing, out-of-date or unloadable ad also
 * goes home. A Timer started in onCreateView opens home after SHOWTIME unless the app is in the
 * background, and the ad and skip click handlers cancel it first through gotoHomePageImmediately.
 * onDestroy recycles the image bitmaps and cancels the timer.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.manager.AsyncImageLoader;
import com.evtanix.android.bank.manager.HomeHeadAndNotice;
import com.evtanix.android.bank.manager.LaunchLogoBean;
import com.evtanix.android.bank.util.DpToPXUtil;
import com.evtanix.android.bank.util.IFundCBASUtil;
import com.evtanix.android.fundtrade.bitmap.HexinFundImageView;

import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityStack;
import unnamed.DateFormatUtil;
import unnamed.WebViewLauncher;

public class ADFragment extends BaseFragment {
    private static final String HTTP = "http";
    private static final String WEB_PAGE = "action=webpage";
    /**
     * Prefix put in front of a plain http link so WebViewLauncher opens it as a web page; it
     * contains WEB_PAGE, so a link is never prefixed twice.
     */
    private static final String ACTION_WEB_PAGE = "action=webpage,title=\u7231\u57fa\u91d1,url=";

    private static final long SHOWTIME = 3000;

    /**
     * 0 skips the ad and any other value tries to show it; read from the "ADType" argument and
     * left at 0 when no arguments are set.
     */
    private int showType;

    private Timer timer;

    private HexinFundImageView contentImg;
    private HexinFundImageView bottomImg;

    private HexinFundImageView launchAdImg;

    private TextView mSkipIv;
    private LinearLayout contentLayout;
    private LinearLayout launchAdLayout;
    private Activity mActivity;

    public ADFragment() {
        showType = 0;
        timer = null;
        contentImg = null;
        bottomImg = null;
        launchAdImg = null;
        mSkipIv = null;
        contentLayout = null;
        launchAdLayout = null;
        mActivity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            showType = bundle.getInt("ADType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ifund_fragment_logo, null);
        initView(contentView);
        // The timer starts before setContentImg runs, so even on the ad path the home page opens
        // after SHOWTIME unless a click cancels the timer first.
        timer = new Timer();

        timer.schedule(
            new TimerTask() {
                @Override
                public void run() {
                    // 如果切到后台，就不要切换到首页
                    if (!ActivityStack.getInstance().isAppInBackground()) {
                        WebViewLauncher.launchPage((Activity) getActivity());
                    }
                }
            },
            SHOWTIME);

        setContentImg(contentImg);

        if (contentLayout.getVisibility() == View.VISIBLE) {
            startAnimation(contentImg);
        }

        if (launchAdLayout.getVisibility() == View.VISIBLE) {
            startAnimation(launchAdImg);
        }

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().setAppInBackground(false);
        if (contentImg != null) {
            contentImg.recycleBitmap();
        }
        if (launchAdImg != null) {
            launchAdImg.recycleBitmap();
        }
        if (bottomImg != null) {
            bottomImg.recycleBitmap();
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void initView(View v) {
        contentImg = (HexinFundImageView) v.findViewById(R.id.logo_content);
        contentLayout = (LinearLayout) v.findViewById(R.id.logo_content_lyt);
        bottomImg = (HexinFundImageView) v.findViewById(R.id.logo_bottom);
        mSkipIv = (TextView) v.findViewById(R.id.skip);
        bottomImg.setImageResource(R.drawable.ifund_logo_bottom);
        launchAdImg = (HexinFundImageView) v.findViewById(R.id.logo_launch_ad);
        launchAdLayout = (LinearLayout) v.findViewById(R.id.logo_launch_ad_lyt);
    }

    private void showAD(ImageView imageView) {
        HomeHeadAndNotice homeManager = new HomeHeadAndNotice();
        final LaunchLogoBean launchLogo = homeManager.readLastLaunchAdFromLocal(getActivity());
        Bitmap bitmap = null;
        // All three checks must pass before any bitmap is built: a stored ad, an image URL and a
        // current time window according to isVaildTime.
        if (launchLogo != null
            && launchLogo.getImgUrl() != null
            && isVaildTime(launchLogo.getStartTime(), launchLogo.getEndTime())) {
            // Height in dp kept free for the bottom logo; when the ad asks for an empty bottom,
            // the logo is hidden and the ad may fill the full screen height.
            int bottomHeight = 90;
            if (launchLogo.isSholdEmpty() && bottomImg != null) {
                bottomImg.setVisibility(View.GONE);
                bottomHeight = 0;
            }

            bitmap = createAdBitmap(launchLogo.getImgUrl(), bottomHeight);
        }
        if (bitmap != null) {
            // Without an image link the ad is still shown, but the skip button keeps its layout
            // visibility and no click handlers are attached, so only the timer leads home.
            if (!TextUtils.isEmpty(launchLogo.getImagelink())) {
                mSkipIv.setVisibility(View.VISIBLE);
                launchAdLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            postEvent(IFundCBASUtil.appendHomeModuleActionNamePrefix(launchLogo) + "firstpic.open");
                            gotoHomePageImmediately();

                            // A plain http link gets ACTION_WEB_PAGE in front of it; the rewrite
                            // is stored back on launchLogo, so a later click finds WEB_PAGE and
                            // leaves the link unchanged.
                            if (isGotoWebPage(launchLogo.getImagelink())) {
                                StringBuilder web_url = new StringBuilder();
                                web_url.append(ACTION_WEB_PAGE).append(launchLogo.getImagelink());
                                launchLogo.setImagelink(web_url.toString());
                            }
                            WebViewLauncher.launchWebPage(getActivity(), launchLogo.getImagelink());
                        }
                    });
                mSkipIv.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            postEvent(IFundCBASUtil.appendHomeModuleActionNamePrefix(launchLogo) + "firstpic.close");
                            gotoHomePageImmediately();
                            WebViewLauncher.launchPage((Activity) getActivity());
                        }
                    });
            }
            contentLayout.setVisibility(View.GONE);
            launchAdLayout.setVisibility(View.VISIBLE);
            launchAdImg.setImageBitmap(bitmap);
        } else {
            // No usable bitmap, so the home page opens immediately instead of waiting for the
            // timer.
            gotoHomePage();
        }
    }

    private void gotoHomePage() {
        gotoHomePageImmediately();
        WebViewLauncher.launchPage((Activity) getActivity());
    }

    private void showDefault(ImageView imageView) {
        contentLayout.setVisibility(View.VISIBLE);
        launchAdLayout.setVisibility(View.GONE);
        setLogoImg(imageView);
    }

    private void setContentImg(ImageView imageView) {
        if (showType == 0) {
            gotoHomePage();
        } else {
            showAD(imageView);
        }
    }

    private boolean isGotoWebPage(String adStr) {
        if (TextUtils.isEmpty(adStr)) return false;
        // Any string containing "http" counts, so https addresses match too; a link already
        // carrying action=webpage is passed on unchanged.
        return adStr.contains(HTTP) && !adStr.contains(WEB_PAGE);
    }

    /**
     * 取消定时跳转并清除广告图动画
     */
    private void gotoHomePageImmediately() {
        // Cancelling stops the pending TimerTask, so the home page is not opened a second time
        // after a click has already navigated.
        if (timer != null) {
            timer.cancel();
        }
        launchAdImg.clearAnimation();
    }

    private Bitmap createAdBitmap(String launchAdUrl, int bottomHeight) {
        Bitmap adBitmap;
        adBitmap = AsyncImageLoader.obtainImage("launch_logo", launchAdUrl);
        // Target height is the screen height minus the bottom area converted from dp to px; for
        // example a 1920 px screen with a 270 px bottom area gives 1650.
        int screenWidth = DpToPXUtil.getScreenWidth(getActivity());
        int screenHeight = DpToPXUtil.getScreenHeight(getActivity());
        int px = DpToPXUtil.dipTopx(getActivity(), bottomHeight);
        adBitmap = scaleAdBitMap(adBitmap, screenHeight - px, screenWidth);
        return adBitmap;
    }

    private Bitmap scaleAdBitMap(Bitmap bm, int defaultHeight, int screenWidth) {
        if (bm == null || bm.isRecycled()) return null;
        int width = bm.getWidth();
        int height = bm.getHeight();
        float zoomScaleWidth = ((float) screenWidth) / width;
        float zoomScaleHeight = zoomScaleWidth;

        // Height is stretched only when the proportional height would fall short: a 540x720 image
        // on a 1080 px wide screen scales by 2 to 1440, below 1650, so the height scale becomes
        // 1650/720, about 2.29; a 540x960 image reaches 1920 and keeps factor 2.
        if (defaultHeight > (int) (height * zoomScaleWidth)) {
            zoomScaleHeight = ((float) defaultHeight) / height;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(zoomScaleWidth, zoomScaleHeight);
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    private boolean isVaildTime(String startDate, String endDate) {
        boolean isVaild = false;
        // A null start date makes the ad invalid; a null end date means no end, while a given end
        // date requires now to be on or before it.
        if (startDate != null) {
            Date beginDate = DateFormatUtil.parseDate(startDate, "yyyy-MM-dd HH:mm:ss");
            Date finishDate = null;

            if (endDate != null) {
                finishDate = DateFormatUtil.parseDate(endDate, "yyyy-MM-dd HH:mm:ss");
            }

            if (beginDate != null
                && DateFormatUtil.isBeforeOrEqual(beginDate, new Date())
                && (endDate == null || DateFormatUtil.isAfterOrEqual(finishDate, new Date()))) {
                isVaild = true;
            }
        }
        return isVaild;
    }

    private void setLogoImg(ImageView contentImg) {
        // nextInt(4) yields 0 to 3, picking one of four logo images with equal chance, so the
        // default branch only repeats the first image.
        int i = new Random().nextInt(4);
        switch (i) {
            case 0:
                contentImg.setImageResource(R.drawable.ifund_logo_content1);
                break;
            case 1:
                contentImg.setImageResource(R.drawable.ifund_logo_content2);
                break;
            case 2:
                contentImg.setImageResource(R.drawable.ifund_logo_content3);
                break;
            case 3:
                contentImg.setImageResource(R.drawable.ifund_logo_content4);
                break;
            default:
                contentImg.setImageResource(R.drawable.ifund_logo_content1);
                break;
        }
    }

    private void startAnimation(ImageView imageView) {
        // Fades from 10% to full opacity over 2000 ms; setAnimation attaches it, so it runs when
        // the view is next drawn.
        Animation anim = new AlphaAnimation(0.1F, 1.0F);
        anim.setDuration(2000);
        imageView.setAnimation(anim);
    }
}
