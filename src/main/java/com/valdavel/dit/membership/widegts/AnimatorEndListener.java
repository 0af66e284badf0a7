package com.valdavel.dit.membership.widegts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** An animator listener that is told only of the end. */
public abstract class AnimatorEndListener extends AnimatorListenerAdapter {
    @Override
    public abstract void onAnimationEnd(Animator animation);
}
