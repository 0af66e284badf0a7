package com.valdavel.dit.v2.widegts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdavel.basiclibrary.bean.BannerBean;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.widgets.banner.ConvenientBanner;
import com.valdavel.basiclibrary.widgets.banner.holder.Holder;
import com.valdavel.dit.R;
import com.valdavel.dit.v2.HomeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The member card at the top of the home page with the card's banners turning over it; a banner's
 * tap opens its entrance. The shimmer runs a light over the card once.
 */
public class HomeCardLayout extends FrameLayout {
    static final long TURN_MILLIS = 4000;
    private final ConvenientBanner<BannerBean> banner;
    private final View shine;
    private List<BannerBean> banners = new ArrayList<>();

    public HomeCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_home_card, this, true);
        banner = (ConvenientBanner<BannerBean>) findViewById(R.id.cb_banner);
        shine = findViewById(R.id.view_shine);
    }

    public void setBanner(List<BannerBean> list) {
        banners = list == null ? new ArrayList<BannerBean>() : list;
        banner.setPages(BannerHolder::new, banners);
        banner.setOnItemClickListener(position -> {
            HomeUtil.jumpBanner(getContext(), banners.get(position));
        });
        if (banners.size() > 1) {
            banner.startTurning(TURN_MILLIS);
        }
    }

    /** Hides the card's logo (the membership intro shows the card without it). */
    public void setLogoGone() {
        findViewById(R.id.iv_card_logo).setVisibility(GONE);
    }

    public void startShimmerAnimation() {
        Animation light = new AlphaAnimation(0f, 0.6f);
        light.setDuration(600);
        light.setRepeatMode(Animation.REVERSE);
        light.setRepeatCount(1);
        shine.startAnimation(light);
    }

    static final class BannerHolder implements Holder<BannerBean> {
        private ImageView image;
        private TextView title;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_card_banner, null);
            image = view.findViewById(R.id.iv_img);
            title = view.findViewById(R.id.tv_title);
            return view;
        }

        @Override
        public void updateUI(Context context, int position, BannerBean data) {
            title.setText(data.getTitle());
            Glide.with(context).load(AmountFormatter2.getImageUrl(data.getImg())).into(image);
        }
    }
}
