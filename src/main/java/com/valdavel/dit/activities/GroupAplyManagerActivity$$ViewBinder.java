/*
 * Connects the application-manager screen to its layout. bind finds the list and the empty-data
 * container by id and stores them in the activity's fields. It also sends clicks on the back view
 * through a debouncing listener to the activity's onClick. unbind clears only the two stored
 * fields, so the activity's null checks on xRecyclerView can tell when the views are gone.
 */
package com.valdavel.dit.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;

public class GroupAplyManagerActivity$$ViewBinder<T extends com.valdavel.dit.activities.GroupAplyManagerActivity>
  implements ButterKnife.ViewBinder<T>
{
  public GroupAplyManagerActivity$$ViewBinder() {}
  
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // and castView then checks the view's type.
    target.xRecyclerView = ((XRecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.noti_xrv, "field 'xRecyclerView'"), R.id.noti_xrv, "field 'xRecyclerView'"));
    target.llCenter = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_null_data, "field 'llCenter'"), R.id.ll_null_data, "field 'llCenter'"));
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
    target.xRecyclerView = null;
    target.llCenter = null;
  }
}
