package com.valdavel.dit.v2.index;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdavel.basiclibrary.bean.index.Privilege;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.dit.R;
import com.valdavel.dit.v2.HomeUtil;

/** The privileges module of the home page: picture and title; a tap opens the privilege. */
public class IndexPrivilegeAdapter extends IndexAdapter<Privilege> {
    public IndexPrivilegeAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<Privilege> itemType() {
        return Privilege.class;
    }

    @Override
    protected int itemLayout() {
        return R.layout.index_privilege_item;
    }

    @Override
    protected void bind(View view, final Privilege item) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.getTitle());
        Glide.with(mContext).load(AmountFormatter2.getImageUrl(item.getModel_img())).error(R.mipmap.default_empty_photo)
                .into((ImageView) view.findViewById(R.id.iv_img));
        view.setOnClickListener(v -> HomeUtil.jumpPrivilegeClickType(mContext, item));
    }
}
