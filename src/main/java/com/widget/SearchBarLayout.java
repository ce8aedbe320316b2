/*
 * A search bar with an edit field, a clear button and a search button inflated from
 * widget_search_bar. The bar listens to its own text so the clear button shows only while there is
 * text; pressing it empties the field and hides it. A search action from the keyboard hides the
 * keyboard through Main. preText holds a raw snapshot of the field, taken on request.
 */
package com.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatro.cld.Main;
import com.rendatro.cld.R;

public class SearchBarLayout extends RelativeLayout implements
		View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {

	private Main main;
	public ExtendedEditText textEdt;
	public View clearBtn;
	public View mSearchBtn;
	private String preText;

	public SearchBarLayout(Context context) {
		super(context);
		initParams();
	}

	public SearchBarLayout(Context context, AttributeSet att) {
		super(context, att);
		initParams();
	}

	private void initParams() {
		// Uses the Main singleton rather than the given context, so Main must already exist when
		// this view is built.
		main = Main.getInstance();
		inflate(main, R.layout.widget_search_bar, this);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		textEdt = (ExtendedEditText) findViewById(R.id.search_bar_text_edt);
		// Registering the bar itself keeps the clear button's visibility in step with the text.
		textEdt.addTextChangedListener(this);
		clearBtn = findViewById(R.id.search_bar_clear_btn);
		clearBtn.setOnClickListener(this);
		mSearchBtn = findViewById(R.id.header_collapse_seach_btn);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.search_bar_clear_btn:
			
			textEdt.setText("");
			// Emptying the text also runs onTextChanged, which hides the button as well.
			clearBtn.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean handled = false;
		// Handles only the search action and reports it as consumed; any other action returns
		// false and is left to the default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			main.hiddenKeyboardForView();
			handled = true;
		}
		return handled;
	}

	public void hiddenKeyboard() {
		main.hiddenKeyboardForView();
	}

	public String getText() {
		// Trimmed, so "  jazz " gives "jazz" and a field holding only spaces gives an empty
		// string.
		return textEdt.getText().toString().trim();
	}

	public void clearText() {
		textEdt.setText("");
	}

	public void setBackgound(int resid) {
		textEdt.setBackgroundResource(resid);
	}

	public void addTextChangedListener(TextWatcher watcher) {
		// The bar's own watcher is added back ahead of the caller's watcher, so the clear-button
		// toggle keeps working.
		textEdt.clearTextChangedListeners();
		textEdt.addTextChangedListener(this);
		textEdt.addTextChangedListener(watcher);

	}

	public void clearTextChangedListeners() {
		textEdt.clearTextChangedListeners();
	}

	public void setSearchedText(String text) {
		textEdt.setText(text);
	}

	public void setVisibleClearBtn(boolean isVisible) {
		if (isVisible) {
			clearBtn.setVisibility(View.VISIBLE);
		}
		else {
			clearBtn.setVisibility(View.GONE);
		}
	}
	
	public String getPreText() {
		return preText;
	}

	public void setPreText( ) {
		// Takes the untrimmed text, unlike getText.
		this.preText = textEdt.getText().toString();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void setOnEditorActionListener(
			TextView.OnEditorActionListener onEditorActionListener) {
		textEdt.setOnEditorActionListener(onEditorActionListener);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Shows the clear button for any non-empty text, spaces included, and hides it when the
		// field becomes empty.
		setVisibleClearBtn(textEdt.getText().toString().isEmpty() == false);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
	
	  public View getSearchButton() {
		  return mSearchBtn;
	  }
	 
}
