/*
 * Tracks a show animation for an AnimatedViewHolder: on start it makes the view visible and marks
 * the holder animating, and on end it marks it shown and no longer animating. Repeats are ignored.
 */
package dortanex.tech.dsp.presentation;

import android.view.View;
import android.view.animation.Animation;

public final class ViewAnimationListener implements Animation.AnimationListener {

    final AnimatedViewHolder owner;

    public ViewAnimationListener(AnimatedViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.isShown = true;
        this.owner.isAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }  // ignore

    @Override
    public void onAnimationStart(Animation animation) {
        AnimatedViewHolder.getView(this.owner).setVisibility(View.VISIBLE);
        this.owner.isAnimating = true;
    }
}
