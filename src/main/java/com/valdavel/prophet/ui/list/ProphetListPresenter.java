package com.valdavel.prophet.ui.list;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdavel.componentservice.router.Router;
import com.valdavel.framework.base.BasePresenter;
import com.valdavel.prophet.data.ProphetDataRepositories;
import com.valdavel.prophet.data.bean.ForecastSimpleVo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Pages both lists: page 1 replaces a list, a later page adds to it; the view is shown the whole
 * list each time.
 */
public class ProphetListPresenter extends BasePresenter<ProphetListContract.View> implements ProphetListContract.Presenter {
    private final ProphetDataRepositories repositories = ProphetDataRepositories.getInstance();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<ForecastSimpleVo> all = new ArrayList<>();
    private final List<ForecastSimpleVo> mine = new ArrayList<>();

    @Override
    public void loadAllProphets(boolean canJoin, final int page) {
        disposables.add(repositories.allProphecyList(canJoin, page).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ForecastSimpleVo>>() {
                    @Override
                    public void accept(List<ForecastSimpleVo> list) {
                        merge(all, list, page);
                        if (getView() != null) {
                            getView().showAllProphets(new ArrayList<>(all));
                        }
                    }
                }, failure()));
    }

    @Override
    public void loadMyProphets(final int page) {
        disposables.add(repositories.myProphecyList(page).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ForecastSimpleVo>>() {
                    @Override
                    public void accept(List<ForecastSimpleVo> list) {
                        merge(mine, list, page);
                        if (getView() != null) {
                            getView().showMyProphets(new ArrayList<>(mine));
                        }
                    }
                }, failure()));
    }

    private static void merge(List<ForecastSimpleVo> target, List<ForecastSimpleVo> page, int pageNum) {
        if (pageNum <= 1) {
            target.clear();
        }
        if (page != null) {
            target.addAll(page);
        }
    }

    private Consumer<Throwable> failure() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        };
    }

    @Override
    public void openInformation(long informationId) {
        Router.go(ARouter.getInstance().build("/prophet/com/valdavel/prophet/ui/detail").withLong("informationId", informationId));
    }

    @Override
    public void detachView() {
        disposables.clear();
        super.detachView();
    }
}
