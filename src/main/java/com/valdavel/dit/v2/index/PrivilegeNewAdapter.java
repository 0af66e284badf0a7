package com.valdavel.dit.v2.index;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdavel.basiclibrary.bean.index.Privilege;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.v2.HomeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's privilege pager: one page a privilege (picture, title, profile, a mark when it
 * was updated); a tap opens the privilege.
 */
public class PrivilegeNewAdapter extends PagerAdapter {
    private final Context context;
    private List<Privilege> data = new ArrayList<>();

    public PrivilegeNewAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Privilege> data) {
        this.data = data == null ? new ArrayList<Privilege>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Privilege privilege = data.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.item_index_privilege_page, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(privilege.getModel_title() != null
                ? privilege.getModel_title() : privilege.getTitle());
        ((TextView) view.findViewById(R.id.tv_profile)).setText(privilege.getModel_profile());
        if (privilege.isShowUpdate()) {
            ViewUtils.show(view.findViewById(R.id.tv_update));
        } else {
            ViewUtils.hide(view.findViewById(R.id.tv_update));
        }
        Glide.with(context).load(AmountFormatter2.getImageUrl(privilege.getModel_img()))
                .into((ImageView) view.findViewById(R.id.iv_img));
        view.setOnClickListener(v -> {
            if (!ViewUtils.isFastClick()) {
                HomeUtil.jumpPrivilegeClickType(context, privilege);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
