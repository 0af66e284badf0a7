/*
 * Wires a PhotoFragment to views found under a given root view and routes clicks on six of them to
 * the fragment's single onViewClicked handler. The constructor looks up each view by resource id,
 * casts it to the field's type and assigns it to the fragment. For each clickable view it also
 * keeps a private reference here, so unbind can still reach that view once the fragment's fields
 * are cleared. Construction must happen on the UI thread before the fragment reads those fields;
 * unbind may then be called exactly once.
 */
package com.valdavel.photoalbum.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.ui.MyRecyclerView;

public class PhotoFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private PhotoFragment target;

  /**
   * Private copy of a clickable view, kept apart from the fragment's field so unbind can still
   * remove the listener after that field has been nulled.
   */
  private View errorTipsBarView;

  private View backingUpBarView;

  private View pauseTipsBarView;

  private View backUpView;

  private View shareView;

  private View delParentView;

  @UiThread
  public PhotoFragment_ViewBinding(final PhotoFragment target, View source) {
    this.target = target;

    // Reused for each clickable lookup: found untyped, cast into the fragment field, remembered in
    // a private field, then given a listener.
    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", MyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_tip_error, "field 'mErrorTipsBar' and method 'onViewClicked'");
    target.mErrorTipsBar = Utils.castView(view, R.id.ll_tip_error, "field 'mErrorTipsBar'", LinearLayout.class);
    errorTipsBarView = view;
    // Each of the six listeners passes the clicked view to the same onViewClicked, so the fragment
    // has to branch on the view's id; DebouncingOnClickListener drops further clicks until it
    // re-enables itself on the next main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tip_backing_up, "field 'mBackingUpBar' and method 'onViewClicked'");
    target.mBackingUpBar = Utils.castView(view, R.id.ll_tip_backing_up, "field 'mBackingUpBar'", LinearLayout.class);
    backingUpBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The download bar gets no listener, unlike the tip bars on either side of it.
    target.mDownLoadAppBar = Utils.findRequiredViewAsType(source, R.id.ll_tip_download, "field 'mDownLoadAppBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.pause_tips, "field 'mLlPauseTipsBar' and method 'onViewClicked'");
    target.mLlPauseTipsBar = Utils.castView(view, R.id.pause_tips, "field 'mLlPauseTipsBar'", LinearLayout.class);
    pauseTipsBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The menu bar and the delete icon are only stored; neither receives a click listener.
    target.mRlStateSelectMenuBar = Utils.findRequiredViewAsType(source, R.id.rl_state_select_menu_bar, "field 'mRlStateSelectMenuBar'", RelativeLayout.class);
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_up, "field 'mIvBackUp' and method 'onViewClicked'");
    target.mIvBackUp = Utils.castView(view, R.id.iv_back_up, "field 'mIvBackUp'", ImageView.class);
    backUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onViewClicked'");
    target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These text, icon and progress views are only assigned, with no listeners.
    target.mTvProcessTips = Utils.findRequiredViewAsType(source, R.id.tv_process_tips, "field 'mTvProcessTips'", TextView.class);
    target.mTvBackingUpTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvBackingUpTips'", TextView.class);
    target.mTvBackUpFail = Utils.findRequiredViewAsType(source, R.id.tv_backup_fail_count, "field 'mTvBackUpFail'", TextView.class);
    target.mTvPauseTips = Utils.findRequiredViewAsType(source, R.id.tv_pause_tips, "field 'mTvPauseTips'", TextView.class);
    target.mIvCloseDownloadAppTips = Utils.findRequiredViewAsType(source, R.id.iv_close_download_app, "field 'mIvCloseDownloadAppTips'", ImageView.class);
    target.mTvDownloadApp = Utils.findRequiredViewAsType(source, R.id.tv_download_app, "field 'mTvDownloadApp'", TextView.class);
    target.mIvAppIcon = Utils.findRequiredViewAsType(source, R.id.iv_app, "field 'mIvAppIcon'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_process, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.fl_delete_parent, "field 'mFlDelParent' and method 'onViewClicked'");
    target.mFlDelParent = Utils.castView(view, R.id.fl_delete_parent, "field 'mFlDelParent'", FrameLayout.class);
    delParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Takes the target first and nulls it, so a repeated call throws IllegalStateException rather
   * than clearing twice. It then nulls every fragment field set in the constructor and removes
   * each stored click listener, so the fragment holds no views and the views hold no listener that
   * refers back to it.
   */
  @Override
  @CallSuper
  public void unbind() {
    PhotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mErrorTipsBar = null;
    target.mBackingUpBar = null;
    target.mDownLoadAppBar = null;
    target.mLlPauseTipsBar = null;
    target.mRlStateSelectMenuBar = null;
    target.mIvDelete = null;
    target.mIvBackUp = null;
    target.mIvShare = null;
    target.mTvProcessTips = null;
    target.mTvBackingUpTips = null;
    target.mTvBackUpFail = null;
    target.mTvPauseTips = null;
    target.mIvCloseDownloadAppTips = null;
    target.mTvDownloadApp = null;
    target.mIvAppIcon = null;
    target.mProgressBar = null;
    target.mFlDelParent = null;

    // Listeners are detached through the private copies, because the fragment fields were nulled
    // just above; each anonymous listener captures the fragment, so leaving one set would keep the
    // fragment reachable from its view.
    errorTipsBarView.setOnClickListener(null);
    errorTipsBarView = null;
    backingUpBarView.setOnClickListener(null);
    backingUpBarView = null;
    pauseTipsBarView.setOnClickListener(null);
    pauseTipsBarView = null;
    backUpView.setOnClickListener(null);
    backUpView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    delParentView.setOnClickListener(null);
    delParentView = null;
  }
}
