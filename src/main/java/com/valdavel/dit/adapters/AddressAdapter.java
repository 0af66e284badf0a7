package com.valdavel.dit.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.activities.AddressEditActivity;
import com.valdavel.dit.activities.AddressManageActivity;
import com.valdavel.dit.beans.AddressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's addresses: receiver, phone, area and street, the default mark. A row is chosen by a
 * tap; its buttons make it the default, open it in the editor or delete it.
 */
public class AddressAdapter extends BaseAdapter {
    public interface OnAddressActionListener {
        void onSelect(AddressInfo addressInfo);

        void onDelete(AddressInfo addressInfo);

        void onSetDefault(AddressInfo addressInfo);
    }

    private final List<AddressInfo> addresses = new ArrayList<>();
    private OnAddressActionListener listener;

    public void setListener(OnAddressActionListener listener) {
        this.listener = listener;
    }

    public void setData(List<AddressInfo> data) {
        addresses.clear();
        if (data != null) {
            addresses.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public AddressInfo getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        final AddressInfo info = addresses.get(position);
        ((TextView) view.findViewById(R.id.tv_address_name)).setText(info.getName() + "  " + info.getPhone());
        ((TextView) view.findViewById(R.id.tv_address_detail)).setText(info.getArea() + info.getAddress());
        CheckBox isDefault = view.findViewById(R.id.cb_address_default);
        isDefault.setChecked(info.isAddrDefault());
        isDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (AddressInfo other : addresses) {
                    other.setAddrDefault(other == info);
                }
                notifyDataSetChanged();
                listener.onSetDefault(info);
            }
        });
        view.findViewById(R.id.tv_address_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) parent.getContext();
                activity.startActivityForResult(new Intent(activity, AddressEditActivity.class)
                        .putExtra("add", false).putExtra("AddressInfo", info), AddressManageActivity.REQUEST_ADD);
            }
        });
        view.findViewById(R.id.tv_address_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(info);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelect(info);
            }
        });
        return view;
    }
}
