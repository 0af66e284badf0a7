package com.valdavel.prophet.ui.home;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdavel.basiclibrary.utils.PreferenceUtils;
import com.valdavel.componentservice.router.Router;
import com.valdavel.framework.base.BasePresenter;
import com.valdavel.prophet.data.ProphetDataRepositories;
import com.valdavel.prophet.data.bean.BannerBean;
import com.valdavel.prophet.data.bean.InformationListVo;
import com.valdavel.prophet.data.bean.InformationVo;

import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Loads the feed from the repository. The position that the repository keeps after each pull
 * (left, right, stop, forecastPoint) tells the server what was seen: a refresh sends the saved one
 * and counts the items newer than its left as new, loading more sends the last one to get the
 * items before it.
 */
public class ProphetPresenter extends BasePresenter<ProphetContract.View> implements ProphetContract.Presenter {
    static final String KEY_POINT = "key_prophet_home_point";
    static final String KEY_WELCOME = "key_prophet_welcome_shown";
    static final String LIST = "/prophet/com/valdavel/prophet/ui/list";
    static final String DETAIL = "/prophet/com/valdavel/prophet/ui/detail";

    private final ProphetDataRepositories repositories = ProphetDataRepositories.getInstance();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** The position after the last pull: left, right, stop, forecastPoint. */
    private long[] point;

    @Override
    public void onReady() {
        if (!PreferenceUtils.getBoolean(KEY_WELCOME) && getView() != null) {
            PreferenceUtils.putBoolean(KEY_WELCOME, true);
            getView().showWelcomeDialog();
        }
    }

    @Override
    public void loadHeadState() {
        disposables.add(repositories.myForecastMsg().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer total) {
                        if (getView() != null) {
                            getView().showProphetCount(total == null ? 0 : total);
                        }
                    }
                }, ignore()));
        disposables.add(repositories.redPoint().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean newRecord) {
                        if (getView() != null) {
                            getView().showRecordState(!Boolean.TRUE.equals(newRecord));
                        }
                    }
                }, ignore()));
    }

    @Override
    public void loadBanners() {
        disposables.add(repositories.getBannerList().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BannerBean>>() {
                    @Override
                    public void accept(List<BannerBean> banners) {
                        if (getView() != null) {
                            getView().showBanners(banners);
                        }
                    }
                }, ignore()));
    }

    @Override
    public void loadInformation(final int page) {
        final boolean refresh = page <= 1 || point == null;
        final long[] from = refresh ? savedPoint() : point;
        if (!refresh && from[2] == 1) {
            // nothing before the last item shown
            if (getView() != null) {
                getView().appendInformation(Collections.<InformationVo>emptyList());
            }
            return;
        }
        disposables.add(repositories.pullInformation(from[0], refresh ? 0 : from[1], refresh ? 0 : from[2], from[3])
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InformationListVo>() {
                    @Override
                    public void accept(InformationListVo listVo) {
                        List<InformationVo> data = listVo.getData() == null
                                ? Collections.<InformationVo>emptyList() : listVo.getData();
                        if (!data.isEmpty()) {
                            point = new long[]{listVo.getLeft(), listVo.getRight(), listVo.getStop(), listVo.getForecastPoint()};
                        }
                        if (getView() == null) {
                            return;
                        }
                        if (refresh) {
                            getView().showInformation(data);
                            if (from[0] > 0) {
                                int count = 0;
                                for (InformationVo vo : data) {
                                    if (vo.getId() > from[0]) {
                                        count++;
                                    }
                                }
                                getView().showNewDataTip(count);
                            }
                        } else {
                            getView().appendInformation(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (getView() != null) {
                            getView().setProgressVisible(false);
                        }
                    }
                }));
    }

    /** The position saved after the last pull of any visit, or zeros. */
    private static long[] savedPoint() {
        long[] saved = new long[4];
        String text = PreferenceUtils.getString(KEY_POINT);
        if (text != null) {
            String[] parts = text.split(",");
            for (int i = 0; i < parts.length && i < saved.length; i++) {
                try {
                    saved[i] = Long.parseLong(parts[i].trim());
                } catch (NumberFormatException e) {
                    saved[i] = 0;
                }
            }
        }
        return saved;
    }

    @Override
    public void openMyProphet() {
        Router.go(ARouter.getInstance().build(LIST).withInt("index", 0));
    }

    @Override
    public void openMyRecord() {
        Router.go(ARouter.getInstance().build(LIST).withInt("index", 0));
    }

    @Override
    public void openAllProphet() {
        Router.go(ARouter.getInstance().build(LIST).withInt("index", 1));
    }

    @Override
    public void openInformation(long informationId) {
        Router.go(ARouter.getInstance().build(DETAIL).withLong("informationId", informationId));
    }

    @Override
    public void detachView() {
        disposables.clear();
        super.detachView();
    }

    private static Consumer<Throwable> ignore() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        };
    }
}
