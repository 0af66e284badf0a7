package com.valdavel.dit.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.valdavel.dit.base.SimplePageActivity;
import com.valdavel.dit.beans.Discover;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.data.DiscoverRepository;
import com.valdavel.dit.events.ReportIgnoreEvent;
import com.valdavel.dit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A manager's page of the reported moments (the club's menu, for an essay manager): who reported
 * whose moment and why; a tap opens the moment from the reports (comefrom 2), where it is ignored,
 * hidden, blocked or deleted; each such ReportIgnoreEvent reloads the list.
 */
public class ClaimsActivity extends SimplePageActivity {
    private final List<Discover> reported = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Subscription subscription;
    private Subscription loadSubscription;

    @Override
    protected String pageTitle() {
        return "审核";
    }

    @Override
    protected void onCreateView() {
        super.onCreateView();
        adapter = showList(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Discover discover = reported.get(position);
                Intent intent = new Intent(ClaimsActivity.this, MomentDetailActivity.class);
                intent.putExtra("id", discover.getId());
                intent.putExtra("authtype", discover.getAuthType());
                intent.putExtra("comefrom", 2);
                startActivity(intent);
            }
        });
        subscription = RxBus.observe(ReportIgnoreEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ReportIgnoreEvent>() {
                    @Override
                    public void call(ReportIgnoreEvent event) {
                        load();
                    }
                });
        load();
    }

    private void load() {
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        loadSubscription = DiscoverRepository.getReported(getClass().getSimpleName()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Discover>>() {
                    @Override
                    public void call(List<Discover> discovers) {
                        reported.clear();
                        adapter.clear();
                        if (discovers != null) {
                            reported.addAll(discovers);
                            for (Discover d : discovers) {
                                adapter.add(d.getReportNickname() + " 举报 " + d.getNickname() + "：" + d.reportTypeFlagStr
                                        + "\n" + d.getContent());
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

    @Override
    protected void onDestroy() {
        subscription.unsubscribe();
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
