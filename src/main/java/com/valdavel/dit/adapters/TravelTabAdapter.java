package com.valdavel.dit.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.events.TravelHomeDataEvent;
import com.valdavel.dit.fragments.TravelSearchOtherFragment;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.v2.index.PrivilegeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The travel home's list: its tabs (all privileges, or those of one travel type) and its privileges
 * section, which hosts TravelSearchOtherFragment and hands it the tab's privileges as a
 * TravelHomeDataEvent of type 3.
 */
public class TravelTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ROW_TABS = 0;
    private static final int ROW_PRIVILEGES = 1;

    private final BaseActivity activity;
    private final String[] tabTitles;
    private List<PrivilegeBean> privileges;
    private int selectedTab;
    private TravelSearchOtherFragment privilegeFragment;

    public TravelTabAdapter(BaseActivity activity) {
        this.activity = activity;
        this.tabTitles = activity.getResources().getStringArray(R.array.travel_home_tabs);
    }

    /** Marks the tab and shows its privileges (tab 0: all; tab n: those of travel type n). */
    public void selectTab(int tab) {
        selectedTab = tab < 0 || tab >= tabTitles.length ? 0 : tab;
        // The list view's refresh header comes first.
        notifyItemChanged(ROW_TABS + 1);
        if (privileges == null) {
            refresh();
        } else {
            postPrivileges();
        }
    }

    /** Fetches the travel privileges again and shows the selected tab's. */
    public void refresh() {
        activity.send(ApiClient.baseUrl + "/1.2/apptravel/listTravel", new TreeMap<String, String>(),
                new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        privileges = JSON.parseArray(data, PrivilegeBean.class);
                        postPrivileges();
                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                    }

                    @Override
                    public void onNullData() {
                        privileges = new ArrayList<>();
                        postPrivileges();
                    }
                });
    }

    private void postPrivileges() {
        List<PrivilegeBean> shown = new ArrayList<>();
        for (PrivilegeBean privilege : privileges) {
            if (selectedTab == 0 || privilege.getTravel_new_type() == selectedTab) {
                shown.add(privilege);
            }
        }
        RxBus.post(new TravelHomeDataEvent(3, shown), TravelHomeDataEvent.class);
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == ROW_TABS ? R.layout.item_travel_tabs : R.layout.item_travel_privileges;
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == ROW_TABS) {
            bindTabs((LinearLayout) holder.itemView.findViewById(R.id.ll_travel_tabs));
        } else if (privilegeFragment == null) {
            // The fragment goes into the row once the row is in the window (the commit runs later).
            privilegeFragment = new TravelSearchOtherFragment();
            activity.getFragmentManager().beginTransaction()
                    .replace(R.id.fl_travel_privileges, privilegeFragment).commitAllowingStateLoss();
        }
    }

    private void bindTabs(LinearLayout tabs) {
        tabs.removeAllViews();
        for (int i = 0; i < tabTitles.length; i++) {
            TextView tab = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_travel_tab, tabs, false);
            tab.setText(tabTitles[i]);
            tab.setSelected(i == selectedTab);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabs.addView(tab);
        }
    }
}
