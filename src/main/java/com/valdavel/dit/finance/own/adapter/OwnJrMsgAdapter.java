package com.valdavel.dit.finance.own.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.ui.OwnAddQuotaActivity;
import com.valdavel.dit.finance.own.ui.OwnRepaymentAc;
import com.valdavel.dit.finance.own.ui.OwnRepaymentDetailAc;
import com.valdavel.dit.finance.puhui.adapter.JrMsgAdapter;
import com.valdavel.dit.finance.puhui.bean.JrBean;

/**
 * The own line's finance messages: the rows of the partner's list, but a tapped message opens the
 * own line's screens (64–66 raise the quota, 68 and 70 an instalment's repayment, 69 the repayments).
 */
public class OwnJrMsgAdapter extends JrMsgAdapter {
    private final Activity activity;

    public OwnJrMsgAdapter(Activity context) {
        super(context);
        activity = context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.rootView) {
            super.onClick(v);
            return;
        }
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        JrBean bean = (JrBean) v.getTag();
        switch (bean.type) {
            case "64":
            case "65":
            case "66":
                OwnAddQuotaActivity.lanchePage(activity);
                break;
            case "68":
            case "70":
                OwnRepaymentDetailAc.lancherPage(activity, bean.getRepayId());
                break;
            case "69":
                activity.startActivity(new Intent(activity, OwnRepaymentAc.class));
                break;
        }
    }
}
