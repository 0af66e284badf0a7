/*
 * Shows a panel that lists order detail rows in a RecyclerView over a dimmed background, and
 * expands or collapses it on demand. Expanding fades the background in, makes the root visible,
 * reloads rows from the listener, plays the animation held in exitAnimation and reports
 * onExpanded. Collapsing plays the animation in enterAnimation and reports onCollapsed; this
 * fragment is that animation's listener, and its end callback fades the background out and hides
 * the root. The host activity supplies the rows through DetailListener, which onAttach resolves
 * before onCreateView runs.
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

import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.air.adapter.OrderDetailShowAdapter;
import com.valdavel.dit.air.bean.OrderDetailShowBean;

import java.util.List;

public class OrderDetailFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener {
    private View rootView;
    private View selectBgView;
    private View contentView;
    private RecyclerView recyclerView;
    private OrderDetailShowAdapter adapter;
    private DetailListener listener;
    private boolean expanded = false;
    private Animation enterAnimation;
    private Animation exitAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            // Reuse the existing view, detaching it from its previous parent
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.air_fragment_order_detail_layout, null);
            selectBgView = rootView.findViewById(R.id.hotel_fl_query_select_bg);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            contentView = rootView.findViewById(R.id.ll_content);
            // The close button toggles directly, without the fast double click filter used for
            // background taps.
            rootView.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle();
                }
            });
            bindListeners();
        }
        return rootView;
    }

    private void bindListeners() {
        selectBgView.setOnClickListener(this);
        // Layout manager and first data load depend on the listener that onAttach set, which runs
        // before onCreateView.
        if(listener!=null){
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            setOrderDetails(listener.getOrderDetails());
        }
    }

    /**
     * The first call creates the adapter and attaches it to the RecyclerView; later calls swap the
     * data and refresh every row. It needs recyclerView, so it only works after onCreateView.
     */
    public void setOrderDetails(List<OrderDetailShowBean> mData){
        if(adapter==null){
            adapter=new OrderDetailShowAdapter();
            adapter.setData(mData);
            recyclerView.setAdapter(adapter);
        }else{
            adapter.setData(mData);
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isExpanded(){
        return expanded;
    }

    public void toggle(){
        animateToggle();
    }

    public void animateToggle(){
        // The collapse is reported only when the animation loaded; the panel itself is hidden
        // later in onAnimationEnd, not here.
        if(expanded){
            if(enterAnimation!=null){
                contentView.startAnimation(enterAnimation);
                if(listener!=null){
                    listener.onCollapsed();
                }
            }
        }else{
            ViewUtils.fadeIn(getContext(),selectBgView);
            rootView.setVisibility(View.VISIBLE);
            if(listener!=null){
                // Rows are reloaded on every expand, so the panel shows the listener's current
                // list.
                setOrderDetails(listener.getOrderDetails());
            }
            if(exitAnimation!=null){
                contentView.startAnimation(exitAnimation);
                if(listener!=null){
                    listener.onExpanded();
                }
            }
        }
        // The flag flips on every call, whether or not an animation played.
        expanded=!expanded;
    }

    @Override
    public void onClick(View v) {
        // Ignore rapid repeated clicks
        if (ViewUtils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.hotel_fl_query_select_bg:
                animateToggle();
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Animations are loaded before the cast, so a ClassCastException leaves only the
            // listener null.
            enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.multydialog_tran_out);
            enterAnimation.setAnimationListener(this);
            exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.multydialog_tran_in);
            listener = (DetailListener) activity;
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
     * Implemented by the host activity, which supplies the rows shown and is told of each expand
     * and collapse.
     */
    public interface DetailListener {
        void onExpanded();

        void onCollapsed();
        List<OrderDetailShowBean> getOrderDetails();
    }
}
