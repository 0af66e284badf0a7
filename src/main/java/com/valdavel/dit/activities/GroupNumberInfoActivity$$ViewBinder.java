/*
 * Wires the views of GroupNumberInfoActivity's layout into its fields and routes their clicks to
 * its onClick method. bind looks up each id in source, casts the view to the field's declared type
 * and stores it. Four ids also get a debounced click listener, and two of those have no field.
 * unbind clears the same thirteen fields that bind fills.
 */
package com.valdavel.dit.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;
import com.valdavel.dit.widegts.CircleImageView;

public class GroupNumberInfoActivity$$ViewBinder<T extends GroupNumberInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description if an id is missing from the source
   * hierarchy, so every id here must exist there. castView uses the same text when a view does not
   * match the field's type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
    target.ivPhoto = finder.castView(view, R.id.iv_photo, "field 'ivPhoto'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'ivSex'");
    target.ivSex = finder.castView(view, R.id.iv_sex, "field 'ivSex'");
    view = finder.findRequiredView(source, R.id.tv_jointime, "field 'tvJointime'");
    target.tvJointime = finder.castView(view, R.id.tv_jointime, "field 'tvJointime'");
    view = finder.findRequiredView(source, R.id.tv_mark, "field 'tvMark'");
    target.tvMark = finder.castView(view, R.id.tv_mark, "field 'tvMark'");
    // rely_set is both stored and clickable, so its description names both uses and a lookup
    // failure reports each.
    view = finder.findRequiredView(source, R.id.rely_set, "field 'relySet' and method 'onClick'");
    target.relySet = finder.castView(view, R.id.rely_set, "field 'relySet'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap does not run onClick twice. onClick tells the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_quit, "field 'btnQuit' and method 'onClick'");
    target.btnQuit = finder.castView(view, R.id.btn_quit, "field 'btnQuit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_master, "field 'llMaster'");
    target.llMaster = finder.castView(view, R.id.ll_master, "field 'llMaster'");
    // The 'gag' field is taken from the personal_tv_tel id. The activity shows or hides that view
    // by the member's muted state.
    view = finder.findRequiredView(source, R.id.personal_tv_tel, "field 'gag'");
    target.gag = finder.castView(view, R.id.personal_tv_tel, "field 'gag'");
    view = finder.findRequiredView(source, R.id.iv_forbid_arrow, "field 'iv_forbid_arrow'");
    target.iv_forbid_arrow = finder.castView(view, R.id.iv_forbid_arrow, "field 'iv_forbid_arrow'");
    view = finder.findRequiredView(source, R.id.iv_auth, "field 'ivAuth'");
    target.ivAuth = finder.castView(view, R.id.iv_auth, "field 'ivAuth'");
    view = finder.findRequiredView(source, R.id.tv_auth, "field 'tvAuth'");
    target.tvAuth = finder.castView(view, R.id.tv_auth, "field 'tvAuth'");
    view = finder.findRequiredView(source, R.id.lay_auth, "field 'layAuth'");
    target.layAuth = finder.castView(view, R.id.lay_auth, "field 'layAuth'");
    // ll_back and rl_icon only get listeners and have no field, which is why unbind does not
    // mention them.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_icon, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulling the fields drops the view references held by the target. The click listeners set in
   * bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.ivPhoto = null;
    target.tvName = null;
    target.ivSex = null;
    target.tvJointime = null;
    target.tvMark = null;
    target.relySet = null;
    target.btnQuit = null;
    target.llMaster = null;
    target.gag = null;
    target.iv_forbid_arrow = null;
    target.ivAuth = null;
    target.tvAuth = null;
    target.layAuth = null;
  }
}
