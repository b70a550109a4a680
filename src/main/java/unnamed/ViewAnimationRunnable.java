/*
 * Applies the ViewState to the view first and then starts the ValueAnimator, so the animation
 * begins from the applied state.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class ViewAnimationRunnable implements Runnable {
	public final View view;
	public final ViewState state;
	public final ValueAnimator animator;

	public ViewAnimationRunnable(View view, AnimationSpec spec, ViewState state, ValueAnimator animator) {
		this.view = view;
		this.state = state;
		this.animator = animator;
	}

	@Override
	public final void run() {
		ViewStateUtils.applyState(this.view, this.state);
		this.animator.start();
	}
}
