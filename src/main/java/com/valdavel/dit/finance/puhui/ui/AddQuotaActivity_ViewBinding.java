package com.valdavel.dit.finance.puhui.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;

/** Binds AddQuotaActivity's views and clicks by id (its ButterKnife 8 binder). */
public class AddQuotaActivity_ViewBinding implements Unbinder {
  private AddQuotaActivity target;

  private View viewRelyBack;

  public AddQuotaActivity_ViewBinding(final AddQuotaActivity target, View source) {
    this.target = target;

    target.activityAddQuota = Utils.findRequiredViewAsType(source, R.id.activity_add_quota, "field 'activityAddQuota'", RelativeLayout.class);
    target.ivChatBack = Utils.findRequiredViewAsType(source, R.id.iv_chat_back, "field 'ivChatBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.rely_back, "field 'relyBack' and method 'onClick'");
    target.relyBack = Utils.castView(view, R.id.rely_back, "field 'relyBack'", RelativeLayout.class);
    viewRelyBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    AddQuotaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityAddQuota = null;
    target.ivChatBack = null;
    target.tvTitle = null;
    target.relyBack = null;
    target.titleBar = null;
    target.rv = null;
    viewRelyBack.setOnClickListener(null);
    viewRelyBack = null;
  }
}
