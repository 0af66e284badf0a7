package com.valdavel.dit.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.alibaba.fastjson.JSON;
import com.valdavel.dit.base.SimplePageActivity;
import com.valdavel.dit.beans.HotTopic;
import com.valdavel.dit.data.DiscoverRepository;
import com.valdavel.dit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/** The hot topics page that the moments' header opens: the server's topics, a tap opens the topic's moments. */
public class TopicActivity extends SimplePageActivity {
    private final List<HotTopic> topics = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected String pageTitle() {
        return "热门话题";
    }

    @Override
    protected void onCreateView() {
        super.onCreateView();
        adapter = showList(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TopicActivity.this, TopicDetailActivity.class);
                intent.putExtra("topicdetail", topics.get(position).getId());
                startActivity(intent);
            }
        });
        DiscoverRepository.getHotTopics(getClass().getSimpleName()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String json) {
                        List<HotTopic> found = json == null ? null : JSON.parseArray(json, HotTopic.class);
                        if (found != null) {
                            topics.addAll(found);
                            for (HotTopic topic : found) {
                                adapter.add("#" + topic.getTopicName() + "#");
                            }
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
