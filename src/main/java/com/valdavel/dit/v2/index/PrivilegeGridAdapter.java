package com.valdavel.dit.v2.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavel.basiclibrary.bean.index.Privilege;
import com.valdavel.dit.R;
import com.valdavel.dit.utils.ImageLoaderManager;
import com.valdavel.dit.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

/** One page of the privileges grid: icon and title, the "new" mark while an update is unseen; taps go to the listener. */
public class PrivilegeGridAdapter extends BaseAdapter {
    /** Told the tapped privilege (null when the cell holds none). */
    public interface onItemClickListener {
        void onItemClick(View view, Privilege bean, int pos);
    }

    private final Context mContext;
    private final List<Privilege> data = new ArrayList<>();
    private onItemClickListener listener;

    public PrivilegeGridAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<? extends Privilege> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Privilege getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_privilege_grid, parent, false);
        final Privilege bean = data.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.getModel_title());
        ImageLoaderManager.getInstance().displayImage(ImageUrlUtils.getImageUrl(bean.getModel_img()),
                (ImageView) view.findViewById(R.id.iv_icon));
        view.findViewById(R.id.tv_pop_info).setVisibility(bean.isShowUpdate() && bean.isMsgIsShow() ? View.VISIBLE : View.GONE);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(view, bean, position);
            }
        });
        return view;
    }
}
