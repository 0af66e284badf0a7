/*
 * Shows a panel with a four-column grid of titles over an overlay, and reports openings and title
 * picks to the host activity through OnExpandListener. onAttach takes the activity as the listener
 * and loads the in and out animations. toggleExpand flips the expanded flag at once, but closing
 * only starts the out animation; onAnimationEnd hides the overlay and root view afterwards. Title
 * taps, background taps and the close button all lead into toggleExpand or closeExpand.
 */
package com.valdavel.dit.buy.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.buy.adapter.ExpandTitleAdapter;
import com.valdavel.dit.buy.bean.TitleBean;

import java.util.ArrayList;
import java.util.List;

public class ExpandShopFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener, ExpandTitleAdapter.OnItemClickListener {

    /**
     * onExpand fires each time the panel opens, and onItemSelected receives the tapped title's
     * text.
     */
    public interface OnExpandListener {
        void onExpand();//打开二级列表
        void onItemSelected(String title);//选中二级Title
    }

    private View rootView;
    private View backgroundView;//底部背景
    private View contentView;

    private boolean expanded = false;//是否展开了列表
    private ImageView closeButton;//关闭按钮

    private Animation outAnimation;//消失动画
    private Animation inAnimation;//出现动画

    private OnExpandListener listener;
    private ExpandTitleAdapter titleAdapter=null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement OnExpandListener, the cast throws before the
        // animations load and the exception is swallowed, so both animations stay null and
        // toggleExpand starts no animation.
        try {
            listener = (OnExpandListener) activity;

            //加载动画
            outAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.common_tran_out);
            // Only the out animation gets this listener, so onAnimationEnd runs after a close and
            // never after an open.
            outAnimation.setAnimationListener(this);//设置回调
            inAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.common_tran_in);
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is kept across view recreations. Detaching it from its old parent lets it
        // be returned again without the "already has a parent" error, and initViews and
        // bindListeners run only once.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_expand_shop, container, false);//外层为布局加载
            contentView = rootView.findViewById(R.id.exp_ll_content);//内层为列表部分
            backgroundView = rootView.findViewById(R.id.exp_select_bg);

            //初始化视图
            initViews(rootView);
            //绑定监听
            bindListeners();
        }
        return rootView;
    }

    private void initViews(View view) {

        closeButton = view.findViewById(R.id.iv_close_fm);

        RecyclerView rvExpand = view.findViewById(R.id.rv_expand);

        rvExpand.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        // The adapter starts empty; titles arrive later through setTitles.
        List<TitleBean> list = new ArrayList<>();
        titleAdapter = new ExpandTitleAdapter(getActivity(), list);
        rvExpand.setAdapter(titleAdapter);
        titleAdapter.setOnItemClickListener(this);
    }

    private void bindListeners() {
        backgroundView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    //单纯获取当前是否展开
    public boolean isExpanded() {
        return expanded;

    }

    //用户点击了x，关上了列表
    public void closeExpand() {
        // Toggles only when expanded, so a collapsed list stays closed.
        if (expanded) {
            toggleExpand();
        }
    }

    //点击了title或列表项，转换展开状态
    public void toggleExpand() {
        // Closing only starts the out animation; the overlay and root view are hidden in
        // onAnimationEnd.
        if (expanded) {
            if (outAnimation != null) {
                contentView.startAnimation(outAnimation);
            }
        } else {
            ViewUtils.onShowOverlay(getActivity(), backgroundView);
            rootView.setVisibility(View.VISIBLE);
            if (inAnimation != null) {
                contentView.startAnimation(inAnimation);
            }
            if (listener != null) {
                listener.onExpand();
            }
        }

        // The flag flips before any animation finishes, so isExpanded reports the target state
        // while an animation is still running.
        expanded = !expanded;

    }

    @Override
    public void onClick(View v) {

        if (ViewUtils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {

            // The background sits inside rootView, which is visible only from opening until the
            // out animation ends, so a tap here usually closes the panel.
            case R.id.exp_select_bg://背景
            case R.id.tp_select_bg:
            {
                toggleExpand();

                break;
            }

            // Goes through closeExpand, so the close button never opens a collapsed panel.
            case R.id.iv_close_fm:
            {
                closeExpand();
                break;
            }
        }

    }

    /**
     * Must be called after onCreateView, because titleAdapter is created there. A null or empty
     * list leaves the current titles in place.
     */
    public void setTitles(List<TitleBean> list){
        if (!ListUtils.isEmpty(list))
        {
            titleAdapter.setData(list);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Skips hiding when the activity is gone or finishing, or when no view was ever created.
        if (getActivity() != null && !getActivity().isFinishing() && rootView != null) {
            ViewUtils.onHideOverlay(getActivity(), backgroundView);
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    @Override
    public void onItemClick(View view, int position) {
        // Closes first, then reads the title at position from the adapter and passes it to the
        // host.
        closeExpand();//关闭列表
        if (listener != null) {
            listener.onItemSelected(titleAdapter.getItem(position).getTitle());
        }
    }

    /**
     * Adds space pixels below every item and no other offset.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Later callbacks see null and skip notifying the detached activity.
        listener = null;
    }

}
