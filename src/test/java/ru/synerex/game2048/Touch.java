package ru.synerex.game2048;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;

/** Touches and draws a screen's view as a person and Android would. */
final class Touch {

	/** Starts the screen with the intent and draws it once, as the areas it touches are set in onDraw. */
	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		draw(screen(activity));
		return activity;
	}

	/** The view that the activity draws its screen on. */
	static View screen(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void tap(View view, float x, float y) {
		long down = SystemClock.uptimeMillis();
		send(view, down, down, MotionEvent.ACTION_DOWN, x, y);
		send(view, down, down + 50, MotionEvent.ACTION_UP, x, y);
	}

	/** A fling from (x1, y1) to (x2, y2) in 30 ms. */
	static void swipe(View view, float x1, float y1, float x2, float y2) {
		long down = SystemClock.uptimeMillis();
		send(view, down, down, MotionEvent.ACTION_DOWN, x1, y1);
		for (int k = 1; k <= 3; k++) {
			send(view, down, down + 10 * k, k < 3 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
					x1 + (x2 - x1) * k / 3, y1 + (y2 - y1) * k / 3);
		}
	}

	/** Lays the view out as the next frame would, draws it once and tells what it drew. */
	static List<String> draw(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> drawn = new ArrayList<>();
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text);
			}

			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				drawn.add(shadowOf(bitmap).getDescription());
			}
		});
		return drawn;
	}

	private static void send(View view, long down, long time, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
