/*
 * Looping banner of operation items. It inflates a layout holding a ViewPager, a headline icon and
 * text, and a page indicator, then adds it to this view. setOperationItems builds five pages: a
 * copy of item 2, items 0 to 2, then a copy of item 0. When an edge copy is selected,
 * onPageSelected jumps without animation to the real page it mirrors, so swiping never reaches an
 * end. The ViewPager sits in a static field, so getCurrentPage and getOPerationViewHeight read the
 * pager from whichever instance inflated last. destroyViews clears that field.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.BankFinancingApplication;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.manager.AsyncImageLoader;
import com.evtanix.android.bank.util.DpToPXUtil;
import com.evtanix.android.bank.util.UmsAgentUtil;
import com.evtanix.android.fundtrade.bitmap.HexinFundImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WebViewLauncher;

public class NewsTouTiaoOperationView extends LinearLayout {
    /**
     * Real page count, used both for the indicator's dot count and by the page-building loop.
     */
    public static final int MAX_COUNT = 3;
    /**
     * Height in dp; getOPerationViewHeight converts the same 150 to pixels.
     */
    public static final int OPERATION_HEIGHT = 150;
    private static ViewPager viewPager;
    private List<NewsToutiaoPageList.OperationToutiao> operationItems;
    private View operationView;
    private OperationPagerAdapter pagerAdapter;
    /**
     * Every page, the two edge copies included; the adapter indexes straight into it.
     */
    private List<View> pageViews = new ArrayList();
    private PageIndex pageindex;
    private ImageView toutiaoImage;
    private TextView toutiaoText;

    /**
     * Serves prebuilt views: instantiateItem adds the page view at that position and returns the
     * view itself as the key, which is why isViewFromObject compares by identity.
     */
    class OperationPagerAdapter extends PagerAdapter {
        OperationPagerAdapter() {
        }

        @Override
        public int getCount() {
            return NewsTouTiaoOperationView.this.pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int i) {
            View view = (View) NewsTouTiaoOperationView.this.pageViews.get(i);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int i, Object obj) {
            container.removeView((View) NewsTouTiaoOperationView.this.pageViews.get(i));
        }
    }

    public NewsTouTiaoOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsTouTiaoOperationView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated with no parent and added to this view at the end of onFinishInflate.
        this.operationView = LayoutInflater.from(getContext()).inflate(R.layout.ifund_news_toutiao_operation_item, null);
        this.toutiaoImage = (ImageView) this.operationView.findViewById(R.id.toutiao_img);
        this.toutiaoText = (TextView) this.operationView.findViewById(R.id.toutiao_text);
        this.pageindex = (PageIndex) this.operationView.findViewById(R.id.pageindex);
        this.pageindex.setCount(MAX_COUNT);
        viewPager = (ViewPager) this.operationView.findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selections made before any items are set are only logged.
                if (NewsTouTiaoOperationView.this.operationItems == null || NewsTouTiaoOperationView.this.operationItems.size() == 0) {
                    Log.d("NewsTouTiaoOperationView", "onPageSelected operationTotiaoList is null");
                    return;
                }
                NewsToutiaoPageList.OperationToutiao operatiron = null;
                // The first and last pages are copies; jump to the real page they mirror
                if (position < 1) {
                    // With 5 pages, selecting 0 jumps to 3 (real item 2) and selecting 4 jumps to
                    // 1 (real item 0). The jump selects the real page, which runs onPageSelected
                    // again and updates the text there.
                    NewsTouTiaoOperationView.viewPager.setCurrentItem(NewsTouTiaoOperationView.this.pageViews.size() - 2, false);
                } else if (position > NewsTouTiaoOperationView.this.pageViews.size() - 2) {
                    NewsTouTiaoOperationView.viewPager.setCurrentItem(1, false);
                } else {
                    // Inner page p shows item p - 1: page 2 gives item 1 and indicator index 1.
                    operatiron = (NewsToutiaoPageList.OperationToutiao) NewsTouTiaoOperationView.this.operationItems.get(position - 1);
                    if (operatiron != null) {
                        NewsTouTiaoOperationView.this.setIconBackground(NewsTouTiaoOperationView.this.toutiaoImage, operatiron);
                        NewsTouTiaoOperationView.this.toutiaoText.setText(operatiron.title);
                    }
                    NewsTouTiaoOperationView.this.pageindex.setCurrentIndex(position - 1);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        this.pagerAdapter = new OperationPagerAdapter();
        viewPager.setAdapter(this.pagerAdapter);
        addView(this.operationView);
    }

    /**
     * createPageView reads items 0 to 2, so the list needs at least three entries. Pages are
     * appended to pageViews, and setCurrentItem(1) opens on the first real page.
     */
    public void setOperationItems(List<NewsToutiaoPageList.OperationToutiao> operationItems) {
        this.operationItems = operationItems;
        showFirstItem();
        // Pages are wrapped by a copy of the last item in front and of the first item behind
        this.pageViews.add(createPageView(2));
        for (int i = 0; i < MAX_COUNT; i++) {
            this.pageViews.add(createPageView(i));
        }
        this.pageViews.add(createPageView(0));
        this.pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(1);
    }

    /**
     * Fills the icon and text right away, without waiting for a page selection.
     */
    private void showFirstItem() {
        if (this.operationItems != null && this.operationItems.size() > 0) {
            NewsToutiaoPageList.OperationToutiao operatiron = this.operationItems.get(0);
            if (operatiron != null) {
                setIconBackground(this.toutiaoImage, operatiron);
                this.toutiaoText.setText(operatiron.title);
            }
        }
    }

    /**
     * Each page loads its item's image in the background, over a default drawable. A click opens
     * the item as a news page and reports its link; item and imageView are final so the callbacks
     * can capture them.
     */
    private View createPageView(final int pageIndex) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ifund_news_toutiao_operation_view, null);
        final NewsToutiaoPageList.OperationToutiao item = this.operationItems.get(pageIndex);
        final HexinFundImageView imageView = (HexinFundImageView) view.findViewById(R.id.news_toutiao_operatiron_img);
        AsyncImageLoader.loadDrawable(item.imageUrl, new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable) {
                imageView.setBackgroundDrawable(imageDrawable);
            }
        }, getResources(), R.drawable.ifund_news_toutiao_operation_default, true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    WebViewLauncher.openNewsPage(NewsTouTiaoOperationView.this.getContext(), item.title, item.link, item.type);
                    NewsTouTiaoOperationView.this.reportEvent(item.link);
                }
            }
        });
        return view;
    }

    /**
     * Posts the link as {"describe": link}; a JSONException is swallowed and nothing is sent.
     */
    private void reportEvent(String uid) {
        try {
            JSONObject json = new JSONObject();
            json.put("describe", uid);
            UmsAgentUtil.postEvent(getContext(), "1312", "", json.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Type "0" and type "1" each pick an icon; any other type, null included, clears the icon,
     * since equals is called on the literal.
     */
    private void setIconBackground(ImageView imageView, NewsToutiaoPageList.OperationToutiao operationToutiao) {
        if ("0".equals(operationToutiao.type)) {
            imageView.setBackgroundResource(R.drawable.ifund_news_toutiao_toutiao_icon);
        } else if ("1".equals(operationToutiao.type)) {
            imageView.setBackgroundResource(R.drawable.ifund_news_toutiao_remen_icon);
        } else {
            imageView.setBackgroundDrawable(null);
        }
    }

    /**
     * Returns the pager position with the copies counted, so an inner page's real item index is
     * one less; returns 0 when there is no pager.
     */
    public static int getCurrentPage() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        return 0;
    }

    /**
     * Returns 150 dp in pixels only while a pager exists, and 0 after destroyViews.
     */
    public static int getOPerationViewHeight() {
        if (viewPager != null) {
            return DpToPXUtil.dipTopx(BankFinancingApplication.getContext(), 150.0f);
        }
        return 0;
    }

    /**
     * Clears the static pager so the static helpers return 0, and drops the page list by nulling
     * it.
     */
    public void destroyViews() {
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }
        if (this.pageViews != null) {
            this.pageViews.clear();
            this.pageViews = null;
        }
    }
}
