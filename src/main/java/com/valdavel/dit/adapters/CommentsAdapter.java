/*
 * Turns a list of Comment beans into rows for an AdapterView. Inflated rows are reused through a
 * ViewHolder kept in each row's tag. Each getView fills the avatar through Glide, the name, the
 * text (prefixed with the reply-to name when the comment targets another), the time, the hidden
 * marker and the auth type. It also attaches click and long-click listeners that hand the row's
 * Comment to listeners the caller sets, and an avatar tap that opens DiscoverUserActivity for the
 * author. setComments replaces the data and addComments appends to it. Neither calls
 * notifyDataSetChanged, so the caller must.
 */
package com.valdavel.dit.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.valdavel.dit.beans.Comment;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.widegts.VImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends BaseAdapter{

    private List<Comment> comments = new ArrayList<>();
    private Context context;
    private OnCommentClickListener clickListener;
    private OnCommentLongClickListener longClickListener;
    /**
     * Set once by the constructor. The hide marker appears only when this is true and the
     * comment's hideStatus is 1.
     */
    private boolean showHidden = false;

    public CommentsAdapter(Context context,boolean show) {
        this.context = context;
        showHidden = show;
    }

    public void setOnCommentClickListener(OnCommentClickListener listener){
        clickListener = listener;
    }
    public void setOnCommentLongClickListener(OnCommentLongClickListener listener){
        longClickListener = listener;
    }

    /**
     * Keeps the caller's list itself, so later addComments calls append into that same list. A
     * null list would fail in getCount.
     */
    public void setComments(List<Comment> comments){
        this.comments = comments;
    }

    /**
     * Appends in order and keeps existing rows. The held list must accept addAll.
     */
    public void addComments(List<Comment> comments){
        this.comments.addAll(comments);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // The first use of a row inflates it without a parent and stores its holder in the tag.
        // Reused rows read the holder back from that tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.comments_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        Comment comment = comments.get(position);
        Glide.with(context)
                .load(ImageUrlUtils.getImageUrl(comment.getFromUserAvatar()))
                .error(R.mipmap.default_photo)
                .into(holder.ivIcon);
        // String concatenation turns a null nickname into the text "null" instead of passing null.
        holder.tvName.setText(""+comment.getFromUserNickname());

        // An empty or null targetCommentId shows the text alone. Otherwise the reply-to name is
        // prefixed, so to-nickname "x" with comment "ok" shows "回复 x:ok".
        if (TextUtils.isEmpty(comment.getTargetCommentId())){
            holder.tvReply.setText(comment.getComment());
        } else{
            holder.tvReply.setText("回复 "+comment.getToUserNickname() + ":"+comment.getComment());
        }
        holder.tvTime.setText(comment.getReplyTime());

        // The listeners are replaced on every bind, so a recycled row reports the item at its
        // current position. The item is read from the list held at click time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    clickListener.onCommentClick(comments.get(position));
                }
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null){
                    longClickListener.onCommentLongClick(comments.get(position));
                }
                // Returning false leaves the long press unconsumed, so the row's click listener
                // can also fire when the finger lifts.
                return false;
            }
        });

        // Both branches set the visibility, so a recycled row never keeps the previous comment's
        // marker.
        if (comment.getHideStatus() == 1 && showHidden){
            holder.hideFlag.setVisibility(View.VISIBLE);
        }else {
            holder.hideFlag.setVisibility(View.GONE);
        }

        holder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile opens only when ViewUtils.isFastClick returns false. The author id
                // is passed as a string through concatenation.
                if (!com.valdavel.dit.common.utils.ViewUtils.isFastClick()){
                    Intent intent = new Intent(context, DiscoverUserActivity.class);
                    intent.putExtra("nickName",comments.get(position).getFromUserNickname());
                    intent.putExtra("id",""+comments.get(position).getFromUser());
                    context.startActivity(intent);
                }
            }
        });

        holder.ivIcon.setvType(comment.getAuthType());

        return convertView;
    }

    /**
     * The fields are filled by the generated binder when the constructor calls ButterKnife.bind.
     */
    static class ViewHolder {
        @Bind(R.id.iv_icon)
        VImageView ivIcon;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_reply)
        TextView tvReply;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.iv_hide_flag)
        View hideFlag;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the Comment at the tapped row's position.
     */
    public interface OnCommentClickListener{
        public void onCommentClick(Comment comment);
    }
    public interface OnCommentLongClickListener{
        public void onCommentLongClick(Comment comment);
    }
}
