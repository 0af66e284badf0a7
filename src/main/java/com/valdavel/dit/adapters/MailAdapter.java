package com.valdavel.dit.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdavel.basiclibrary.utils.DateUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.beans.OfficialBean;

import java.util.ArrayList;
import java.util.List;

/** The mailbox's messages, newest first as the server pages them: title, text and date. */
public class MailAdapter extends RecyclerView.Adapter<MailAdapter.Holder> {
    private final Context context;
    private final List<OfficialBean> data = new ArrayList<>();

    public MailAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the messages (null clears them). */
    public void setData(List<OfficialBean> messages) {
        data.clear();
        addData(messages);
    }

    /** Appends a further page. */
    public void addData(List<OfficialBean> messages) {
        if (messages != null) {
            data.addAll(messages);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_mail, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        OfficialBean message = data.get(position);
        holder.title.setText(message.getTitle());
        holder.content.setText(message.getContent());
        holder.time.setText(DateUtils.format(DateUtils.PATTERN_ORDER_TIME, message.getCreated()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView time;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            content = itemView.findViewById(R.id.tv_content);
            time = itemView.findViewById(R.id.tv_time);
        }
    }
}
