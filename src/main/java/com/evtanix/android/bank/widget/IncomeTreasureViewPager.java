/*
 * Shows a list of fund cards as swipeable pages, each with its yield, date, name and fast-withdraw
 * state. setPagerData installs an adapter over the list and runs a short intro: it jumps to page
 * 1, notifies the change listener, then returns to page 0 after 300 ms. It also registers a page
 * listener that forwards page selection to OnItemChangeListener. The first settling scroll after
 * the intro uses reflection to swap the pager's private scroller for one with a quintic ease-out
 * curve, and two flags set in the constructor make that swap happen only once per instance. Card
 * clicks go to OnItemClickListener2 with the position and the fund.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.transformer.AlphaTransformer;
import com.evtanix.android.bank.transformer.ScaleInTransformer;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.SybFund;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.ViewPagerScroller;

/**
 * 展示基金年化收益率卡片的ViewPager。
 */

public class IncomeTreasureViewPager extends ViewPager {

    private List<SybFund> funds;
    private OnItemClickListener2 itemClickListener;//item点击监听
    private OnItemChangeListener itemChangeListener;//Item变换监听
    /**
     * Set only in the constructor: skipFirstScroll drops the first scroll-state callback the
     * listener sees, and pendingScroll limits the scroller swap to one, so later setPagerData
     * calls repeat neither step.
     */
    private boolean skipFirstScroll;
    private boolean pendingScroll;

    /**
     * f(t) = (t - 1)^5 + 1, so f(0) = 0, f(0.5) = 0.96875 and f(1) = 1; nearly all of the distance
     * is covered in the first half of the animation.
     */
    private static final Interpolator scrollInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            // 五次方缓出
            input -= 1.0f;
            return input * (input * input * input * input) + 1.0f;
        }
    };

    public IncomeTreasureViewPager(Context context) {
        this(context, null);
    }

    public IncomeTreasureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        skipFirstScroll = true;
        pendingScroll = true;
    }

    public void setPagerData(List<SybFund> sybFundList) {
        // Null or empty lists are ignored, so the previous data and adapter stay in place.
        if (sybFundList != null && sybFundList.size() > 0) {
            this.funds = sybFundList;
            setupPager();
        }
    }

    private void setupPager() {
        // Clearing the listener first keeps the setCurrentItem(1, true) below from reaching an old
        // listener; the new listener is attached only after that call.
        setOnPageChangeListener(null);//清除旧监听
        // Leaves 25 px between pages and keeps up to 3 pages alive on each side of the current
        // one.
        setPageMargin(25);
        setOffscreenPageLimit(3);//预加载页数
        playTransformer(new ScaleInTransformer(new AlphaTransformer()));//ViewPager的动画
        // A new adapter is installed on every call; ViewPager clamps item 1 down to 0 when there
        // is only one fund.
        setAdapter(new FundPagerAdapter());
        setCurrentItem(1, true);
        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads funds when the callback runs, so it uses whatever list the last
                // setPagerData stored.
                if (itemChangeListener != null) {
                    itemChangeListener.onItemChanged(position, funds.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (skipFirstScroll) {
                    skipFirstScroll = false;
                    return;
                }
                // After the skipped callback, the first SETTLING state triggers the swap.
                if (state == ViewPager.SCROLL_STATE_SETTLING && pendingScroll) {
                    replaceScroller();
                    pendingScroll = false;
                }
            }
        });

        if (itemChangeListener != null) {
            // With a single fund, the fund at index 0 is passed, with position 0.
            int index = funds.size() > 1 ? 1 : 0;
            itemChangeListener.onItemChanged(index, funds.get(index));
        }
        //延迟一段时间后切回第一页，展示切换动效
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                IncomeTreasureViewPager.this.setCurrentItem(0);
            }
        }, 300);
    }

    /**
     * Wraps the given transformer and installs it with reverse drawing order; a null transformer
     * leaves the current one in place.
     */
    public void playTransformer(final ViewPager.PageTransformer transformer) {
        if (null != transformer) {
            PageTransformer pageTransformer = new PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    transformer.transformPage(page, position);
                }
            };
            this.setPageTransformer(true, pageTransformer);
        }
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        itemClickListener = listener;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        itemChangeListener = listener;
    }

    /**
     * Replaces ViewPager's private mScroller field with a ViewPagerScroller that uses
     * scrollInterpolator. If the field is missing or cannot be set, the stack trace is printed and
     * the default scroller stays.
     */
    private void replaceScroller() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(getContext(), scrollInterpolator);
            mScroller.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inflates a fresh card for each position; the card view itself is the key object, which is
     * why isViewFromObject compares by identity.
     */
    class FundPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return funds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final SybFund fund = funds.get(position);
            View root = View.inflate(getContext(), R.layout.ifund_income_treasure_pager_item, null);
            ImageView realTimeImg = findChildView(root, R.id.real_time_img);
            TextView realTimeText = findChildView(root, R.id.real_time_text);

            //两种状态下基金产品的展示
            if (fund.supportFastCash()) {
                realTimeImg.setVisibility(View.VISIBLE);
                realTimeText.setText(getContext().getString(R.string.ifund_syb_real_time_withdraw));
            } else {
                realTimeImg.setVisibility(View.GONE);
                realTimeText.setText(getContext().getString(R.string.ifund_syb_real_time_not_withdraw));
            }

            TextView yearIncomeRate = findChildView(root, R.id.year_income_rate);
            TextView yearIncomeDate = findChildView(root, R.id.year_income_date);
            TextView sybFundName = findChildView(root, R.id.syb_fund_name);
            TextView dynamic = findChildView(root, R.id.dynamic);
            yearIncomeRate.setText(fund.getYield());
            // The dynamic view starts with the visibility set in the layout and is only switched
            // on when the yield has text.
            if (!Utils.isTextNull(fund.getYield())) {
                dynamic.setVisibility(VISIBLE);
            }
            yearIncomeDate.setText(getContext().getString(R.string.ifund_syb_seven_year_date, fund.getFundDate()));
            sybFundName.setText(fund.getFundName());

            container.addView(root);
            //给每个小卡片添加点击事件
            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(position, funds.get(position));
                    }
                }
            });

            return root;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Unchecked cast: a wrong id or view type shows up as a ClassCastException where the result is
     * assigned.
     */
    private <T extends View> T findChildView(View root, int rid) {
        return (T) root.findViewById(rid);
    }

    public interface OnItemClickListener2 {
        void onItemClick(int position, SybFund fund);
    }

    public interface OnItemChangeListener {
        void onItemChanged(int position, SybFund fund);
    }

}
