/*
 * EditText that shows a delete icon as its right compound drawable while it is focused and has
 * text. Releasing a touch over that icon clears the text. Focus changes and text changes both call
 * updateDeleteIcon, which keeps the icon in sync.
 */
package com.evtenor.business.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.evtenor.business.R;

/**
 * 带删除图标的输入框：有焦点且有文字时右边显示删除图标，点图标清空
 */
public class EditTextWithDelete extends EditText
{
	private Drawable mDeleteDrawable;

	public EditTextWithDelete(Context context)
	{
		this(context, null);
	}

	public EditTextWithDelete(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public EditTextWithDelete(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// The bounds must be set here because setCompoundDrawables uses the drawable's existing
		// bounds as they are.
		mDeleteDrawable = getResources().getDrawable(R.drawable.delete);
		mDeleteDrawable.setBounds(0, 0, mDeleteDrawable.getIntrinsicWidth(), mDeleteDrawable.getIntrinsicHeight());
		// Runs again now that the drawable exists, because any calls made from the superclass
		// constructor saw it as null.
		updateDeleteIcon();
	}

	/**
	 * 有焦点且有文字才显示删除图标（构造过程中mDeleteDrawable还没有，显示为空）
	 */
	private void updateDeleteIcon()
	{
		Drawable right = (isFocused() && length() > 0) ? mDeleteDrawable : null;
		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables are kept; only the right slot, index 2, changes.
		setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
	{
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateDeleteIcon();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
	{
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateDeleteIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// 抬起的位置落在右边的删除图标上就清空
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null)
		{
			// The icon occupies the strip between the plain right padding and the total right
			// padding. For example, width 300, paddingRight 10 and totalPaddingRight 50 means x
			// between 250 and 290.
			if (event.getX() > getWidth() - getTotalPaddingRight()
					&& event.getX() < getWidth() - getPaddingRight())
			{
				setText("");
			}
		}
		// The event still goes to EditText, so normal touch handling such as focus and cursor
		// placement continues.
		return super.onTouchEvent(event);
	}
}
