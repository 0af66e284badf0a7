/*
 * Compound card view that inflates black_magic_card into itself and fills three ImageTextLayout
 * children from string lists. Every constructor runs initView, so the children are found however
 * the view is created, and setData then hands each list to its matching child.
 */
package com.valdavel.dit.v2.widegts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.valdavel.dit.R;

import java.util.List;

public class BlackMagicCard extends RelativeLayout {
    ImageTextLayout ITLBefore, ITLAfter, ITLName;
    private List<String> beforeNum, afterNum, nameStr;
    private View root;

    public BlackMagicCard(Context context) {
        super(context);
        initView();
    }

    public BlackMagicCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BlackMagicCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // inflating with this as root already attaches the layout and returns this view
        root = LayoutInflater.from(getContext()).inflate(R.layout.black_magic_card, this);
        // These lookups expect the layout to define itl_before, itl_after and itl_name;
        // findViewById returns null for a missing id.
        ITLBefore = findViewById(R.id.itl_before);
        ITLAfter = findViewById(R.id.itl_after);
        ITLName = findViewById(R.id.itl_name);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so it runs at most once.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    public void setData(List<String> beforeNum, List<String> afterNum, List<String> nameStr) {
        ITLBefore.setData(beforeNum);
        ITLAfter.setData(afterNum);
        ITLName.setData(nameStr);
        // Requests a redraw of the card after the children receive their data.
        invalidate();
    }

}
