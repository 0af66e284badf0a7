/*
 * Click listener for the order detail panel's close control. Each click toggles the panel through
 * OrderDetailFragment.toggle and then reports the click to the Sensors Data click aspect, using a
 * join point built from a static descriptor.
 */
package com.valdavel.dit.doorTicket.fragment;

import android.view.View;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OrderDetailCloseListener implements View.OnClickListener {

    /**
     * Filled by ajc$preClinit from the static block below; it is declared above that block so this
     * null is assigned first.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final OrderDetailFragment fragment;

    OrderDetailCloseListener(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            try {
                fragment.toggle();
            } finally {
                // This sits in finally so the click is reported even when toggle throws.
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable as it is, without wrapping, by casting to the inferred type
     * parameter; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("OrderDetailFragment.java", OrderDetailCloseListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.valdavel.dit.doorTicket.fragment.OrderDetailFragment$1", "android.view.View", "v", "", "void"), 52);
    }

    static {
        ajc$preClinit();
    }
}
