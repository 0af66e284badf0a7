package com.valdavel.dit.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.adapters.MomentAdapter;
import com.valdavel.dit.base.SimplePageActivity;
import com.valdavel.dit.beans.Discover;
import com.valdavel.dit.data.DiscoverRepository;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/** A topic's page (extra topicdetail: the topic's id): its moments, newest first, titled with the topic. */
public class TopicDetailActivity extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        return "话题";
    }

    @Override
    protected void onCreateView() {
        super.onCreateView();
        View page = View.inflate(this, R.layout.activity_topic_detail, (ViewGroup) findViewById(R.id.fl_content));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_moments);
        list.setLayoutManager(new LinearLayoutManager(this));
        final MomentAdapter adapter = new MomentAdapter(this, false);
        list.setAdapter(adapter);
        DiscoverRepository.getDiscovers(getIntent().getStringExtra("topicdetail"), getClass().getSimpleName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Discover>>() {
                    @Override
                    public void call(List<Discover> discovers) {
                        if (discovers != null && !discovers.isEmpty()) {
                            ((TextView) findViewById(R.id.tv_title)).setText("#" + discovers.get(0).getTopicName() + "#");
                            adapter.addDiscovers(discovers);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
}
