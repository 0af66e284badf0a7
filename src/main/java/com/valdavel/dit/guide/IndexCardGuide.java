/*
 * Single-page overlay that frames a card on the home screen. It places its card container at the
 * target view's window position and sizes the card from the screen width. Only the guide button
 * closes it.
 */
package com.valdavel.dit.guide;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.valdavel.basiclibrary.utils.ScreenUtils;
import com.valdavel.dit.R;

public class IndexCardGuide extends SinglePageGuide {
    private final String TAG = "IndexCardGuide";


    private View mTargetView;
    private View mRlCardView;
    private int cardW,cardH;
    private View mCard;


    public IndexCardGuide(Context context, View targetView) {
        super(context, R.layout.view_index_card_guide);
        mTargetView = targetView;
        init();
    }


    private void init() {
        // Drops the tap-anywhere-to-hide listener set by SinglePageGuide, so only tv_guide_btn
        // hides the overlay.
        mView.setOnClickListener(null);
        mView.findViewById(R.id.tv_guide_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
                if (mOnHideListener != null) {
                    mOnHideListener.onHide();
                }
            }
        });
        // The target must already be laid out, since its window position anchors the card
        // container.
        int[] location = WidgetController.getLocation(mTargetView);
        mCard = mView.findViewById(R.id.iv_card);
        mRlCardView = mView.findViewById(R.id.rl_card);
        cardW = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(36);
        // Height is a fixed fraction of the width; for a 1080 px screen at 3x density, cardW =
        // 1080 - 108 = 972 and cardH = 625.
        cardH = (int) (0.64306784F * cardW);
        //布局参数
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardW, cardH);
        layoutParams.leftMargin = ScreenUtils.dp2px(18);
        layoutParams.rightMargin = ScreenUtils.dp2px(18);
        // -1 is RelativeLayout.TRUE, centering the card in its parent.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mCard.setLayoutParams(layoutParams);

        WidgetController.setLayout(mRlCardView, location[0], location[1]);
    }

}
