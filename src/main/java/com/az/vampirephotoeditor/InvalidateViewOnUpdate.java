/*
 * Animator listener that redraws a view on every animation frame, holding the view weakly so the
 * animation does not keep it alive.
 */
package com.az.vampirephotoeditor;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.View;

import java.lang.ref.WeakReference;

@SuppressLint("NewApi")
public class InvalidateViewOnUpdate implements ValueAnimator.AnimatorUpdateListener {
    private final WeakReference<View> viewRef;

    public InvalidateViewOnUpdate(View view) {
        viewRef = new WeakReference<View>(view);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        View view = viewRef.get();
        // Once the view has been collected, updates do nothing.
        if (view != null) {
            view.invalidate();
        }
    }
}
