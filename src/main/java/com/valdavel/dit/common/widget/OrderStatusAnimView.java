/*
 * A FrameLayout that inflates common_status_anim_layout into itself and, while it is being
 * constructed, starts a translate animation on the rl_anim child. Its only constructor takes an
 * AttributeSet, the form used when inflating from XML.
 */
package com.valdavel.dit.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.valdavel.dit.R;

public class OrderStatusAnimView extends FrameLayout {
    RelativeLayout rlAnim;
    public OrderStatusAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //设置背景透明
        setBackgroundColor(Color.TRANSPARENT);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View v = inflater.inflate(R.layout.common_status_anim_layout, this, true);
         rlAnim=(RelativeLayout) v.findViewById(R.id.rl_anim);
         startAnim();
    }
    private  void startAnim(){
        // The cast requires the root element of air_order_status_anim to be a translate; any other
        // Animation type makes the cast throw.
        TranslateAnimation translate = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.air_order_status_anim);
        rlAnim.startAnimation(translate);
    }

}
