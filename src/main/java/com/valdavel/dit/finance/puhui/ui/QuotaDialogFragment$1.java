/*
 * Click handler for the quota dialog's next button. It dismisses the owning dialog, then calls
 * that dialog's listener if one was set. In a finally block it reports the click to the analytics
 * aspect, whether or not those steps throw.
 */
package com.valdavel.dit.finance.puhui.ui;

import android.view.View;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class QuotaDialogFragment$1 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0 = null;

  /**
   * The owning dialog, supplied by the constructor. Its package-private listener field is read on
   * each click.
   */
  final QuotaDialogFragment this$0;

  static {
    ajc$preClinit();
  }

  QuotaDialogFragment$1(QuotaDialogFragment fragment) {
    this.this$0 = fragment;
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("QuotaDialogFragment.java", QuotaDialogFragment$1.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.valdavel.dit.finance.puhui.ui.QuotaDialogFragment$1", "android.view.View", "v", "", "void"), 27);
  }

  @Override
  public void onClick(View v) {
    try {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
      try {
        // Dismissal comes first, so the listener runs after the dialog has been asked to close.
        this$0.dismiss();
        if (this$0.listener != null) {
          this$0.listener.onDismiss();
        }
      } finally {
        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
      }
    } catch (Throwable undeclared$) {
      // Rethrows the caught Throwable unchanged, whether it is checked or not.
      throw rethrow$(undeclared$);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
