/*
 * Splits a list of privileges into pages of at most eight entries, shown as four-column grids in a
 * view pager. setData builds one GridView per page and makes the pager rebuild every page.
 * instantiateItem gives each page a grid adapter over its slice of the list. A click on a
 * privilege that is shown opens it; otherwise a dialog over the whole list is shown. Page count,
 * grid count and slicing all follow the same eight-per-page rule, so they must change together.
 */
package com.valdavel.dit.finance.own.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.valdavel.basiclibrary.bean.index.Privilege;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.utils.PrivilegeDialogUtil;
import com.valdavel.dit.v2.HomeUtil;
import com.valdavel.dit.v2.index.PrivilegeGridAdapter;
import com.valdavel.dit.v2.index.util.HomeCach;

import java.util.ArrayList;
import java.util.List;

public class OwnPrivilegeAdapter extends PagerAdapter {
    private List<Privilege> data;
    private List<GridView> gridViews = new ArrayList<>();
    private Context mContext;

    public OwnPrivilegeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The old grids are hidden and dropped before new ones are made, so a changed page count never
     * reuses a stale grid. The grid count equals getCount: 16 items give 2 grids, and 17 give 3.
     */
    public void setData(List<Privilege> data) {
        this.data = data;
        if (gridViews != null && gridViews.size() > 0) {
            for (GridView view : gridViews) {
                ViewUtils.hide(view);
            }
            gridViews.clear();
        }
        gridViews = new ArrayList<>();
        //如果是类型数据的分类刚好是8的倍数
        if (data.size() % 8 == 0) {
            for (int index = 0; index < data.size() / 8; index++) {
                GridView gridView = new GridView(mContext);
                gridView.setNumColumns(4);
                gridViews.add(gridView);
            }
        } else {
            for (int i = 0; i < data.size()/8+1; i++) {
                GridView gridView = new GridView(mContext);
                gridView.setNumColumns(4);
                gridViews.add(gridView);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // This is the ceiling of size/8, and zero for null or empty data.
        return data != null&&data.size()!=0  ? (data.size() % 8 == 0 ? data.size() / 8 : (data.size() / 8) + 1) : 0;
    }
    /**
     * Counts how many page lookups after the last notifyDataSetChanged still report their page as
     * changed.
     */
    private int mChildCount = 0;
    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }
    @Override
    public int getItemPosition(Object object)   {
        if ( mChildCount > 0) {
            mChildCount --;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the page's own grid; until setData replaces the grids it stays in gridViews
        // and is reused if the page is instantiated again.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView grid = gridViews.get(position);
        PrivilegeGridAdapter adapter = new PrivilegeGridAdapter(mContext);
        // start is the exclusive end of this page's slice. For 19 items, page 0 ends at 8, page 1
        // ends at 16, and the last page ends at 2*8+3 = 19. For 16 items, page 1 ends at 16. For 5
        // items, page 0 ends at 5.
        int start = data.size() % 8 == 0 ? (position + 1) * 8 : data.size() < 8 ? data.size() : position < getCount() - 1 ? (position + 1) * 8 : position * 8 + data.size() % 8;
        adapter.setData(data.subList(position * 8, start));
        grid.setAdapter(adapter);
        container.addView(grid);
        adapter.setListener(new PrivilegeGridAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, Privilege bean, int pos) {
                if (bean != null) {
                    TextView tvPopInfo = (TextView) view.findViewById(R.id.tv_pop_info);
                    //如果是显示更新的，点击之后设置已经显示了消息
                    if (bean.isShowUpdate() && bean.isMsgIsShow()) {
                        bean.setShowUpdate(false);
                        // The whole list, not only the clicked entry, is handed to the cache after
                        // the flag is cleared.
                        HomeCach.saveOwnFinanceAllPrivileges(data);
                        tvPopInfo.setVisibility(View.GONE);
                    }
                    if (bean.isShow()) {
                        HomeUtil.jumpPrivilegeClickType(mContext, bean);
                    } else {//未开通权益
                        // The dialog receives the full privilege list, not just the clicked entry.
                        PrivilegeDialogUtil.show(mContext, data);
                    }
                }
            }
        });
        return gridViews.get(position);
    }
}
