package com.valdavel.dit.v2.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.valdavel.dit.R;
import com.valdavel.dit.base.SimplePageActivity;
import com.valdavel.dit.v2.index.IndexAdapter;
import com.valdavel.dit.v2.index.bean.HomeModule;
import com.valdavel.dit.v2.index.util.HomeCach;

import java.util.TreeMap;

/**
 * All items of one module of the home page, opened from the module's title: the module kept from
 * the home's last reply gives its items (its model_data, or for a third-party module those that
 * its model_url answers now), shown one under another with the home's item adapter.
 */
public abstract class HomeModuleListActivity extends SimplePageActivity {
    /** The module's model_id in the home's reply. */
    protected abstract int modelId();

    protected abstract IndexAdapter<?> createAdapter();

    @Override
    protected void initView() {
        RecyclerView list = new RecyclerView(this);
        list.setId(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        final IndexAdapter<?> adapter = createAdapter();
        list.setAdapter(adapter);
        ((FrameLayout) findViewById(R.id.fl_content)).addView(list);
        final HomeModule module = HomeCach.getHomeModule(modelId());
        if (module == null) {
            return;
        }
        adapter.setData(module);
        if (!module.isIsThird()) {
            return;
        }
        send(module.getModel_url(), new TreeMap<String, String>(), new ResponseCallback() {
            @Override
            public void onSuccessCode() {
            }

            @Override
            public void onSuccessGetData(String json) {
                module.setData_list(json);
                adapter.setData(module);
            }

            @Override
            public void onNullData() {
            }

            @Override
            public void onErrorCode(String code, String message) {
            }
        });
    }
}
