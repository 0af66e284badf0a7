/*
 * Shows a panel of refund fee rows over a dimmed background and expands or collapses it, in the
 * same pattern as the order detail panel. The first onCreateView builds the view, wires the close
 * button and background tap to the toggle, and creates the adapter over an empty list; setRefunds
 * later hands it non-empty lists. Expanding fades the background in, shows the root, plays the
 * animation in exitAnimation and reports onExpanded; collapsing plays the animation in
 * enterAnimation, whose end callback fades the background out and hides the root. The host
 * activity is expected to implement RefundListener.
 */
package com.valdavel.dit.air.fragment;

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

import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.air.adapter.RefundFeeAdapter;
import com.valdavel.dit.air.bean.OrderDetailShowBean;
import com.valdavel.dit.air.bean.RefundBean;

import java.util.ArrayList;
import java.util.List;

public class ReturnDetailFragmnet extends Fragment implements View.OnClickListener, Animation.AnimationListener {
    private View rootView;
    private View selectBgView;
    private View contentView;

    private RefundListener listener;
    private boolean expanded = false;
    private Animation enterAnimation;
    private Animation exitAnimation;

    private RecyclerView recyclerView = null;
    private RefundFeeAdapter adapter = null;
    private List<RefundBean> refunds = null;
    private RecyclerView.LayoutManager layoutManager = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            // Reuse the existing view, detaching it from its previous parent
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.item_fee_detail, null);
            selectBgView = rootView.findViewById(R.id.fee_select_bg);
            contentView = rootView.findViewById(R.id.fee_ll_content);
            // The close button toggles directly, without the fast double click filter used for
            // background taps.
            rootView.findViewById(R.id.fee_rl_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle();
                }
            });
            bindListeners();
            // Builds the adapter that setRefunds uses without a null check, so setRefunds must
            // come after the first onCreateView.
            initRecycler(rootView);

        }
        return rootView;
    }

    /**
     * Sets a vertical, non-reversed list with an adapter over an empty list, so the panel starts
     * with no rows.
     */
    private void initRecycler(View rootView) {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_refund_fee);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        refunds = new ArrayList<>();
        adapter = new RefundFeeAdapter(getActivity(), refunds);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    private void bindListeners() {
        selectBgView.setOnClickListener(this);
    }

    /**
     * A null or empty list is ignored, and the rows already shown stay.
     */
    public void setRefunds(List<RefundBean> refunds) {
        if (!ListUtils.isEmpty(refunds))
        adapter.setData(refunds);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        animateToggle();
    }

    public void animateToggle() {
        // The collapse is reported only when the animation loaded; hiding happens later in
        // onAnimationEnd.
        if (expanded) {
            if (enterAnimation != null) {
                contentView.startAnimation(enterAnimation);
                if (listener != null) {
                    listener.onCollapsed();
                }
            }
        } else {
            ViewUtils.fadeIn(getContext(), selectBgView);
            rootView.setVisibility(View.VISIBLE);
            if (listener != null) {
            }
            if (exitAnimation != null) {
                contentView.startAnimation(exitAnimation);
                if (listener != null) {
                    listener.onExpanded();
                }
            }
        }
        // The flag flips on every call, whether or not an animation played.
        expanded = !expanded;
    }

    @Override
    public void onClick(View v) {
        // Ignore rapid repeated clicks
        if (ViewUtils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.fee_select_bg:
                animateToggle();
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast runs first, so if the activity does not implement RefundListener, both
        // animations stay null; animateToggle then plays nothing and sends no callbacks, though a
        // toggle still changes the panel state.
        try {
            listener = (RefundListener) activity;
            enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.multydialog_tran_out);
            enterAnimation.setAnimationListener(this);
            exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.multydialog_tran_in);
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The end callback can arrive while the activity is finishing or before a view exists, and
        // then the panel is left as it is.
        if (getActivity() != null && !getActivity().isFinishing() && rootView != null) {
            ViewUtils.fadeOut(getContext(), selectBgView);
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Implemented by the host activity, which is told of each expand and collapse.
     */
    public interface RefundListener {
        void onExpanded();

        void onCollapsed();

        List<OrderDetailShowBean> getRefundDetails();
    }
}
