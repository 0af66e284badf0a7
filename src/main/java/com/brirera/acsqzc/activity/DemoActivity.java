package com.brirera.acsqzc.activity;

import app.seeding.core.activity.BaseActivity2;
import app.seeding.core.activity.ScrollListener;
import app.seeding.core.adapter.DemoAdapter;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.samoneasyrecyclerview.SamonEasyRecyclerView;
import com.brirera.acsqzc.widget.ScrollInterceptScrollView;

import java.util.ArrayList;
import java.util.List;

public class DemoActivity extends BaseActivity2 {
    public SamonEasyRecyclerView recyclerView;
    public DemoAdapter adapter;
    public ScrollInterceptScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        recyclerView = findViewById(R.id.recyclerView);
        scrollView = findViewById(R.id.scrollView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DemoAdapter(this);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void setupScrollListener() {
        scrollView.setOnScrollListener(new ScrollListener(this));
    }

    private void loadData(){
        List<String> list = new ArrayList<>();
        for(int i =0 ;i<50;i++){
            list.add(i+"");
        }
        adapter.addAll(list);

    }
}
