/*
 * Shows a sliding brand filter panel laid out as a four-column grid, backed by brand beans that
 * the host activity supplies through QueryFilterListener. Each bean keeps two flags: isCheck for
 * the choice being edited and isRealCheck for the applied one. The reset button clears both flags,
 * while the complete button copies the edited choice into the applied one and notifies the host.
 * Expanding and collapsing toggle the expanded flag, and the hide animation's end handler does the
 * actual hiding.
 */
package com.valdavel.dit.hotel.fragment;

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

import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.hotel.adapter.QueryFilterAdapter;
import com.valdavel.dit.hotel.bean.HotelQueryBrandBean;

import java.util.List;

public class QueryFilterFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener {
    private View rootView;
    private View contentView;
    private View queryBgView;
    private Animation showAnimation;
    private Animation hideAnimation;
    private RecyclerView recyclerView;
    QueryFilterListener listener;
    QueryFilterAdapter adapter;
    /**
     * Flipped at the start of each toggle, so it holds the intended state; after a collapse it is
     * already false while the panel is still sliding out.
     */
    public boolean expanded = false;
    public interface QueryFilterListener {
        List<HotelQueryBrandBean> getBrands();
        void onFilterShown();
        void onFilterHidden();
        void onFilterConfirmed();
    }

    /**
     * Title beans span all 4 columns and other beans one column each, so a title followed by five
     * brands gives a full title row, a row of four brands and a row with one brand. The lookup
     * reads the adapter's items at layout time, so the adapter must be set by then.
     */
    public GridLayoutManager.SpanSizeLookup createSpanSizeLookup(){
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // title items take the whole row
                if(((HotelQueryBrandBean) adapter.getItems().get(position)).isTitleBean){
                    return 4;
                }else {
                    return 1;
                }
            }
        };
        return spanSizeLookup;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // The buttons and the grid are wired only on this first inflation; a recreated view
            // reuses the cached root together with its listeners.
            rootView = inflater.inflate(R.layout.hotel_query_filter_layout, null);
            contentView = rootView.findViewById(R.id.rl_content);
            queryBgView = rootView.findViewById(R.id.hotel_fl_query_select_bg);
            recyclerView = rootView.findViewById(R.id.recyclerView);


            // reset: clear every selection
            rootView.findViewById(R.id.tv_resete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both flags are cleared, so reset also drops the applied filter, but the host
                    // is not notified. The grid is redrawn only for a non-empty list and only
                    // reflects the change if the adapter holds these same beans.
                    List<HotelQueryBrandBean> brands = listener.getBrands();
                    if(ListUtils.isNotEmpty(brands)){
                        for(HotelQueryBrandBean hotelQueryBrandBean:brands){
                            hotelQueryBrandBean.isCheck = false;
                            hotelQueryBrandBean.isRealCheck = false;
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            // complete: apply the current selection
            rootView.findViewById(R.id.tv_complete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<HotelQueryBrandBean> brands = listener.getBrands();
                    if(ListUtils.isNotEmpty(brands)){
                        for(HotelQueryBrandBean hotelQueryBrandBean:brands){
                            // An empty or null list skips onFilterConfirmed entirely, and the
                            // panel is not collapsed here in either case.
                            hotelQueryBrandBean.isRealCheck = hotelQueryBrandBean.isCheck;
                        }
                        listener.onFilterConfirmed();
                    }
                }
            });
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        queryBgView.setOnClickListener(this);
        if(listener != null) {
            // The four columns match the span that createSpanSizeLookup gives to title beans.
            GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),4);
            gridLayoutManager.setSpanSizeLookup(createSpanSizeLookup());
            recyclerView.setLayoutManager(gridLayoutManager);
            setBrands(listener.getBrands());
        }
    }

    /**
     * This does nothing until setBrands has created the adapter.
     */
    public void refreshAdapter(){
        if(adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * The first call creates the adapter and attaches it to recyclerView, so onCreateView must
     * have run; later calls replace the items and redraw the grid.
     */
    public void setBrands(List<HotelQueryBrandBean> brands) {
        if(adapter == null) {
            adapter = new QueryFilterAdapter();
            adapter.setItems(brands);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(brands);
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
     * Expanding shows the background and the root immediately, while collapsing only starts the
     * hide animation; onAnimationEnd hides both once that animation ends.
     */
    public void toggleExpanded() {
        if(expanded) {
            if(hideAnimation != null) {
                contentView.startAnimation(hideAnimation);
                if(listener != null) {
                    listener.onFilterHidden();
                }
            }
        } else {
            ViewUtils.showBackground(getContext(), queryBgView);
            rootView.setVisibility(View.VISIBLE);
            if(showAnimation != null) {
                contentView.startAnimation(showAnimation);
                if(listener != null) {
                    listener.onFilterShown();
                }
            }
        }
        expanded = !expanded;
    }

    @Override
    public void onClick(View v) {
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
            // The cast comes first, so a host that does not implement QueryFilterListener leaves
            // both animations null. Toggling then flips expanded without animating or calling
            // back, and a collapse leaves the root visible.
            listener = (QueryFilterListener) activity;
            hideAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.common_tran_out);
            // Only the hide animation is listened to, so onAnimationEnd runs after a collapse
            // only.
            hideAnimation.setAnimationListener(this);
            showAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.common_tran_in);
        } catch (ClassCastException e) {

        }
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation can end after the activity is gone or closing, and the background and root
        // are then left untouched.
        if (getActivity() == null || getActivity().isFinishing() || rootView == null) {
            return;
        }
        ViewUtils.hideBackground(getContext(), queryBgView);
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
