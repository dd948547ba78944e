package ru.synerex.game2048;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of all three screens. Every event goes to gestureDetector, and a fling is reported
 * as one swipe by its main direction. A tap is not a swipe.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

	protected final GestureDetector gestureDetector;

	public OnSwipeTouchListener(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// true keeps the rest of the gesture coming to this listener
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				if (Math.abs(dx) > Math.abs(dy)) {
					if (dx > 0) onSwipeRight();
					else onSwipeLeft();
				} else {
					if (dy > 0) onSwipeBottom();
					else onSwipeTop();
				}
				return true;
			}
		});
	}

	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	public void onSwipeTop() {
	}

	public void onSwipeBottom() {
	}

	public void onSwipeLeft() {
	}

	public void onSwipeRight() {
	}
}
