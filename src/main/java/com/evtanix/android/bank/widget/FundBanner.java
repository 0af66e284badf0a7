/*
 * Auto-scrolling image banner. Items come from a JSON object (initModule) or a BannerBean list
 * (initBanner), and each becomes an inflated image frame plus a jump link at the same list index.
 * A ViewPager shows them. With more than two items, the adapter reports Integer.MAX_VALUE pages,
 * maps pages to items by modulo, and starts at the item count times BANNER_COUNT so both
 * directions can scroll. A main-thread Handler advances a page every 4000 ms, touches pause and
 * resume it, and onPageSelected moves the highlighted dot. onFinishInflate creates the lists,
 * adapter and handler, so it must run before any load.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.manager.AsyncImageLoader;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.cbas.ProtocolCbas;
import com.evtanix.android.fundtrade.obj.BannerBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionTracker;
import unnamed.DynamicLoadHelper;

public class FundBanner extends HomePageRelativeLayout implements ViewPager.OnPageChangeListener {
    /**
     * With two or fewer items the pager has exactly that many pages, so the last page wraps to 0.
     * Otherwise the huge page count lets it keep incrementing. It reposts itself, so it runs until
     * stopPlay or detach removes it.
     */
    Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (itemViews.size() <= 2 && currentPosition == itemViews.size() - 1) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(currentPosition + 1);
            }
            handler.postDelayed(this, 4000);
        }
    };
    /**
     * Used when the default_image attribute is absent.
     */
    private static final int defaultImageId = R.drawable.ifund_news_image_default;

    /**
     * 用来展示广告的view pager
     */
    private ViewPager viewPager;

    /**
     * 点循环位置指示
     */
    private LinearLayout indicatorLayout;

    /**
     * 被选择中的点指示
     */
    private Button selectedIndicator;

    /**
     * Height given to each item's image: screen width divided by ratio.
     */
    private int itemHeight;

    /**
     * 广告items
     */
    private List<View> itemViews;

    /**
     * 广告的跳转链接
     */
    private List<String> jumpUrls;

    private Context context;
    private PagerAdapter adapter;
    private Handler handler;

    /**
     * 初始位置取资源数量的倍数，以便向两侧循环轮播
     */
    private static final int BANNER_COUNT = 10000;

    /**
     * Last selected pager page, not an item index; with 3 items it starts near 30000.
     */
    private int currentPosition;

    /**
     * Width-to-height ratio of the banner; the XML path defaults it to 2.05.
     */
    private float ratio;

    private int bannerType;
    /**
     * banner 默认图片
     */
    private int defaultImage;

    /**
     * When non-empty, item clicks go through the ActionTracker branch.
     */
    private String pageName = null;

    /**
     * The code-only constructor reads no styled attributes.
     */
    public FundBanner(Context context) {
        super(context);
        this.context = context;
    }

    public FundBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.FundBanner);
        bannerType = typedArray.getInt(R.styleable.FundBanner_banner_type, 0);
        ratio = typedArray.getFloat(R.styleable.FundBanner_ratio, 2.05f);
        defaultImage = typedArray.getResourceId(R.styleable.FundBanner_default_image,
                defaultImageId);
        typedArray.recycle();
    }
    
    public void setPageName(String pageName){
        this.pageName = pageName;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views are looked up by id, so the inflated content must hold a ViewPager fund_banner
        // and a LinearLayout indicator.
        currentPosition = 0;
        itemViews = new ArrayList<View>();
        jumpUrls = new ArrayList<String>();
        viewPager = (ViewPager) findViewById(R.id.fund_banner);
        indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
        // Main looper, so autoPlayTask and its page changes run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        adapter = new BannerPagerAdapter();
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        updateViewPagerSize();
    }
    
    private void updateViewPagerSize(){
        // Example: a 1080 px screen with ratio 2.05 gives 526 px images.
        itemHeight = (int) (Utils.getScreenWidth() / ratio);
        // 动态加载模式下，banner 高度按 1.3 倍比例缩小
        float bannerRatio = ratio;
        // In dynamic load mode the pager uses ratio * 1.3, so 1080 / 2.665 gives 405 px, while
        // item images keep itemHeight.
        if(DynamicLoadHelper.isDynamicLoadMode() ){
            bannerRatio = ratio * 1.3f;
        }
        int bannerHeight = (int)(Utils.getScreenWidth() / bannerRatio);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight);
        this.viewPager.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the self-reposting task so it stops once the banner leaves the window.
        handler.removeCallbacks(autoPlayTask);
    }

    /**
     * 绑定数据源<br/>
     * 
     * @param jsonObject
     * @return 是否加载banner成功
     */
    private boolean loadFromJson(JSONObject jsonObject) {
        // Hides the banner when the data or its "list" array is missing. An empty list still
        // returns true, and startPlay then does nothing.
        boolean loadSuc = false;
        if (null == jsonObject) {
            setVisibility(GONE);
        } else {
            JSONArray itemArray = jsonObject.optJSONArray("list");
            if (null == itemArray) {
                setVisibility(GONE);
            } else {
                // Items are appended to the existing lists and indicator dots, so each load adds
                // to whatever is already there.
                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject item = itemArray.optJSONObject(i);

                    if (item != null) {
                        addJsonItem(item);
                    }
                }
                this.updateIndicators(itemViews.size());
                adapter.notifyDataSetChanged();
                // Two items: the pager has two pages, starts at 0, and the first dot is
                // highlighted here directly.
                if (itemViews.size() == 2) {
                    viewPager.setCurrentItem(0);
                    indicatorLayout.getChildAt(0).setBackgroundResource(
                            R.drawable.ifund_indicator_selected_shape);
                    selectedIndicator = (Button) indicatorLayout.getChildAt(0);
                } else if (itemViews.size() > 2) {
                    // Example: 3 items start at page 30000, which maps to item 0 by modulo and
                    // leaves room to scroll backwards.
                    viewPager.setCurrentItem(itemViews.size() * BANNER_COUNT);
                }
                loadSuc = true;
            }
        }
        return loadSuc;
    }

    /**
     * 从bean 来加载 banner
     * 
     * @param bannerBeans
     * @return 加载是否成功
     */
    private boolean loadFromBeans(ArrayList<BannerBean> bannerBeans) {
        // Unlike the JSON path, an empty list hides the banner and returns false.
        boolean loadSuc = false;
        if (null == bannerBeans  || bannerBeans.size() == 0) {
            setVisibility(GONE);
        } else {
            for (int i = 0; i < bannerBeans.size(); i++) {
                BannerBean bean = bannerBeans.get(i);
                if (bean != null) {
                    addBannerItem(bean);
                }
            }
            this.updateIndicators(itemViews.size());
            adapter.notifyDataSetChanged();
            if (itemViews.size() == 2) {
                viewPager.setCurrentItem(0);
                indicatorLayout.getChildAt(0).setBackgroundResource(
                        R.drawable.ifund_indicator_selected_shape);
                selectedIndicator = (Button) indicatorLayout.getChildAt(0);
            } else if (itemViews.size() > 2) {
                viewPager.setCurrentItem(itemViews.size() * BANNER_COUNT);
            }
            loadSuc = true;
        }
        return loadSuc;
    }

    /**
     * 更新indicator
     * 
     * @param num
     */
    private void updateIndicators(int num) {
        // Zero or one item hides the dots. Otherwise one small Button per item is added, each with
        // a 12 px right margin and the unselected shape.
        if (num <= 1) {
            this.indicatorLayout.setVisibility(GONE);
        } else {
            this.indicatorLayout.setVisibility(VISIBLE);
            for (int i = 0; i < num; i++) {
                Button button = new Button(this.getContext());
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) getResources()
                        .getDimension(R.dimen.ifund_size_6),
                        (int) getResources().getDimension(R.dimen.ifund_size_6));
                button.setLayoutParams(param);
                LinearLayout.LayoutParams lp =
                        (LinearLayout.LayoutParams) button.getLayoutParams();
                // lp is the same object set just above, so the margin takes effect.
                lp.setMargins(0, 0, 12, 0);
                button.setBackgroundResource(R.drawable.ifund_indicator_shape);
                indicatorLayout.addView(button);
            }
        }
    }

    /**
     * 添加json广告资源
     * 
     * @param item 资源包
     */
    private void addJsonItem(JSONObject item) {
        // A non-empty versionControl is combined with jumpAction by
        // Utils.dealWithJumpActionWithVersionControl; otherwise jumpAction alone is the link.
        String jumpUrl = item.optString("versionControl");
        String jumpAction = item.optString("jumpAction");
        if (!TextUtils.isEmpty(jumpUrl)) {
            jumpUrl = Utils.dealWithJumpActionWithVersionControl(jumpAction, jumpUrl);
        } else {
            jumpUrl = jumpAction;
        }
        // One link and one view are appended per item, so jumpUrls and itemViews share indexes.
        jumpUrls.add(jumpUrl);
        final String url = item.optString("image");

        FrameLayout frameLayout =
                (FrameLayout) LayoutInflater.from(context).inflate(R.layout.ifund_banner_item_view,
                        null);

        final ImageView imageView = (ImageView) frameLayout.findViewById(R.id.image);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Sizes the image before the picture arrives, so every item has the same height.
        layoutParams.height = itemHeight;
        imageView.setLayoutParams(layoutParams);

        // The picture is loaded asynchronously; the callback sets it on this item's ImageView.
        AsyncImageLoader.loadDrawable2(url, new AsyncImageLoader.ImageCallback2() {
            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                imageView.setImageDrawable(imageDrawable);
            }
        }, getResources(), defaultImage, true);

        itemViews.add(frameLayout);
    }

    /**
     * 广告图片
     * 
     * @param item 广告item
     */
    private void addBannerItem(final BannerBean item) {
        // Bean items use their jump URL as is, without version-control handling.
        String jumpUrl = item.getJumpurl();
        jumpUrls.add(jumpUrl);
        final String url = item.getImage();

        FrameLayout frameLayout =
                (FrameLayout) LayoutInflater.from(context).inflate(R.layout.ifund_banner_item_view,
                        null);

        final ImageView imageView = (ImageView) frameLayout.findViewById(R.id.image);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = itemHeight;
        imageView.setLayoutParams(layoutParams);

        AsyncImageLoader.loadDrawable2(url, new AsyncImageLoader.ImageCallback2() {
            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                imageView.setImageDrawable(imageDrawable);
            }
        }, getResources(), defaultImage, true);

        itemViews.add(frameLayout);
    }

    /**
     * Does nothing with fewer than two items. Each call posts the task again; stopPlay's
     * removeCallbacks clears every pending post of it.
     */
    public void startPlay() {
        if (itemViews.size() >= 2) {
            handler.postDelayed(autoPlayTask, 4000);
        }
    }

    public void stopPlay() {
        handler.removeCallbacks(autoPlayTask);
    }

    /**
     * 转换当前真实的的轮播号
     * 
     * @param position 轮播号
     * @return 资源索引
     */
    private int toRealPosition(int position) {
        // Java's % can be negative, so one size is added back. Example: 3 items, page 30001 gives
        // item 1.
        int realPosition = position % itemViews.size();
        if (realPosition < 0) {
            realPosition += itemViews.size();
        }
        return realPosition;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Kept so autoPlayTask advances from the page shown now, including after a swipe.
        currentPosition = position;
        if (itemViews.size() >= 2) {
            // Resets the previously highlighted dot before marking the new one.
            if (selectedIndicator != null) {
                selectedIndicator.setBackgroundResource(R.drawable.ifund_indicator_shape);
            }
            if (indicatorLayout != null) {
                int realPosition = toRealPosition(position);
                Button selectedButton = (Button) indicatorLayout.getChildAt(realPosition);
                selectedButton.setBackgroundResource(R.drawable.ifund_indicator_selected_shape);
                selectedIndicator = selectedButton;
            }
        }
    }

    @Override
    public void initModule(JSONObject data, String dataSource) {
        super.initModule(data, dataSource);
        // Playback starts only when loadFromJson reports success.
        if (loadFromJson(data)) {
            startPlay();
        }
    }

    /**
     * 初始化banner view
     * 
     * @param bannerBeans
     */
    public void initBanner(ArrayList<BannerBean> bannerBeans) {
        if (loadFromBeans(bannerBeans)) {
            startPlay();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // UP, CANCEL and other actions resume playback; DOWN and MOVE pause it so the banner holds
        // still under the finger. The event is always passed on.
        if (ev.getAction() != MotionEvent.ACTION_DOWN && ev.getAction() != MotionEvent.ACTION_MOVE) {
            startPlay();
        } else {
            stopPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Each item view is created once and reused for every page position that maps to it.
     */
    final class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // With more than two items, the Integer.MAX_VALUE count lets paging continue either
            // way, with toRealPosition folding pages back onto items.
            if (itemViews.size() <= 2) {
                return itemViews.size();
            } else {
                return Integer.MAX_VALUE;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Nothing is removed here; instantiateItem detaches a reused view from its old parent
         * instead.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {}

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final int realPosition = toRealPosition(position);
            View view = itemViews.get(realPosition);
            ViewParent parent = view.getParent();
            // A view can have only one parent, and addView throws if it already has one, so a
            // reused view is detached first.
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            view.setClickable(true);
            // A new listener is set on each instantiation and captures the item index, so it
            // always opens that item's link.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either branch tracks the item index plus 1.
                    if(!TextUtils.isEmpty(pageName)){
						// Tracks the page name followed by ".banner." and the 1-based index, for
						// example ".banner.2" for the second item.
						ActionTracker.track(context, pageName + ".banner." + (realPosition + 1));
						//统计banner点击之后用埋点统计方式，跳转用以前方式
						JumpProtocolUtil.protocolUrl(jumpUrls.get(realPosition),getContext());
                    }else {
						// Without a page name, ProtocolCbas handles the jump together with an
						// action name built by appendActionName.
						ProtocolCbas.builder().protocol(jumpUrls.get(realPosition)).
								context(getContext()).actionName(appendActionName("banner." + (realPosition + 1))).build().execute();
					}
                }

            });
            // Inserted at index 0 of the pager container.
            container.addView(view, 0);
            return view;
        }
    }

}
