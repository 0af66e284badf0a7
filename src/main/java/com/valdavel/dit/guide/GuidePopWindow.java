/*
 * Full-screen transparent popup that hosts one AbstractGuide and closes when the guide reports it
 * has hidden. For the privilege guide it also posts an IndexPrivilegeGuideDismissEvent on the
 * event bus after dismissing.
 */
package com.valdavel.dit.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.dit.R;
import com.valdavel.dit.events.IndexPrivilegeGuideDismissEvent;

public class GuidePopWindow extends PopupWindow {

    private final String TAG = "GuidePopWindow";
    private AbstractGuide mGuide;
    private Context mContext;

    public GuidePopWindow(Context context, AbstractGuide guide) {
        super(context);
        mContext = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
        // Not focusable but touchable, so taps reach the guide view inside.
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(false);
        mGuide = guide;
        setContentView(mGuide);
        mGuide.setOnHideListener(new AbstractGuide.OnHideListener() {
            @Override
            public void onHide() {
                dismiss();
                // Only the privilege guide announces its dismissal; other guides just close the
                // window.
                if(mGuide instanceof IndexPrivilegePageGuide){
                    EventBus.post(new IndexPrivilegeGuideDismissEvent(),IndexPrivilegeGuideDismissEvent.class);
                }
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Guides set themselves GONE before calling onHide, so this restores visibility each time
        // the window is shown.
        mGuide.setVisibility(View.VISIBLE);
    }
}
