package com.valdavel.dit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.beans.PassengerBean;

import java.util.List;

/**
 * The user's passengers: name, card type and number, a tick to pick one for the ticket; a tap edits
 * the passenger, a long press offers to delete it. Without listeners (a ticket's passenger list)
 * the rows only show.
 */
public class PassengerAdapter extends BaseAdapter {
    public interface OnItemClickListener2 {
        void onItemClick(PassengerBean passengerBean, int position);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(PassengerBean passengerBean, int position, boolean checked);
    }

    public interface OnDeleteListener {
        void onDelete(PassengerBean passengerBean);
    }

    private final Context context;
    private final List<PassengerBean> passengers;
    private OnItemClickListener2 itemClickListener;
    private OnCheckedChangeListener checkedChangeListener;
    private OnDeleteListener deleteListener;

    public PassengerAdapter(Context context, List<PassengerBean> passengers) {
        this.context = context;
        this.passengers = passengers;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        itemClickListener = listener;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    @Override
    public int getCount() {
        return passengers.size();
    }

    @Override
    public PassengerBean getItem(int position) {
        return passengers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_passenger, parent, false);
        final PassengerBean passenger = passengers.get(position);
        ((TextView) view.findViewById(R.id.tv_passenger_name)).setText(passenger.getName());
        ((TextView) view.findViewById(R.id.tv_passenger_card)).setText(
                (passenger.getTypeName() == null ? "" : passenger.getTypeName() + " ") + passenger.getIdentityCard());
        CheckBox check = view.findViewById(R.id.cb_passenger);
        check.setVisibility(checkedChangeListener == null ? View.GONE : View.VISIBLE);
        check.setOnClickListener(null);
        check.setChecked(passenger.isCheaked());
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedChangeListener.onCheckedChanged(passenger, position, ((CheckBox) v).isChecked());
            }
        });
        view.setOnClickListener(itemClickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(passenger, position);
            }
        });
        view.setOnLongClickListener(deleteListener == null ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deleteListener.onDelete(passenger);
                return true;
            }
        });
        return view;
    }
}
