/*
 * Lets an animation listener override only the callbacks it needs, for example just
 * onAnimationEnd, instead of implementing all four.
 */
package com.lantetia.wheelsurf.util;

import android.animation.Animator;

/** An Animator.AnimatorListener whose methods do nothing unless overridden. */
public class AnimCallback implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
