/*
 * Shows a sliding panel of order detail rows over a dimmed backdrop and reports opening and
 * closing to the host. onAttach loads the slide animations and takes the host as DetailCallback.
 * onCreateView builds the view once and fills the list from callback.getDetails(). toggle shows or
 * hides the panel, refetching the details each time it opens, while the actual hide happens in
 * onAnimationEnd after the slide-out.
 */
package com.valdavel.djdplane.fragment;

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
import com.valdavel.djdplane.R;
import com.valdavel.djdplane.adapter.OrderDetailAdapter;
import com.valdavel.djdplane.bean.OrderDetailShowBean;

import java.util.List;

public class OrderDetailFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener {

    private View rootView;
    private View selectBgView;
    private View contentView;
    private Animation slideOutAnim, slideInAnim;
    private RecyclerView recyclerView;
    private DetailCallback callback;
    private boolean expanded = false;
    private OrderDetailAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached. On recreation it is only detached from its old parent, since a View
        // may have one parent; listeners and data are set up only on first inflation.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.djd_fragment_order_detail_layout, null);
            selectBgView = rootView.findViewById(R.id.hotel_fl_query_select_bg);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            contentView = rootView.findViewById(R.id.ll_content);
            // The close button and the backdrop both go through toggle.
            rootView.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        selectBgView.setOnClickListener(this);
        // The list gets its layout manager and first data only when a host callback exists.
        if (callback != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            setDetails(callback.getDetails());
        }
    }

    public void setDetails(List<OrderDetailShowBean> list) {
        // The first call creates the adapter and attaches it to the list; later calls replace its
        // data and redraw, keeping the same adapter instance.
        if (adapter == null) {
            adapter = new OrderDetailAdapter();
            adapter.setData(list);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
    }



    public boolean isExpanded() {
        return expanded;
    }

    public interface DetailCallback {
        void onExpanded();

        void onCollapsed();

        List<OrderDetailShowBean> getDetails();
    }

    public void close() {
        // close only toggles, so it collapses the panel only when it is currently expanded.
        toggle();
    }

    public void toggle() {
        // Collapsing runs the slide-out and leaves hiding to onAnimationEnd. Expanding shows the
        // backdrop and root, reloads details from the host, then slides the content in. expanded
        // flips on every call, even when no animation is loaded.
        if (expanded) {
            if (slideOutAnim != null) {
                contentView.startAnimation(slideOutAnim);
                if (callback != null) {
                    callback.onCollapsed();
                }
            }
        } else {
            ViewUtils.showWithAnimation(getContext(), selectBgView);
            rootView.setVisibility(View.VISIBLE);
            if (callback != null) {
                setDetails(callback.getDetails());
            }
            if (slideInAnim != null) {
                contentView.startAnimation(slideInAnim);
                if (callback != null) {
                    callback.onExpanded();
                }
            }
        }
        expanded = !expanded;
    }

    @Override
    public void onClick(View v) {
        // Taps for which ViewUtils.isFastClick() returns true are ignored.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.hotel_fl_query_select_bg) {
            toggle();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without DetailCallback leaves callback null; the animations are loaded first, so
        // the panel still slides in and out.
        try {
            slideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.multydialog_tran_out);
            slideOutAnim.setAnimationListener(this);
            slideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.multydialog_tran_in);
            callback = (DetailCallback) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After the slide-out, the backdrop fades and the root leaves layout unless the activity
        // is gone or finishing. slideInAnim has no listener, so only collapsing reaches here.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (rootView != null) {
                ViewUtils.hideWithAnimation(getContext(), selectBgView);
                rootView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
