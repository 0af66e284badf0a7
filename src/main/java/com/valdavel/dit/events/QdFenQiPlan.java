/*
 * An event wrapping one installment term. QdFenqiActivity subscribes to it and reads the term's
 * plan and discount to update the chosen term and the totals on screen.
 */
package com.valdavel.dit.events;

import com.valdavel.basiclibrary.base.BaseEvent;
import com.valdavel.dit.finance.creditnum.bean.FenQiPlan;

public class QdFenQiPlan extends BaseEvent {

    private FenQiPlan.InstallmentTermsBean mTermsBean;

    public QdFenQiPlan(FenQiPlan.InstallmentTermsBean termsBean) {
        mTermsBean = termsBean;
    }

    public FenQiPlan.InstallmentTermsBean getTermsBean() {
        return mTermsBean;
    }

    public void setTermsBean(FenQiPlan.InstallmentTermsBean termsBean) {
        mTermsBean = termsBean;
    }
}
