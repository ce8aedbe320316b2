/*
 * A footer tab button made of an icon and a text label inflated from widget_footer_button. XML
 * attributes supply the label, the normal icon and the focused icon. setActiveButton and
 * setInactiveButton swap the label colour and the icon. The setters for the two icons only store
 * them; they show up on the next activate or deactivate call.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rendatro.cld.Main;
import com.rendatro.cld.R;
import com.rendatro.utils.Utils;

public class FooterButton extends RelativeLayout {

	private ImageView iconView;
	private ExtendedTextView textView;
	private Drawable icon;
	private Drawable iconFocus;
	private Main main;

	public FooterButton(Context context) {
		super(context);
		// The context must be Main; any other context fails this cast with ClassCastException.
		this.main = (Main) context;
		init();
	}

	public FooterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.main = (Main) context;
		// init has to run before the attributes are read, because textView and iconView come from
		// the inflated layout.
		init();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.FooterButton);
		// The TypedArray must be recycled after the last read.
		String text = a.getString(R.styleable.FooterButton_buttonText);// from attrs.xml
		// Set it to field
		textView.setText(text);
		icon = a.getDrawable(R.styleable.FooterButton_icon);
		iconView.setImageDrawable(icon);

		// Only stored here; it is shown by setActiveButton.
		iconFocus = a.getDrawable(R.styleable.FooterButton_iconFocus);
		a.recycle();
	}

	private void init() {
		inflate(main, R.layout.widget_footer_button, this);
		setBackgroundDrawable(Utils.getDrawable(R.drawable.selector_button_footer));
		textView = (ExtendedTextView) findViewById(R.id.footer_button_text);
		iconView = (ImageView) findViewById(R.id.footer_button_icon);
	}

	public void setTextHeader(String textValue) {
		textView.setText(textValue);
	}

	public void setTextColor(int color) {
		textView.setTextColor(color);
	}

	public void setInactiveIcon(int iconId) {
		icon = Utils.getDrawable(iconId);
	}

	public void setActiveIcon(int iconId) {
		iconFocus = Utils.getDrawable(iconId);
	}

	public void setActiveButton() {
		textView.setTextColor(Utils.getColor(R.color.tab_footer_text_selected));
		// When no focused icon is set, the current image stays and only the text colour changes.
		if (iconFocus != null) {
			iconView.setImageDrawable(iconFocus);
		}
		this.invalidate();
	}

	public void setInactiveButton() {
		textView.setTextColor(Utils.getColor(R.color.tab_footer_text));
		if (icon != null) {
			iconView.setImageDrawable(icon);
		}
		this.invalidate();
	}
}
