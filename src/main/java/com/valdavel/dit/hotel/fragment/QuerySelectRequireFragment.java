/*
 * Drives a slide-in filter panel for a hotel list with three sections shown one at a time: sort
 * order, distance radius, and star/price filters. The host activity opens it through selectTab or
 * togglePanel. It also supplies earlier conditions through FilterCallback, which are read once
 * when the view is first inflated. Each sort or distance tap stores a code in orderBy or
 * distanceCode, posts a HotelChangeConditionEvent built from the codes, the price slider and the
 * star boxes, and closes the panel. The star/price section waits for its confirm button, which
 * calls submit. Distance and price choices also post QueryFilterEvent chips, and three handlers
 * report to analytics aspects.
 */
package com.valdavel.dit.hotel.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.runtime.CheckBoxOnCheckedChangedAspectj;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.valdavel.basiclibrary.base.EventPoster;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.hotel.bean.HotelStarPriceAndOrderbyBean;
import com.valdavel.dit.hotel.bean.QueryFilterSelectedBean;
import com.valdavel.dit.hotel.events.HotelChangeConditionEvent;
import com.valdavel.dit.hotel.events.QueryFilterEvent;
import com.valdavel.dit.hotel.widget.HotelPriceRangeView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Acts as its own click, check and animation listener, so every row, star box and the hide
 * animation route back to this one instance. The view id switched on in onClick is what tells the
 * rows apart.
 */
public class QuerySelectRequireFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener, CompoundButton.OnCheckedChangeListener {
    /**
     * 推荐
     */
    public static final int TAB_RECOMMEND = 1;
    /**
     * 距离
     */
    public static final int TAB_DISTANCE = 2;
    /**
     * 星级价格
     */
    public static final int TAB_START = 3;

    /**
     * Sort code sent as orderBy for nearest-first. Codes 1 to 3 are set as literals in onClick:
     * recommended, price low to high, and price high to low.
     */
    public static final int ORDER_NEAR_TO_FAR = 4;

    /**
     * Whether the panel counts as open. Only togglePanel flips it, and it flips when the hide
     * animation starts, not when onAnimationEnd finally hides the view.
     */
    public boolean isExpanded = false;
    /**
     * Current sort code, 1 to 4. It is copied into every posted bean and read back by getOrderBy.
     */
    private int orderBy = 1;
    /**
     * Current distance code from the DISTANCE_ constants, starting at DISTANCE_ALL. The forward
     * reference is legal because static constants are set before any instance field. The code
     * doubles as the distance chip's tag, so it must still hold the old value when that chip's
     * removal is posted.
     */
    private int distanceCode = DISTANCE_ALL;

    /**
     * Distance codes 21 to 26. The value goes into the bean's distance field and, as a string,
     * into the chip tag; for example, DISTANCE_4 becomes tag "24".
     */
    public static final int DISTANCE_ALL = 21;
    public static final int DISTANCE_1 = 22;
    public static final int DISTANCE_2 = 23;
    public static final int DISTANCE_4 = 24;
    public static final int DISTANCE_8 = 25;
    public static final int DISTANCE_10 = 26;

    /**
     * Root view, kept across onCreateView calls so the panel's widgets and selections survive when
     * the fragment's view is recreated.
     */
    private View contentView;
    /**
     * Dimmed backdrop behind the panel. restoreState makes a tap on it close the panel through
     * onClick.
     */
    private View backgroundView;
    /**
     * The sliding part that both animations run on.
     */
    private RelativeLayout contentLayout;
    /**
     * Host activity, cast in onAttach. It stays null if the activity does not implement
     * FilterCallback; then open/close notifications and state restoring are skipped.
     */
    private FilterCallback callback;
    /**
     * Both are loaded in onAttach. Only hideAnimation has this fragment as listener, so
     * onAnimationEnd runs only after a hide.
     */
    private Animation hideAnimation, showAnimation;

    private View recommendLayout, startLayout, distanceLayout;
    private TextView cleanView, sureView;
    private HotelPriceRangeView priceRangeView;
    private CheckBox cbStarAll, cbStar2, cbStar3, cbStar4, cbStar5;
    private ImageView ivOrderRecommend, ivOrderLowToHigh, ivOrderHighToLow, ivOrderNearToFar;
    private TextView tvOrderRecommend, tvOrderLowToHigh, tvOrderHighToLow, tvOrderNearToFar;
    private ImageView ivDistanceAll, ivDistance1, ivDistance2, ivDistance4, ivDistance8, ivDistance10;
    private TextView tvDistanceAll, tvDistance1, tvDistance2, tvDistance4, tvDistance8, tvDistance10;

    @Override
    /* 设置加载页面和监听回调 */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hands createView to the analytics aspect, wrapped in a closure together with a join
        // point. The aspect therefore runs around the real view creation and returns its result,
        // the root view.
        try {
            // createView runs through the analytics aspect's closure
            return (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new OnCreateViewClosure(new Object[]{this, inflater, container, savedInstanceState, Factory.makeJP(ON_CREATE_VIEW_JOINPOINT, this, this, new Object[]{inflater, container, savedInstanceState})}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable, checked or not, is passed on unchanged through rethrow.
            throw rethrow(throwable);
        }
    }

    /**
     * Does the real view creation. On the first call it inflates the layout, binds every widget,
     * wires the listeners and restores state from the callback. Later calls reuse contentView and
     * detach it from its old parent first, because a view may have only one parent and adding it
     * again throws IllegalStateException. restoreState therefore runs once per fragment instance.
     */
    static final View createView(QuerySelectRequireFragment _this, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        if (_this.contentView != null) {
            ViewGroup group = (ViewGroup) _this.contentView.getParent();
            if (group != null) {
                group.removeView(_this.contentView);
            }
        } else {
            // Inflated without a parent; the caller's container attaches the returned view.
            _this.contentView = inflater.inflate(R.layout.hotel_fragment_query_select_require, null);

            _this.backgroundView = _this.contentView.findViewById(R.id.hotel_fl_query_select_bg);
            _this.contentLayout = (RelativeLayout) _this.contentView.findViewById(R.id.hotel_rl_query_select_content);

            _this.recommendLayout = _this.contentView.findViewById(R.id.hotel_ll_select_recoment);
            _this.startLayout = _this.contentView.findViewById(R.id.hotel_ll_query_select_start);
            _this.distanceLayout = _this.contentView.findViewById(R.id.hotel_ll_distance);

            _this.cleanView = (TextView) _this.contentView.findViewById(R.id.hotel_tv_clean);
            _this.sureView = (TextView) _this.contentView.findViewById(R.id.hotel_tv_sure);

            _this.priceRangeView = (HotelPriceRangeView) _this.contentView.findViewById(R.id.hotel_hpr_price);

            _this.cbStarAll = (CheckBox) _this.contentView.findViewById(R.id.hotel_cb_query_all);
            _this.cbStar2 = (CheckBox) _this.contentView.findViewById(R.id.hotel_cb_query_2);
            _this.cbStar3 = (CheckBox) _this.contentView.findViewById(R.id.hotel_cb_query_3);
            _this.cbStar4 = (CheckBox) _this.contentView.findViewById(R.id.hotel_cb_query_4);
            _this.cbStar5 = (CheckBox) _this.contentView.findViewById(R.id.hotel_cb_query_5);

            _this.ivOrderRecommend = (ImageView) _this.contentView.findViewById(R.id.hotel_iv_orderby_recomment);
            _this.ivOrderLowToHigh = (ImageView) _this.contentView.findViewById(R.id.hotel_iv_low_to_hight);
            _this.ivOrderHighToLow = (ImageView) _this.contentView.findViewById(R.id.hotel_iv_hight_to_low);
            _this.ivOrderNearToFar = (ImageView) _this.contentView.findViewById(R.id.hotel_iv_near_to_far);

            _this.tvOrderRecommend = (TextView) _this.contentView.findViewById(R.id.hotel_tv_orderby_recomment);
            _this.tvOrderLowToHigh = (TextView) _this.contentView.findViewById(R.id.hotel_tv_low_to_hight);
            _this.tvOrderHighToLow = (TextView) _this.contentView.findViewById(R.id.hotel_tv_hight_to_low);
            _this.tvOrderNearToFar = (TextView) _this.contentView.findViewById(R.id.hotel_tv_near_to_far);

            _this.ivDistanceAll = (ImageView) _this.contentView.findViewById(R.id.hotel_iv_distance_all);
            _this.ivDistance1 = (ImageView) _this.contentView.findViewById(R.id.hotel_iv_distance_1);
            _this.ivDistance2 = (ImageView) _this.contentView.findViewById(R.id.hotel_iv_distance_2);
            _this.ivDistance4 = (ImageView) _this.contentView.findViewById(R.id.hotel_iv_distance_4);
            _this.ivDistance8 = (ImageView) _this.contentView.findViewById(R.id.hotel_iv_distance_8);
            _this.ivDistance10 = (ImageView) _this.contentView.findViewById(R.id.hotel_iv_distance_10);

            _this.tvDistanceAll = (TextView) _this.contentView.findViewById(R.id.hotel_tv_distance_all);
            _this.tvDistance1 = (TextView) _this.contentView.findViewById(R.id.hotel_tv_distance_1);
            _this.tvDistance2 = (TextView) _this.contentView.findViewById(R.id.hotel_tv_distance_2);
            _this.tvDistance4 = (TextView) _this.contentView.findViewById(R.id.hotel_tv_distance_4);
            _this.tvDistance8 = (TextView) _this.contentView.findViewById(R.id.hotel_tv_distance_8);
            _this.tvDistance10 = (TextView) _this.contentView.findViewById(R.id.hotel_tv_distance_10);

            // Every sort row, star box, distance row and both buttons report to this fragment.
            _this.contentView.findViewById(R.id.hotel_rl_recomment).setOnClickListener(_this);
            _this.contentView.findViewById(R.id.hotel_rl_price_low_to_hight).setOnClickListener(_this);
            _this.contentView.findViewById(R.id.hotel_rl_price_highy_to_low).setOnClickListener(_this);
            _this.contentView.findViewById(R.id.hotel_rl_dist_near_to_far).setOnClickListener(_this);

            _this.cbStarAll.setOnCheckedChangeListener(_this);
            _this.cbStar2.setOnCheckedChangeListener(_this);
            _this.cbStar3.setOnCheckedChangeListener(_this);
            _this.cbStar4.setOnCheckedChangeListener(_this);
            _this.cbStar5.setOnCheckedChangeListener(_this);

            _this.contentView.findViewById(R.id.hotel_rl_distance_all).setOnClickListener(_this);
            _this.contentView.findViewById(R.id.hotel_rl_distance_1).setOnClickListener(_this);
            _this.contentView.findViewById(R.id.hotel_rl_distance_2).setOnClickListener(_this);
            _this.contentView.findViewById(R.id.hotel_rl_distance_4).setOnClickListener(_this);
            _this.contentView.findViewById(R.id.hotel_rl_distance_8).setOnClickListener(_this);
            _this.contentView.findViewById(R.id.hotel_rl_distance_10).setOnClickListener(_this);

            _this.cleanView.setOnClickListener(_this);
            _this.sureView.setOnClickListener(_this);

            // Must come after all binding, because it touches the price view, the star boxes and
            // the sort row widgets.
            _this.restoreState();
        }
        return _this.contentView;
    }

    /**
     * Copies the host's last condition into the widgets. The price range and star boxes come from
     * getCondition and getStarFilter, and the nearest-first tick appears when isDistanceSorted is
     * true. With a null callback, only the backdrop listener is set.
     */
    private void restoreState() {
        backgroundView.setOnClickListener(this);

        if (callback != null) {
            HotelChangeConditionEvent event = callback.getCondition();
            if (event != null && event.getHotelStarPriceAndOrderbyBean() != null) {
                // Bounds are parsed from strings, so a bean holding "200" and "800" sets the
                // slider to 200–800. A non-integer bound throws NumberFormatException, which is
                // printed. The star boxes are then left untouched too, since restoreStars sits
                // after the parsing in the same try.
                try {
                    priceRangeView.setPrice(Integer.parseInt(event.getHotelStarPriceAndOrderbyBean().getMinPrice()), Integer.parseInt(event.getHotelStarPriceAndOrderbyBean().getMaxPrice()));
                    restoreStars(callback.getStarFilter());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (callback.isDistanceSorted()) {
                // 第一步先复原排序tab
                orderBy = ORDER_NEAR_TO_FAR;
                ivOrderRecommend.setImageDrawable(null);
                ivOrderLowToHigh.setImageDrawable(null);
                ivOrderHighToLow.setImageDrawable(null);
                ivOrderNearToFar.setImageResource(R.mipmap.hotel_yellow_tick_ic);

                tvOrderRecommend.setTextColor(getResources().getColor(R.color.color_212121_100));
                tvOrderLowToHigh.setTextColor(getResources().getColor(R.color.color_212121_100));
                tvOrderHighToLow.setTextColor(getResources().getColor(R.color.color_212121_100));
                tvOrderNearToFar.setTextColor(getResources().getColor(R.color.color_CBAD70_100));
            }

        }
    }

    /**
     * Opens, closes or switches the panel for a tab. needResetPrice is set only when the panel is
     * open and a different section is showing; the section is then swapped and the panel stays
     * open. Otherwise the section is shown and the panel toggled, which closes it when the same
     * tab is tapped again. For example, if the panel is open on stars, selectTab(TAB_RECOMMEND)
     * swaps to sort and rolls the slider back; going on to TAB_DISTANCE swaps without touching the
     * price.
     */
    public void selectTab(int tabType) {
        boolean needResetPrice = false;
        if (isExpanded && ((tabType == TAB_RECOMMEND && (ViewUtils.isVisible(distanceLayout) || ViewUtils.isVisible(startLayout)))
                || (tabType == TAB_DISTANCE && (ViewUtils.isVisible(recommendLayout) || ViewUtils.isVisible(startLayout)))
                || (tabType == TAB_START && (ViewUtils.isVisible(recommendLayout) || ViewUtils.isVisible(distanceLayout))))) {
            needResetPrice = true;
        }
        // Runs before togglePanel so the right section is already visible when the show animation
        // starts.
        showLayout(tabType);
        if (needResetPrice) {
            if (tabType == TAB_RECOMMEND) {
                // Only a switch to the sort tab discards unsaved slider changes; a switch to
                // distance keeps them.
                priceRangeView.restoryState();
            }
        } else {
            togglePanel();
        }
    }

    /**
     * Opening makes contentView visible at once and then animates it in. Closing only starts the
     * hide animation; onAnimationEnd hides the view and backdrop later. Closing also tells the
     * host and rolls the slider back to its last saved state, dropping edits not confirmed through
     * submit. isExpanded flips on every call, whether or not an animation exists.
     */
    public void togglePanel() {
        if (isExpanded) {
            if (hideAnimation != null) {
                contentLayout.startAnimation(hideAnimation);
                if (callback != null) {
                    callback.onFilterClosed();
                    priceRangeView.restoryState();
                }
            }
        } else {
            // The backdrop appears before the view turns visible, so both show together with the
            // slide-in.
            ViewUtils.showBackground(getContext(), backgroundView);
            contentView.setVisibility(View.VISIBLE);
            if (showAnimation != null) {
                contentLayout.startAnimation(showAnimation);
                if (callback != null) {
                    callback.onFilterOpened();
                }
            }
        }
        isExpanded = !isExpanded;
    }

    /**
     * Shows one section and hides the other two. Any value other than TAB_RECOMMEND or
     * TAB_DISTANCE selects the star/price section.
     */
    public void showLayout(int index) {
        if (index == TAB_RECOMMEND) {
            ViewUtils.show(recommendLayout);
            ViewUtils.hide(distanceLayout);
            ViewUtils.hide(startLayout);
        } else if (index == TAB_DISTANCE) {
            ViewUtils.hide(recommendLayout);
            ViewUtils.show(distanceLayout);
            ViewUtils.hide(startLayout);
        } else {
            ViewUtils.hide(recommendLayout);
            ViewUtils.hide(distanceLayout);
            ViewUtils.show(startLayout);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Built before the fast-click guard so the call in finally always has a join point.
            JoinPoint joinPoint = Factory.makeJP(ON_CLICK_JOINPOINT, this, this, v);
            try {
                if (ViewUtils.isFastClick()) return;
                int id = v.getId();
                switch (id) {
                    case R.id.hotel_fl_query_select_bg:
                        togglePanel();
                        break;
                    case R.id.hotel_rl_recomment:
                        //推荐orderBy =1
                        orderBy = 1;
                        // postCondition reads orderBy, so it must follow the assignment. It also
                        // sends the price and star state the widgets hold right now, confirmed or
                        // not.
                        postCondition();
                        // The chosen row gets the tick and highlight colour and the other three
                        // are cleared, so exactly one sort row looks selected.
                        ivOrderRecommend.setImageResource(R.mipmap.hotel_yellow_tick_ic);
                        ivOrderLowToHigh.setImageDrawable(null);
                        ivOrderHighToLow.setImageDrawable(null);
                        ivOrderNearToFar.setImageDrawable(null);
                        tvOrderRecommend.setTextColor(getResources().getColor(R.color.color_C1953A_100));
                        tvOrderLowToHigh.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvOrderHighToLow.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvOrderNearToFar.setTextColor(getResources().getColor(R.color.color_212121_100));
                        togglePanel();
                        break;
                    case R.id.hotel_rl_price_low_to_hight:
                        //价格从低到高orderBy =2
                        orderBy = 2;
                        postCondition();
                        ivOrderRecommend.setImageDrawable(null);
                        ivOrderLowToHigh.setImageResource(R.mipmap.hotel_yellow_tick_ic);
                        ivOrderHighToLow.setImageDrawable(null);
                        ivOrderNearToFar.setImageDrawable(null);
                        tvOrderRecommend.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvOrderLowToHigh.setTextColor(getResources().getColor(R.color.color_C1953A_100));
                        tvOrderHighToLow.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvOrderNearToFar.setTextColor(getResources().getColor(R.color.color_212121_100));
                        togglePanel();
                        break;
                    case R.id.hotel_rl_price_highy_to_low:
                        //价格从高到低orderBy =3
                        orderBy = 3;
                        postCondition();
                        ivOrderRecommend.setImageDrawable(null);
                        ivOrderLowToHigh.setImageDrawable(null);
                        ivOrderHighToLow.setImageResource(R.mipmap.hotel_yellow_tick_ic);
                        ivOrderNearToFar.setImageDrawable(null);
                        tvOrderRecommend.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvOrderLowToHigh.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvOrderHighToLow.setTextColor(getResources().getColor(R.color.color_C1953A_100));
                        tvOrderNearToFar.setTextColor(getResources().getColor(R.color.color_212121_100));
                        togglePanel();
                        break;
                    case R.id.hotel_rl_dist_near_to_far:
                        //距离从近到远orderBy=4
                        orderBy = ORDER_NEAR_TO_FAR;
                        postCondition();
                        ivOrderRecommend.setImageDrawable(null);
                        ivOrderLowToHigh.setImageDrawable(null);
                        ivOrderHighToLow.setImageDrawable(null);
                        ivOrderNearToFar.setImageResource(R.mipmap.hotel_yellow_tick_ic);
                        tvOrderRecommend.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvOrderLowToHigh.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvOrderHighToLow.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvOrderNearToFar.setTextColor(getResources().getColor(R.color.color_C1953A_100));
                        togglePanel();
                        break;
                    case R.id.hotel_rl_distance_all:
                        // resetDistance removes the chip, posts DISTANCE_ALL, marks the row and
                        // toggles the panel.
                        resetDistance(true);
                        break;
                    case R.id.hotel_rl_distance_1:
                        // Runs before distanceCode changes, because the removal it posts is tagged
                        // with the old code.
                        addFilterTag("1公里内", "" + DISTANCE_1);
                        distanceCode = DISTANCE_1;
                        postCondition();
                        ivDistanceAll.setImageDrawable(null);
                        ivDistance1.setImageResource(R.mipmap.hotel_yellow_tick_ic);
                        ivDistance2.setImageDrawable(null);
                        ivDistance4.setImageDrawable(null);
                        ivDistance8.setImageDrawable(null);
                        ivDistance10.setImageDrawable(null);
                        tvDistanceAll.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvDistance1.setTextColor(getResources().getColor(R.color.color_C1953A_100));
                        tvDistance2.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvDistance4.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvDistance8.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvDistance10.setTextColor(getResources().getColor(R.color.color_212121_100));
                        togglePanel();
                        break;
                    case R.id.hotel_rl_distance_2:
                        addFilterTag("2公里内", "" + DISTANCE_2);
                        distanceCode = DISTANCE_2;
                        postCondition();
                        ivDistanceAll.setImageDrawable(null);
                        ivDistance1.setImageDrawable(null);
                        ivDistance2.setImageResource(R.mipmap.hotel_yellow_tick_ic);
                        ivDistance4.setImageDrawable(null);
                        ivDistance8.setImageDrawable(null);
                        ivDistance10.setImageDrawable(null);
                        tvDistanceAll.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvDistance1.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvDistance2.setTextColor(getResources().getColor(R.color.color_C1953A_100));
                        tvDistance4.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvDistance8.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvDistance10.setTextColor(getResources().getColor(R.color.color_212121_100));
                        togglePanel();
                        break;
                    case R.id.hotel_rl_distance_4:
                        // For example, coming from 1 km (code 22), this posts a removal for tag
                        // "22" and then a chip named 4公里内 with tag "24". Only after that is 24
                        // stored and posted in the condition.
                        addFilterTag("4公里内", "" + DISTANCE_4);
                        distanceCode = DISTANCE_4;
                        postCondition();
                        ivDistanceAll.setImageDrawable(null);
                        ivDistance1.setImageDrawable(null);
                        ivDistance2.setImageDrawable(null);
                        ivDistance4.setImageResource(R.mipmap.hotel_yellow_tick_ic);
                        ivDistance8.setImageDrawable(null);
                        ivDistance10.setImageDrawable(null);
                        tvDistanceAll.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvDistance1.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvDistance2.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvDistance4.setTextColor(getResources().getColor(R.color.color_C1953A_100));
                        tvDistance8.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvDistance10.setTextColor(getResources().getColor(R.color.color_212121_100));
                        togglePanel();
                        break;
                    case R.id.hotel_rl_distance_8:
                        addFilterTag("8公里内", "" + DISTANCE_8);
                        distanceCode = DISTANCE_8;
                        postCondition();
                        ivDistanceAll.setImageDrawable(null);
                        ivDistance1.setImageDrawable(null);
                        ivDistance2.setImageDrawable(null);
                        ivDistance4.setImageDrawable(null);
                        ivDistance8.setImageResource(R.mipmap.hotel_yellow_tick_ic);
                        ivDistance10.setImageDrawable(null);
                        tvDistanceAll.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvDistance1.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvDistance2.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvDistance4.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvDistance8.setTextColor(getResources().getColor(R.color.color_C1953A_100));
                        tvDistance10.setTextColor(getResources().getColor(R.color.color_212121_100));
                        togglePanel();
                        break;
                    case R.id.hotel_rl_distance_10:
                        addFilterTag("10公里内", "" + DISTANCE_10);
                        distanceCode = DISTANCE_10;
                        postCondition();
                        ivDistanceAll.setImageDrawable(null);
                        ivDistance1.setImageDrawable(null);
                        ivDistance2.setImageDrawable(null);
                        ivDistance4.setImageDrawable(null);
                        ivDistance8.setImageDrawable(null);
                        ivDistance10.setImageResource(R.mipmap.hotel_yellow_tick_ic);
                        tvDistanceAll.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvDistance1.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvDistance2.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvDistance4.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvDistance8.setTextColor(getResources().getColor(R.color.color_212121_100));
                        tvDistance10.setTextColor(getResources().getColor(R.color.color_C1953A_100));
                        togglePanel();
                        break;
                    // Resets the slider and checks the all-stars box. If that box was unchecked,
                    // onCheckedChanged then unchecks boxes 2 to 5 itself, so the explicit unchecks
                    // below change nothing further. Nothing is posted and the panel stays open
                    // until confirm.
                    case R.id.hotel_tv_clean:
                        priceRangeView.resetRangeData();
                        cbStarAll.setChecked(true);
                        cbStar2.setChecked(false);
                        cbStar3.setChecked(false);
                        cbStar4.setChecked(false);
                        cbStar5.setChecked(false);
                        break;
                    // Confirm posts the price and star choices, then closes the panel.
                    case R.id.hotel_tv_sure:
                        submit(true);
                        break;
                    default:
                        break;
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Puts the slider back to its full range. Nothing is posted until submit or postCondition
     * runs.
     */
    public void resetPrice() {
        priceRangeView.resetRangeData();
    }

    /**
     * Builds the same bean as postCondition but first posts a price chip. A slider at 0 and
     * Integer.MAX_VALUE means no limit, so the chip is removed; otherwise it is named from the
     * bounds. For example, min 200 and max Integer.MAX_VALUE give ¥200-¥不限, and min 0 with max 500
     * gives ¥0-¥500. The slider range is then saved as the state later closes roll back to.
     */
    public void submit(boolean collapse) {
        HotelStarPriceAndOrderbyBean bean = new HotelStarPriceAndOrderbyBean();
        bean.setDistance(distanceCode);
        bean.setOrderBy(String.valueOf(orderBy));
        bean.setMinPrice(String.valueOf(priceRangeView.getMinPrice()));
        bean.setMaxPrice(String.valueOf(priceRangeView.getMaxPrice()));
        bean.setStar(getStarCodes());

        // Compared as strings because the bean holds the bounds as text.
        if ("0".equals(bean.getMinPrice()) && String.valueOf(Integer.MAX_VALUE).equals(bean.getMaxPrice())) {
            QueryFilterSelectedBean filterBean = new QueryFilterSelectedBean();
            filterBean.type = 3;
            filterBean.tag = "price";
            filterBean.isRemove = true;
            new QueryFilterEvent(filterBean).postEvent();
        } else {
            String max = String.valueOf(Integer.MAX_VALUE).equals(bean.getMaxPrice()) ? "不限" : bean.getMaxPrice();
            String price = "¥" + bean.getMinPrice() + "-¥" + max;
            QueryFilterSelectedBean filterBean = new QueryFilterSelectedBean();
            filterBean.type = 3;
            filterBean.name = price;
            filterBean.tag = "price";
            new QueryFilterEvent(filterBean).postEvent();
        }
        // Same event type 4 that postCondition posts.
        HotelChangeConditionEvent event = new HotelChangeConditionEvent();
        event.setType(4);
        event.setHotelStarPriceAndOrderbyBean(bean);
        EventPoster.post(event, HotelChangeConditionEvent.class);

        // Saved after posting, so a later togglePanel or selectTab restoryState keeps these values
        // instead of reverting them.
        priceRangeView.saveCurrentState();
        // collapse false lets a caller apply the filters without closing the panel.
        if (collapse) {
            togglePanel();
        }
    }

    /**
     * Replaces the distance chip. It posts a removal tagged with the current distanceCode, then an
     * add event with the given name and tag, so callers must change distanceCode only afterwards.
     * Type 1 marks distance chips here and in resetDistance; price chips use type 3.
     */
    public void addFilterTag(String name, String tag) {
        if (!tag.equals(DISTANCE_ALL)) {
            QueryFilterSelectedBean filterBean = new QueryFilterSelectedBean();
            filterBean.type = 1;
            filterBean.isRemove = true;
            filterBean.tag = distanceCode + "";
            new QueryFilterEvent(filterBean).postEvent();
        }
        QueryFilterSelectedBean filterBean = new QueryFilterSelectedBean();
        filterBean.type = 1;
        filterBean.name = name;
        filterBean.tag = tag;
        new QueryFilterEvent(filterBean).postEvent();
    }

    /**
     * Snapshots orderBy, distanceCode, the slider bounds and the star codes into a bean and posts
     * it as a type 4 HotelChangeConditionEvent. Unlike submit, it posts no price chip and saves no
     * slider state, so a later close still rolls the slider back.
     */
    public void postCondition() {
        HotelStarPriceAndOrderbyBean bean = new HotelStarPriceAndOrderbyBean();
        bean.setDistance(distanceCode);
        bean.setOrderBy(String.valueOf(orderBy));
        bean.setMinPrice(String.valueOf(priceRangeView.getMinPrice()));
        bean.setMaxPrice(String.valueOf(priceRangeView.getMaxPrice()));
        bean.setStar(getStarCodes());

        HotelChangeConditionEvent event = new HotelChangeConditionEvent();
        event.setType(4);
        event.setHotelStarPriceAndOrderbyBean(bean);
        EventPoster.post(event, HotelChangeConditionEvent.class);
    }

    /**
     * Removes the chip for the current distance, even when that is already DISTANCE_ALL (tag
     * "21"). It then stores DISTANCE_ALL, posts the condition and marks the all row. collapse
     * decides whether the panel is toggled afterwards.
     */
    public void resetDistance(boolean collapse) {
        QueryFilterSelectedBean filterBean = new QueryFilterSelectedBean();
        filterBean.type = 1;
        filterBean.isRemove = true;
        filterBean.tag = distanceCode + "";
        new QueryFilterEvent(filterBean).postEvent();

        distanceCode = DISTANCE_ALL;
        postCondition();
        ivDistanceAll.setImageResource(R.mipmap.hotel_yellow_tick_ic);
        ivDistance1.setImageDrawable(null);
        ivDistance2.setImageDrawable(null);
        ivDistance4.setImageDrawable(null);
        ivDistance8.setImageDrawable(null);
        ivDistance10.setImageDrawable(null);
        tvDistanceAll.setTextColor(getResources().getColor(R.color.color_CBAD70_100));
        tvDistance1.setTextColor(getResources().getColor(R.color.color_212121_100));
        tvDistance2.setTextColor(getResources().getColor(R.color.color_212121_100));
        tvDistance4.setTextColor(getResources().getColor(R.color.color_212121_100));
        tvDistance8.setTextColor(getResources().getColor(R.color.color_212121_100));
        tvDistance10.setTextColor(getResources().getColor(R.color.color_212121_100));
        if (collapse) {
            togglePanel();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast comes first, so an activity that does not implement FilterCallback makes the
        // ClassCastException skip the animation loading too. Callback and both animations then
        // stay null, and togglePanel skips every animation and host notification step.
        super.onAttach(activity);
        try {
            callback = (FilterCallback) activity;
            hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.common_tran_out);
            hideAnimation.setAnimationListener(this);
            showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.common_tran_in);
        } catch (ClassCastException e) {

        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The hide animation can end after the activity has started finishing; view changes are
        // skipped then.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (contentView != null) {
            // Only here do the backdrop and panel leave the screen, so isExpanded is already false
            // while the slide-out plays.
            ViewUtils.hideBackground(getContext(), backgroundView);
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * 筛选框回调，提供给Activity实现
     */
    public interface FilterCallback {
        /**
         * Called when togglePanel opens the panel, right after the show animation starts.
         */
        void onFilterOpened();

        /**
         * Called when togglePanel starts closing, before the slider is rolled back.
         */
        void onFilterClosed();

        /**
         * Earlier condition. restoreState parses its min and max price strings as integers.
         */
        HotelChangeConditionEvent getCondition();

        /**
         * Star codes in the format getStarCodes builds, such as "1" or "3,5", fed to restoreStars.
         */
        String getStarFilter();

        /**
         * True makes restoreState mark nearest-first sorting.
         */
        boolean isDistanceSorted();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            // isChecked is boxed for the join point's argument array.
            JoinPoint joinPoint = Factory.makeJP(ON_CHECKED_CHANGED_JOINPOINT, this, this, buttonView, Conversions.booleanObject(isChecked));
            try {
                if (buttonView == cbStarAll) {
                    // Unchecking the all box with no level left would leave nothing selected, so
                    // it is re-checked.
                    if (!isChecked && !cbStar2.isChecked() && !cbStar3.isChecked() && !cbStar4.isChecked() && !cbStar5.isChecked()) {
                        cbStarAll.setChecked(true);
                    }
                    if (isChecked) {
                        cbStar2.setChecked(false);
                        cbStar3.setChecked(false);
                        cbStar4.setChecked(false);
                        cbStar5.setChecked(false);
                    }
                } else {
                    if (isChecked) {
                        // Picking a level drops the all box. That box's own callback then sees a
                        // level checked and leaves it off.
                        cbStarAll.setChecked(false);
                    } else {
                        if (!cbStar2.isChecked() && !cbStar3.isChecked() && !cbStar4.isChecked() && !cbStar5.isChecked()) {
                            cbStarAll.setChecked(true);
                        }
                    }
                }
            } finally {
                CheckBoxOnCheckedChangedAspectj.aspectOf().onCheckedChangedAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Slider bounds for outside callers; these are the same values submit and postCondition put in
     * the bean.
     */
    public int getMinPrice2() {
        return priceRangeView.getMinPrice();
    }

    public int getMaxPrice2() {
        return priceRangeView.getMaxPrice();
    }

    /**
     * Encodes the star boxes as text: "1" when the all box is checked, otherwise the checked
     * levels in ascending order, with a comma added only after a first entry. For example, 2 and 4
     * checked give "2,4", and only 5 gives "5". If no box is checked, the result is an empty
     * string.
     */
    public String getStarCodes() {
        String stars = "";
        if (cbStarAll.isChecked()) {
            stars = "1";
        } else {
            if (cbStar2.isChecked()) {
                stars += "2";
            }
            if (cbStar3.isChecked()) {
                if (TextUtils.isEmpty(stars)) {
                    stars += "3";
                } else {
                    stars += ",3";
                }
            }
            if (cbStar4.isChecked()) {
                if (TextUtils.isEmpty(stars)) {
                    stars += "4";
                } else {
                    stars += ",4";
                }
            }
            if (cbStar5.isChecked()) {
                if (TextUtils.isEmpty(stars)) {
                    stars += "5";
                } else {
                    stars += ",5";
                }
            }
        }
        return stars;
    }

    /**
     * Inverse of getStarCodes. A "1" anywhere selects all and clears the rest; otherwise each
     * level digit found checks its box, so "3,5" checks boxes 3 and 5. Boxes not named keep their
     * state, and a null or empty string changes nothing. Each setChecked also runs
     * onCheckedChanged, which unchecks the all box when a level is checked.
     */
    public void restoreStars(String starStr) {
        if (!TextUtils.isEmpty(starStr)) {
            if (starStr.contains("1")) {
                cbStarAll.setChecked(true);
                cbStar2.setChecked(false);
                cbStar3.setChecked(false);
                cbStar4.setChecked(false);
                cbStar5.setChecked(false);
            } else {
                if (starStr.contains("2")) {
                    cbStarAll.setChecked(false);
                    cbStar2.setChecked(true);
                }
                if (starStr.contains("3")) {
                    cbStarAll.setChecked(false);
                    cbStar3.setChecked(true);
                }
                if (starStr.contains("4")) {
                    cbStarAll.setChecked(false);
                    cbStar4.setChecked(true);
                }
                if (starStr.contains("5")) {
                    cbStarAll.setChecked(false);
                    cbStar5.setChecked(true);
                }
            }
        }
    }

    /**
     * Current sort code, 1 to 4.
     */
    public int getOrderBy() {
        return orderBy;
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Declared to return RuntimeException so callers can write throw rethrow(t), which ends
        // their catch block. The cast to T is unchecked and erased, so the original throwable
        // leaves unwrapped whether it is checked or not.
        throw (T) thrown;
    }

    // Join points used by the analytics aspects
    private static final JoinPoint.StaticPart ON_CREATE_VIEW_JOINPOINT;
    private static final JoinPoint.StaticPart ON_CLICK_JOINPOINT;
    private static final JoinPoint.StaticPart ON_CHECKED_CHANGED_JOINPOINT;

    static {
        // Builds one join point descriptor per method the aspects watch. Each holds the method
        // name, declaring class, parameter types and names, and return type. These static finals
        // are set once at class load, before onCreateView, onClick or onCheckedChanged can use
        // them.
        Factory factory = new Factory("QuerySelectRequireFragment.java", QuerySelectRequireFragment.class);
        ON_CREATE_VIEW_JOINPOINT = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.valdavel.dit.hotel.fragment.QuerySelectRequireFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 101);
        ON_CLICK_JOINPOINT = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.valdavel.dit.hotel.fragment.QuerySelectRequireFragment", "android.view.View", "v", "", "void"), 273);
        ON_CHECKED_CHANGED_JOINPOINT = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCheckedChanged", "com.valdavel.dit.hotel.fragment.QuerySelectRequireFragment", "android.widget.CompoundButton:boolean", "buttonView:isChecked", "", "void"), 663);
    }
}
