/*
 * EditText that paints its own box: a white inner rectangle inset 3 px, then one black dot per
 * entered character, centred in six equal slots across the width. onTextChanged records the text
 * length and invalidates the view, so each edit redraws the dots. The base EditText onDraw is not
 * called, so the typed text itself is never drawn.
 */
package com.dorbetor.framework.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.EditText;

public class PasswordEditText extends EditText {

	private static final int PASSWORD_LENGTH = 6;

	private int charCount;

	public PasswordEditText(Context context) {
		super(context);
	}

	public PasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		RectF totalRect = new RectF(0, 0, width, height);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.TRANSPARENT);
		canvas.drawRoundRect(totalRect, 0, 0, paint);
		RectF innerRect = new RectF(totalRect.left + 3, totalRect.top + 3,
				totalRect.right - 3, totalRect.bottom - 3);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(innerRect, 0, 0, paint);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(2);
		int rectHight = height / 2;
		int squareLength = width / PASSWORD_LENGTH;
		int centerOffset = squareLength / 2;
		for (int i = 0; i < charCount; i++) {
			// With a width of 600 each slot is 100 px, so the dot for character i is centred at i
			// × 100 + 50. Its radius is a third of half the height. A seventh character puts a dot
			// past the right edge.
			canvas.drawCircle(i * width / PASSWORD_LENGTH + centerOffset, rectHight, rectHight / 3, paint);
		}

	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		charCount = text.toString().length();
		invalidate();
	}

}
