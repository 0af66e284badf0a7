/*
 * Holds the arguments of one QuotaDialogFragment.onCreateView call, so the fragment aspect can
 * later run the real view-building body through run.
 */
package com.valdavel.dit.finance.puhui.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class QuotaDialogFragment$AjcClosure1 extends AroundClosure {
  public QuotaDialogFragment$AjcClosure1(Object[] os) {
    super(os);
  }

  @Override
  public Object run(Object[] os) {
    Object[] state = this.state;
    // Unpacks state in the fixed order onCreateView packs it: fragment, inflater, container,
    // bundle, join point. Changing the order on either side breaks these casts.
    return QuotaDialogFragment.onCreateView_aroundBody0((QuotaDialogFragment)state[0], (LayoutInflater)state[1], (ViewGroup)state[2], (Bundle)state[3], (JoinPoint)state[4]);
  }
}
