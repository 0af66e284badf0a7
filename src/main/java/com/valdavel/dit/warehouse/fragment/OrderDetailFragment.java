/*
 * Hosts a fee-detail panel that slides in over a dimmed background; the hosting activity expands
 * and collapses it through toggleDetail. onAttach loads both animations and takes the activity as
 * the DetailCallback, and onCreateView inflates the layout once and reuses it on later calls. The
 * fee list comes from the callback when the views are first set up, and setFeeData can replace it
 * later. Expanding shows the background and root view before the slide-in, and the end of the
 * slide-out hides them again.
 */
package com.valdavel.dit.warehouse.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.warehouse.bean.FeeDetail;
import com.valdavel.dit.warehouse.bean.HotelPriceDetail;

import java.util.List;

public class OrderDetailFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener {

    /**
     * Null when the activity does not implement DetailCallback; in that case initViews sets no
     * layout manager and no data, and no expand or collapse notices are sent.
     */
    private DetailCallback callback;

    /**
     * Holds the intended state; animateToggle flips it on every call, even when no animation was
     * loaded.
     */
    private boolean expanded = false;

    private View rootView;

    private View rlContent;

    private View queryBgView;

    private RecyclerView recyclerView;

    private HotelPriceDetail.PriceAdapter priceAdapter;

    private Animation showAnimation;

    private Animation hideAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //复用已加载的布局，避免重复加载
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            View view = inflater.inflate(R.layout.hotel_fragment_order_detail_layout, null);
            rootView = view;

            rlContent = view.findViewById(R.id.rl_content);
            queryBgView = view.findViewById(R.id.hotel_fl_query_select_bg);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

            initViews();
        }

        return rootView;
    }

    private void initViews() {
        queryBgView.setOnClickListener(this);

        if (callback != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            setFeeData(callback.getFeeDetails());
        }
    }

    /**
     * The first call creates the adapter and attaches it, and later calls swap the data and
     * refresh the list; onCreateView must have run first so that recyclerView is set.
     */
    public void setFeeData(List<FeeDetail> feeData) {
        if (priceAdapter == null) {
            priceAdapter = new HotelPriceDetail.PriceAdapter();
            priceAdapter.setData(feeData);
            recyclerView.setAdapter(priceAdapter);
        } else {
            priceAdapter.setData(feeData);
            priceAdapter.notifyDataSetChanged();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggleDetail() {
        animateToggle();
    }

    public void animateToggle() {
        // When collapsing, onCollapsed is sent as the hide animation starts, while the views are
        // hidden later in onAnimationEnd.
        if (expanded) {
            if (hideAnimation != null) {
                rlContent.startAnimation(hideAnimation);

                if (callback != null) {
                    callback.onCollapsed();
                }
            }
        } else {
            // The background and root view are made visible before the show animation, so the
            // slide-in plays on a visible view.
            ViewUtils.showBackground(this.getContext(), queryBgView);
            rootView.setVisibility(View.VISIBLE);

            if (showAnimation != null) {
                rlContent.startAnimation(showAnimation);

                if (callback != null) {
                    callback.onExpanded();
                }
            }
        }

        expanded = !expanded;
    }

    @Override
    public void onClick(View v) {
        // Taps that ViewUtils.isFastClick rejects are ignored, so a quick double tap cannot toggle
        // twice.
        if (ViewUtils.isFastClick())return;
        switch (v.getId()) {
            // Tapping the dimmed background toggles the panel, which from the expanded state
            // collapses it.
            case R.id.hotel_fl_query_select_bg:
                animateToggle();
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.multydialog_tran_out);
            // Only the hide animation gets this listener, so onAnimationEnd runs only after a
            // collapse.
            hideAnimation.setAnimationListener(this);
            showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.multydialog_tran_in);
            // The cast comes last: if it throws, the animations are already loaded and callback
            // stays null.
            callback = (DetailCallback) activity;
        } catch (ClassCastException e) {
        }
    }

    /**
     * 回调接口
     */
    public interface DetailCallback {

        void onExpanded();

        void onCollapsed();

        List<FeeDetail> getFeeDetails();
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation can end after the activity has started finishing, so the views are hidden
        // only while the activity is still active.
        if (getActivity() != null && !getActivity().isFinishing() && rootView != null) {
            ViewUtils.hideBackground(getContext(), queryBgView);
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
