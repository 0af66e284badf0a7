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
import com.valdavel.dit.utils.ToastUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A topic's page (extra topicdetail: the topic's id): its moments, newest first, titled with the
 * topic. A member's page is the same list of that member's moments.
 */
public class TopicDetailActivity extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        return "话题";
    }

    /** The moments' field that the page lists by. */
    protected String field() {
        return "topicId";
    }

    protected String value() {
        return getIntent().getStringExtra("topicdetail");
    }

    /** The moments arrived (not empty): the title becomes the topic. */
    protected void onLoaded(List<Discover> discovers) {
        ((TextView) findViewById(R.id.tv_title)).setText("#" + discovers.get(0).getTopicName() + "#");
    }

    @Override
    protected void onCreateView() {
        super.onCreateView();
        View page = View.inflate(this, R.layout.activity_topic_detail, (ViewGroup) findViewById(R.id.fl_content));
        RecyclerView list = page.findViewById(R.id.rv_moments);
        list.setLayoutManager(new LinearLayoutManager(this));
        final MomentAdapter adapter = new MomentAdapter(this, false);
        list.setAdapter(adapter);
        DiscoverRepository.getDiscovers(field(), value(), getClass().getSimpleName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Discover>>() {
                    @Override
                    public void call(List<Discover> discovers) {
                        if (discovers != null && !discovers.isEmpty()) {
                            onLoaded(discovers);
                            adapter.addDiscovers(discovers);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.show("加载失败");
                    }
                });
    }
}
