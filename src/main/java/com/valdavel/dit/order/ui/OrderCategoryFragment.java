/*
 * Shows a three-column grid of order business types over a mask, slides it in and out, and reports
 * expand, collapse and selection to the host activity. onAttach casts the activity to
 * OrderCategoryListener and loads both animations. onCreateView inflates the layout only once and
 * keeps it, and initViews builds the grid adapter only when that listener exists. setBusinessType
 * chooses which type setTypes marks as checked, so it has to be called before setTypes.
 * animateToggle flips the expanded flag right away, but the panel is hidden only in
 * onAnimationEnd, after the exit animation finishes.
 */
package com.valdavel.dit.order.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.order.bean.OrderTypeBean;

import java.util.List;

/**
 * 订单业务类型选择 Fragment
 */
public class OrderCategoryFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener {


    /**
     * Business type code that setTypes searches for to pick the checked label; if no type matches,
     * the adapter keeps its current selection, which starts at 0.
     */
    private int businessType;          //默认业务类型

    /**
     * Indicates if the slide up panel is in expanded or collapsed state.
     */
    private boolean expanded = false;

    /** The content view of the fragment. */
    private View contentView;
    /**
     * Backdrop view: the overlay is shown on it when the panel expands, a click on it toggles the
     * panel, and it is hidden again when the exit animation ends.
     */
    private View mask;
    /**
     * Grid of type labels; both animations run on this view, not on the whole content view.
     */
    private RecyclerView recyclerView;

    /**
     * Both animations stay null when the cast in onAttach fails, because the cast runs before they
     * are loaded; animateToggle then flips state without animating and without sending callbacks.
     */
    private Animation enterAnimation;
    private Animation exitAnimation;

    /** Listener set from the activity. */
    private OrderCategoryListener listener;
    /**
     * Created in initViews only when listener is set; until then setTypes does nothing.
     */
    private CategoryAdapter adapter;


    /**
     * Inflates once and reuses contentView each time the view is recreated. A kept view is first
     * removed from its old parent, because a view that already has a parent cannot be added to
     * another container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the current content view if its not null.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        } else {
            contentView = inflater.inflate(R.layout.buy_fragment_order_item_layout, null);
            mask = contentView.findViewById(R.id.hotel_fl_query_select_bg);
            recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
            initViews();
        }
        return contentView;
    }

    /**
     * The mask click listener is always set, but the layout manager and adapter are set only if
     * onAttach already stored a listener, so the host activity must implement
     * OrderCategoryListener for the grid to work.
     */
    private void initViews() {
        mask.setOnClickListener(this);

        if (listener != null) {
            GridLayoutManager layout = new GridLayoutManager(getContext(),3);
            recyclerView.setLayoutManager(layout);
            adapter = new CategoryAdapter();
            recyclerView.setAdapter(adapter);
        }

    }

    /**
     * Reports the flag that animateToggle flips at once, not the moment the animation ends.
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Same as animateToggle; the adapter calls it when the label that is already checked is tapped
     * again.
     */
    public void toggle() {
        animateToggle();
    }


    /**
     * Toggles the expansion of the slide up panel.
     */
    public void animateToggle() {
        // Collapse: this branch only starts the exit animation, and onAnimationEnd applies the
        // overlay removal and GONE. onCollapse is sent only when an exit animation exists.
        if (expanded) {
            if (exitAnimation != null) {
                recyclerView.startAnimation(exitAnimation);
                if (listener != null) {
                    listener.onCollapse();
                }
            }
        } else {
            // Expand: the overlay and visibility are set before the enter animation starts, so the
            // animation plays on a visible view; onExpand is sent only when an enter animation
            // exists.
            ViewUtils.showOverlay(getContext(), mask);
            contentView.setVisibility(View.VISIBLE);
            if (enterAnimation != null) {
                recyclerView.startAnimation(enterAnimation);
                if (listener != null) {
                    listener.onExpand();
                }
            }
        }
        // Flipped on every call, even when no animation runs.
        expanded = !expanded;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Clicks that ViewUtils.isFastClick reports as too fast are still sent to analytics but
        // are not acted on.
        if (ViewUtils.isFastClick()) {
            // 忽略全部快速点击事件
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        int i = view.getId();
        // Only the mask uses this listener; the labels are handled by CategoryViewHolder.
        if (i == R.id.hotel_fl_query_select_bg) {
            animateToggle();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 设置过渡状态监听器
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast comes first: if the activity does not implement OrderCategoryListener, the
            // exception is caught and ignored, and listener and both animations stay null.
            listener = (OrderCategoryListener) activity;
            exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.common_tran_out);
            // Only the exit animation reports back to this fragment, so onAnimationEnd runs only
            // after a collapse.
            exitAnimation.setAnimationListener(this);
            enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.common_tran_in);
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Skips hiding when the activity is gone or finishing, or when no view was ever built.
        if (getActivity() != null && !getActivity().isFinishing()  && contentView != null) {
            ViewUtils.hideOverlay(getContext(), mask);
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * OrderCategoryFragment 的回调接口。
     *
     */
    public interface OrderCategoryListener {
        /**
         * On category fragment 展开事件
         */
        void onExpand();
        /**
         * On category fragment 收缩事件
         */
        void onCollapse();
        /**
         * On category fragment 选中了业务类型标签
         */
        void onTypeSelected(OrderTypeBean appicoon, int position);
    }


    /**
     * Forwards to the adapter, which exists only after onCreateView has run with a listener
     * present; calls made earlier are dropped.
     */
    public void setTypes(List<OrderTypeBean> types){
        if (adapter != null){
            adapter.setTypes(types);
        }
    }

    /**
     * 设置默认业务类型
     * @param businessType
     */
    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    /**
     * Holds the type list and the index of the checked label; each new list is searched again for
     * businessType.
     */
    class CategoryAdapter extends RecyclerView.Adapter{
        private List<OrderTypeBean> types;
        /**
         * Index into types; only the label at this position is checked.
         */
        private int selected = 0;


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
            return createHolder(parent,viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
            bindHolder((CategoryViewHolder) holder,position);
        }

        @Override
        public int getItemCount() {
            // types stays null until setTypes is called, so the count comes from ListUtils.size
            // rather than types.size().
            return ListUtils.size(types);
        }


        public CategoryViewHolder createHolder(ViewGroup parent,int viewType){
            // Each label item is inflated with a null root.
            CategoryViewHolder categoryViewHolder = new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ac_hotel_allorderlist_typeitem,null));
            return categoryViewHolder;
        }

        public void bindHolder(CategoryViewHolder holder , int position){
            // Exactly one label, the one at selected, is checked; the others are explicitly
            // unchecked because holders are recycled.
            if (position == selected) {
                holder.label.setChecked(true);
            }else {
                holder.label.setChecked(false);
            }
            holder.label.setText(types.get(position).getBusinessTypeView());
            // The position is stored as the tag so that the holder's click handler can read it
            // back.
            holder.label.setTag(position);
        }

        public void setTypes(List<OrderTypeBean> types) {
            this.types = types;
            //有业务类型传递过来
            if (ListUtils.isNotEmpty(types)) {
                // The first match wins: with codes [1, 5, 5] and businessType 5, selected becomes
                // 1. If nothing matches, selected keeps its previous value.
                int size = types.size();
                for (int i = 0; i < size; i++) {
                    if (types.get(i).getBusinessType() == businessType) {
                        selected = i;
                        break;
                    }
                }
            }
            // Rebinds every item so the checked states and texts follow the new list.
            notifyDataSetChanged();
        }



        /**
         * Uses the position stored in the label's tag by bindHolder, not the holder's adapter
         * position.
         */
        class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{




            CheckedTextView label;

            CategoryViewHolder(View view){
                super(view);
                label = (CheckedTextView) view.findViewById(R.id.tv_content);
                label.setOnClickListener(this);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {

                // Unboxes the Integer that bindHolder stored as the tag.
                int position = (int)view.getTag();
                selectPosition(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }

        /**
         * Tapping the checked label only toggles the panel, with no callback. Otherwise, for
         * example, tapping 2 while 0 is checked sets selected to 2, rebinds, sends onTypeSelected
         * with types.get(2), and toggles.
         */
        private void selectPosition(int position) {
            if (position == selected) {
                toggle();
                return;
            }
            selected = position;
            notifyDataSetChanged();
            // Without a listener, the new check mark is shown but the panel stays open.
            if (listener != null){
                listener.onTypeSelected(types.get(position),position);
                animateToggle();
            }
        }
    }

    /**
     * This override and the lifecycle overrides below call super and then report the event to the
     * Sensors Data SDK.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Visibility hint changes are forwarded to analytics after super.
     */
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
