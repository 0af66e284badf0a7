/*
 * Binds a ThsFundNoticeAdapter.NoticeHolder's content and date text views, its divider and its
 * clickable root layout from source; unbind nulls them again. The holder constructor registers its
 * click listener on rootView right after this bind, so rootView must be set first.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

public class ThsFundNoticeAdapter$NoticeHolder$$ViewBinder<T extends ThsFundNoticeAdapter.NoticeHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    // line stays a plain View, while rootView is cast to RelativeLayout to match the holder field.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
  }

  @Override public void unbind(T target) {
    target.tvContent = null;
    target.tvDate = null;
    target.line = null;
    target.rootView = null;
  }
}
