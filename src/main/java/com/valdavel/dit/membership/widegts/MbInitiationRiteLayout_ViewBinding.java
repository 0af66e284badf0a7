/*
 * Connects an MbInitiationRiteLayout to the views of a root view and routes two of them to its
 * click handler. The constructor looks up each id in the source view, casts it to the field's type
 * and assigns it to the target, where Butter Knife's helpers throw if a required view is absent or
 * of the wrong type. The two clickable views also get debouncing listeners that call
 * target.onViewClicked. unbind reverses this once: it clears the target's fields, then detaches
 * those listeners through the saved references.
 */
package com.valdavel.dit.membership.widegts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.dit.R;

public class MbInitiationRiteLayout_ViewBinding implements Unbinder {
  private MbInitiationRiteLayout target;

  /**
   * Raw references to the two clickable views are kept here because unbind clears the target's
   * fields before it removes their listeners.
   */
  private View rlEnvelopeView;

  private View ivBtnActiveView;

  @UiThread
  public MbInitiationRiteLayout_ViewBinding(MbInitiationRiteLayout target) {
    // With no separate root given, the target itself is searched for its child views.
    this(target, target);
  }

  @UiThread
  public MbInitiationRiteLayout_ViewBinding(final MbInitiationRiteLayout target, View source) {
    this.target = target;

    View view;
    target.ivEnvelopTop = Utils.findRequiredViewAsType(source, R.id.iv_envelop_top, "field 'ivEnvelopTop'", ImageView.class);
    target.ivEnvelopCenter = Utils.findRequiredViewAsType(source, R.id.iv_envelop_center, "field 'ivEnvelopCenter'", ImageView.class);
    // The raw view is fetched first and cast afterwards so that the same instance can be stored,
    // cast into the field and given a listener.
    view = Utils.findRequiredView(source, R.id.rl_envelope, "field 'rlEnvelope' and method 'onViewClicked'");
    target.rlEnvelope = Utils.castView(view, R.id.rl_envelope, "field 'rlEnvelope'", RelativeLayout.class);
    rlEnvelopeView = view;
    // Both clickable views call the same target method, so the target tells them apart by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivEnvelopMark = Utils.findRequiredViewAsType(source, R.id.iv_envelop_mark, "field 'ivEnvelopMark'", ImageView.class);
    target.rlEnvelopMark = Utils.findRequiredViewAsType(source, R.id.rl_envelop_mark, "field 'rlEnvelopMark'", RelativeLayout.class);
    target.ivLetterPaper = Utils.findRequiredViewAsType(source, R.id.iv_letter_paper, "field 'ivLetterPaper'", ImageView.class);
    target.ivEnvelopTopUp = Utils.findRequiredViewAsType(source, R.id.iv_envelop_top_up, "field 'ivEnvelopTopUp'", ImageView.class);
    target.ivLetterMark = Utils.findRequiredViewAsType(source, R.id.iv_letter_mark, "field 'ivLetterMark'", ImageView.class);
    target.rlPaper = Utils.findRequiredViewAsType(source, R.id.rl_paper, "field 'rlPaper'", RelativeLayout.class);
    target.ivPaperText = Utils.findRequiredViewAsType(source, R.id.iv_text_paper, "field 'ivPaperText'", ImageView.class);
    target.flPaperContainer = Utils.findRequiredViewAsType(source, R.id.rl_paper_container, "field 'flPaperContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_active, "field 'ivBtnActive' and method 'onViewClicked'");
    target.ivBtnActive = Utils.castView(view, R.id.iv_btn_active, "field 'ivBtnActive'", ImageView.class);
    ivBtnActiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MbInitiationRiteLayout target = this.target;
    // The binding is single-use: target is nulled at once, so a second unbind throws instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEnvelopTop = null;
    target.ivEnvelopCenter = null;
    target.rlEnvelope = null;
    target.ivEnvelopMark = null;
    target.rlEnvelopMark = null;
    target.ivLetterPaper = null;
    target.ivEnvelopTopUp = null;
    target.ivLetterMark = null;
    target.rlPaper = null;
    target.ivPaperText = null;
    target.flPaperContainer = null;
    target.ivBtnActive = null;
    target.rootView = null;

    // These listeners are removed through the saved references because the target's fields for
    // these views were already set to null above.
    rlEnvelopeView.setOnClickListener(null);
    rlEnvelopeView = null;
    ivBtnActiveView.setOnClickListener(null);
    ivBtnActiveView = null;
  }
}
