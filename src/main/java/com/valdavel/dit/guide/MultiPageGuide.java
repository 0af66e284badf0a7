/*
 * Overlay that shows guide pages in a ViewPager with a circle page indicator. The constructor
 * inflates and attaches the layout. setPageAdapter must then be called to bind the adapter, build
 * the indicator from the adapter's page count and link it to the pager.
 */
package com.valdavel.dit.guide;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.valdavel.dit.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class MultiPageGuide extends AbstractGuide {
    private final String TAG = "MultiPageGuide";

    private Context mContext;
    private AbstractGuidePagerAdapter mAdapter;
    private CircleNavigator scaleCircleNavigator;
    View cnt;

    public MultiPageGuide(Context context) {
        super(context);
        mContext = context;
        cnt = LayoutInflater.from(context).inflate(R.layout.view_multi_page_guide, null);
        // Attached here so that the findViewById calls in initView can find the pager and
        // indicator.
        addView(cnt);
    }

    public void setPageAdapter(AbstractGuidePagerAdapter adapter) {
        mAdapter = adapter;
        // Each call adds another page-change listener and replaces the navigator.
        initView();
    }

    private void initView() {
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        MagicIndicator indicator = (MagicIndicator) findViewById(R.id.ci_indicator);

        pager.setAdapter(mAdapter);
        scaleCircleNavigator = new CircleNavigator(mContext);
        // The circle count is read once, so a later change in the adapter's count is not reflected
        // in the indicator.
        scaleCircleNavigator.setCircleCount(mAdapter.getCount());
        scaleCircleNavigator.setCircleColor(mContext.getResources().getColor(R.color.color_CDAF71_100));
        scaleCircleNavigator.setCircleSpacing(38);
        scaleCircleNavigator.setRadius(15);


        indicator.setNavigator(scaleCircleNavigator);
        // Keeps the indicator's selected circle in step with pager scrolls and page changes.
        ViewPagerHelper.bind(indicator, pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == mAdapter.getCount() - 1) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
