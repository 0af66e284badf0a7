package com.valdavel.dit.membership.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.mbdata.MbGlobalData;
import com.valdavel.basiclibrary.mbdata.been.Membership;
import com.valdavel.dit.R;
import com.valdavel.dit.base.SimplePageActivity;
import com.valdavel.dit.membership.utils.MbDataUtils;

/**
 * The membership's levels, the user's own marked: the page of the upgrade ("成长升级"), or of the
 * membership whose id is given.
 */
public class MbGroupUpAc extends SimplePageActivity {
    public static final String EXTRA_MEMBERSHIP_ID = "membershipId";

    public static void start(Context context) {
        context.startActivity(new Intent(context, MbGroupUpAc.class));
    }

    public static void start(Context context, int membershipId) {
        context.startActivity(new Intent(context, MbGroupUpAc.class).putExtra(EXTRA_MEMBERSHIP_ID, membershipId));
    }

    @Override
    protected String pageTitle() {
        int id = getIntent().getIntExtra(EXTRA_MEMBERSHIP_ID, -1);
        if (MbGlobalData.memberships != null) {
            for (Membership membership : MbGlobalData.memberships) {
                if (membership.getMembershipId() == id && !TextUtils.isEmpty(membership.getName())) {
                    return membership.getName();
                }
            }
        }
        return "成长升级";
    }

    /** Opened before the membership home has fetched the levels: they are fetched here. */
    @Override
    protected void initView() {
        if (MbGlobalData.levels == null || MbGlobalData.levels.isEmpty()) {
            MbDataUtils.fetchLevels(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((TextView) findViewById(R.id.tv_page_text)).setText(pageText());
                        }
                    });
                }
            });
        }
    }

    @Override
    protected String pageText() {
        if (MbGlobalData.levels == null || MbGlobalData.levels.isEmpty()) {
            return "暂无会籍等级";
        }
        String current = ConfigCenter.getInstance().get("member_ship_no").getValue();
        StringBuilder text = new StringBuilder();
        for (Membership level : MbGlobalData.levels) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(level.getNo()).append(' ').append(level.getName() == null ? "" : level.getName());
            if (TextUtils.equals(current, level.getNo())) {
                text.append("（当前）");
            }
        }
        return text.toString();
    }
}
