package com.valdavel.prophet.ui.report.contract;

import com.valdavel.framework.base.BaseView;

/**
 * The error report page.
 */
public interface ReportView extends BaseView {
    void onSubmitSuccess();

    void showToast(String text);

    void setProgressVisible(boolean visible);
}
