/*
 * Shows full-screen guide images in a ViewPager with a row of dot indicators, picking the
 * one-image update set when the ADType argument is 1002 and the four-image set otherwise. One
 * ImageView per page is built up front. Bitmaps are decoded on demand and held only through weak
 * references keyed by position, and destroyItem removes them from the view. Tapping the last image
 * opens a web view, and trying to swipe past the last page opens one with the action argument; the
 * page-change listener tracks the last-page flag and moves the highlighted dot.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanix.android.bank.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.WebViewLauncher;

/**
 * 更新引导页
 */
public class IntroductionFragment extends BaseFragment {
    private ViewPager mIntroductionPager = null;

    private boolean mIsLastPage = false;
    private boolean mGoNext = false;
    private int mLastOffset = 0;
    private LinearLayout mIndicator;
    private Button mPreBtn;

    private int[] mImgRes = new int[]{
            R.drawable.ifund_introduction_page1,
            R.drawable.ifund_introduction_page2,
            R.drawable.ifund_introduction_page3,
            R.drawable.ifund_introduction_page4,
    };

    private int[] mUpdateImgRes = new int[]{
            R.drawable.ifund_update_introduction1,
    };

    private List<ImageView> mViewList = null;
    private SparseArray<WeakReference<Bitmap>> mBitmapReferenceArray = null;
    /**
     * Page count taken from the chosen image array; the adapter count, view list and indicator
     * dots all follow it.
     */
    private int len;
    /**
     * 1002 selects mUpdateImgRes; any other value, including the default 1001, selects mImgRes.
     */
    private int type = 1001;
    private String action = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ifund_fragment_introduction, null);
        mIndicator = (LinearLayout) view.findViewById(R.id.indicator);
        // getBundleData must run before initViewList because len is set there, and the bitmap
        // cache must exist before the adapter can ask for pages.
        getBundleData();
        initViewList();
        mBitmapReferenceArray = new SparseArray<>();
        mIntroductionPager = (ViewPager) view.findViewById(R.id.vpIntroduction);
        mIntroductionPager.setAdapter(new IntroPagerAdapter());
        mIntroductionPager.setOnPageChangeListener(new PageChangeListener());
        return view;
    }

    public void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("ADType", 1001);
            action = bundle.getString("action");
        }
        // Example: ADType 1002 gives len 1, while no arguments keep 1001 and give len 4.
        if (type == 1002) {
            len = mUpdateImgRes.length;
        } else {
            len = mImgRes.length;
        }
    }

    /**
     * 初始化ViewPager数据源，其中每一项对应一张图片
     */
    private void initViewList() {
        mViewList = new ArrayList<>();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        for (int i = 0; i < len; i++) {
            ImageView imageView = new ImageView(this.getActivity());
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mViewList.add(imageView);
            // Dots are added only when there is more than one page, each 12 by 12 with a left
            // margin of 25. After every add the first dot is marked selected and held in mPreBtn,
            // so the loop ends with dot 0 highlighted.
            if (len != 1) {
                Button button = new Button(getContext());
                LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(12, 12);
                button.setLayoutParams(btnLayoutParams);
                ((LinearLayout.LayoutParams) button.getLayoutParams()).setMargins(25, 0, 0, 0);
                button.setBackgroundResource(R.drawable.ifund_indicator_normal_introduce_shape);
                mIndicator.addView(button);
                mPreBtn = (Button) mIndicator.getChildAt(0);
                mPreBtn.setBackgroundResource(R.drawable.ifund_indicator_selected_introduce_shape);
            }
            // Only the final image reacts to taps, launching the web view.
            if (i == len - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewLauncher.launch((Activity) getActivity());
                    }
                });
            }
        }
    }

    /**
     * 根据当前的位置获取需要展示的图片
     */
    private Bitmap getBitmap(int position) {
        Bitmap bitmap = null;
        // Positions outside the page range return null.
        if (position >= len) {
            return bitmap;
        }
        WeakReference<Bitmap> ref = mBitmapReferenceArray.get(position);
        // Decodes again when no reference exists, the bitmap was collected, or it was recycled;
        // otherwise the held bitmap is reused.
        if (ref == null || ref.get() == null || ref.get().isRecycled()) {
            if (type != 1002) {
                bitmap = BitmapFactory.decodeResource(this.getResources(), mImgRes[position]);
            } else {
                bitmap = BitmapFactory.decodeResource(this.getResources(), mUpdateImgRes[position]);
            }
            ref = new WeakReference<>(bitmap);
            mBitmapReferenceArray.put(position, ref);
        }
        bitmap = ref.get();
        return bitmap;
    }

    /**
     * 对position根据view数量取余数
     */
    private int getRealPosition(int position) {
        // Example: with 4 views, position 5 maps to 1, and -1 leaves a remainder of -1, which
        // becomes 3 after adding the size.
        int realPosition = position % mViewList.size();
        if (realPosition < 0)
            realPosition += mViewList.size();
        return realPosition;
    }

    /**
     * pager适配器，加载图片并根据当前的位置显示图片
     */
    class IntroPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return len;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Reuses the prebuilt view for this position and fills it from the weak cache.
            ImageView page = mViewList.get(position);
            page.setImageBitmap(getBitmap(position));
            ((ViewPager) container).addView(page);
            return page;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ImageView page = mViewList.get(position);
            // Clearing the image leaves only the weak reference to the bitmap, so it can be
            // collected and decoded again when the page returns.
            page.setImageBitmap(null);
            ((ViewPager) container).removeView(page);
        }
    }

    /**
     * viewpager滑动监听,当滑到最后一页，再往右滑的时候打开程序入口
     * 每次滑动的时候，切换底部指示焦点
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Fires when scrolling settles on the last page and the last onPageScrolled saw no
            // pixel movement, as when the user drags against the final page.
            if (state == ViewPager.SCROLL_STATE_IDLE
                    && mIsLastPage
                    && mGoNext) {
                WebViewLauncher.launchWithAction(getActivity(), action);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // mGoNext is true when the pixel offset equals the one from the previous callback, for
            // example 0 then 0 while pushing against the last page.
            if ((positionOffsetPixels - mLastOffset) == 0) {
                mGoNext = true;
            } else {
                mGoNext = false;
            }
            mLastOffset = positionOffsetPixels;
        }

        @Override
        public void onPageSelected(int position) {
            // The last page is len - 1, which is 3 for the four-image set.
            if (position == (len - 1)) {
                mIsLastPage = true;
            } else {
                mIsLastPage = false;
            }

            // Resets the previously highlighted dot, then highlights the dot for the new position
            // and remembers it.
            if (mPreBtn != null) {
                mPreBtn.setBackgroundResource(R.drawable.ifund_indicator_normal_introduce_shape);
            }
            if (mIndicator != null) {
                Button button = (Button) mIndicator.getChildAt(getRealPosition(position));
                button.setBackgroundResource(R.drawable.ifund_indicator_selected_introduce_shape);
                mPreBtn = button;
            }
        }
    }
}
