/*
 * Binds MyAwardActivity's seven view fields from a source. Three of them, the back area and the
 * two buttons, are wired through debouncing listeners to the activity's single onClick. Each
 * lookup is required, so a layout lacking any of these ids fails inside bind, and the description
 * strings name the field and method in that failure. unbind nulls the fields but leaves the
 * listeners on the views.
 */
package com.valdavel.dit.activities.spokesman;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class MyAwardActivity$$ViewBinder<T extends MyAwardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back area is both stored in llBack and wired to onClick, using one lookup.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The remaining lookups only fill fields; castView casts each view to its field's declared
    // type.
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.tv_wallet, "field 'tvWallet'");
    target.tvWallet = finder.castView(view, R.id.tv_wallet, "field 'tvWallet'");
    view = finder.findRequiredView(source, R.id.tv_keyong, "field 'tvKeyong'");
    target.tvKeyong = finder.castView(view, R.id.tv_keyong, "field 'tvKeyong'");
    view = finder.findRequiredView(source, R.id.tv_lishi_all, "field 'tvLishiAll'");
    target.tvLishiAll = finder.castView(view, R.id.tv_lishi_all, "field 'tvLishiAll'");
    // Both buttons reach the same onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.btn_tixian, "field 'btnTixian' and method 'onClick'");
    target.btnTixian = finder.castView(view, R.id.btn_tixian, "field 'btnTixian'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_mingxi, "field 'btnMingxi' and method 'onClick'");
    target.btnMingxi = finder.castView(view, R.id.btn_mingxi, "field 'btnMingxi'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.llBack = null;
    target.top = null;
    target.tvWallet = null;
    target.tvKeyong = null;
    target.tvLishiAll = null;
    target.btnTixian = null;
    target.btnMingxi = null;
  }
}
