package com.valdavel.prophet.ui.report;

import android.text.TextUtils;

import com.valdavel.framework.base.BasePresenter;
import com.valdavel.prophet.R;
import com.valdavel.framework.utils.ResourceUtils;
import com.valdavel.prophet.data.ProphetDataRepositories;
import com.valdavel.prophet.ui.report.contract.ReportPresenter;
import com.valdavel.prophet.ui.report.contract.ReportView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Sends the report (text required) through the repository; the page is told when it is sent.
 */
public class ReportPresenterImpl extends BasePresenter<ReportView> implements ReportPresenter {
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void submit(long informationId, String content, List<String> photoPaths) {
        if (TextUtils.isEmpty(content == null ? null : content.trim())) {
            if (getView() != null) {
                getView().showToast(ResourceUtils.getString(R.string.prophet_inout_content));
            }
            return;
        }
        if (getView() != null) {
            getView().setProgressVisible(true);
        }
        disposables.add(ProphetDataRepositories.getInstance()
                .errorFeedBack(informationId, content.trim(), new ArrayList<>(photoPaths))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            getView().setProgressVisible(false);
                            getView().onSubmitSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (getView() != null) {
                            getView().setProgressVisible(false);
                            getView().showToast(throwable.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void detachView() {
        disposables.clear();
        super.detachView();
    }
}
