/*
 * Connects the group-information screen's layout views to the activity's fields and sends their
 * clicks to its onClick method. bind looks up each id in the source, casts the view and stores it
 * in the matching field. It also attaches a debouncing click listener to eight of the views, and
 * each listener forwards to target.onClick. unbind clears the nine stored fields. bind must run
 * after the layout is set, because findRequiredView throws when an id is absent.
 */
package com.valdavel.dit.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class GroupInformationActivity$$ViewBinder<T extends GroupInformationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names both the field and the method, so a failed lookup reports
        // which binding needed this id.
        view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClick'");
        target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'");
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // pending, so a rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Views that have a field but no click handler are looked up and cast in one expression.
        target.gv_group_member = finder.castView(finder.findRequiredView(source, R.id.gv_group_member, "field 'gv_group_member'"), R.id.gv_group_member, "field 'gv_group_member'");
        target.tv_group_number_totel = finder.castView(finder.findRequiredView(source, R.id.tv_group_number_totel, "field 'tv_group_number_totel'"), R.id.tv_group_number_totel, "field 'tv_group_number_totel'");
        target.tv_group_name = finder.castView(finder.findRequiredView(source, R.id.tv_group_name, "field 'tv_group_name'"), R.id.tv_group_name, "field 'tv_group_name'");
        target.tv_name_in_group = finder.castView(finder.findRequiredView(source, R.id.tv_name_in_group, "field 'tv_name_in_group'"), R.id.tv_name_in_group, "field 'tv_name_in_group'");
        target.tv_my_status = finder.castView(finder.findRequiredView(source, R.id.tv_my_status, "field 'tv_my_status'"), R.id.tv_my_status, "field 'tv_my_status'");
        view = finder.findRequiredView(source, R.id.tv_group_manage, "field 'tv_group_manage' and method 'onClick'");
        target.tv_group_manage = finder.castView(view, R.id.tv_group_manage, "field 'tv_group_manage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_name, "field 'rl_name' and method 'onClick'");
        target.rl_name = finder.castView(view, R.id.rl_name, "field 'rl_name'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.iv_arr1 = finder.castView(finder.findRequiredView(source, R.id.iv_arr1, "field 'iv_arr1'"), R.id.iv_arr1, "field 'iv_arr1'");
        // The last five views get only a click listener and are kept in no field, so unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.rl_all_member, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_msg_setting, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_my_nickname, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_notice, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_quit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the stored field references are cleared; the listeners attached in bind stay on the
        // views.
        target.ll_back = null;
        target.gv_group_member = null;
        target.tv_group_number_totel = null;
        target.tv_group_name = null;
        target.tv_name_in_group = null;
        target.tv_my_status = null;
        target.tv_group_manage = null;
        target.rl_name = null;
        target.iv_arr1 = null;
    }
}
