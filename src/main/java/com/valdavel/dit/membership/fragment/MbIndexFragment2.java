/*
 * One pager page configured by an int type argument. initView reads type from the arguments, picks
 * the image and three caption lines for values 0 to 3, and styles the first caption's background.
 * Tapping down posts an MbEvent with type + 2, which is the index of the page after this one in
 * MbSimpleIndexFragment's list. Create it through newInstance, since initView reads the arguments
 * bundle.
 */
package com.valdavel.dit.membership.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdavel.basiclibrary.base.BaseFragment;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.utils.DrawableUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.membership.event.MbEvent;

public class MbIndexFragment2 extends BaseFragment {
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_text1)
    TextView tvText1;
    @BindView(R.id.tv_text2)
    TextView tvText2;
    @BindView(R.id.tv_text3)
    TextView tvText3;

    private int type;

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mb_index2;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        // If the bundle has no "type" entry, getInt yields 0; a value outside 0 to 3 matches no
        // case and leaves the layout's default image and texts.
        type = getArguments().getInt("type");
        switch (type) {
            case 0:
                ivPhoto.setImageResource(R.mipmap.mb_s_card);
                tvText1.setText("匹配尊贵身份的定制会籍");
                tvText2.setText("沿袭星河会员家族经典设计");
                tvText3.setText("全新升级彰显时代精英典范");
                break;
            case 1:
                ivPhoto.setImageResource(R.mipmap.mb_s_bg1);
                tvText1.setText("至高无上的VIP尊享特权");
                tvText2.setText("让每一次荣耀身份的转变");
                tvText3.setText("成就更多尊贵体验");
                break;
            case 2:
                ivPhoto.setImageResource(R.mipmap.mb_s_bg2);
                tvText1.setText("赋予生活美学的品位指南");
                tvText2.setText("提供各领域的精彩生活资讯");
                tvText3.setText("助你站在更高的地方看世界");
                break;
            case 3:
                ivPhoto.setImageResource(R.mipmap.mb_s_bg3);
                tvText1.setText("VIP专属星级管家服务");
                tvText2.setText("从衣食住行 到精神文化需求");
                tvText3.setText("把生活交给管家 尽情享受");
                break;
        }

        tvText1.setBackground(DrawableUtils.createBackground(R.color.color_1F1F1F_100,50,1,R.color.color_000000_80));
    }

    @OnClick(R.id.iv_down)
    public void onViewClicked() {
        // Example: type 0 sits at index 1 of the host pager and posts 2; type 3 sits at index 4
        // and posts 5, the last page.
        EventBus.post(new MbEvent(type+2),MbEvent.class);
    }

    public static MbIndexFragment2 newInstance(int type){
        Bundle bundle = new Bundle();
        MbIndexFragment2 fragment = new MbIndexFragment2();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
