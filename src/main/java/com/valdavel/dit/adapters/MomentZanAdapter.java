package com.valdavel.dit.adapters;

import android.content.Context;

import com.valdavel.dit.beans.ZanBean;

/** The praises of the user's moments. */
public class MomentZanAdapter extends MomentNoticeAdapter<ZanBean> {
    public MomentZanAdapter(Context context) {
        super(context, ZanBean.class);
    }

    @Override
    void bind(Holder holder, ZanBean zan) {
        show(holder, zan.getFromUserHeadUrl(), zan.getFromUserNickname(), "赞了你的动态", zan.getTime(), zan.getAuthType());
    }
}
