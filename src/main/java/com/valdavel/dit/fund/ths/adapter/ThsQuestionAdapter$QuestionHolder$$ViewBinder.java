/*
 * Binds tvTitle, tvContent and iv of ThsQuestionAdapter.QuestionHolder to their views in one
 * question row. Each view is looked up as required and cast to its declared widget type, and
 * unbind clears the three references so the holder no longer keeps the views.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

/**
 * Auto Created botterknife
 */

public class ThsQuestionAdapter$QuestionHolder$$ViewBinder<T extends ThsQuestionAdapter.QuestionHolder> implements  ButterKnife.ViewBinder<T>{
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvTitle =  ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_title, "field \'tvTitle\'"), R.id.tv_title, "field \'tvTitle\'"));
    target.tvContent =  ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_content, "field \'tvContent\'"), R.id.tv_content, "field \'tvContent\'"));
    target.iv =  ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv, "field \'iv\'"), R.id.iv, "field \'iv\'"));
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.tvContent = null;
    target.iv = null;
  }
}
