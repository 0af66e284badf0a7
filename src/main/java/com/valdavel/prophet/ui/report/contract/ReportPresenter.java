package com.valdavel.prophet.ui.report.contract;

import com.valdavel.mvp.presenter.Presenter;

import java.util.List;

/**
 * Sends an error report on an information item: the text and the chosen pictures.
 */
public interface ReportPresenter extends Presenter<ReportView> {
    void submit(long informationId, String content, List<String> photoPaths);
}
