package com.df.ui.util.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.calretor.office.R;

/**
 * An input with a clear mark at its right end while it holds text and has the focus; tapping
 * the mark empties it.
 */
public class DeletableEditText extends EditText {

	private Drawable clearMark;

	public DeletableEditText(Context context) {
		super(context);
		init();
	}

	public DeletableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DeletableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		clearMark = getResources().getDrawable(R.drawable.df_input_clear);
		int size = (int) (getTextSize() * 1.2f);
		clearMark.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateMark();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		updateMark();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateMark();
	}

	private void updateMark() {
		Drawable[] drawables = getCompoundDrawables();
		boolean show = clearMark != null && isFocused() && length() > 0;
		setCompoundDrawables(drawables[0], drawables[1], show ? clearMark : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight() - clearMark.getBounds().width()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
