/*
 * Step-by-step overlay over the home screen's privilege grid. Each guide() call shows the next tip
 * in a message box anchored to the grid's first cell. Steps 1 to 4 also mark one of the supplied
 * views, and step 5 highlights the grid's last cell. GuideHelper calls guide() for step 0, each
 * tap calls it again, and the call after step 5 hides the overlay.
 */
package com.valdavel.dit.guide;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavel.basiclibrary.utils.ConfigUtils;
import com.valdavel.basiclibrary.utils.ScreenUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.coupon.utils.CouponUtil;
import com.valdavel.dit.utils.UserUtils;

public class IndexPrivilegePageGuide extends AbstractGuide {

    private final String TAG = "IndexPrivilegePageGuide";
    private Context mContext;
    private ImageView mIvGuide;
    private View mGuideMsg;
    private TextView mTvMsg, mTvGuideBtn;
    private GridView mGridView;
    private ImageView mIvGuidePrimary;
    View view;

    private View[] mViews;
    /**
     * Index of the step about to be shown, from 0 to mGuideCount; it also indexes privilegeMsg, so
     * mGuideCount must stay within that array's 12 entries.
     */
    int msgHasShowCount;
    /**
     * Index into privilegeIc and the grid's children for the highlighted cell; stays 0 until step
     * 5 picks the last cell.
     */
    int icHasShowCount;
    int primaryShowcount;
    /**
     * Public and static, so changing it changes the step count for every instance.
     */
    public static int mGuideCount = 6;


    int[] privilegeMsg = {R.string.privilege_tips1, R.string.privilege_tips2,
            R.string.privilege_tips3, R.string.privilege_tips4,
            R.string.privilege_tips5, R.string.privilege_tips7,
            R.string.privilege_tips7, R.string.privilege_tips8,
            R.string.privilege_tips7, R.string.privilege_tips7,
            R.string.privilege_tips7, R.string.privilege_tips7
    };

    int[] privilegeIc = {R.mipmap.ic_privilege_guide1, R.mipmap.ic_privilege_guide2,
            R.mipmap.ic_privilege_guide3, R.mipmap.ic_privilege_guide1,
            R.mipmap.ic_privilege_guide5, R.mipmap.ic_privilege_guide6,
            R.mipmap.ic_privilege_guide7, R.mipmap.ic_privilege_guide8,
            R.mipmap.ic_privilege_guide8, R.mipmap.ic_privilege_guide8,
            R.mipmap.ic_privilege_guide8, R.mipmap.ic_privilege_guide8
    };
    int[] primaryIc = {R.mipmap.guide_primary1, R.mipmap.guide_primary2,
            R.mipmap.guide_primary3, R.mipmap.guide_primary4};

    public IndexPrivilegePageGuide(Context context, int layoutResID) {
        super(context);
        mContext = context;
        view = LayoutInflater.from(context).inflate(layoutResID, null);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                guide();
            }
        });
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        init();
    }

    private void init() {
        mIvGuide = (ImageView) view.findViewById(R.id.iv_privilege_guide);
        mGuideMsg = view.findViewById(R.id.ll_guide_msg);
        mTvMsg = (TextView) view.findViewById(R.id.tv_msg);
        mTvGuideBtn = (TextView) view.findViewById(R.id.tv_guide_btn);
        mIvGuidePrimary = (ImageView) view.findViewById(R.id.iv_primary);
    }

    /**
     * views needs at least 4 entries, one per marker step; both arguments are read only when
     * guide() runs.
     */
    public void setTargetView(GridView gridView, View[] views) {
        mGridView = gridView;
        mViews = views;
    }

    public void guide() {
        // Finishing happens only when a listener is set; without one the call returns and the
        // overlay stays on screen.
        if (msgHasShowCount == mGuideCount) {
            if (mOnHideListener != null) {
                setVisibility(View.GONE);
                mOnHideListener.onHide();
                ConfigUtils.setGuideShowing(false);
                // The context must be a FragmentActivity or this cast throws.
                CouponUtil.requestAllPromote((FragmentActivity) mContext);
            }
            return;
        } else {
            if (msgHasShowCount == 0) {
                // The first tip is prefixed with the user's name and a comma.
                String s = UserUtils.getName() + "," + mContext.getResources().getString(privilegeMsg[msgHasShowCount]);
                mTvMsg.setText(s);
            } else {
                mTvMsg.setText(mContext.getResources().getString(privilegeMsg[msgHasShowCount]));
            }
            showMsgLayout(10);
        }

        if (primaryShowcount == 4)
            mIvGuidePrimary.setVisibility(View.GONE);
        // Steps 1 to 4 place marker i at views[i], shifted 12 dp left and 10 dp up; at step 5 the
        // count is 4, so the line above hides the marker.
        if (primaryShowcount < 4 && msgHasShowCount >= 1) {
            int[] local = WidgetController.getLocation(mViews[primaryShowcount]);
            mIvGuidePrimary.setImageDrawable(mContext.getResources().getDrawable(primaryIc[primaryShowcount]));
            WidgetController.setLayout(mIvGuidePrimary, (local[0] - ScreenUtils.dip2px(mContext, 12)), (local[1] - ScreenUtils.dip2px(mContext, 10)));
            primaryShowcount++;
        }

        if (msgHasShowCount >= 5) {
            if (icHasShowCount == 0) {
                // Example: a grid of 8 items gives index 7, so privilegeIc[7] is drawn at child 7;
                // the index must be valid for both the icons and the visible children.
                icHasShowCount = mGridView.getCount() - 1;
            }
            mIvGuide.setImageDrawable(mContext.getResources().getDrawable(privilegeIc[icHasShowCount]));
            int[] location = WidgetController.getLocation(mGridView.getChildAt(icHasShowCount));
            WidgetController.setLayout(mIvGuide,
                    location[0] - ScreenUtils.dip2px(mContext, 10),
                    (location[1] + ScreenUtils.dip2px(mContext, 10)));
            // Moves the message box to 70 dp above the first cell, replacing the placement 10 dp
            // below made earlier in this call.
            showMsgLayout(-70);
            icHasShowCount++;
        }

        // The button label is picked by step: one for step 0, one for step 5 (the last before
        // closing), and one for the rest.
        if (msgHasShowCount == 0) {
            mTvGuideBtn.setText("好的");
        } else if (msgHasShowCount == 5) {
            mTvGuideBtn.setText("立即使用");
        } else {
            mTvGuideBtn.setText("下一项");
        }
        msgHasShowCount++;
    }

    private void showMsgLayout(int disHeight) {
        int[] location = WidgetController.getLocation(mGridView.getChildAt(0));
        // Offset from the first cell by 10 dp right and disHeight dp down; a negative disHeight
        // moves it up.
        WidgetController.setLayout(mGuideMsg,
                (location[0] + ScreenUtils.dip2px(mContext, 10)),
                (location[1] + ScreenUtils.dip2px(mContext, disHeight)));
    }

}
