/*
 * Connects GoodsCartFragment's fields and click handler to its inflated layout. bind looks up each
 * required view by id and casts it into the matching field. It gives the four clickable views
 * (check-all, submit, edit and back) a debouncing listener that forwards to target.onClick. unbind
 * nulls the same eight fields.
 */
package com.valdavel.dit.buy.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class GoodsCartFragment$$ViewBinder<T extends GoodsCartFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the given description if an id is absent from source, so every id
   * listed here must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_check_cart, "field 'mCbCheckAll' and method 'onClick'");
    target.mCbCheckAll = finder.castView(view, R.id.cb_check_cart, "field 'mCbCheckAll'");
    // DebouncingOnClickListener ignores repeat clicks that come before its re-enable is posted
    // back to the main thread, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_total_cart, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = finder.castView(view, R.id.tv_total_cart, "field 'mTvTotalPrice'");
    view = finder.findRequiredView(source, R.id.tv_submit_cart, "field 'mTvSubmit' and method 'onClick'");
    target.mTvSubmit = finder.castView(view, R.id.tv_submit_cart, "field 'mTvSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_goods_cart, "field 'mXRecyclerView'");
    target.mXRecyclerView = finder.castView(view, R.id.rv_goods_cart, "field 'mXRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_save_cart, "field 'mTvSavePrice'");
    target.mTvSavePrice = finder.castView(view, R.id.tv_save_cart, "field 'mTvSavePrice'");
    view = finder.findRequiredView(source, R.id.tv_edit_cart, "field 'mTvEdit' and method 'onClick'");
    target.mTvEdit = finder.castView(view, R.id.tv_edit_cart, "field 'mTvEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bottom_cart, "field 'mLlBottom'");
    target.mLlBottom = finder.castView(view, R.id.ll_bottom_cart, "field 'mLlBottom'");
    view = finder.findRequiredView(source, R.id.view_bottom_cart, "field 'mViewBottomLine'");
    // A plain View field needs no cast.
    target.mViewBottomLine = view;
    // The back icon has no field: only its click listener is bound, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.iv_back_cart, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears every view reference set in bind so the fragment holds no views after its layout is
   * released; listeners already set on the views stay in place.
   */
  @Override public void unbind(T target) {
    target.mCbCheckAll = null;
    target.mTvTotalPrice = null;
    target.mTvSubmit = null;
    target.mXRecyclerView = null;
    target.mTvSavePrice = null;
    target.mTvEdit = null;
    target.mLlBottom = null;
    target.mViewBottomLine = null;
  }
}
