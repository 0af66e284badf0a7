/*
 * Connects the group history screen to its layout. bind stores the list and the empty-data
 * container in the activity's fields. Clicks on the back view and the group-apply view go to the
 * activity's onClick through debouncing listeners. unbind clears the two fields, which lets the
 * activity's completeRefresh tell that the views are gone.
 */
package com.valdavel.dit.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;

public class GroupHistoryActivity$$ViewBinder<T extends com.valdavel.dit.activities.GroupHistoryActivity>
  implements ButterKnife.ViewBinder<T>
{
  public GroupHistoryActivity$$ViewBinder() {}
  
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    target.xRecyclerView = ((XRecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.xRecyclerView, "field 'xRecyclerView'"), R.id.xRecyclerView, "field 'xRecyclerView'"));
    target.llCenter = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_null_data, "field 'llCenter'"), R.id.ll_null_data, "field 'llCenter'"));
    ((View)finder.findRequiredView(source, R.id.ll_back, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.tv_group_apply, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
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
