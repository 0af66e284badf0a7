package com.valdavel.dit.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdavel.blsupport.db.chat.ChatDbHelper;
import com.valdavel.dit.R;
import com.valdavel.dit.beans.MsgBean;
import com.valdavel.dit.beans.NoticeBean;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.db.ChatBeanConverter;
import com.valdavel.dit.events.AtEvent;
import com.valdavel.dit.events.DisplayBottomEvent;
import com.valdavel.dit.events.SelectMsgEvent;
import com.valdavel.dit.ui.Direction;
import com.valdavel.dit.ui.Status;
import com.valdavel.dit.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a chat, oldest first: each row shows the sender, the message (or what kind it
 * is) and whether it is still being sent or failed. A long press on a row starts select mode
 * (ticks post SelectMsgEvent); a long press on another member's avatar mentions them (AtEvent).
 */
public class ChatMsgAdapter extends RecyclerView.Adapter<ChatMsgAdapter.Holder> {
    public final List<MsgBean> messages = new ArrayList<>();
    private boolean selectMode;

    static final class Holder extends RecyclerView.ViewHolder {
        final CheckBox select;
        final ImageView avatar;
        final TextView name;
        final TextView content;
        final TextView status;

        Holder(View view) {
            super(view);
            select = view.findViewById(R.id.cb_msg_select);
            avatar = view.findViewById(R.id.iv_msg_avatar);
            name = view.findViewById(R.id.tv_msg_name);
            content = view.findViewById(R.id.tv_msg_content);
            status = view.findViewById(R.id.tv_msg_status);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MsgBean bean = messages.get(position);
        boolean notice = bean instanceof NoticeBean;
        holder.avatar.setVisibility(notice ? View.GONE : View.VISIBLE);
        holder.name.setText(notice ? "" : bean.getUserName());
        holder.content.setText(ImageUrlUtils.getMsgText(bean));
        holder.status.setText(bean.getMsgStatus() == Status.SEND ? "发送中" : bean.getMsgStatus() == Status.FAILURE ? "发送失败" : "");
        if (!notice && bean.getUrl() != null && !bean.getUrl().isEmpty()) {
            Glide.with(holder.avatar.getContext()).load(ImageUrlUtils.getImageUrl(bean.getUrl()))
                    .error(R.mipmap.default_photo).into(holder.avatar);
        } else if (!notice) {
            Glide.with(holder.avatar.getContext()).load(R.mipmap.default_photo).into(holder.avatar);
        }
        holder.select.setOnCheckedChangeListener(null);
        holder.select.setVisibility(selectMode && !notice ? View.VISIBLE : View.GONE);
        holder.select.setChecked(bean.isChecked());
        holder.select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bean.setChecked(isChecked);
                RxBus.post(new SelectMsgEvent(bean, isChecked), SelectMsgEvent.class);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!selectMode) {
                    RxBus.post(new DisplayBottomEvent(), DisplayBottomEvent.class);
                }
                return true;
            }
        });
        holder.avatar.setOnLongClickListener(bean.getDirection() != Direction.LEFT ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RxBus.post(new AtEvent(bean), AtEvent.class);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void addMessage(MsgBean bean) {
        messages.add(bean);
    }

    public void addMessages(List<MsgBean> beans) {
        messages.addAll(beans);
    }

    /** Inserts older messages at index; tells how many. */
    public int insertMessages(int index, List<MsgBean> beans) {
        messages.addAll(index, beans);
        return beans.size();
    }

    /** The index of the message (by id), -1 when it is not shown. */
    public int indexOf(MsgBean bean) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i) == bean || (bean.getId() != null && bean.getId().equals(messages.get(i).getId()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The chat screens' message of one that the IM's sender or receiver posts: the shown one, given
     * the posted send state, when it is shown, else the posted one.
     */
    public MsgBean shown(com.valdavel.basiclibrary.bean.MsgBean posted) {
        MsgBean bean = ChatBeanConverter.toMsgBean(ChatDbHelper.toChatBean(posted));
        int index = indexOf(bean);
        if (index < 0) {
            return bean;
        }
        messages.get(index).setMsgStatus(bean.getMsgStatus());
        return messages.get(index);
    }

    /** Removes the message; tells where it was (-1 when it was not shown). */
    public int removeMessage(MsgBean bean) {
        int index = indexOf(bean);
        if (index >= 0) {
            messages.remove(index);
        }
        return index;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            for (MsgBean bean : messages) {
                bean.setChecked(false);
            }
        }
    }

    public void clear() {
        messages.clear();
    }

    public void release() {
        messages.clear();
        selectMode = false;
    }
}
