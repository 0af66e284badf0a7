/*
 * Connects one row of the fund list to its views. It stores the checkbox, the name, level, mark
 * and start-money labels and the detail container on the holder. Clicks on the checkbox and the
 * detail container are routed to the holder's onViewClicked, which switches on the view id. The
 * holder's constructor runs this binding, so it happens once per created row, not on every rebind.
 * unbind nulls all six fields.
 */
package com.valdavel.dit.fund.ths.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;
import com.valdavel.dit.v2.widegts.SuperTextView;

public class ThsSelectDialogFragment$ItemHolder$$ViewBinder<T extends ThsSelectDialogFragment.ItemHolder> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The checkbox is looked up once and reused for the cast and the listener, since it is
        // both a field and a click source.
        view = (View)finder.findRequiredView(source, R.id.cb_check, "field \'cb\' and method \'onViewClicked\'");
        target.cb = (CheckBox)finder.castView(view, R.id.cb_check, "field \'cb\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_name, "field \'tvName\'"), R.id.tv_name, "field \'tvName\'");
        // tvLevel and tvStartMoney are cast to SuperTextView, because the adapter calls
        // setSuperText on them. A plain TextView under these ids would fail in castView.
        target.tvLevel = (SuperTextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_level, "field \'tvLevel\'"), R.id.tv_level, "field \'tvLevel\'");
        target.tvMark = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_mark, "field \'tvMark\'"), R.id.tv_mark, "field \'tvMark\'");
        target.tvStartMoney = (SuperTextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_start_money, "field \'tvStartMoney\'"), R.id.tv_start_money, "field \'tvStartMoney\'");
        // rely_detail gets the same dual treatment as the checkbox: it is stored as a field and
        // also clicked.
        view = (View)finder.findRequiredView(source, R.id.rely_detail, "field \'relyDetail\' and method \'onViewClicked\'");
        target.relyDetail = (RelativeLayout)finder.castView(view, R.id.rely_detail, "field \'relyDetail\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }


    @Override
    public void unbind(T target) {
        target.cb = null;
        target.tvName = null;
        target.tvLevel = null;
        target.tvMark = null;
        target.tvStartMoney = null;
        target.relyDetail = null;
    }

}
