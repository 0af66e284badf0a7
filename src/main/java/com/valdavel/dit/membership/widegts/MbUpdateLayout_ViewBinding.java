package com.valdavel.dit.membership.widegts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.dit.R;

/**
 * Binds the views of MbUpdateLayout into its fields and routes clicks on "next step" and "go" to
 * onViewClicked. unbind() undoes all of it.
 */
public class MbUpdateLayout_ViewBinding implements Unbinder {
  private MbUpdateLayout target;

  private View ivBtnNextStepView;

  private View ivBtnGoView;

  @UiThread
  public MbUpdateLayout_ViewBinding(MbUpdateLayout target) {
    this(target, target);
  }

  @UiThread
  public MbUpdateLayout_ViewBinding(final MbUpdateLayout target, View source) {
    this.target = target;

    View view;
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.ivBackgroundText = Utils.findRequiredViewAsType(source, R.id.iv_background_text, "field 'ivBackgroundText'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_next_step, "field 'ivBtnNextStep' and method 'onViewClicked'");
    target.ivBtnNextStep = Utils.castView(view, R.id.iv_btn_next_step, "field 'ivBtnNextStep'", ImageView.class);
    ivBtnNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_go, "field 'ivBtnGo' and method 'onViewClicked'");
    target.ivBtnGo = Utils.castView(view, R.id.iv_btn_go, "field 'ivBtnGo'", ImageView.class);
    ivBtnGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.flAll = Utils.findRequiredViewAsType(source, R.id.fl_all, "field 'flAll'", FrameLayout.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvNameTip = Utils.findRequiredViewAsType(source, R.id.tv_name_tip, "field 'tvNameTip'", TextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.ivSun = Utils.findRequiredViewAsType(source, R.id.iv_sun, "field 'ivSun'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MbUpdateLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.ivBackgroundText = null;
    target.ivIcon = null;
    target.tvTip = null;
    target.tvName = null;
    target.ivBtnNextStep = null;
    target.rlContent = null;
    target.ivBtnGo = null;
    target.rootView = null;
    target.flAll = null;
    target.tvDesc = null;
    target.tvNameTip = null;
    target.ivShare = null;
    target.ivSun = null;

    ivBtnNextStepView.setOnClickListener(null);
    ivBtnNextStepView = null;
    ivBtnGoView.setOnClickListener(null);
    ivBtnGoView = null;
  }
}
