/*
 * Shows a sliding panel of refund fee rows over a backdrop, driven by the host activity.
 * onCreateView builds the view once and binds an adapter to an initially empty list. The host
 * pushes rows through setRefunds and opens or closes the panel with toggle, which reports to the
 * host through RefundCallback. The panel is hidden in onAnimationEnd once the slide-out finishes.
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
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.djdplane.R;
import com.valdavel.djdplane.adapter.RefundAdapter;
import com.valdavel.djdplane.bean.OrderDetailShowBean;
import com.valdavel.djdplane.bean.RefundBean;

import java.util.ArrayList;
import java.util.List;

public class ReturnDetailFragmnet extends Fragment implements View.OnClickListener, Animation.AnimationListener {

    private View rootView;
    private View selectBgView;
    private View contentView;
    private Animation slideOutAnim, slideInAnim;
    private RefundCallback callback;
    private boolean expanded = false;
    private RecyclerView recyclerView=null;
    private RefundAdapter  adapter=null;
    private List<RefundBean>  refunds=null;
    private RecyclerView.LayoutManager  layoutManager=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached. On recreation it is only detached from its old parent, since a View
        // may have one parent; the recycler and listeners are built only on first inflation.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.djd_item_fee_detail, null);
            selectBgView = rootView.findViewById(R.id.fee_select_bg);
            contentView = rootView.findViewById(R.id.fee_ll_content);
            // The close button and the backdrop both call toggle, so either one opens the panel
            // when it is collapsed.
            rootView.findViewById(R.id.fee_rl_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
            initListeners();
            initRecycler(rootView);
        }
        return rootView;
    }

    /**
     * 初始化RecyclerView
     * @param view
     */
    private void initRecycler(View view){
        // The adapter starts with its own empty list, so no rows show until setRefunds supplies
        // some.
        recyclerView= (RecyclerView) view.findViewById(R.id.rv_refund_fee);
        layoutManager=new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        refunds=new ArrayList<>();
        adapter=new RefundAdapter(getActivity(),refunds);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


    }

    private void initListeners() {
        selectBgView.setOnClickListener(this);
    }

    public void setRefunds(List<RefundBean> details) {

        // Lists that ListUtils.isEmpty reports as empty are ignored, so the rows already shown
        // stay; any other list goes straight to adapter.setData.
        if(!ListUtils.isEmpty(details)){
            adapter.setData(details);
        }

    }

    public boolean isExpanded() {
        return expanded;
    }

    public interface RefundCallback {
        void onExpanded();

        void onCollapsed();

        List<OrderDetailShowBean> getDetails();
    }

    public void close() {
        toggle();
    }

    public void toggle() {
        // Collapsing runs the slide-out and relies on onAnimationEnd to hide the view. Expanding
        // shows the backdrop and root, then slides the content in. Row data is not reloaded here;
        // it comes only from setRefunds. expanded flips on every call.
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
        if (v.getId() == R.id.fee_select_bg) {
            toggle();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast comes before the animations load. A host that is not a RefundCallback
            // therefore leaves callback and both animations null, and toggle then flips expanded
            // without animating or hiding.
            callback = (RefundCallback) activity;
            slideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.multydialog_tran_out);
            slideOutAnim.setAnimationListener(this);
            slideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.multydialog_tran_in);
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After the slide-out, the backdrop fades and the root leaves layout unless the activity
        // is gone or finishing. Only slideOutAnim has this listener, so expanding never lands
        // here.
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
