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
    @BindView(com.valdavel.dit.R.layout.buy_fragment_order_item_layout)      NestedScrollView       mScrollView;

    @BindView(com.valdavel.dit.R.layout.activity_authen_result)              ImageView              mBtnClose;
    @BindView(com.lorritor.R.layout.activity_camera_portrait)                 TextView               mBtnShare;

    @BindView(com.valdavel.dit.R.layout.discovery_banner)                    TextView               mTextTitle;

    @BindView(com.valdavel.dit.R.layout.activity_refund_detail)              ImageView              mImgCode;
    @BindView(com.valdavel.dit.R.layout.air_activity_sign_web)               ViewGroup              mLayoutChoose;
    @BindView(com.valdavel.dit.R.layout.air_detail_dialog_detail_explian)    ViewGroup              mLayoutLeft;
    @BindView(com.valdavel.dit.R.layout.air_detail_page_item)                ViewGroup              mLayoutRight;
    @BindView(com.valdavel.dit.R.layout.air_activity_quary_result)           ViewGroup              mLayoutBottom;
    @BindView(com.valdavel.dit.R.layout.de_ui_dialog_loading)                TextView               mTextBottom;

    @BindView(com.valdavel.dit.R.layout.air_calendar_layout)                 ViewGroup              mLayoutContent;
    @BindView(com.valdavel.dit.R.layout.air_fragment_calendar)               ViewGroup              mLayoutShare;

    @BindView(com.valdavel.dit.R.layout.activity_qd_myhistorybill)           ImageView              mImgAppLogo;
    @BindView(com.valdavel.dit.R.layout.air_mb_info_layout)                  ViewGroup              mLayoutTop;

    @BindView(com.valdavel.dit.R.layout.activity_qd_repayment)               ImageView              mImgAvator;
    @BindView(com.valdavel.dit.R.layout.dialog_confirm_delaypay)             TextView               mTextName;
    @BindView(com.valdavel.dit.R.layout.discover_headerview)                 TextView               mTextTag;

    @BindView(com.valdavel.dit.R.layout.dialog_coffee_again)                 TextView               mTextMsg;
    @BindView(com.valdavel.dit.R.layout.air_dialog_detail_mb_explian)        ViewGroup              mLayoutRoot;

    @BindView(com.valdavel.dit.R.layout.activity_before_part_view)           TextView               mBtnLeft;
    @BindView(com.valdavel.dit.R.layout.activity_black_magic_zxing)          TextView               mBtnRight;
    @BindView(com.valdavel.dit.R.layout.dialog_template_simple)              TextView               mTextSupportLeft;
    @BindView(com.valdavel.dit.R.layout.dialog_update_privilege)             TextView               mTextSupportRight;
    @BindView(com.valdavel.dit.R.layout.dialog_template_message)             TextView               mTextStatus;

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

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { finish(); }
        });
        ((SharePresenter) getPresenter()).loadForecast(informationId);

        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { onShareClick(); }
        });

        ((SharePresenter) getPresenter()).loadShareInfo(informationId);

        mLayoutContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mLayoutContent.getViewTreeObserver().removeOnPreDrawListener(this);
                int maxWidth = mLayoutContent.getMeasuredWidth() - mImgAvator.getMeasuredWidth() - mTextName.getMeasuredWidth() - mTextTag.getMeasuredWidth() - mImgAppLogo.getMeasuredWidth();
                mTextName.setMaxWidth(maxWidth);
                return false;
            }
        });
    }

    @NonNull
    public SharePresenter newPresenter() {
        return    new SharePresenterImpl();
    }

    @Override
    protected void onDestroy() {
        if (mScrollView != null) {
            mScrollView.setBackground(null);
        }
        super.onDestroy();
    }

    @Override
    public void showForecast (ForecastVo vo) {
        mBtnShare.setEnabled(true);
        mTextTitle.setText(vo.getQuestion());

        if (vo.getViewpoints() != null && vo.getViewpoints().size() > 1) {
            ViewpointSimpleVo left = vo.getViewpoints().get(0);
            ViewpointSimpleVo right = vo.getViewpoints().get(1);

            SpanBuilder builder = new SpanBuilder();

            builder.appendWithSize(left.getViewpointContent() + "\n", 18);
            builder.appendWithSize(ResUtils.format(R.string.prophet_support_placeholder, left.getSupportCount()), 12);
            mBtnLeft.setText(builder);

            builder.clear();
            builder.clearSpans();
            builder.appendWithSize(right.getViewpointContent() + "\n", 18);
            builder.appendWithSize(ResUtils.format(R.string.prophet_support_placeholder, right.getSupportCount()), 12);
            mBtnRight.setText(builder);

            if (vo.getViewpointSupportVo() != null) {
                ViewpointSupportVo supportVo = vo.getViewpointSupportVo();
                mBtnLeft.setSelected(supportVo.getViewpointId() == left.getId());
                mBtnRight.setSelected(supportVo.getViewpointId() == right.getId());
                mTextSupportLeft.setVisibility(supportVo.getViewpointId() == left.getId() ? View.VISIBLE : View.GONE);
                mTextSupportRight.setVisibility(supportVo.getViewpointId() == right.getId() ? View.VISIBLE : View.GONE);
            }
        }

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
        mImgCode.setImageBitmap(bitmap);
    }

    @Override
    public void onImageSaved(File file) {
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        showToast(R.string.prophet_save_album_success);
    }

    @Override
    public void shareImage(final Bitmap bitmap) {
        Uri uri = Uri.parse(AppUrls.SHARE_FORECAST_URL).buildUpon()
                .appendQueryParameter("informationId", String.valueOf(informationId)).build();

        ShareParams params = new ShareParams();
        params.setType(1);
        params.setUrl(uri.toString());
        params.setBitmap(bitmap);
        params.setTitle(ResUtils.getString(R.string.prophet_title));

        ShareHelper.share(this, params, new Runnable() {
            @Override
            public void run() {
                ((SharePresenter) getPresenter()).saveBitmap(bitmap);
            }
        });
    }

    @Override
    protected boolean adjustLayoutWidths() {
        if (!(mLayoutLeft.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return super.adjustLayoutWidths();

        ViewGroup.MarginLayoutParams rightParams = (ViewGroup.MarginLayoutParams) mLayoutRight.getLayoutParams();

        int defPadding = Math.round(ResUtils.dp2px(7));
        int maxPadding = (int) (mLayoutChoose.getMeasuredWidth() / (float) 2);
        int actualPadding = Math.max(mLayoutLeft.getMeasuredWidth(), mLayoutRight.getMeasuredWidth());
        int remainPadding = mLayoutChoose.getMeasuredWidth() - Math.min(maxPadding, actualPadding) * 2;
        int realPadding = Math.min(remainPadding, defPadding);

        // 左右两个选项等宽，中间留出间距
        rightParams.width = (int) ((mLayoutChoose.getMeasuredWidth() - realPadding) / (float) 2);
        rightParams.leftMargin = realPadding;
        mLayoutRight.setLayoutParams(rightParams);

        mLayoutLeft.getLayoutParams().width = rightParams.width;
        mLayoutLeft.setLayoutParams(mLayoutLeft.getLayoutParams());
        return false;
    }

    private void onShareClick() {
        trackEvent("share");
        ((SharePresenter) getPresenter()).createShareBitmap(mLayoutShare);
    }

    private void trackEvent(String key) {
        Analytics.onEvent(new HashMap(), getClass().getCanonicalName() + "" + key);
    }
}
