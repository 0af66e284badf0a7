/*
 * Binds the views of an IndexNewFragment: the constructor looks up seven views by id in the given
 * root view and stores each in a field of the fragment, and unbind() clears those same fields. The
 * constructor must run first, and unbind() may run only once per binding.
 */
package com.valdavel.dit.v2.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;

public class IndexNewFragment_ViewBinding implements Unbinder {
    private IndexNewFragment target;

    @UiThread
    public IndexNewFragment_ViewBinding(IndexNewFragment target, View source) {
        this.target = target;

        // Each required lookup fails if the id is not found under source or, for the typed
        // lookups, if the view found is not of the requested class; the quoted text names the
        // field in that failure.
        target.msgUp = Utils.findRequiredViewAsType(source, R.id.biv_msg_up, "field 'msgUp'", ImageView.class);
        target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", XRecyclerView.class);
        target.titleView = Utils.findRequiredView(source, R.id.rl_title, "field 'titleView'");
        target.mTitleHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mTitleHead'", ImageView.class);
        target.vMsgUp = Utils.findRequiredView(source, R.id.ll_msg_up, "field 'vMsgUp'");
        target.vTitleHead = Utils.findRequiredView(source, R.id.ll_head, "field 'vTitleHead'");
        target.mViewUpMsg = Utils.findRequiredView(source, R.id.view_up_msg_count, "field 'mViewUpMsg'");
    }

    @Override
    @CallSuper
    public void unbind() {
        IndexNewFragment target = this.target;
        // Setting target to null before clearing fields makes a second unbind() throw here instead
        // of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.msgUp = null;
        target.rvRecommend = null;
        target.titleView = null;
        target.mTitleHead = null;
        target.vMsgUp = null;
        target.vTitleHead = null;
        target.mViewUpMsg = null;
    }
}
