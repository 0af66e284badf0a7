/*
 * A plain Fragment that shows a list of goods services in a panel over an overlay, animated in and
 * out. setServices feeds the list adapter, and toggleExpand opens or closes the panel; both the
 * button and the background tap toggle it. The expanded flag flips at once, while closing only
 * starts the out animation and onAnimationEnd then hides the overlay and root view.
 */
package com.valdavel.dit.buy.fragment;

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
import com.valdavel.dit.buy.adapter.GoodsServiceAdapter;
import com.valdavel.dit.buy.bean.GoodsDetailServiceBean;

import java.util.List;

public class GoodsDetailDialog extends Fragment implements View.OnClickListener, Animation.AnimationListener {

    private View rootView;
    private View backgroundView;//底部背景
    private View contentView;

    private boolean expanded = false;//是否展开了列表

    private Animation outAnimation;//消失动画
    private Animation inAnimation;//出现动画

    private RecyclerView serviceList;
    private RecyclerView.LayoutManager layoutManager;
    private GoodsServiceAdapter serviceAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses the view built the first time, detaching it from any old parent so it can be
        // attached again; initViews runs only once.
        if(rootView !=null){
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if(parent!=null){
                parent.removeView(rootView);
            }
        }else {
            // Inflated with a null parent, so layout attributes on the layout's root are not
            // applied as layout parameters.
            rootView = inflater.inflate(R.layout.fragment_goods_detail_dialog,null);
            backgroundView = rootView.findViewById(R.id.goods_service_bg);
            contentView = rootView.findViewById(R.id.goods_service_content);

            initViews(rootView);
        }

        return rootView;
    }
    private void initViews(View view) {
        serviceList = view.findViewById(R.id.rv_goods_service);
        view.findViewById(R.id.btn_goods_detail_dialog).setOnClickListener(this);

        layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        serviceList.setLayoutManager(layoutManager);
        serviceAdapter = new GoodsServiceAdapter(getActivity());
        serviceList.setAdapter(serviceAdapter);

        backgroundView.setOnClickListener(this);
    }

    /**
     * Call only after onCreateView, because serviceAdapter is created in initViews.
     */
    public void setServices(List<GoodsDetailServiceBean> list){
        serviceAdapter.setData(list);
    }

    //单纯获取当前是否展开
    public boolean isExpanded() {
        return expanded;

    }

    //关闭弹窗
    public void closeExpand() {
        // Toggles only when expanded, so a collapsed panel stays closed.
        if (expanded) {
            toggleExpand();
        }
    }
    public void toggleExpand() {
        // Closing starts only the out animation and hiding waits for onAnimationEnd. Unlike
        // ExpandShopFragment, opening notifies no listener.
        if (expanded) {
            if (outAnimation != null) {
                contentView.startAnimation(outAnimation);
            }
        } else {
            ViewUtils.onShowOverlay(getContext(), backgroundView);
            rootView.setVisibility(View.VISIBLE);
            if (inAnimation != null) {
                contentView.startAnimation(inAnimation);
            }
        }

        expanded = !expanded;

    }

    @Override
    public void onClick(View v) {

        if (ViewUtils.isFastDoubleClick()) {
            return;
        }

        // The button and the background share one action, so either one opens a closed panel or
        // closes an open one.
        switch (v.getId()) {
            case R.id.btn_goods_detail_dialog:
            case R.id.goods_service_bg://背景
            {
                toggleExpand();
                break;
            }
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //加载动画
        outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.b2t_tran_out);
        outAnimation.setAnimationListener(this);//设置回调
        inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.b2t_tran_in);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Skips hiding if the activity is gone or finishing, or if no view exists.
        if (getActivity() != null && !getActivity().isFinishing() && rootView != null) {
            ViewUtils.onHideOverlay(getContext(), backgroundView);
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
