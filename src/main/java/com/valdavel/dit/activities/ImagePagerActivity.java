package com.valdavel.dit.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valdavel.dit.utils.ImageSize;
import com.valdavel.dit.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

/** A moment's pictures full screen, one a page, opened on the tapped one; a tap closes it. */
public class ImagePagerActivity extends Activity {
    /** The size of the tapped picture, set by the caller before start. */
    public static ImageSize imageSize;

    public static void start(Context context, View view, List<String> urls, int position) {
        context.startActivity(new Intent(context, ImagePagerActivity.class)
                .putStringArrayListExtra("urls", new ArrayList<>(urls)).putExtra("position", position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> urls = getIntent().getStringArrayListExtra("urls");
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(0xff000000);
        setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerActivity.this);
                Glide.with(ImagePagerActivity.this).load(ImageUrlUtils.getImageUrl(urls.get(position))).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
