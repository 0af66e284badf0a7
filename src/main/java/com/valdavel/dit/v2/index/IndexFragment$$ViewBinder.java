/*
 * Wires IndexFragment's annotated views and click handler. bind looks up four required views by
 * id, casts them and stores them in the fragment's fields. It also attaches a debounced click
 * listener on ll_msg_up that calls onClick. unbind clears the same four fields.
 */
package com.valdavel.dit.v2.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;

public class IndexFragment$$ViewBinder<T extends IndexFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.biv_msg_up, "field 'msgUp'");
    target.msgUp = finder.castView(view, R.id.biv_msg_up, "field 'msgUp'");
    view = finder.findRequiredView(source, R.id.tv_up_msg_count, "field 'tvUpMsg'");
    target.tvUpMsg = finder.castView(view, R.id.tv_up_msg_count, "field 'tvUpMsg'");
    view = finder.findRequiredView(source, R.id.rv_recommend, "field 'rvRecommend'");
    target.rvRecommend = finder.castView(view, R.id.rv_recommend, "field 'rvRecommend'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'titleView'");
    target.titleView = view;
    // The ll_msg_up view is not stored in a field; it only forwards clicks to target.onClick,
    // which switches on that id.
    view = finder.findRequiredView(source, R.id.ll_msg_up, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // The click listener set in bind stays on its view; only the field references are dropped.
    target.msgUp = null;
    target.tvUpMsg = null;
    target.rvRecommend = null;
    target.titleView = null;
  }
}
