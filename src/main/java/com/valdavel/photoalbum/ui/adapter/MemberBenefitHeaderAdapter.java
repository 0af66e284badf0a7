package com.valdavel.photoalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valdavel.photoalbum.R;

import java.util.List;

/**
 * The membership cards of the gallery, one picture each.
 */
public class MemberBenefitHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Integer> cards;
    private final int layoutId;

    public MemberBenefitHeaderAdapter(Context context, List<Integer> cards, int layoutId) {
        this.context = context;
        this.cards = cards;
        this.layoutId = layoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView card = holder.itemView.findViewById(R.id.iv_card);
        card.setImageResource(cards.get(position));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }
}
