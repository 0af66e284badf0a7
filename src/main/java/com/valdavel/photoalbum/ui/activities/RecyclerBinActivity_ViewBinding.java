/*
 * Binds the activity's views by id into its fields and sends clicks on tv_del, tv_resume, choose
 * and fl_back to onViewClicked through DebouncingOnClickListener. Each required lookup fails if
 * the view is absent, so the layout must already be set. unbind undoes this once: it nulls the
 * fields, removes the four click listeners and throws on a second call.
 */
package com.valdavel.photoalbum.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.ui.LoadMoreRecyclerView;

public class RecyclerBinActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are gone.
   */
  private RecyclerBinActivity target;

  /**
   * The click-bound views are kept so unbind can remove their listeners.
   */
  private View tvDelView;

  private View tvResumeView;

  private View chooseView;

  private View flBackView;

  @UiThread
  public RecyclerBinActivity_ViewBinding(RecyclerBinActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecyclerBinActivity_ViewBinding(final RecyclerBinActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    target.mRlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'mRlNoData'", RelativeLayout.class);
    target.mTvSelect = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'mTvSelect'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mFlBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mFlBack'", ImageView.class);
    target.mRlMenuBar = Utils.findRequiredViewAsType(source, R.id.rl_menu_bar, "field 'mRlMenuBar'", RelativeLayout.class);
    // The lookup and the cast are separate steps, because the raw view is also kept as the
    // listener host.
    view = Utils.findRequiredView(source, R.id.tv_del, "field 'mTvDel' and method 'onViewClicked'");
    target.mTvDel = Utils.castView(view, R.id.tv_del, "field 'mTvDel'", TextView.class);
    tvDelView = view;
    // Drops clicks that come in quick succession; onViewClicked adds its own fast-click check on
    // top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_resume, "field 'mTvResume' and method 'onViewClicked'");
    target.mTvResume = Utils.castView(view, R.id.tv_resume, "field 'mTvResume'", TextView.class);
    tvResumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'mLlTips'", LinearLayout.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    // The FrameLayout, not its child, gets the listener, so onViewClicked receives the wrapper.
    view = Utils.findRequiredView(source, R.id.choose, "field 'mFlChooseParent' and method 'onViewClicked'");
    target.mFlChooseParent = Utils.castView(view, R.id.choose, "field 'mFlChooseParent'", FrameLayout.class);
    chooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'mFlBackParent' and method 'onViewClicked'");
    target.mFlBackParent = Utils.castView(view, R.id.fl_back, "field 'mFlBackParent'", FrameLayout.class);
    flBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclerBinActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRlNoData = null;
    target.mTvSelect = null;
    target.mTvTitle = null;
    target.mFlBack = null;
    target.mRlMenuBar = null;
    target.mTvDel = null;
    target.mTvResume = null;
    target.mLlTips = null;
    target.mTvTips = null;
    target.mIvArrow = null;
    target.mFlChooseParent = null;
    target.mFlBackParent = null;

    // Removes the listeners so the views no longer call back into the activity.
    tvDelView.setOnClickListener(null);
    tvDelView = null;
    tvResumeView.setOnClickListener(null);
    tvResumeView = null;
    chooseView.setOnClickListener(null);
    chooseView = null;
    flBackView.setOnClickListener(null);
    flBackView = null;
  }
}
