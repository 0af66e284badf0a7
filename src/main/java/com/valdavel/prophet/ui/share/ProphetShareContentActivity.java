/*
 * Shows a shareable card for one forecast, identified by informationId, and lets the user share it
 * as an image. initView asks the SharePresenter for the forecast and the share info, and the
 * ShareView methods here fill in the question, the two viewpoints, the user and the QR code.
 * Tapping share records an analytics event and asks the presenter to turn mLayoutShare into a
 * bitmap. shareImage passes a bitmap plus a link to ShareHelper, with a callback that asks the
 * presenter to save it. onImageSaved announces the saved file to the media scanner, and
 * adjustLayoutWidths splits the choice row into two equal columns.
 */
package com.valdavel.prophet.ui.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavel.analysis.Analytics;
import com.valdavel.framework.base.FrameworkBaseActivity;
import com.valdavel.framework.utils.ResUtils;
import com.valdavel.framework.utils.span.SpanBuilder;
import com.valdavel.mvp.presenter.Presenter;
import com.valdavel.prophet.R;
import com.valdavel.prophet.component.image.loader.ImageLoader;
import com.valdavel.prophet.component.share.ShareHelper;
import com.valdavel.prophet.component.share.ShareParams;
import com.valdavel.prophet.config.AppUrls;
import com.valdavel.prophet.data.bean.ForecastVo;
import com.valdavel.prophet.data.bean.ViewpointSimpleVo;
import com.valdavel.prophet.data.bean.ViewpointSupportVo;
import com.valdavel.prophet.ui.share.contract.SharePresenter;
import com.valdavel.prophet.ui.share.contract.ShareView;

import java.io.File;
import java.util.HashMap;

/**
 * 分享预测内容类
 */
@Route(path = "/prophet/com/valdavel/prophet/ui/share", extras = 1)
public final class ProphetShareContentActivity extends FrameworkBaseActivity implements ShareView {
    @BindView(R.id.scrollview)      NestedScrollView       mScrollView;

    @BindView(R.id.btn_close)              ImageView              mBtnClose;
    @BindView(R.id.btn_share)                 TextView               mBtnShare;

    @BindView(R.id.text_title)                    TextView               mTextTitle;

    @BindView(R.id.img_code)              ImageView              mImgCode;
    @BindView(R.id.layout_choose)               ViewGroup              mLayoutChoose;
    @BindView(R.id.layout_left)    ViewGroup              mLayoutLeft;
    @BindView(R.id.layout_right)                ViewGroup              mLayoutRight;
    @BindView(R.id.layout_bottom)           ViewGroup              mLayoutBottom;
    @BindView(R.id.text_bottom)                TextView               mTextBottom;

    @BindView(R.id.layout_content)                 ViewGroup              mLayoutContent;
    @BindView(R.id.layout_share)               ViewGroup              mLayoutShare;

    @BindView(R.id.img_app_logo)           ImageView              mImgAppLogo;
    @BindView(R.id.layout_top)                  ViewGroup              mLayoutTop;

    @BindView(R.id.img_avator)               ImageView              mImgAvator;
    @BindView(R.id.text_name)             TextView               mTextName;
    @BindView(R.id.text_tag)                 TextView               mTextTag;

    @BindView(R.id.text_msg)                 TextView               mTextMsg;
    @BindView(R.id.layout_root)        ViewGroup              mLayoutRoot;

    @BindView(R.id.btn_left)           TextView               mBtnLeft;
    @BindView(R.id.btn_right)          TextView               mBtnRight;
    @BindView(R.id.text_support_left)              TextView               mTextSupportLeft;
    @BindView(R.id.text_support_right)             TextView               mTextSupportRight;
    @BindView(R.id.text_status)             TextView               mTextStatus;

    /**
     * Set from the intent by the ARouter injector; 0 means no id arrived, and initView then closes
     * the screen.
     */
    @Autowired(desc = "", name = "informationId")           long                   informationId = 0;

    @NonNull
    @Override
    public Presenter createPresenter() {
        return    newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return com.valdavel.prophet.R.layout.prophet_activity_share;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        if (informationId == 0)     { finish(); return; }

        // Makes the window fill the screen in both directions, whatever size it would otherwise
        // take.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Registers the close button, then asks the presenter for the forecast before the share
        // button gets its listener.
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { finish(); }
        });
        ((SharePresenter) getPresenter()).loadForecast(informationId);

        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { onShareClick(); }
        });

        ((SharePresenter) getPresenter()).loadShareInfo(informationId);

        // Uses a pre-draw listener because children are measured by then, so their measured widths
        // below are real.
        mLayoutContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself first so the width limit is computed only once.
                mLayoutContent.getViewTreeObserver().removeOnPreDrawListener(this);
                // Subtracts the avatar, name, tag and logo widths from the row width, e.g. 1000 -
                // 100 - 300 - 150 - 120 = 330 px as the name's maximum width.
                int maxWidth = mLayoutContent.getMeasuredWidth() - mImgAvator.getMeasuredWidth() - mTextName.getMeasuredWidth() - mTextTag.getMeasuredWidth() - mImgAppLogo.getMeasuredWidth();
                mTextName.setMaxWidth(maxWidth);
                // Returning false cancels this draw pass, so the frame is not shown with the
                // name's old width.
                return false;
            }
        });
    }

    @NonNull
    public SharePresenter newPresenter() {
        // Always yields a SharePresenterImpl; every SharePresenter cast in this class relies on
        // that.
        return    new SharePresenterImpl();
    }

    @Override
    protected void onDestroy() {
        // Clears the scroll view's background drawable before the base teardown; the check covers
        // a field that was never set.
        if (mScrollView != null) {
            mScrollView.setBackground(null);
        }
        super.onDestroy();
    }

    @Override
    public void showForecast (ForecastVo vo) {
        // The share button becomes enabled only when a forecast arrives here.
        mBtnShare.setEnabled(true);
        mTextTitle.setText(vo.getQuestion());

        // At least two viewpoints are needed; only the first two are shown, as left and right.
        // With fewer, both option buttons stay untouched.
        if (vo.getViewpoints() != null && vo.getViewpoints().size() > 1) {
            ViewpointSimpleVo left = vo.getViewpoints().get(0);
            ViewpointSimpleVo right = vo.getViewpoints().get(1);

            SpanBuilder builder = new SpanBuilder();

            // The first line holds the viewpoint text at size 18, and the second holds the support
            // count at size 12.
            builder.appendWithSize(left.getViewpointContent() + "\n", 18);
            builder.appendWithSize(ResUtils.format(R.string.prophet_support_placeholder, left.getSupportCount()), 12);
            mBtnLeft.setText(builder);

            // The builder is reused for the right button, so both its text and its spans are
            // emptied first.
            builder.clear();
            builder.clearSpans();
            builder.appendWithSize(right.getViewpointContent() + "\n", 18);
            builder.appendWithSize(ResUtils.format(R.string.prophet_support_placeholder, right.getSupportCount()), 12);
            mBtnRight.setText(builder);

            // Marks and labels whichever option the user supported; with no support info,
            // selection and labels keep their current state.
            if (vo.getViewpointSupportVo() != null) {
                ViewpointSupportVo supportVo = vo.getViewpointSupportVo();
                mBtnLeft.setSelected(supportVo.getViewpointId() == left.getId());
                mBtnRight.setSelected(supportVo.getViewpointId() == right.getId());
                mTextSupportLeft.setVisibility(supportVo.getViewpointId() == left.getId() ? View.VISIBLE : View.GONE);
                mTextSupportRight.setVisibility(supportVo.getViewpointId() == right.getId() ? View.VISIBLE : View.GONE);
            }
        }

        // INVISIBLE keeps the message's space in the layout when nothing was won; the text is set
        // either way.
        mTextMsg.setVisibility(vo.getWinCoin() > 0 ? View.VISIBLE : View.INVISIBLE);
        mTextMsg.setText(ResUtils.format(R.string.prophet_success_placeholder, vo.getWinCoin()));
    }

    @Override
    public void showStatus(boolean result, @Nullable String msg) {
    }

    @Override
    public void showUser(String name, String img) {
        mTextName.setText(name);
        ImageLoader.load(img, mImgAvator, R.mipmap.default_photo);
    }

    @Override
    public void showQrCode(@Nullable Bitmap bitmap) {
        // A null bitmap leaves the code view empty.
        mImgCode.setImageBitmap(bitmap);
    }

    @Override
    public void onImageSaved(File file) {
        // Asks the media scanner to index the saved file so it appears in gallery apps.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        showToast(R.string.prophet_save_album_success);
    }

    @Override
    public void shareImage(final Bitmap bitmap) {
        // Builds the share link with the item id as a query parameter, e.g. id 42 adds
        // "informationId=42" to SHARE_FORECAST_URL.
        Uri uri = Uri.parse(AppUrls.SHARE_FORECAST_URL).buildUpon()
                .appendQueryParameter("informationId", String.valueOf(informationId)).build();

        ShareParams params = new ShareParams();
        params.setType(1);
        params.setUrl(uri.toString());
        params.setBitmap(bitmap);
        params.setTitle(ResUtils.getString(R.string.prophet_title));

        // The callback asks the presenter to save this same bitmap; ShareHelper decides whether
        // and when it runs.
        ShareHelper.share(this, params, new Runnable() {
            @Override
            public void run() {
                ((SharePresenter) getPresenter()).saveBitmap(bitmap);
            }
        });
    }

    @Override
    protected boolean adjustLayoutWidths() {
        // Falls back to the base behaviour when the left column's params carry no margins.
        if (!(mLayoutLeft.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return super.adjustLayoutWidths();

        ViewGroup.MarginLayoutParams rightParams = (ViewGroup.MarginLayoutParams) mLayoutRight.getLayoutParams();

        // Example with a 600 px row, 7 dp as 21 px, and columns of 200 and 250: maxPadding 300,
        // actualPadding 250, remainPadding 600 - 500 = 100, realPadding min(100, 21) = 21, and
        // each column gets (600 - 21) / 2 = 289. A column wider than 300 makes remainPadding 0, so
        // there is no gap and both columns are 300.
        int defPadding = Math.round(ResUtils.dp2px(7));
        int maxPadding = (int) (mLayoutChoose.getMeasuredWidth() / (float) 2);
        int actualPadding = Math.max(mLayoutLeft.getMeasuredWidth(), mLayoutRight.getMeasuredWidth());
        int remainPadding = mLayoutChoose.getMeasuredWidth() - Math.min(maxPadding, actualPadding) * 2;
        int realPadding = Math.min(remainPadding, defPadding);

        // 左右两个选项等宽，中间留出间距
        rightParams.width = (int) ((mLayoutChoose.getMeasuredWidth() - realPadding) / (float) 2);
        // The gap sits as the right column's left margin, between the two columns.
        rightParams.leftMargin = realPadding;
        mLayoutRight.setLayoutParams(rightParams);

        // Gives the left column the same width as the right, so the two options are equal.
        mLayoutLeft.getLayoutParams().width = rightParams.width;
        mLayoutLeft.setLayoutParams(mLayoutLeft.getLayoutParams());
        return false;
    }

    private void onShareClick() {
        // Records the tap before the share bitmap is requested.
        trackEvent("share");
        ((SharePresenter) getPresenter()).createShareBitmap(mLayoutShare);
    }

    private void trackEvent(String key) {
        // Sends no parameters; the event name is the class's canonical name with the key appended,
        // e.g. "com.valdavel.prophet.ui.share.ProphetShareContentActivityshare".
        Analytics.onEvent(new HashMap(), getClass().getCanonicalName() + "" + key);
    }
}
