/*
 * Builds a home-page grid of operation entries from JSON. initModule parses a "list" array into
 * OperationItem objects, then setupGrids splits them into pages of eight in four columns, each a
 * GridView in a ViewPager with one indicator button per page. With more than two pages the pager
 * adapter reports Integer.MAX_VALUE positions and getRealPosition folds each one back onto a page,
 * starting deep inside that range so the user can swipe either way. A grid tap resolves the item's
 * jump action and runs it through ProtocolCbas. A page change moves the highlighted indicator and
 * can post a scroll event.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.manager.AsyncImageLoader;
import com.evtanix.android.bank.util.UmsAgentUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.cbas.ProtocolCbas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.FontUtil;
import unnamed.InitializableModule;
import unnamed.ToastUtil;

public class OperationContainer extends HomePageRelativeLayout implements InitializableModule, ViewPager.OnPageChangeListener {

    private List<GridView> gridViews;//用来装载GridView的View列表
    /**
     * parseItems appends to this list, and each page's adapter holds a subList view over it.
     */
    private List<OperationItem> items;

    private ViewPager viewPager;//用来存放GridView
    private OperationPagerAdapter pagerAdapter;
    private LinearLayout indicatorLayout;//装载指示Button的容器
    private Button selectedIndicator;//当前选中的Indicator
    /**
     * Set only around the initial setCurrentItem jump, so that onPageSelected does not post a
     * scroll event for it.
     */
    private boolean settingInitialPage;

    /**
     * Logging parameters taken from the module JSON by UmsAgentUtil.getLogmap; they travel with
     * both the tap actions and the scroll event.
     */
    private Map<String, String> logMap;
    private String moduleName;

    public OperationContainer(Context context) {
        super(context);
    }

    public OperationContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        gridViews = new ArrayList<GridView>();
        items = new ArrayList<OperationItem>();
        // The lists and adapter are created before setAdapter, because the adapter's getCount
        // reads gridViews as soon as it is attached.
        pagerAdapter = new OperationPagerAdapter();

        //布局底部Indicator容器
        indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.operation_container);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    private boolean parseItems(JSONObject json) {
        // A null module or a missing "list" array hides the whole container and returns false, so
        // initModule skips setupGrids.
        if (json == null) {
            setVisibility(GONE);
            return false;
        } else {
            JSONArray jsonarry = json.optJSONArray("list");
            if (jsonarry == null) {
                setVisibility(GONE);
                return false;
            } else {
                logMap = UmsAgentUtil.getLogmap(json);
                for (int j = 0; j < jsonarry.length(); j++) {
                    JSONObject jsonObj = jsonarry.optJSONObject(j);
                    // A non-object entry shows an error toast and is skipped; the other entries
                    // are still added.
                    if (jsonObj == null) {
                        ToastUtil.show(getContext(), getResources().getString(R.string.ifund_response_error_tip));
                    } else {
                        OperationItem item = new OperationItem();
                        item.parse(jsonObj);
                        items.add(item);
                    }
                }
            }
        }

        return true;
    }


    private int getRealPosition(final int position) {
        // Folds a pager position into 0..pages-1, adding the page count back for a negative
        // remainder. Example with 3 pages: 30000 maps to 0 and 30001 to 1.
        return gridViews == null ? 0 : (position % gridViews.size() < 0 ? position % gridViews.size() + gridViews.size() : position % gridViews.size());
    }

    private void setupIndicators(int count) {
        // With one page or none there is nothing to switch, so the indicator bar is hidden and no
        // buttons are created.
        if (count <= 1) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < count; i++) {
                Button indicator = new Button(getContext());
                indicator.setLayoutParams(new LinearLayout.LayoutParams(12, 12));
                ((LinearLayout.LayoutParams) indicator.getLayoutParams()).setMargins(0, 0, 12, 0);
                indicator.setBackgroundResource(R.drawable.ifund_indicator_shape2);
                indicatorLayout.addView(indicator);
            }
        }
    }

    private void setupGrids() {
        int countPerPage = 8;
        // Page count is the ceiling of items / 8. Example: 19 items give 2 full pages plus 1, so 3
        // pages, and the last one takes subList(16, 19).
        int size = items.size() / countPerPage;
        if (items.size() % countPerPage != 0) {
            size += 1;
        }
        for (int i = 0; i < size; i++) {
            GridView gridView = new GridView(getContext());
            gridView.setNumColumns(4);

            List<OperationItem> perItems;
            // The last page takes everything left, which also fits the exact-multiple case: 16
            // items give subList(8, 16).
            if (i == size - 1) {
                perItems = items.subList(i * countPerPage, items.size());
            } else {
                perItems = items.subList(i * countPerPage, i * countPerPage + countPerPage);
            }

            gridView.setAdapter(new GridAdapter(perItems, getContext()));
            gridView.setClipChildren(false);
            gridView.setClickable(true);
            gridView.setFocusable(true);

            final int pageIndex = i;
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position is within this page, and getItemAtPosition returns
                    // GridAdapter.getItem, the OperationItem in that cell.
                    OperationItem entity = (OperationItem) parent.getItemAtPosition(position);
                    String jumpAction = null;
                    // A non-empty versionControl makes the jump action go through
                    // Utils.dealWithJumpActionWithVersionControl; otherwise the raw action is
                    // used.
                    if (!TextUtils.isEmpty(entity.getVersionControl())) {
                        jumpAction = Utils.dealWithJumpActionWithVersionControl(entity.getJumpAction(), entity.getVersionControl());
                    } else {
                        jumpAction = entity.getJumpAction();
                    }
                    if (entity != null) {
                        // 1-based position across all pages
                        int index = pageIndex * 8 + position + 1;
                        // The action name carries "grid." plus the index. Example: the third cell
                        // (position 2) of the second page (pageIndex 1) gives 1 * 8 + 2 + 1 = 11.
                        ProtocolCbas.builder().protocol(jumpAction).context(getContext())
                                .actionName(appendActionName("grid." + index)).logMap(logMap).build().execute();
                    }
                }
            });
            gridView.setSelector(R.color.ifund_transparent);
            gridView.setGravity(Gravity.CENTER_HORIZONTAL);
            //保存到list
            gridViews.add(gridView);
        }
        pagerAdapter.notifyDataSetChanged();
        // The indicators must exist before the block below, which reads child 0 of
        // indicatorLayout.
        setupIndicators(size);
        // With exactly two pages the adapter does not loop and the pager already sits at 0, so the
        // first indicator is highlighted directly. Otherwise the jump to pages * 10000, a multiple
        // of the page count, lands on page 0 through onPageSelected.
        if (gridViews.size() == 2) {
            viewPager.setCurrentItem(0);
            indicatorLayout.getChildAt(0).setBackgroundResource(R.drawable.ifund_indicator_selected_shape2);
            selectedIndicator = (Button) indicatorLayout.getChildAt(0);
        } else {
            settingInitialPage = true;
            viewPager.setCurrentItem(gridViews.size() * 10000);
            settingInitialPage = false;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        //首页点击滑动按钮
        if (position != 0 && !settingInitialPage) {
            UmsAgentUtil.postEvent(getContext(), "home_gongge_scroll", null, logMap);
        }
        // Fewer than two pages means there are no indicator buttons to update.
        if (gridViews.size() >= 2) {
            if (selectedIndicator != null) {
                selectedIndicator.setBackgroundResource(R.drawable.ifund_indicator_shape2);
            }

            if (indicatorLayout != null) {
                Button currentIndicator = (Button) indicatorLayout.getChildAt(
                        getRealPosition(position));
                currentIndicator.setBackgroundResource(R.drawable.ifund_indicator_selected_shape2);
                selectedIndicator = currentIndicator;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void initModule(JSONObject json, String moduleName) {
        this.moduleName = moduleName;
        if (parseItems(json)) {
            setupGrids();
        }
    }

    class ViewHolder {
        ImageView icon;
        TextView title;
        TextView minTitle;
    }

    /**
     * Adapter for one page: its items are the page's subList, at most eight entries.
     */
    class GridAdapter extends BaseAdapter {

        private List<OperationItem> items;
        private Context context;

        public GridAdapter(List<OperationItem> items, Context context) {
            super();
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return this.items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (this.items == null) ? null : items.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Recycles cell views: a new one is inflated only when the grid has none to reuse, and
            // the ViewHolder saves the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.ifund_operation_container_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.imageView);
                holder.title = (TextView) convertView.findViewById(R.id.textView);
                holder.minTitle = (TextView) convertView.findViewById(R.id.min_textView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (getItem(position) != null) {
                final OperationItem operationItem = (OperationItem) getItem(position);
                holder.title.setText(operationItem.getContent());
                if (!TextUtils.isEmpty(operationItem.getValue())) {
                    // The small label is shown only when value is non-empty; an all-letter value,
                    // as judged by FontUtil.isLetters, is shown uppercased.
                    holder.minTitle.setVisibility(View.VISIBLE);
                    holder.minTitle.setText(operationItem.getValue());
                    if (FontUtil.isLetters(operationItem.getValue())) {
                        holder.minTitle.setText(operationItem.getValue().toUpperCase());
                    }
                }
                // Final local copy so the load callback can set the drawable on this cell's
                // ImageView.
                final ImageView icon = holder.icon;

                AsyncImageLoader.loadDrawable2(operationItem.getImage(), new AsyncImageLoader.ImageCallback2() {

                    @Override
                    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                        icon.setImageDrawable(imageDrawable);
                    }
                }, getResources(), R.drawable.ifund_tags_defalut, true);
            }
            return convertView;
        }
    }

    class OperationItem {
        private String image;
        private String content;
        private String jumpAction;
        private String value;
        private String versionControl;

        public String getImage() {
            return image;
        }

        public String getJumpAction() {
            return jumpAction;
        }

        public String getContent() {
            return content;
        }

        public String getValue() {
            return value;
        }

        public String getVersionControl() {
            return versionControl;
        }

        /**
         * optString returns "" for a missing key, so after parsing a non-null object the getters
         * never return null and the isEmpty checks treat missing fields as absent.
         */
        public void parse(JSONObject json) {
            if (json == null) {
                ToastUtil.show(getContext(), getResources().getString(R.string.ifund_response_error_tip));
            } else {
                image = json.optString("image");
                content = json.optString("content");
                jumpAction = json.optString("jumpAction");
                value = json.optString("value");
                versionControl = json.optString("versionControl");
            }
        }
    }

    class OperationPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Up to two pages report their real count; more pages report Integer.MAX_VALUE so the
            // pager can loop in both directions.
            return gridViews.size() <= 2 ? gridViews.size() : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Many positions map to the same GridView instance, so it is first detached from any
            // parent before being added again.
            View v = gridViews.get(getRealPosition(position));
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            container.addView(v);
            // Returns the view itself, so the identity check in isViewFromObject matches it.
            return gridViews.get(getRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {


        }
    }
}
