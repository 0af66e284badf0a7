/*
 * Emoji picker panel set up after inflation. It takes the icon list from EmojiManager, splits it
 * into GridView pages shown by a ViewPager, and adds a row of indicator dots when there are two or
 * more pages. Each page holds up to 23 icons followed by one shared cancel entry, so a full page
 * fills three rows of eight cells. Changing page moves the highlighted dot. setOnItemClick reaches
 * only grids that already exist, so it has to be called after onFinishInflate.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.EmojiManager;
import com.evtanix.android.fundtrade.obj.EmojiChat;

import java.util.ArrayList;
import java.util.List;

public class EmojiKeyboard extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private LinearLayout indicatorLayout;
    private Button selectedIndicator;
    /**
     * Filled once by buildPages. EmojiPagerAdapter adds these same GridView objects to the pager
     * and removes them as pages scroll.
     */
    private List<GridView> pages = new ArrayList();
    private EmojiPagerAdapter pagerAdapter;
    private ViewPager pager;
    /**
     * Number of pages from the ceiling division in buildPages; it also decides whether indicator
     * dots exist.
     */
    private int pageCount = 0;

    class EmojiPagerAdapter extends PagerAdapter {
        EmojiPagerAdapter() {
        }

        public int getCount() {
            return EmojiKeyboard.this.pages.size();
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is returned as the key object, which isViewFromObject compares
            // by identity.
            View view = (View) EmojiKeyboard.this.pages.get(position);
            container.addView(view);
            return view;
        }
    }

    class EmojiViewHolder {
        ImageView icon;

        private EmojiViewHolder() {
        }
    }

    class EmojiAdapter extends BaseAdapter {
        List<EmojiChat> emojis;
        Context context;

        EmojiAdapter(List<EmojiChat> emojis, Context c) {
            this.emojis = emojis;
            this.context = c;
        }

        public int getCount() {
            return this.emojis == null ? 0 : this.emojis.size();
        }

        public Object getItem(int position) {
            return this.emojis == null ? null : this.emojis.get(position);
        }

        public long getItemId(int position) {
            // Ids come from each emoji's hashCode.
            return this.emojis == null ? 0 : (long) this.emojis.get(position).hashCode();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            EmojiViewHolder holder = null;
            if (convertView == null) {
                holder = new EmojiViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.ifund_weigt_emoji_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.demoji_item_icon);
                convertView.setTag(holder);
            } else {
                holder = (EmojiViewHolder) convertView.getTag();
            }
            if (getItem(position) != null) {
                EmojiChat item = (EmojiChat) getItem(position);
                if (item != null) {
                    holder.icon.setImageResource(item.getResId());
                }
            }
            return convertView;
        }
    }

    public EmojiKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EmojiKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiKeyboard(Context context) {
        super(context);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // The pager and the indicator row are looked up with findViewById, which works only once
        // the children are inflated, so setup happens here rather than in the constructors.
        initialize();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // With fewer than two pages there are no dots, so nothing is highlighted. Otherwise the
        // previous dot is reset and the dot whose child index matches the new page is highlighted.
        if (this.pages.size() >= 2) {
            if (this.selectedIndicator != null) {
                this.selectedIndicator.setBackgroundResource(R.drawable.ifund_emoji_indicator_shape);
            }
            if (this.indicatorLayout != null) {
                Button temp = (Button) this.indicatorLayout.getChildAt(position);
                temp.setBackgroundResource(R.drawable.ifund_emoji_indicator_selected_shape);
                this.selectedIndicator = temp;
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
    }

    private void initialize() {
        // Pages are built before the adapter is attached, so the adapter's count is already known.
        buildPages();
        this.indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
        this.pager = (ViewPager) findViewById(R.id.emoji_keyboard);
        this.pagerAdapter = new EmojiPagerAdapter();
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        buildIndicators(this.pageCount);
        // The first dot is highlighted here only when there are at least two pages.
        if (this.pageCount >= 2) {
            this.pager.setCurrentItem(0);
            this.indicatorLayout.getChildAt(0).setBackgroundResource(R.drawable.ifund_emoji_indicator_selected_shape);
            this.selectedIndicator = (Button) this.indicatorLayout.getChildAt(0);
            return;
        }
        this.pager.setCurrentItem(0);
    }

    // Splits the emoji icons into pages of 23, each followed by a cancel key
    private void buildPages() {
        int i;
        // The returned instance is discarded; only the call itself comes before reading the icon
        // list.
        EmojiManager.getInstance(getContext());
        ArrayList<EmojiChat> emojis = EmojiManager.getEmojiIcons();
        // Ceiling division: 50 icons give 50 / 23 = 2 with remainder 4, so 3 pages holding 23, 23
        // and 4 icons. No icons means no pages and a hidden dot row.
        this.pageCount = emojis.size() / 23;
        if (emojis.size() % 23 != 0) {
            this.pageCount++;
        }
        // One cancel entry, with value "[cancel]", is appended to every page as the same object
        // each time, so a click listener can recognise it by that value.
        EmojiChat cancel = new EmojiChat();
        cancel.setResId(R.drawable.ifund_emoji_cancel);
        cancel.setResValue("[cancel]");
        for (i = 0; i < this.pageCount; i++) {
            GridView grid = new GridView(getContext());
            List<EmojiChat> datas = new ArrayList();
            // The last page takes whatever remains, from i * 23 to the end of the list.
            if (i == this.pageCount - 1) {
                datas.addAll(emojis.subList(i * 23, emojis.size()));
            } else {
                datas.addAll(emojis.subList(i * 23, (i * 23) + 23));
            }
            datas.add(cancel);
            grid.setAdapter(new EmojiAdapter(datas, getContext()));
            grid.setClipChildren(false);
            // Eight columns fit 23 icons plus the cancel entry into three rows.
            grid.setNumColumns(8);
            grid.setHorizontalSpacing(1);
            grid.setVerticalSpacing(1);
            grid.setBackgroundColor(getResources().getColor(R.color.ifund_emoji_backgroud));
            grid.setCacheColorHint(0);
            grid.setPadding(15, 15, 15, 15);
            grid.setSelector(new ColorDrawable(0));
            // -1 is MATCH_PARENT for width and height and 17 is Gravity.CENTER; the earlier 0
            // colors make the cache hint and the selector transparent.
            grid.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            grid.setGravity(17);
            this.pages.add(grid);
        }
    }

    private void buildIndicators(int pageCount) {
        // A single page, or none, hides the dot row. Each dot is a 12 by 12 pixel button with a 12
        // pixel right margin, added in page order so that child i matches page i.
        if (pageCount <= 1) {
            this.indicatorLayout.setVisibility(View.GONE);
            return;
        }
        this.indicatorLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < pageCount; i++) {
            Button button = new Button(getContext());
            button.setLayoutParams(new LinearLayout.LayoutParams(12, 12));
            ((LinearLayout.LayoutParams) button.getLayoutParams()).setMargins(0, 0, 12, 0);
            button.setBackgroundResource(R.drawable.ifund_emoji_indicator_shape);
            this.indicatorLayout.addView(button);
        }
    }

    public void setOnItemClick(AdapterView.OnItemClickListener listener) {
        // A null listener is ignored rather than clearing the listeners already set.
        if (listener != null) {
            for (int i = 0; i < this.pages.size(); i++) {
                ((GridView) this.pages.get(i)).setOnItemClickListener(listener);
            }
        }
    }
}
