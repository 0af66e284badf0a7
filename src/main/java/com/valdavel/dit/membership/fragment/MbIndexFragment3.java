/*
 * The last pager page, with two buttons that each open GoodsDetailActivity for a goods id. The id
 * pair is chosen from HttpCancelManager.env at click time, and initView styles the mark label's
 * background.
 */
package com.valdavel.dit.membership.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdavel.basiclibrary.base.BaseFragment;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.utils.DrawableUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.buy.activity.GoodsDetailActivity;

public class MbIndexFragment3 extends BaseFragment {
    @BindView(R.id.tv_mark)
    TextView tvMark;

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mb_index3;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        tvMark.setBackground(DrawableUtils.createBackground(R.color.color_161616_100, 50, 1, R.color.color_FED38F_100));
    }

    @OnClick({R.id.tv_btn1, R.id.tv_btn2})
    public void onViewClicked(View view) {
        // Clicks for which ViewUtils.isFastClick() returns true are ignored, on top of the
        // debouncing in the view binding.
        if(!ViewUtils.isFastClick()){
            String btn1Id;
            String btn2Id;

            // goods ids differ by environment
            if (HttpCancelManager.env == 0) {
                btn2Id = "2568";
                btn1Id = "2567";
            } else {
                btn2Id = "1221";
                btn1Id = "1222";
            }

            // Both buttons share this handler, so the clicked view's id picks which of the two ids
            // is passed.
            switch (view.getId()) {
                case R.id.tv_btn1:
                    GoodsDetailActivity.start(context, btn1Id);
                    break;
                case R.id.tv_btn2:
                    GoodsDetailActivity.start(context, btn2Id);
                    break;
            }
        }
    }
}
