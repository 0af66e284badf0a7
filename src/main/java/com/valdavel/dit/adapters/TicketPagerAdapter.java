package com.valdavel.dit.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import com.valdavel.dit.beans.ProductItem;

import java.util.List;

/** The plane tickets' pages: each ticket's booking page gets its ticket id and the offered product. */
public class TicketPagerAdapter extends FragmentPagerAdapter {
    private final List<String> ticketIds;
    private final List<Fragment> fragments;
    private final List<ProductItem> items;

    public TicketPagerAdapter(FragmentManager fm, List<String> ticketIds, List<Fragment> fragments, List<ProductItem> items) {
        super(fm);
        this.ticketIds = ticketIds;
        this.fragments = fragments;
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment.getArguments() == null) {
            Bundle args = new Bundle();
            args.putString("ticket_id", ticketIds.get(position));
            args.putParcelable("productItem", items == null || items.size() <= position ? null : items.get(position));
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
