/*
 * Runs a slide-in filter panel for an activity that implements FilterCallback, with four tabs:
 * location filters (distance, trading area, administrative area), sort order, price range and a
 * brand grid. selectTab either swaps the visible tab content or opens and closes the panel through
 * togglePanel, and onAnimationEnd hides the view once the closing animation finishes. Taps on list
 * items only flip each item's check flag. applyFilter first copies check into realCheck through
 * commitCheckStates, then sends the distance, area and brand lists, the price range and orderBy to
 * onFilterApplied in a FilterInfo. callback must be set in onAttach before onCreateView, refresh
 * or applyFilter run, since several methods use it without a null check.
 */
package com.valdavel.dit.warehouse.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdavel.basiclibrary.utils.DensityUtils;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.common.adapter.BaseRecyclerAdapter.OnItemClickListener;
import com.valdavel.dit.hotel.bean.HotelStarPriceAndOrderbyBean;
import com.valdavel.dit.hotel.events.HotelChangeConditionEvent;
import com.valdavel.dit.warehouse.adapter.BrandAdapter;
import com.valdavel.dit.warehouse.adapter.FilterAdapter;
import com.valdavel.dit.warehouse.bean.BaseFilterCheck;
import com.valdavel.dit.warehouse.bean.BrandImp;
import com.valdavel.dit.warehouse.bean.FilterInfo;
import com.valdavel.dit.warehouse.bean.WarehouseCityBean;
import com.valdavel.dit.warehouse.widgets.WareHousePriceRangeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment registers itself as the click listener for every tappable row, and as the animation
 * listener for outAnimation only. onCheckedChanged has an empty body.
 */
public class WarehouseQuerySelectRequireFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Kept across onCreateView calls, so the inflated tree, the adapters and the check states
     * survive when the fragment's view is created again.
     */
    private View contentView;
    private View backgroundView;//背景视图
    private LinearLayout contentLayout;//内容区
    /**
     * Flipped by every togglePanel call, even when no animation could run, so it records whether
     * the panel was last asked to open.
     */
    private boolean isPanelOpen = false;
    private Animation outAnimation;//退出动画
    private Animation inAnimation;//进入动画

    private View locationFilterView;//筛选器view
    private View recommendView;//推荐排序view
    private View startView;
    private TextView cleanText;
    private TextView sureText;

    private WareHousePriceRangeView priceRangeView;

    private TextView recommendText;
    private TextView lowToHighText;
    private TextView highToLowText;
    private TextView nearToFarText;

    private RecyclerView locationRecyclerView;
    private RecyclerView brandRecyclerView;

    private FilterAdapter filterAdapter;
    private BrandAdapter brandAdapter;
    private List<BrandImp> brandList = new ArrayList<>();

    private RelativeLayout distanceLayout;
    private RelativeLayout tradingAreaLayout;
    private RelativeLayout administrativeAreaLayout;
    private TextView distanceText;
    private TextView tradingAreaText;
    private TextView administrativeAreaText;

    private LinearLayout cleanSureLayout;

    /**
     * These values choose which source list currentList mirrors. filterMode starts at 0, but
     * initDistanceFilters sets it to MODE_DISTANCE on the first inflate.
     */
    public static final int MODE_DISTANCE = 1;
    public static final int MODE_TRADING_AREA = 2;
    public static final int MODE_ADMINISTRATIVE_AREA = 3;
    public static final int MODE_BRAND = 4;
    private int filterMode = 0;

    /**
     * currentList is the list object FilterAdapter holds. It is always refilled in place with
     * clear and addAll, never reassigned, so the adapter keeps seeing it. distanceList keeps the
     * six distance options across mode switches, so their checks persist.
     */
    private List<BaseFilterCheck> currentList = new ArrayList<>();
    private List<BaseFilterCheck> distanceList = new ArrayList<>();

    /**
     * orderBy is sent as a string. The near-to-far sort uses the bare value 4, which has no
     * constant here.
     */
    public static final int SORT_RECOMMEND = 1;
    public static final int SORT_PRICE_ASC = 2;
    public static final int SORT_PRICE_DESC = 3;
    private int orderBy = SORT_RECOMMEND;
    private FilterCallback callback;
    /**
     * Tab indices are 0 location, 1 sort, 2 price and 3 brand, as used by updateTabVisibility,
     * selectTab and clearFilters.
     */
    private int currentTab = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view is detached from its old parent first, because an Android View can have
        // only one parent and adding it to a new container while it is still attached throws.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (null != parent) {
                parent.removeView(contentView);
            }
        } else {
            // Inflated with a null root. initViews and all listener setup run only in this
            // first-inflate branch.
            contentView = inflater.inflate(R.layout.warehouse_fragment_query_select_require, null);
            backgroundView = contentView.findViewById(R.id.hotel_fl_query_select_bg);
            contentLayout = (LinearLayout) contentView.findViewById(R.id.hotel_rl_query_select_content);
            locationFilterView = contentView.findViewById(R.id.rl_filter_location);
            recommendView = contentView.findViewById(R.id.hotel_ll_select_recoment);
            startView = contentView.findViewById(R.id.hotel_ll_query_select_start);
            brandRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_brand_selecte);


            cleanText = (TextView) contentView.findViewById(R.id.hotel_tv_clean);
            sureText = (TextView) contentView.findViewById(R.id.hotel_tv_sure);
            priceRangeView = (WareHousePriceRangeView) contentView.findViewById(R.id.hotel_hpr_price);
            recommendText = (TextView) contentView.findViewById(R.id.hotel_tv_orderby_recomment);
            lowToHighText = (TextView) contentView.findViewById(R.id.hotel_tv_low_to_hight);
            highToLowText = (TextView) contentView.findViewById(R.id.hotel_tv_hight_to_low);
            nearToFarText = (TextView) contentView.findViewById(R.id.hotel_tv_near_to_far);

            locationRecyclerView = (RecyclerView) contentView.findViewById(R.id.rcv_location_selected);

            distanceLayout = (RelativeLayout) contentView.findViewById(R.id.rl_distance);
            distanceLayout.setOnClickListener(this);
            tradingAreaLayout = (RelativeLayout) contentView.findViewById(R.id.rl_trading_area);
            tradingAreaLayout.setOnClickListener(this);
            administrativeAreaLayout = (RelativeLayout) contentView.findViewById(R.id.rl_administrative_area);
            administrativeAreaLayout.setOnClickListener(this);
            distanceText = (TextView) contentView.findViewById(R.id.tv_distance);
            tradingAreaText = (TextView) contentView.findViewById(R.id.tv_trading_area);
            administrativeAreaText = (TextView) contentView.findViewById(R.id.tv_administrative_area);

            cleanSureLayout = (LinearLayout) contentView.findViewById(R.id.ll_clean_sure);

            contentView.findViewById(R.id.hotel_rl_recomment).setOnClickListener(this);
            contentView.findViewById(R.id.hotel_rl_price_low_to_hight).setOnClickListener(this);
            contentView.findViewById(R.id.hotel_rl_price_highy_to_low).setOnClickListener(this);
            contentView.findViewById(R.id.hotel_rl_dist_near_to_far).setOnClickListener(this);
            cleanText.setOnClickListener(this);
            sureText.setOnClickListener(this);
            initViews();
        }
        return contentView;
    }

    private void initViews() {

        // The location list is a vertical list whose adapter shares currentList with the
        // mode-switching code.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        locationRecyclerView.setLayoutManager(linearLayoutManager);
        // The decoration is added only once because initViews runs only on first inflate. Adding
        // it again would stack the DensityUtils.dp2px(0.5f) bottom offset.
        locationRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = DensityUtils.dp2px(0.5f);
            }
        });

        // Must run before FilterAdapter is built, so currentList already holds the six distance
        // options and filterMode is MODE_DISTANCE when the list first shows.
        initDistanceFilters();
        filterAdapter = new FilterAdapter(currentList);
        filterAdapter.setItemClickListenner(new OnItemClickListener() {
            @Override
            public void onItemClick(int positon) {
                // Applies the rule for the current filterMode, then redraws the whole list,
                // because a single-select distance tap can uncheck other rows.
                toggleFilterItem(positon);
                filterAdapter.notifyDataSetChanged();
            }
        });
        locationRecyclerView.setAdapter(filterAdapter);


        // The brand grid has four columns. A tap only flips check, and realCheck stays unchanged
        // until commitCheckStates runs.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        brandRecyclerView.setLayoutManager(gridLayoutManager);
        brandAdapter = new BrandAdapter(brandList);
        brandAdapter.setItemClickListenner(new OnItemClickListener() {
            @Override
            public void onItemClick(int positon) {
                brandList.get(positon).setCheck(!brandList.get(positon).getCheck());
                brandAdapter.notifyDataSetChanged();
            }
        });
        brandRecyclerView.setAdapter(brandAdapter);
        backgroundView.setOnClickListener(this);

        // Restores the previous price range from the callback. For example, minPrice "100" and
        // maxPrice "500" give setPrice(100, 500). A null or non-numeric string makes parseInt
        // throw, and the catch leaves the range view as it was.
        if (callback != null) {
            HotelChangeConditionEvent hotelChangeCondition = callback.getHotelChangeCondition();
            if (hotelChangeCondition != null && hotelChangeCondition.getHotelStarPriceAndOrderbyBean() != null) {
                try {
                    int minPrice = Integer.parseInt(hotelChangeCondition.getHotelStarPriceAndOrderbyBean().getMinPrice());
                    int maxPrice = Integer.parseInt(hotelChangeCondition.getHotelStarPriceAndOrderbyBean().getMaxPrice());
                    priceRangeView.setPrice(minPrice, maxPrice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // In hotel mode the sort starts as 4 (near to far) with its label highlighted, the
            // same as tapping that row but without applying or closing.
            if (callback.isHotelMode()) {
                //距离由近到远
                orderBy = 4;
                recommendText.setTextColor(getResources().getColor(R.color.color_6d6d6d_100));
                lowToHighText.setTextColor(getResources().getColor(R.color.color_6d6d6d_100));
                highToLowText.setTextColor(getResources().getColor(R.color.color_6d6d6d_100));
                nearToFarText.setTextColor(getResources().getColor(R.color.color_CBAD70_100));
            }
        }
    }

    /**
     * 根据beans维护models
     */
    public void refresh() {
        // Order matters: area rows and currentList are refreshed from the city bean, brands are
        // reloaded, then applyFilter commits the checks and reports them.
        updateAreaVisibility();
        loadBrands();
        applyFilter();
    }

    public void loadBrands() {
        // Clears the field. The local variable below shadows it, so this.brandList names the
        // field, whose list object stays the one BrandAdapter holds. A null or empty list from the
        // callback leaves the grid empty.
        brandList.clear();
        List<BrandImp> brandList = callback.getBrandList();
        if (ListUtils.isNotEmpty(brandList)) {
            this.brandList.addAll(brandList);
        }
        brandAdapter.notifyDataSetChanged();
    }

    public void initDistanceFilters() {
        // Each call resets the mode to distance and rebuilds the options as new unchecked objects,
        // so any earlier distance checks are dropped. The first argument is the shown label and
        // the second is the value.
        filterMode = MODE_DISTANCE;
        distanceList.clear();
        distanceList.add(new BaseFilterCheck("500m", "0.5"));
        distanceList.add(new BaseFilterCheck("1km", "1"));
        distanceList.add(new BaseFilterCheck("3km", "3"));
        distanceList.add(new BaseFilterCheck("5km", "5"));
        distanceList.add(new BaseFilterCheck("10km", "10"));
        distanceList.add(new BaseFilterCheck("全城", "全城"));
        currentList.clear();
        currentList.addAll(distanceList);
    }

    public void updateAreaVisibility() {
        WarehouseCityBean b = callback.getCityBean();
        // A row is hidden when its city list is empty. When the row's mode is the one currently
        // shown, currentList is reloaded from the bean so the list shows its latest objects.
        if (ListUtils.isEmpty(b.getBusiness())) ViewUtils.hide(tradingAreaLayout);
        else {
            ViewUtils.show(tradingAreaLayout);
            if (filterMode == MODE_TRADING_AREA) {
                currentList.clear();
                currentList.addAll(b.getBusiness());
                filterAdapter.notifyDataSetChanged();
            }
        }

        if (ListUtils.isEmpty(b.getDistrict())) ViewUtils.hide(administrativeAreaLayout);
        else {
            ViewUtils.show(administrativeAreaLayout);
            if (filterMode == MODE_ADMINISTRATIVE_AREA) {
                currentList.clear();
                currentList.addAll(b.getDistrict());
                filterAdapter.notifyDataSetChanged();
            }
        }
    }

    private void toggleFilterItem(int position) {
        // position indexes currentList, the list the adapter is displaying.
        BaseFilterCheck model = currentList.get(position);
        // Distance is single-select: tapping the checked item unchecks it and leaves none checked,
        // and tapping another unchecks all then checks it. For example, with 1km checked, tapping
        // 5km leaves only 5km checked. Area modes toggle each item on its own.
        if (filterMode == MODE_DISTANCE) {
            if (model.getCheck()) {
                model.setCheck(false);
            } else {
                for (BaseFilterCheck dm : currentList)
                    dm.setCheck(false);
                model.setCheck(true);
            }

        } else if (filterMode == MODE_TRADING_AREA) {
            model.setCheck(!model.getCheck());
        } else if (filterMode == MODE_ADMINISTRATIVE_AREA) {
            model.setCheck(!model.getCheck());
        }
    }

    public void selectTab(int tab) {
        // Set first so that onFilterSelected or togglePanel reports the new tab.
        currentTab = tab;
        // 面板已打开且正显示其他页时只切换内容
        boolean isSwitchingTab = isPanelOpen &&
                ((tab == 0 && (ViewUtils.isVisible(recommendView) || ViewUtils.isVisible(startView) || ViewUtils.isVisible(brandRecyclerView))) ||
                        (tab == 1 && (ViewUtils.isVisible(locationFilterView) || ViewUtils.isVisible(startView) || ViewUtils.isVisible(brandRecyclerView))) ||
                        (tab == 2 && (ViewUtils.isVisible(recommendView) || ViewUtils.isVisible(locationFilterView) || ViewUtils.isVisible(brandRecyclerView))) ||
                        (tab == 3 && (ViewUtils.isVisible(recommendView) || ViewUtils.isVisible(startView) || ViewUtils.isVisible(locationFilterView)))
                );
        // isSwitchingTab must be computed before this call, since it reads the visibility this
        // call changes. For example, with the panel open on tab 1 (recommendView visible),
        // selectTab(0) swaps the content and calls onFilterSelected(0), while tapping tab 1 again
        // finds no other view visible and closes the panel.
        updateTabVisibility(tab);
        if (isSwitchingTab) {
            if (callback != null) {
                callback.onFilterSelected(currentTab);
            }
        } else {
            togglePanel();
        }
    }

    public void togglePanel() {
        // Closing starts the out animation, whose listener hides the view when it ends.
        // onPanelClosed fires at the start of the animation, not after it.
        if (isPanelOpen) {
            if (null != outAnimation) {
                contentLayout.startAnimation(outAnimation);
                if (callback != null) {
                    callback.onPanelClosed(currentTab);
                }
            }
        } else {
            // Opening makes the background and the content visible before the in animation starts,
            // so the slide is seen. onFilterSelected reports the open tab.
            ViewUtils.fadeIn(getContext(), backgroundView);
            contentView.setVisibility(View.VISIBLE);
            if (null != inAnimation) {
                contentLayout.startAnimation(inAnimation);
                if (callback != null) {
                    callback.onFilterSelected(currentTab);
                }
            }
        }
        isPanelOpen = !isPanelOpen;
    }


    public void updateTabVisibility(int tab) {
        // Tab 1 hides the clean and sure bar because each sort row applies and closes as soon as
        // it is tapped. A tab outside 0 to 3 changes nothing.
        if (tab == 0) {
            ViewUtils.show(locationFilterView);
            ViewUtils.hide(recommendView);
            ViewUtils.hide(startView);
            ViewUtils.hide(brandRecyclerView);

            ViewUtils.show(cleanSureLayout);
        } else if (tab == 1) {
            ViewUtils.hide(locationFilterView);
            ViewUtils.show(recommendView);
            ViewUtils.hide(startView);
            ViewUtils.hide(brandRecyclerView);

            ViewUtils.hide(cleanSureLayout);
        } else if (tab == 2) {
            ViewUtils.hide(locationFilterView);
            ViewUtils.hide(recommendView);
            ViewUtils.show(startView);
            ViewUtils.hide(brandRecyclerView);
            ViewUtils.show(cleanSureLayout);
        } else if (tab == 3) {
            ViewUtils.hide(locationFilterView);
            ViewUtils.hide(recommendView);
            ViewUtils.hide(startView);
            ViewUtils.show(brandRecyclerView);
            ViewUtils.show(cleanSureLayout);
        }
    }

    @Override
    public void onClick(View v) {
        // When ViewUtils.isFastClick() is true, every click is dropped, including the background tap
        // that closes the panel.
        if (ViewUtils.isFastClick()) {
            return;
        }
        // Sort rows set orderBy, highlight their own label, apply and close. Sure applies and
        // closes. Clean only resets the current tab and sends nothing.
        switch (v.getId()) {
            case R.id.hotel_tv_clean:
                clearFilters();
                break;
            case R.id.hotel_tv_sure:
                applyFilter();
                togglePanel();
                break;
            case R.id.hotel_rl_dist_near_to_far:
                orderBy = 4;
                recommendText.setTextColor(getResources().getColor(R.color.color_6d6d6d_100));
                lowToHighText.setTextColor(getResources().getColor(R.color.color_6d6d6d_100));
                highToLowText.setTextColor(getResources().getColor(R.color.color_6d6d6d_100));
                nearToFarText.setTextColor(getResources().getColor(R.color.color_CBAD70_100));
                applyFilter();
                togglePanel();
                break;
            case R.id.hotel_rl_price_low_to_hight:
                orderBy = SORT_PRICE_ASC;
                recommendText.setTextColor(getResources().getColor(R.color.color_6d6d6d_100));
                lowToHighText.setTextColor(getResources().getColor(R.color.color_CBAD70_100));
                highToLowText.setTextColor(getResources().getColor(R.color.color_6d6d6d_100));
                nearToFarText.setTextColor(getResources().getColor(R.color.color_6d6d6d_100));
                applyFilter();
                togglePanel();
                break;
            case R.id.hotel_rl_price_highy_to_low:
                orderBy = SORT_PRICE_DESC;
                recommendText.setTextColor(getResources().getColor(R.color.color_6d6d6d_100));
                lowToHighText.setTextColor(getResources().getColor(R.color.color_6d6d6d_100));
                highToLowText.setTextColor(getResources().getColor(R.color.color_CBAD70_100));
                nearToFarText.setTextColor(getResources().getColor(R.color.color_6d6d6d_100));
                applyFilter();
                togglePanel();
                break;
            case R.id.hotel_rl_recomment:
                resetRecommendSort();
                applyFilter();
                togglePanel();
                break;
            // A background tap closes without applying. Unapplied taps stay in check, while
            // realCheck keeps the last committed state.
            case R.id.hotel_fl_query_select_bg:
                togglePanel();
                break;

            // Area rows only swap the list shown; they do not apply.
            case R.id.rl_distance:
                switchArea(MODE_DISTANCE);
                break;
            case R.id.rl_trading_area:
                switchArea(MODE_TRADING_AREA);
                break;
            case R.id.rl_administrative_area:
                switchArea(MODE_ADMINISTRATIVE_AREA);
                break;
        }
    }

    /**
     * Restores the default sort and its highlight. Used by the recommend row and by clearing tab
     * 1.
     */
    private void resetRecommendSort() {
        orderBy = SORT_RECOMMEND;
        recommendText.setTextColor(getResources().getColor(R.color.color_CBAD70_100));
        lowToHighText.setTextColor(getResources().getColor(R.color.color_6d6d6d_100));
        highToLowText.setTextColor(getResources().getColor(R.color.color_6d6d6d_100));
        nearToFarText.setTextColor(getResources().getColor(R.color.color_6d6d6d_100));
    }

    private void clearFilters() {
        // On tab 0, check is cleared in all three location lists, not just the one shown. On every
        // tab, realCheck stays unchanged until the next apply. Any tab other than 0, 1 or 2 clears
        // the brands.
        if (currentTab == 0) {
            for (BaseFilterCheck model : distanceList) {
                model.setCheck(false);
            }
            WarehouseCityBean b = callback.getCityBean();
            if (ListUtils.isNotEmpty(b.getBusiness())) {
                for (WarehouseCityBean.BusinessBean model : b.getBusiness()) {
                    model.setCheck(false);
                }
            }
            if (ListUtils.isNotEmpty(b.getDistrict())) {
                for (WarehouseCityBean.DistrictBean model : b.getDistrict()) {
                    model.setCheck(false);
                }
            }
            filterAdapter.notifyDataSetChanged();
        } else if (currentTab == 1) {
            resetRecommendSort();
        } else if (currentTab == 2) {
            priceRangeView.resetRangeData();
        } else {
            for (BrandImp model : brandList) {
                model.setCheck(false);
            }
            brandAdapter.notifyDataSetChanged();
        }
    }

    private void switchArea(int mode) {
        // Tapping the current mode's row does nothing, so the list is not reloaded or redrawn.
        if (filterMode == mode) return;
        filterMode = mode;
        currentList.clear();

        // The selected row gets a white background and black text, and the others get a
        // transparent background (0) and grey text.
        if (mode == MODE_DISTANCE) {
            distanceLayout.setBackgroundColor(0xFFFFFFFF);
            tradingAreaLayout.setBackgroundColor(0);
            administrativeAreaLayout.setBackgroundColor(0);
            distanceText.setTextColor(0xFF000000);
            tradingAreaText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_979797_100));
            administrativeAreaText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_979797_100));
            // The same distanceList objects are reused, so distance checks survive a switch to an
            // area list and back.
            currentList.addAll(distanceList);
        } else if (mode == MODE_TRADING_AREA) {
            tradingAreaLayout.setBackgroundColor(0xFFFFFFFF);
            distanceLayout.setBackgroundColor(0);
            administrativeAreaLayout.setBackgroundColor(0);
            tradingAreaText.setTextColor(0xFF000000);
            distanceText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_979797_100));
            administrativeAreaText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_979797_100));
            // An area list that ListUtils.isNotEmpty rejects leaves currentList empty for that mode.
            if (ListUtils.isNotEmpty(callback.getCityBean().getBusiness())) {
                currentList.addAll(callback.getCityBean().getBusiness());
            }
        } else if (mode == MODE_ADMINISTRATIVE_AREA) {
            administrativeAreaLayout.setBackgroundColor(0xFFFFFFFF);
            distanceLayout.setBackgroundColor(0);
            tradingAreaLayout.setBackgroundColor(0);
            administrativeAreaText.setTextColor(0xFF000000);
            distanceText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_979797_100));
            tradingAreaText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_979797_100));
            if (ListUtils.isNotEmpty(callback.getCityBean().getDistrict())) {
                currentList.addAll(callback.getCityBean().getDistrict());
            }
        }
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * commitCheckStates runs first so realCheck matches the state being sent. FilterInfo gets the
     * live lists themselves, not copies, so later taps in the panel change what the receiver
     * holds. businessList and districtList stay unset when ListUtils.isNotEmpty rejects the city's
     * lists.
     */
    public void applyFilter() {
        commitCheckStates();
        FilterInfo data = new FilterInfo();
        data.locationDistanceList = distanceList;
        WarehouseCityBean b = callback.getCityBean();
        if (ListUtils.isNotEmpty(b.getBusiness())) {
            data.businessList = b.getBusiness();
        }
        if (ListUtils.isNotEmpty(b.getDistrict())) {
            data.districtList = b.getDistrict();
        }
        // Price and order are sent as strings. For example, orderBy 2 with a range of 100 to 500
        // gives "2", "100" and "500".
        HotelStarPriceAndOrderbyBean priceclBean = new HotelStarPriceAndOrderbyBean();
        priceclBean.setOrderBy(String.valueOf(orderBy));
        priceclBean.setMinPrice(String.valueOf(priceRangeView.getMinPrice()));
        priceclBean.setMaxPrice(String.valueOf(priceRangeView.getMaxPrice()));
        data.hotelStarPriceAndOrderbyBean = priceclBean;
        // This is the field list that the brand grid displays, not a copy.
        data.brandList = brandList;

        if (callback != null) {
            callback.onFilterApplied(data);
        }
    }

    public void commitCheckStates() {
        // Makes the pending check flags the committed realCheck state for distance, business,
        // district and brand items. A list that ListUtils.isNotEmpty rejects is skipped.
        for (BaseFilterCheck model : distanceList) {
            model.setRealCheck(model.getCheck());
        }
        WarehouseCityBean b = callback.getCityBean();
        if (ListUtils.isNotEmpty(b.getBusiness())) {
            for (WarehouseCityBean.BusinessBean model : b.getBusiness()) {
                model.setRealCheck(model.getCheck());
            }
        }
        if (ListUtils.isNotEmpty(b.getDistrict())) {
            for (WarehouseCityBean.DistrictBean model : b.getDistrict()) {
                model.setRealCheck(model.getCheck());
            }
        }
        if (ListUtils.isNotEmpty(brandList)) {
            for (BrandImp model : brandList) {
                model.setRealCheck(model.getCheck());
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement FilterCallback. If it does not, the cast throws before
        // the animations load, the catch leaves callback and both animations null, and togglePanel
        // then skips both the animations and the callbacks.
        super.onAttach(activity);
        try {
            callback = (FilterCallback) activity;
            outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.common_tran_out);
            // Only the out animation has a listener, so onAnimationEnd runs only when the panel
            // closes.
            outAnimation.setAnimationListener(this);
            inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.common_tran_in);
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Skips hiding the view when the activity is gone or finishing by the time the animation
        // ends.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // After the closing slide, the background fades out and the whole panel becomes GONE, so
        // it no longer takes touches.
        if (contentView != null) {
            ViewUtils.fadeOut(getContext(), backgroundView);
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }


    /**
     * Reads the range view's current values, which may differ from the values last sent by
     * applyFilter.
     */
    public int getMinPrice3() {
        return priceRangeView.getMinPrice();
    }

    public int getMaxPrice3() {
        return priceRangeView.getMaxPrice();
    }


    /**
     * Returns 1, 2, 3 or 4, as set by sort taps or by the hotel-mode default in initViews.
     */
    public int getOrderBy() {
        return orderBy;
    }


    /**
     * The host activity implements this. getCityBean must return non-null, because several methods
     * call getBusiness and getDistrict on it directly. onFilterSelected fires on panel open and on
     * tab switch, onPanelClosed fires when closing starts, and onFilterApplied receives each
     * FilterInfo that applyFilter builds.
     */
    public interface FilterCallback {
        String getCityName();

        List<BrandImp> getBrandList();

        WarehouseCityBean getCityBean();


        HotelChangeConditionEvent getHotelChangeCondition();
        boolean isHotelMode();

        void onFilterSelected(int tab);
        void onFilterApplied(FilterInfo data);

        void onPanelClosed(int tab);
    }


}
