/*
 * Shows a sliding order detail panel over a dimming mask. The host activity, cast to
 * OrderDetailCallback in onAttach, supplies the detail list and is told when the panel expands or
 * collapses. toggleExpanded flips the shared expanded flag: it shows the mask and plays the in
 * animation, or it plays the out animation, and the end of that animation hides the mask and root
 * view. The root view is built once in createView and reused on later onCreateView calls, and both
 * onCreateView and onClick pass through Sensors Data aspects.
 */
package com.valdavel.dit.doorTicket.fragment;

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

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.air.bean.OrderDetailShowBean;
import com.valdavel.dit.doorTicket.adapter.OrderDetailShowAdapter;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 订单详情弹框
 */
public class OrderDetailFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener {
    private View rootView;
    private View maskView;
    private View contentView;
    private Animation inAnimation;
    private Animation outAnimation;
    private boolean expanded = false;
    private OrderDetailCallback callback;
    private RecyclerView recyclerView;
    private OrderDetailShowAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The arguments are packed fragment first and join point last, the same order as the
            // parameters of createView.
            JoinPoint joinPoint = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            Object[] args = {this, inflater, container, savedInstanceState, joinPoint};
            return (View) aspectj.fragmentOnCreateViewMethod(new OrderDetailCreateViewClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any failure inside the aspect reaches the caller unwrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * The view is inflated only the first time. Later calls only detach the cached rootView from
     * its old parent, because a view can have just one parent and re-adding it would throw. The
     * first call finds the mask, list and content views, wires the close button and runs
     * setupViews once.
     */
    static final View createView(OrderDetailFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        if (fragment.rootView != null) {
            ViewGroup parent = (ViewGroup) fragment.rootView.getParent();
            if (parent != null) {
                parent.removeView(fragment.rootView);
            }
        } else {
            // The layout is inflated with no parent, and the returned view is attached by the
            // fragment framework.
            fragment.rootView = inflater.inflate(R.layout.air_fragment_order_detail_layout, (ViewGroup) null);
            fragment.maskView = fragment.rootView.findViewById(R.id.hotel_fl_query_select_bg);
            fragment.recyclerView = fragment.rootView.findViewById(R.id.recyclerView);
            fragment.contentView = fragment.rootView.findViewById(R.id.ll_content);
            // Clicks on the close button go straight to toggle, so they skip the fast-click check
            // in onClick.
            fragment.rootView.findViewById(R.id.rl_close).setOnClickListener(new OrderDetailCloseListener(fragment));
            fragment.setupViews();
        }

        return fragment.rootView;
    }

    /**
     * Only the mask uses this fragment as its click listener. The list gets a layout manager and
     * data only when the host supplied a callback.
     */
    private void setupViews() {
        maskView.setOnClickListener(this);
        if (callback != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            setOrderDetails(callback.getOrderDetailList());
        }
    }

    /**
     * The first call creates, fills and attaches the adapter. Later calls swap the data and redraw
     * every row. recyclerView must already exist, which means createView has run.
     */
    public void setOrderDetails(List<OrderDetailShowBean> list) {
        if (adapter == null) {
            adapter = new OrderDetailShowAdapter();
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

    /**
     * Gives OrderDetailCloseListener an entry point and behaves the same as toggleExpanded.
     */
    public void toggle() {
        toggleExpanded();
    }

    /**
     * 展开和关闭动画
     */
    public void toggleExpanded() {
        // On expand, the mask and root view are made visible before the list is refreshed from the
        // callback, so the panel shows current data on every open.
        if (!expanded) {
            ViewUtils.showMask(getContext(), maskView);
            rootView.setVisibility(View.VISIBLE);
            if (callback != null) {
                setOrderDetails(callback.getOrderDetailList());
            }
            // onExpand and onCollapse are reported only when the matching animation was loaded in
            // onAttach.
            if (inAnimation != null) {
                contentView.startAnimation(inAnimation);
                if (callback != null) {
                    callback.onExpand();
                }
            }
        } else {
            // Collapse only starts the out animation. The mask and root view stay visible until
            // onAnimationEnd hides them.
            if (outAnimation != null) {
                contentView.startAnimation(outAnimation);
                if (callback != null) {
                    callback.onCollapse();
                }
            }
        }
        // The flag flips after either branch, even when no animation ran, so the next call takes
        // the other branch.
        this.expanded = !this.expanded;
    }

    /**
     * Set by ajc$preClinit. It is declared above the static block so its null initializer runs
     * before that block.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            try {
                // Clicks that isFastClick flags are dropped. Only the mask id toggles the panel,
                // and any other id is ignored.
                if (!ViewUtils.isFastClick()) {
                    switch (v.getId()) {
                        case R.id.hotel_fl_query_select_bg:
                            toggleExpanded();
                            break;
                        default:
                            break;
                    }
                }
            } finally {
                // The aspect is notified whether or not the toggle throws.
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Only outAnimation has this fragment as its listener, so only the end of a collapse
            // hides the mask and root view.
            outAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.multydialog_tran_out);
            outAnimation.setAnimationListener(this);
            inAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.multydialog_tran_in);
            // If the activity does not implement the callback, the cast fails and is swallowed;
            // callback then stays null, and the panel still slides in and out.
            callback = (OrderDetailCallback) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding is skipped when the activity is gone or finishing, or when no root view was ever
        // built.
        if (getActivity() == null || getActivity().isFinishing() || rootView == null) {
            return;
        }
        ViewUtils.hideMask(getContext(), maskView);
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The host activity implements this interface. getOrderDetailList is read at view setup and on
     * every expand, and onExpand and onCollapse fire as their animations start.
     */
    public interface OrderDetailCallback {
        void onExpand();

        void onCollapse();

        List<OrderDetailShowBean> getOrderDetailList();
    }

    private static JoinPoint.StaticPart onCreateViewJoinPoint = null;

    /**
     * Runs once from the static block and builds the onCreateView and onClick descriptors that
     * makeJP reads on every call.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("OrderDetailFragment.java", OrderDetailFragment.class);
        onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.valdavel.dit.doorTicket.fragment.OrderDetailFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 39);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.valdavel.dit.doorTicket.fragment.OrderDetailFragment", "android.view.View", "v", "", "void"), 118);
    }

    static {
        ajc$preClinit();
    }
}
