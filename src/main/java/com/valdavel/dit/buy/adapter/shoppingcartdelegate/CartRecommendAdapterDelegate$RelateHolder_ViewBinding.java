/*
 * Connects the views of a recommend-row holder to their layout and releases them again. The
 * constructor looks up each of the sixteen views by id in the given root view and assigns it to
 * the matching holder field. unbind reverses this exactly once, so the pair must be called in
 * order: construct, then unbind a single time.
 */
package com.valdavel.dit.buy.adapter.shoppingcartdelegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.dit.R;

public class CartRecommendAdapterDelegate$RelateHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder, kept only so unbind can reach it; it is null once unbind has run, which is
   * how a second unbind is detected.
   */
  private CartRecommendAdapterDelegate.RelateHolder holder;

  /**
   * Every lookup is required: a view that is absent from source, or of another class, makes
   * findRequiredViewAsType throw, and the quoted field text is used in that error message, so the
   * layout must contain all sixteen ids.
   */
  @UiThread
  public CartRecommendAdapterDelegate$RelateHolder_ViewBinding(
      CartRecommendAdapterDelegate.RelateHolder target, View source) {
    this.holder = target;

    target.mRlLeftRoot = Utils.findRequiredViewAsType(source, R.id.item_relate_rl_left, "field 'mRlLeftRoot'", RelativeLayout.class);
    target.mRlRightRoot = Utils.findRequiredViewAsType(source, R.id.item_relate_rl_right, "field 'mRlRightRoot'", RelativeLayout.class);
    target.mIvRelateLeft = Utils.findRequiredViewAsType(source, R.id.iv_relate_left, "field 'mIvRelateLeft'", ImageView.class);
    target.mTvTitleRelateLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_relate_left, "field 'mTvTitleRelateLeft'", TextView.class);
    target.mTvRealRelateLeft = Utils.findRequiredViewAsType(source, R.id.tv_real_relate_left, "field 'mTvRealRelateLeft'", TextView.class);
    target.mTvOriginRelateLeft = Utils.findRequiredViewAsType(source, R.id.tv_ori_relate_left, "field 'mTvOriginRelateLeft'", TextView.class);
    target.mIvRelateRight = Utils.findRequiredViewAsType(source, R.id.iv_relate_right, "field 'mIvRelateRight'", ImageView.class);
    target.mTvTitleRelateRight = Utils.findRequiredViewAsType(source, R.id.tv_title_relate_right, "field 'mTvTitleRelateRight'", TextView.class);
    target.mTvRealRelateRight = Utils.findRequiredViewAsType(source, R.id.tv_real_relate_right, "field 'mTvRealRelateRight'", TextView.class);
    target.mTvOriginRelateRight = Utils.findRequiredViewAsType(source, R.id.tv_ori_relate_right, "field 'mTvOriginRelateRight'", TextView.class);
    target.mTextOtherPriceLeft = Utils.findRequiredViewAsType(source, R.id.text_other_price_left, "field 'mTextOtherPriceLeft'", TextView.class);
    target.mTextOtherPriceRight = Utils.findRequiredViewAsType(source, R.id.text_other_price_right, "field 'mTextOtherPriceRight'", TextView.class);
    target.mTextTagLeft1 = Utils.findRequiredViewAsType(source, R.id.text_tag1_left, "field 'mTextTagLeft1'", TextView.class);
    target.mTextTagLeft2 = Utils.findRequiredViewAsType(source, R.id.text_tag2_left, "field 'mTextTagLeft2'", TextView.class);
    target.mTextTagRight1 = Utils.findRequiredViewAsType(source, R.id.text_tag1_right, "field 'mTextTagRight1'", TextView.class);
    target.mTextTagRight2 = Utils.findRequiredViewAsType(source, R.id.text_tag2_right, "field 'mTextTagRight2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local first so the field can be cleared before the views are
    // released.
    CartRecommendAdapterDelegate.RelateHolder holder = this.holder;
    if (holder == null) {
      // A repeated unbind fails loudly instead of passing silently, because the field is already
      // null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Dropping each view reference stops the holder from keeping the inflated layout reachable
    // after unbinding.
    holder.mRlLeftRoot = null;
    holder.mRlRightRoot = null;
    holder.mIvRelateLeft = null;
    holder.mTvTitleRelateLeft = null;
    holder.mTvRealRelateLeft = null;
    holder.mTvOriginRelateLeft = null;
    holder.mIvRelateRight = null;
    holder.mTvTitleRelateRight = null;
    holder.mTvRealRelateRight = null;
    holder.mTvOriginRelateRight = null;
    holder.mTextOtherPriceLeft = null;
    holder.mTextOtherPriceRight = null;
    holder.mTextTagLeft1 = null;
    holder.mTextTagLeft2 = null;
    holder.mTextTagRight1 = null;
    holder.mTextTagRight2 = null;
  }
}
