package com.df.ui.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A text field ruled like note paper: a line under every text line.
 */
public class LineEditText extends EditText {

	private final Paint paint = new Paint();

	public LineEditText(Context context) {
		super(context);
		paint.setColor(Color.LTGRAY);
	}

	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.LTGRAY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int lineHeight = getLineHeight();
		int lines = Math.max(getLineCount(), getHeight() / Math.max(1, lineHeight));
		for (int i = 1; i <= lines; i++) {
			float y = getPaddingTop() + i * lineHeight;
			canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, paint);
		}
		super.onDraw(canvas);
	}
}
