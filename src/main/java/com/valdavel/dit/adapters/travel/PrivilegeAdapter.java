package com.valdavel.dit.adapters.travel;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.valdavel.basiclibrary.bean.index.Privilege;
import com.valdavel.dit.v2.HomeUtil;
import com.valdavel.dit.v2.index.PrivilegeBean;
import com.valdavel.dit.v2.index.PrivilegeGridAdapter;

import java.util.ArrayList;
import java.util.List;

/** The travel privileges, nine (three by three) a page; a tap opens the privilege (HomeUtil). */
public class PrivilegeAdapter extends PagerAdapter {
    static final int PAGE_SIZE = 9;
    private final Context context;
    private final List<Privilege> privileges = new ArrayList<>();

    public PrivilegeAdapter(Context context) {
        this.context = context;
    }

    public void setPrivileges(List<PrivilegeBean> list) {
        privileges.clear();
        privileges.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (privileges.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView grid = new GridView(context);
        grid.setNumColumns(3);
        PrivilegeGridAdapter adapter = new PrivilegeGridAdapter(context);
        adapter.setData(privileges.subList(position * PAGE_SIZE, Math.min(privileges.size(), (position + 1) * PAGE_SIZE)));
        adapter.setListener((view, bean, pos) -> HomeUtil.jumpPrivilegeClickType(context, bean));
        grid.setAdapter(adapter);
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
