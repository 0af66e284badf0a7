package com.valdavel.dit.air.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.air.bean.AirPassengerBen;

import java.util.List;

/** The passengers to choose from: each with its check, name, hidden certificate number, age tag and edit button. */
public class SelectPassengerAdapter extends RecyclerView.Adapter<SelectPassengerAdapter.Holder> {
    private final List<AirPassengerBen> passengers;
    private final PassengerActionListener listener;

    public interface PassengerActionListener {
        void onEditClick(int passengerPosition);

        void onItemClick(int position);
    }

    public SelectPassengerAdapter(List<AirPassengerBen> passengers, PassengerActionListener listener) {
        this.passengers = passengers;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.air_item_select_passenger, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        AirPassengerBen passenger = passengers.get(position);
        holder.cbCheck.setChecked(passenger.isListItemCheck);
        holder.tvName.setText(passenger.getName());
        holder.tvCert.setText(passenger.hideCurdNum);
        holder.tvTag.setText(passenger.isBaby ? "婴儿" : passenger.isChild ? "儿童" : "成人");
        holder.itemView.setOnClickListener(v -> listener.onItemClick(position));
        holder.tvEdit.setOnClickListener(v -> listener.onEditClick(position));
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox cbCheck;
        final TextView tvName;
        final TextView tvCert;
        final TextView tvTag;
        final View tvEdit;

        Holder(View itemView) {
            super(itemView);
            cbCheck = itemView.findViewById(R.id.cb_check);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCert = itemView.findViewById(R.id.tv_cert);
            tvTag = itemView.findViewById(R.id.tv_tag);
            tvEdit = itemView.findViewById(R.id.tv_edit);
        }
    }
}
