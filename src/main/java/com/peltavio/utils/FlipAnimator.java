package com.peltavio.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * Turns a list row's picture over: the back (a tick) shows for a selected row, the front (the
 * photo) for an unselected one.
 */
public class FlipAnimator {

    public static void flipView(Context context, final View back, final View front, boolean showBack) {
        View out = showBack ? front : back;
        View in = showBack ? back : front;
        float distance = 8000 * context.getResources().getDisplayMetrics().density;
        front.setCameraDistance(distance);
        back.setCameraDistance(distance);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(out, View.ROTATION_Y, 0f, 180f),
                ObjectAnimator.ofFloat(out, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(in, View.ROTATION_Y, -180f, 0f),
                ObjectAnimator.ofFloat(in, View.ALPHA, 0f, 1f));
        animatorSet.setDuration(300);
        animatorSet.start();
    }
}
