/*
 * Shows a sliding panel listing fee lines that the host activity supplies, over a background view
 * that toggles it when tapped. The host, cast to OrderDetailListener in onAttach, provides the
 * list when the view is first built and is told when the panel opens or closes. toggleExpanded
 * drives both directions: expanding makes the root visible and plays the show animation at once,
 * while collapsing only starts the hide animation and leaves the hiding to onAnimationEnd.
 */
package com.valdavel.dit.hotel.fragment;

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

import com.valdavel.basiclibrary.adapter.BaseRecyclerAdapter;
import com.valdavel.basiclibrary.adapter.BaseViewHolder;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.hotel.bean.FeeDetail;

import java.util.List;

public class OrderDetailFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener {
    private View rootView;
    private View contentView;
    private View queryBgView;
    private Animation showAnimation;
    private Animation hideAnimation;
    private RecyclerView recyclerView;
    private OrderDetailListener listener;
    private boolean expanded = false;
    private FeeDetailAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root is detached from its previous parent because a view that still has a
        // parent cannot be returned for a new container, so inflation and initViews run only once
        // per fragment instance.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.hotel_fragment_order_detail_layout, null);
            contentView = rootView.findViewById(R.id.rl_content);
            queryBgView = rootView.findViewById(R.id.hotel_fl_query_select_bg);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        queryBgView.setOnClickListener(this);

        // Without a host listener no layout manager or adapter is set, and the list stays empty
        // even if setFeeDetails is called later.
        if(listener != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            setFeeDetails(listener.getFeeDetails());
        }
    }

    /**
     * The first call attaches the adapter to recyclerView, so onCreateView must have run; later
     * calls swap the data into the same adapter and redraw it.
     */
    public void setFeeDetails(List<FeeDetail> feeDetails) {
        if(adapter == null) {
            adapter = new FeeDetailAdapter();
            adapter.setData(feeDetails);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(feeDetails);
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        toggleExpanded();
    }

    /**
     * The flag flips on every call even when no animation was loaded; then no callback fires, and
     * a collapse leaves the root visible because only the hide animation's end hides it.
     */
    public void toggleExpanded() {
        if(expanded) {
            if(hideAnimation != null) {
                contentView.startAnimation(hideAnimation);
                if(listener != null) {
                    listener.onDetailHidden();
                }
            }
        } else {
            ViewUtils.showBackground(getContext(), queryBgView);
            rootView.setVisibility(View.VISIBLE);
            if(showAnimation != null) {
                contentView.startAnimation(showAnimation);
                if(listener != null) {
                    listener.onDetailShown();
                }
            }
        }
        expanded = !expanded;
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped, so a double tap cannot expand and
        // collapse in one go.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.hotel_fl_query_select_bg:
                toggleExpanded();
                break;
            default:
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            hideAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.multydialog_tran_out);
            // Only the hide animation reports to this fragment, so onAnimationEnd runs after a
            // collapse and never after an expand.
            hideAnimation.setAnimationListener(this);
            showAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.multydialog_tran_in);
            // If the host does not implement OrderDetailListener, the cast throws last, so only
            // the listener stays null.
            listener = (OrderDetailListener) activity;
        } catch (ClassCastException e) {

        }
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation can end after the activity is gone or closing, and the hide step is then
        // skipped.
        if (getActivity() == null || getActivity().isFinishing() || rootView == null) {
            return;
        }
        ViewUtils.hideBackground(getContext(), queryBgView);
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    /**
     * Each FeeDetail fills one row, with its date string in the description text and its item
     * string in the price text.
     */
    public static class FeeDetailAdapter extends BaseRecyclerAdapter {
        @Override
        public void convert(BaseViewHolder vh, Object data, int pos) {
            FeeDetail feeDetail = (FeeDetail) data;
            bindDetail(vh,feeDetail,pos);

        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.hotel_price_detail_item;
        }

        public void bindDetail(BaseViewHolder vh, FeeDetail feeDetail,final int position) {
            vh.setText(R.id.tv_desc, feeDetail.getDateStr());
            vh.setText(R.id.tv_price, feeDetail.getItemStr());
        }
    }
    public interface OrderDetailListener {
        List<FeeDetail> getFeeDetails();
        void onDetailShown();
        void onDetailHidden();
    }
}
