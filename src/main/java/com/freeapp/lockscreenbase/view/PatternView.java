/*
 * Draws nine dots and a line through the dots touched so far, in touch order. Each touch event
 * adds every dot whose square hit box contains the touch and that is not already in the path.
 * ACTION_DOWN starts a new path. On ACTION_UP a non-empty path goes to the listener and is kept
 * only if the listener returns true.
 */
package com.freeapp.lockscreenbase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A 3 x 3 grid of points numbered 1 to 9 row by row; lifting the finger hands the path on.
 */
public class PatternView extends View {

	/**
	 * Kept in order and free of duplicates, because onTouchEvent checks contains before adding.
	 */
	private final Queue<Integer> path = new LinkedList<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private PointPathListener listener;

	public PatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(8);
	}

	public void setPointPathListener(PointPathListener listener) {
		this.listener = listener;
	}

	public void reset(PointPathListener listener) {
		setPointPathListener(listener);
		clearPath();
	}

	public void clearPath() {
		path.clear();
		invalidate();
	}

	private float centerX(int point) {
		// The column comes from (point-1)%3. Point 5 on a view 300 wide gives (1+0.5)*100 = 150.
		return ((point - 1) % 3 + 0.5f) * getWidth() / 3;
	}

	private float centerY(int point) {
		// The row comes from (point-1)/3. Point 7 on a view 300 high gives (2+0.5)*100 = 250.
		return ((point - 1) / 3 + 0.5f) * getHeight() / 3;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			path.clear();
		}
		// The hit box's half-width is 1/8 of the shorter side: 37.5 on a 300x300 view, so boxes
		// whose centres are 100 apart never overlap.
		float radius = Math.min(getWidth(), getHeight()) / 8f;
		for (int point = 1; point <= 9; point++) {
			if (Math.abs(event.getX() - centerX(point)) < radius
					&& Math.abs(event.getY() - centerY(point)) < radius && !path.contains(point)) {
				path.add(point);
			}
		}
		// The listener receives the live queue, not a copy. A false reply clears it, while true
		// leaves the path drawn.
		if (event.getAction() == MotionEvent.ACTION_UP && !path.isEmpty() && listener != null
				&& !listener.onPathFinished(path)) {
			path.clear();
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Dots are drawn at half the hit radius.
		float radius = Math.min(getWidth(), getHeight()) / 16f;
		for (int point = 1; point <= 9; point++) {
			canvas.drawCircle(centerX(point), centerY(point), radius, paint);
		}
		// Each consecutive pair of points in the path is joined by a line segment.
		Integer last = null;
		for (Integer point : path) {
			if (last != null) {
				canvas.drawLine(centerX(last), centerY(last), centerX(point), centerY(point), paint);
			}
			last = point;
		}
	}
}
