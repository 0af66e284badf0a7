package com.valdavel.dit.doorTicket.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The analytics aspect's closure around OrderDetailFragment.onCreateView (as AspectJ weaves it): the
 * state is the fragment, inflater, container, saved state and join point, in that order.
 */
class OrderDetailCreateViewClosure extends AroundClosure {
    OrderDetailCreateViewClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return OrderDetailFragment.createView((OrderDetailFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2],
                (Bundle) state[3], (JoinPoint) state[4]);
    }
}
