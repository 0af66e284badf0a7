/*
 * Shows a payment sheet anchored to the bottom of the screen for the Pay passed in its arguments,
 * lets the user pick a payment channel, and hands the chosen channel code to a registered IPayType
 * listener before closing. newInstance stores the Pay, onCreate reads its price and type into
 * fields, and onCreateDialog uses those fields to fill in the amount and adjust the layout. For
 * every type except 1, a credit quota lookup runs asynchronously and writes into mTvPhFinance, so
 * that view must be looked up before setPhAmount runs. The listener has to be set before the
 * confirm tap, or the choice is not delivered.
 */
package com.valdavel.dit.v2.widegts;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valdavel.basiclibrary.utils.AmountFormatter;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.puhui.manager.AmountManager;
import com.valdavel.dit.widegts.pay.Pay;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayTypeDialog extends DialogFragment {

    /**
     * Stores the Pay under the key "Pay" so onCreate can read it back from getArguments, which the
     * fragment keeps across recreation.
     */
    public static PayTypeDialog newInstance(Pay pay) {

        PayTypeDialog fragment = new PayTypeDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Pay",pay);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Amount text for the sheet: the formatted price, or the raw price string when it does not
     * parse as a number.
     */
    private String money;
    /**
     * Picks the layout variant in onCreateDialog: 1 hides the rb_hk choice and the quota line, 2
     * turns the confirm button green, and any other value keeps the default layout.
     */
    private int type = 0;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Pay pay = getArguments().getParcelable("Pay");
        // Double.valueOf throws on a non-numeric or null price, so the catch falls back to the raw
        // string; "12.5" is formatted, while a non-numeric price such as "free" appears unchanged.
        try {
            money = AmountFormatter2.formatAmount(Double.valueOf(pay.price));
        } catch (Exception e) {
            money = pay.price;
        }
        type = pay.type;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.pay_popwindow, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        Window window = alertDialog.getWindow();

        // The window attributes are changed after create() so the sheet sits at the bottom, spans
        // the full width and uses its own window animation.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setWindowAnimations(R.style.pay_popwindow_anim);
        window.setAttributes(wl);

        alertDialog.setCanceledOnTouchOutside(true);
        // A transparent window background lets only the inflated layout's own shapes show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        ImageView ivDissmiss = (ImageView) view.findViewById(R.id.iv_dissmiss);
        TextView tvPayMoney = (TextView) view.findViewById(R.id.tv_pay_money);
        tvPayMoney.setText(money+"");
        View btnSurePay = view.findViewById(R.id.btn_surePay);
        TextView title = (TextView) view.findViewById(R.id.title);
        // Assigned here because setPhAmount, called below, writes into this view from its
        // asynchronous callback.
        mTvPhFinance = (TextView) view.findViewById(R.id.tv_ph_finance);
        final RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg);
        RadioButton rbHk = (RadioButton) view.findViewById(R.id.rb_hk);
        View line = view.findViewById(R.id.line);

        // The view is made visible by default; only type 1 hides it.
        rbHk.setVisibility(View.VISIBLE);
        switch (type){
            case 1:
                rbHk.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                ViewUtils.hideView(mTvPhFinance);
                title.setText("打赏金额 : ¥ ");
                break;
            case 2:
                btnSurePay.setBackgroundResource(R.drawable.shape_green_button);
                title.setText("费用合计 : ¥ ");
                break;
            default:
                break;
        }
        // Type 1 has no credit row, so no quota request is made for it.
        if (type != 1) {
            setPhAmount();
        }
        // The wx option starts checked, so a confirm tap normally finds a selected button.
        rg.check(R.id.rb_wx);
        ivDissmiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnSurePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to "qb" when the checked id matches none of the known buttons.
                String payType = "qb";
                switch (rg.getCheckedRadioButtonId()){
                    case R.id.rb_qb:
                        payType = "qb";
                        break;
                    case R.id.rb_zfb:
                        payType = "alipay";
                        break;
                    case R.id.rb_wx:
                        payType = "wx";
                        break;
                    case R.id.rb_hk:
                        // The single rb_hk button maps to one of two codes, depending on
                        // AmountManager.isPhFinance at the moment of the tap.
                        payType = AmountManager.isPhFinance() ? "ph_finance" : "bt";
                        break;
                    default: break;
                }
                if (listener != null){
                    listener.onPayTypeSelect(payType);
                }
                dismiss();
            }
        });
        return alertDialog;
    }

    private TextView mTvPhFinance;

    /** Under the credit choice: the partner line's available credit, when credit payments go to that line. */
    private void setPhAmount() {
        if (!AmountManager.isPhFinance() || !(getActivity() instanceof BaseActivity)) {
            return;
        }
        // The quota loads on the io scheduler and is delivered on the main thread because the
        // result updates a TextView; a null quota leaves the text as it was.
        AmountManager.loadPuhuiQuota((BaseActivity) getActivity())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(quota -> {
                    if (quota != null) {
                        mTvPhFinance.setText("可用额度: " + AmountFormatter.format(AmountFormatter.AMOUNT_FORMAT, quota.getAvailableCredit()) + "元");
                    }
                });
    }

    /**
     * 选中支付最终调用的接口
     */
    public interface IPayType {
        void onPayTypeSelect(String type);
    }

    /**
     * Stays null until setPayTypeSelListener is called; the confirm handler checks for null before
     * using it.
     */
    private IPayType listener ;
    public void setPayTypeSelListener(IPayType listener){
        this.listener = listener;
    }

}
