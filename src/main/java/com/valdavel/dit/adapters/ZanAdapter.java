/*
 * Shows a list of ZanBean entries, each row with the sender's avatar, nickname and time. Rows
 * reuse a holder stored in the view tag. Avatars load through Glide from a formatted URL, with a
 * default image on failure. Tapping an avatar opens DiscoverUserActivity for that sender unless
 * the tap is rejected as a fast double click.
 */
package com.valdavel.dit.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.DiscoverUserActivity;
import com.valdavel.dit.beans.ZanBean;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.widegts.VImageView;

import java.util.ArrayList;
import java.util.List;

public class ZanAdapter extends BaseAdapter {
    private  Context context;
    /**
     * Starts empty, so getCount is 0 until setZans or addZans supplies entries.
     */
    private List<ZanBean> zans=new ArrayList<>();
    private OnZanItemClickListener itemClickListener;
    private OnZanAvatarClickListener avatarClickListener;

    public ZanAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(OnZanItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setAvatarClickListener(OnZanAvatarClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }

    /**
     * Stores the caller's list itself and does not notify the view, so the caller has to refresh
     * the list afterwards.
     */
    public void setZans(List<ZanBean> zans) {
        this.zans = zans;
    }

    /**
     * Appends into whatever list is current, which may be the caller's list passed to setZans.
     */
    public void addZans(List<ZanBean> zans) {
        this.zans.addAll(zans);
    }

    @Override
    public int getCount() {
        return zans.size();
    }

    @Override
    public Object getItem(int i) {
        return zans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.zans_item,null);
            holder=new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }

        final ZanBean bean=zans.get(position);

        // The head URL goes through ImageUrlUtils.formatImageUrl before Glide loads it. If the
        // load fails, the default empty photo is shown instead.
        Glide.with(context)
                .load(ImageUrlUtils.formatImageUrl(bean.getFromUserHeadUrl()))
                .error(R.mipmap.default_empty_photo)
                .into(holder.ivIcon);

        // Concatenating with an empty string turns a null nickname into the text null instead of
        // failing on a null value.
        holder.tvName.setText(""+bean.getFromUserNickname());
        holder.tvTime.setText(bean.getTime());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Returning false leaves the long press unconsumed, so it is handled as if no long-click
        // listener took it.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        //头像点击事件
        holder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening is skipped whenever ViewUtils.isFastDoubleClick returns true.
                if (!ViewUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(context, DiscoverUserActivity.class);
                    intent.putExtra("nickName", zans.get(position).getFromUserNickname());
                    // The id is put as a String by appending an empty string, so the receiving
                    // side reads the extra "id" as text, not as a number.
                    intent.putExtra("id", zans.get(position).getFromUserId()+"");
                    context.startActivity(intent);
                }
            }
        });

        // The auth type is set on every bind, so a reused row shows the current entry's value
        // rather than the previous one.
        holder.ivIcon.setvType(bean.getAuthType());
        return view;
    }


    static class ViewHolder{
        @Bind(R.id.iv_icon)
        VImageView ivIcon;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_time)
        TextView tvTime;
        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

    public interface OnZanItemClickListener {
        void onZanItemClick(ZanBean bean);
    }

    public interface OnZanAvatarClickListener {
        void onZanAvatarClick(ZanBean bean);
    }
}
