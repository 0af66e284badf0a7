/*
 * Binds a MediaPreviewActivity's fields to views in its layout and routes clicks on six frame
 * layouts to the activity's onViewClicked method. One constructor uses the window's decor view as
 * the root; the other searches any given root view. Both look up each id, cast the view to the
 * field's type and assign it to the activity. The six clickable views are also held here, so that
 * unbind, which may run only once, can strip their listeners after nulling the activity's fields.
 */
package com.valdavel.photoalbum.ui.previewlibrary;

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

import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.ui.previewlibrary.widght.BezierBannerView;
import com.valdavel.photoalbum.ui.previewlibrary.widght.PhotoViewPager;

public class MediaPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; nulled by unbind, and a null value makes any later unbind throw.
   */
  private MediaPreviewActivity target;

  /**
   * Private reference to a clickable frame, kept so its listener can be removed after the matching
   * activity field is cleared.
   */
  private View shareParentView;

  private View backParentView;

  private View topDescParentView;

  private View deleteParentView;

  private View delParentView;

  private View resumeParentView;

  @UiThread
  public MediaPreviewActivity_ViewBinding(MediaPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaPreviewActivity_ViewBinding(final MediaPreviewActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup: found untyped, cast into the activity field, remembered
    // privately, then given a listener.
    View view;
    // These fourteen views are only stored. None of them, including the share and delete icons,
    // receives a click listener.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", PhotoViewPager.class);
    target.ltAddDot = Utils.findRequiredViewAsType(source, R.id.ltAddDot, "field 'ltAddDot'", TextView.class);
    target.bezierBannerView = Utils.findRequiredViewAsType(source, R.id.bezierBannerView, "field 'bezierBannerView'", BezierBannerView.class);
    target.mRlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_state_select_title_bar, "field 'mRlTitleBar'", RelativeLayout.class);
    target.mRlMenuBar2 = Utils.findRequiredViewAsType(source, R.id.rl_state_select_menu_bar2, "field 'mRlMenuBar2'", RelativeLayout.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTopDesc = Utils.findRequiredViewAsType(source, R.id.tv_top_desc, "field 'mTvTopDesc'", TextView.class);
    target.mRlMenuBar3 = Utils.findRequiredViewAsType(source, R.id.rl_menu_bar, "field 'mRlMenuBar3'", RelativeLayout.class);
    target.mTvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'mTvDel'", TextView.class);
    target.mTvResume = Utils.findRequiredViewAsType(source, R.id.tv_resume, "field 'mTvResume'", TextView.class);
    target.mIvBackingUp = Utils.findRequiredViewAsType(source, R.id.giv_backing_up, "field 'mIvBackingUp'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_share_parent, "field 'mFlShareParent' and method 'onViewClicked'");
    target.mFlShareParent = Utils.castView(view, R.id.fl_share_parent, "field 'mFlShareParent'", FrameLayout.class);
    shareParentView = view;
    // All six listeners forward the clicked view to one onViewClicked, so the activity must tell
    // them apart by the view's id; DebouncingOnClickListener drops further clicks until it
    // re-enables itself on the next main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_back_parent, "field 'mFlBackParent' and method 'onViewClicked'");
    target.mFlBackParent = Utils.castView(view, R.id.fl_back_parent, "field 'mFlBackParent'", FrameLayout.class);
    backParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_top_desc_parent, "field 'mFlTopDescParent' and method 'onViewClicked'");
    target.mFlTopDescParent = Utils.castView(view, R.id.fl_top_desc_parent, "field 'mFlTopDescParent'", FrameLayout.class);
    topDescParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_delete_parent, "field 'mFlDeleteParent' and method 'onViewClicked'");
    target.mFlDeleteParent = Utils.castView(view, R.id.fl_delete_parent, "field 'mFlDeleteParent'", FrameLayout.class);
    deleteParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // fl_del_parent is a different id from fl_delete_parent above and fills a different field,
    // mFlDelParent; both frames go to the same handler.
    view = Utils.findRequiredView(source, R.id.fl_del_parent, "field 'mFlDelParent' and method 'onViewClicked'");
    target.mFlDelParent = Utils.castView(view, R.id.fl_del_parent, "field 'mFlDelParent'", FrameLayout.class);
    delParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_resume_parent, "field 'mFlResumeParent' and method 'onViewClicked'");
    target.mFlResumeParent = Utils.castView(view, R.id.fl_resume_parent, "field 'mFlResumeParent'", FrameLayout.class);
    resumeParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls the target first so a second call throws instead of running twice. It then clears all
   * twenty activity view fields and detaches each click listener, after which the activity holds
   * no views from this layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    MediaPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.ltAddDot = null;
    target.bezierBannerView = null;
    target.mRlTitleBar = null;
    target.mRlMenuBar2 = null;
    target.mIvShare = null;
    target.mIvDelete = null;
    target.mTvTitle = null;
    target.mIvBack = null;
    target.mTvTopDesc = null;
    target.mRlMenuBar3 = null;
    target.mTvDel = null;
    target.mTvResume = null;
    target.mIvBackingUp = null;
    target.mFlShareParent = null;
    target.mFlBackParent = null;
    target.mFlTopDescParent = null;
    target.mFlDeleteParent = null;
    target.mFlDelParent = null;
    target.mFlResumeParent = null;

    // Listeners are removed through the private copies because the activity fields are already
    // null; each anonymous listener captures the activity, so leaving it attached would keep the
    // activity reachable through the view.
    shareParentView.setOnClickListener(null);
    shareParentView = null;
    backParentView.setOnClickListener(null);
    backParentView = null;
    topDescParentView.setOnClickListener(null);
    topDescParentView = null;
    deleteParentView.setOnClickListener(null);
    deleteParentView = null;
    delParentView.setOnClickListener(null);
    delParentView = null;
    resumeParentView.setOnClickListener(null);
    resumeParentView = null;
  }
}
