package com.valdavel.dit.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.valdavel.basiclibrary.adapter.BaseRecyclerAdapter;
import com.valdavel.basiclibrary.adapter.BaseViewHolder;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.beans.MineAdapterBean;

/**
 * The mine page's list: entries with a title, a second title at the right and a red point, and
 * the spacers between groups (a bean's view kind: 1 a gap, 2 a group's edge, 3 a line).
 */
public class MineAdapter extends BaseRecyclerAdapter<MineAdapterBean> {
    private final Context context;

    public MineAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).getViewType();
    }

    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case 1:
                return R.layout.item_mine_gap;
            case 2:
                return R.layout.item_mine_edge;
            case 3:
                return R.layout.item_mine_line;
            default:
                return R.layout.item_mine_entry;
        }
    }

    @Override
    public void convert(BaseViewHolder holder, MineAdapterBean data, int position) {
        if (data.getViewType() != 0) {
            return;
        }
        holder.setText(R.id.tv_title, data.getTitle());
        holder.setText(R.id.tv_pro_title, TextUtils.isEmpty(data.getProTitle()) ? "" : data.getProTitle());
        if (data.isShowRedPoint()) {
            ViewUtils.show(holder.getView(R.id.view_red_point));
        } else {
            ViewUtils.hide(holder.getView(R.id.view_red_point));
        }
    }
}
