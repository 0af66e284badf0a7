/*
 * Binds CloudAlbumActivity's views for ButterKnife. The constructor finds each id under the source
 * view and casts it into a package-visible field of the activity. For eight clickable views it
 * attaches a debounced listener that calls onViewClicked. Field bindings and click wiring are
 * interleaved in one pass. unbind reverses both: it nulls every bound field, detaches the eight
 * listeners, and throws if called a second time. Renaming or privatizing any of those activity
 * fields breaks these direct assignments.
 */
package com.valdavel.photoalbum.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.ui.LoadMoreRecyclerView;

public class CloudAlbumActivity_ViewBinding implements Unbinder {
  private CloudAlbumActivity target;

  /**
   * Each clickable view is held here only so unbind can remove its listener; the activity's own
   * fields are cleared separately.
   */
  private View backUpView;

  private View downloadView;

  private View moreParentView;

  private View backParentView;

  private View cancelParentView;

  private View allParentView;

  private View shareParentView;

  private View deleteView;

  @UiThread
  public CloudAlbumActivity_ViewBinding(CloudAlbumActivity target) {
    // Searches the whole window through its decor view when no narrower root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudAlbumActivity_ViewBinding(final CloudAlbumActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing or the view is not of the requested
    // class, and the message quotes the field name.
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    target.mRlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mRlTitleBar'", RelativeLayout.class);
    // fl_back is bound as an ImageView and gets no listener; the back click listener sits on
    // fl_back_parent instead.
    target.mFlBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'mFlBack'", ImageView.class);
    // The backup button is both a field and a click source, so it is found with findRequiredView
    // first and cast afterwards.
    view = Utils.findRequiredView(source, R.id.btn_back_up, "field 'mBackUp' and method 'onViewClicked'");
    target.mBackUp = Utils.castView(view, R.id.btn_back_up, "field 'mBackUp'", Button.class);
    backUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // None of these seven select-mode views gets a listener here. The click targets are
    // fl_cancel_parent, fl_all_parent, fl_share_parent and fl_delete, further down.
    target.mRlSelectTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_state_select_title_bar, "field 'mRlSelectTitleBar'", RelativeLayout.class);
    target.mIvCloseSelectMode = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCloseSelectMode'", ImageView.class);
    target.mTvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'mTvSelectAll'", TextView.class);
    target.mTvSelectTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvSelectTitle'", TextView.class);
    target.mRlMenuBar = Utils.findRequiredViewAsType(source, R.id.rl_state_select_menu_bar, "field 'mRlMenuBar'", RelativeLayout.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    // Unlike share and delete, the download icon takes clicks directly rather than through a
    // FrameLayout.
    view = Utils.findRequiredView(source, R.id.iv_download, "field 'mIvDownload' and method 'onViewClicked'");
    target.mIvDownload = Utils.castView(view, R.id.iv_download, "field 'mIvDownload'", ImageView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a listener.
    target.mRlNoData = Utils.findRequiredViewAsType(source, R.id.rv_no_data, "field 'mRlNoData'", RelativeLayout.class);
    // Each remaining FrameLayout is both a field and a click target. All of them call the same
    // onViewClicked, which must tell them apart by the clicked view.
    view = Utils.findRequiredView(source, R.id.fl_more_parent, "field 'mFlMoreParent' and method 'onViewClicked'");
    target.mFlMoreParent = Utils.castView(view, R.id.fl_more_parent, "field 'mFlMoreParent'", FrameLayout.class);
    moreParentView = view;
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
    view = Utils.findRequiredView(source, R.id.fl_cancel_parent, "field 'mFlCancelParent' and method 'onViewClicked'");
    target.mFlCancelParent = Utils.castView(view, R.id.fl_cancel_parent, "field 'mFlCancelParent'", FrameLayout.class);
    cancelParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_all_parent, "field 'mFlAllParent' and method 'onViewClicked'");
    target.mFlAllParent = Utils.castView(view, R.id.fl_all_parent, "field 'mFlAllParent'", FrameLayout.class);
    allParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_share_parent, "field 'mFlShareParent' and method 'onViewClicked'");
    target.mFlShareParent = Utils.castView(view, R.id.fl_share_parent, "field 'mFlShareParent'", FrameLayout.class);
    shareParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_delete, "field 'mFlDelete' and method 'onViewClicked'");
    target.mFlDelete = Utils.castView(view, R.id.fl_delete, "field 'mFlDelete'", FrameLayout.class);
    deleteView = view;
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
    CloudAlbumActivity target = this.target;
    // Nulls target before clearing anything, so a second unbind fails fast instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so the destroyed layout is not kept reachable through
    // them.
    target.mTvMore = null;
    target.mRecyclerView = null;
    target.mRlTitleBar = null;
    target.mFlBack = null;
    target.mBackUp = null;
    target.mRlSelectTitleBar = null;
    target.mIvCloseSelectMode = null;
    target.mTvSelectAll = null;
    target.mTvSelectTitle = null;
    target.mRlMenuBar = null;
    target.mIvShare = null;
    target.mIvDelete = null;
    target.mIvDownload = null;
    target.mRlNoData = null;
    target.mFlMoreParent = null;
    target.mFlBackParent = null;
    target.mFlCancelParent = null;
    target.mFlAllParent = null;
    target.mFlShareParent = null;
    target.mFlDelete = null;

    // Listeners are detached last. Each anonymous listener holds the activity as target, so this
    // removes the views' hold on it.
    backUpView.setOnClickListener(null);
    backUpView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    moreParentView.setOnClickListener(null);
    moreParentView = null;
    backParentView.setOnClickListener(null);
    backParentView = null;
    cancelParentView.setOnClickListener(null);
    cancelParentView = null;
    allParentView.setOnClickListener(null);
    allParentView = null;
    shareParentView.setOnClickListener(null);
    shareParentView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
