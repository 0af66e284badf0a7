/*
 * Connects the join-request screen to its layout. bind stores the title, photo, name, number and
 * description views and the apply button in the activity's fields. Clicks on the apply button and
 * on the back view both go to the same onClick, which tells them apart by view id. Each click
 * listener is a DebouncingOnClickListener. unbind clears the six stored fields but leaves both
 * listeners attached to their views.
 */
package com.valdavel.dit.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;
import com.valdavel.dit.widegts.CircleImageView;

public class GroupApplyActivity$$ViewBinder<T extends com.valdavel.dit.activities.GroupApplyActivity>
  implements ButterKnife.ViewBinder<T>
{
  public GroupApplyActivity$$ViewBinder() {}
  
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    target.tv_title = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'"));
    target.ivPhoto = ((CircleImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'"), R.id.iv_photo, "field 'ivPhoto'"));
    target.tvName = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'"));
    target.tvNum = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'"), R.id.tv_num, "field 'tvNum'"));
    target.tvDesc = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'"), R.id.tv_desc, "field 'tvDesc'"));
    // The apply view is looked up once and used both for the field and for the click listener. Its
    // description names both uses, so the error message covers either one if the id is missing.
    View applyView = (View)finder.findRequiredView(source, R.id.btn_apply, "field 'apply' and method 'onClick'");
    target.apply = ((Button)finder.castView(applyView, R.id.btn_apply, "field 'apply'"));
    applyView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.ll_back, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
  }
  
  @Override
  public void unbind(T target)
  {
    target.tv_title = null;
    target.ivPhoto = null;
    target.tvName = null;
    target.tvNum = null;
    target.tvDesc = null;
    target.apply = null;
  }
}
