/*
 * A slide-in panel listing fee detail rows, driven by a host that implements PriceCallback.
 * onAttach takes the host as callback and loads the show and hide animations; onCreateView builds
 * the view once and fills the list from callback.getFeeDetails(). toggleExpanded switches between
 * two states. Expanding locks the background view, shows the panel and reports onExpand.
 * Collapsing starts the hide animation and reports onCollapse. When that animation ends, the root
 * view is hidden and the background unlocked.
 */
package com.valdavel.dit.membership.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valdavel.basiclibrary.adapter.CommonAdapter;
import com.valdavel.basiclibrary.adapter.CommonViewHolder;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.hotel.bean.FeeDetail;

import java.util.List;

public class MbOrderPriceFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener {


    public static class FeeDetailAdapter extends CommonAdapter<FeeDetail> {

        @Override
        public void convert(CommonViewHolder holder, FeeDetail bean, int position) {
            bindItem(holder, bean, position);
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.hotel_price_detail_item;
        }

        public void bindItem(CommonViewHolder holder, FeeDetail bean, int position) {
            holder.setText(R.id.tv_desc, bean.getDateStr());
            holder.setText(R.id.tv_price, bean.getItemStr());
        }
    }

    private View rootView;

    private View contentView;
    private View backView;
    private View selectBgView;

    /**
     * True while the panel is shown; toggleExpanded flips it on every call, even when no animation
     * is loaded.
     */
    private boolean expanded = false;

    private Animation hideAnimation, showAnimation;

    private PriceCallback callback;

    private RecyclerView recyclerView;
    private FeeDetailAdapter adapter;

    public MbOrderPriceFragment() {

    }

    public interface PriceCallback {
        void onExpand();

        void onCollapse();

        List<FeeDetail> getFeeDetails();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view re-creation; since a view may have only one parent, it
        // is detached from its old parent before being returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.mb_order_price_detail, null);
            contentView = rootView.findViewById(R.id.rl_content);

            selectBgView = rootView.findViewById(R.id.hotel_fl_query_select_bg);
            backView = rootView.findViewById(R.id.iv_back);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            setupViews();
        }
        return rootView;
    }

    private void setupViews() {
        selectBgView.setOnClickListener(this);
        backView.setOnClickListener(this);
        // The list is filled only when onAttach managed to take the host as PriceCallback;
        // onAttach runs before onCreateView, so callback is already set here if the host
        // implements it.
        if (null != callback) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            setFeeDetails(callback.getFeeDetails());
        }
    }

    /**
     * Needs recyclerView, so call it only after onCreateView. The first call creates the adapter
     * and attaches it; later calls replace the data and notify a full refresh.
     */
    public void setFeeDetails(List<FeeDetail> detailList) {
        if (adapter == null) {
            adapter = new FeeDetailAdapter();
            adapter.setData(detailList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(detailList);
            adapter.notifyDataSetChanged();
        }

    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        toggleExpanded();
    }

    public void toggleExpanded() {

        if (expanded) {
            if (hideAnimation != null) {
                contentView.startAnimation(hideAnimation);
                if (null != callback) callback.onCollapse();
            }
        } else {
            // The lock taken here is released in onAnimationEnd once the hide animation finishes.
            ViewUtils.lockView(getContext(), selectBgView);

            rootView.setVisibility(View.VISIBLE);
            if (showAnimation != null) {
                contentView.startAnimation(showAnimation);
                if (null != callback) callback.onExpand();

            }
        }
        expanded = !expanded;
    }

    @Override
    public void onClick(View v) {
        if(!ViewUtils.isFastClick()){
            switch (v.getId()) {
                case R.id.hotel_fl_query_select_bg:
                case R.id.iv_back:
                    toggleExpanded();
                    break;
            }
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // The cast comes first, so a host that is not a PriceCallback leaves callback and both
            // animations null.
            callback = (PriceCallback) context;
            hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.multydialog_tran_out);
            // Only the hide animation has this fragment as listener, so onAnimationEnd runs after
            // collapsing, not after expanding.
            hideAnimation.setAnimationListener(this);
            showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.multydialog_tran_in);
        } catch (ClassCastException e) {

        }
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Skips the cleanup if the activity is gone or finishing, or the view was never created.
        if (getActivity() == null || getActivity().isFinishing() || rootView == null) return;

        ViewUtils.unlockView(getContext(), selectBgView);

        rootView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
