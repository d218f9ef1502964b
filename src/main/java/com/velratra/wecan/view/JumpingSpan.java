/*
 * Draws its text range shifted by an x and y offset that the setters change, while reporting the
 * plain text width so surrounding layout is not moved by the shift.
 */
package com.velratra.wecan.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class JumpingSpan extends ReplacementSpan {

	private float translationX=0f, translationY=0f;

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		return (int) paint.measureText(text, start, end);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		// The offsets affect drawing only, and a new value appears on the next redraw.
		canvas.drawText(text, start, end, x + translationX, y + translationY, paint);
	}

	public void setTranslationX(float translationX) {
		this.translationX = translationX;
	}

	public void setTranslationY(float translationY) {
		this.translationY = translationY;
	}
}
