package com.valdavel.dit.membership.widegts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valdavel.dit.R;

/** The membership invitation bar; its text depends on the page it is on (type 2: the mine page). */
public class MbInviteLayout extends TextView {
    private int type;

    public MbInviteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
        setText(getResources().getString(type == 2 ? R.string.mb_invite_mine : R.string.mb_invite));
    }

    public int getType() {
        return type;
    }
}
