package com.valdavel.dit.finance.own.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;

/** Binds OwnAddQuotaActivity's views and clicks by id (its ButterKnife 8 binder). */
public class OwnAddQuotaActivity_ViewBinding implements Unbinder {
  private OwnAddQuotaActivity target;

  private View viewRelyBack;

  public OwnAddQuotaActivity_ViewBinding(final OwnAddQuotaActivity target, View source) {
    this.target = target;

    target.ivChatBack = Utils.findRequiredViewAsType(source, R.id.iv_chat_back, "field 'ivChatBack'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.rely_back, "field 'relyBack' and method 'onClick'");
    target.relyBack = Utils.castView(view, R.id.rely_back, "field 'relyBack'", RelativeLayout.class);
    viewRelyBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", XRecyclerView.class);
    target.activityAddQuota = Utils.findRequiredViewAsType(source, R.id.activity_add_quota, "field 'activityAddQuota'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OwnAddQuotaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChatBack = null;
    target.relyBack = null;
    target.tvTitle = null;
    target.titleBar = null;
    target.rv = null;
    target.activityAddQuota = null;
    viewRelyBack.setOnClickListener(null);
    viewRelyBack = null;
  }
}
