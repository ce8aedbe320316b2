/*
 * A TextView that starts in Roboto Regular and can switch between bold focus-coloured styling and
 * regular styling; its setSingleLine override gives one line cut off with an ellipsis at the end.
 */
package com.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rendatro.cld.Font;
import com.rendatro.cld.R;
import com.rendatro.utils.Utils;

public class ExtendedTextView extends TextView {
	public ExtendedTextView(Context context) {
		super(context);
		init();
	}

	public ExtendedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		setTypeface(Font.ROBOTO_REGULAR);
	}

	@Override
	public void setSingleLine() {
		// Single-line mode stays off; instead the text is held to one line and cut at the end, so
		// a long tab title shows a trailing ellipsis.
		super.setSingleLine(false);
		super.setSingleLine(false);
		setEllipsize(TextUtils.TruncateAt.END);
		setLines(1);
	}
	
	/**
	 * Applies the same bold font and focus colour as setBoldText.
	 */
	public void setFousText() {
		setTypeface(Font.ROBOTO_BOLD);
		setTextColor(Utils.getColor(R.color.text_focus));
	}
	
	public void setBoldText() {
		setTypeface(Font.ROBOTO_BOLD);
		setTextColor(Utils.getColor(R.color.text_focus));
	}

	public void setNomalText() {
		setTypeface(Font.ROBOTO_REGULAR);
		setTextColor(Utils.getColor(R.color.text));
	}
}
