/*
 * Every watcher passes through the overridden addTextChangedListener, which records it before
 * registering it with EditText. clearTextChangedListeners can therefore unregister exactly those
 * watchers and then empty the record.
 */
package com.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.rendatro.cld.Font;

import java.util.ArrayList;

/**
 * An EditText in the app's regular font that remembers its text watchers, so they can all be
 * removed at once.
 */
public class ExtendedEditText extends EditText {
	private final ArrayList<TextWatcher> watchers = new ArrayList<TextWatcher>();

	public ExtendedEditText(Context context) {
		super(context);
		setTypeface(Font.ROBOTO_REGULAR);
	}

	public ExtendedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set after the superclass constructor, so it replaces any typeface the attributes chose.
		setTypeface(Font.ROBOTO_REGULAR);
	}

	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		watchers.add(watcher);
		super.addTextChangedListener(watcher);
	}

	public void clearTextChangedListeners() {
		for (TextWatcher watcher : watchers) {
			super.removeTextChangedListener(watcher);
		}
		watchers.clear();
	}
}
