/*
 * A LinearLayout holding a single icon inflated from widget_header_button. The icon comes from the
 * XML icon attribute or from setImageResource. The container's own padding is copied onto the icon
 * when it is built, and setImagePadding can change it later.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendatro.cld.R;

public class HeaderButton extends LinearLayout {
	private ImageView mIcon;

	public HeaderButton(Context context) {
		super(context);
		creatSubView(context);
	}

	public HeaderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		creatSubView(context);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.HeaderButton);
		Drawable icon = a.getDrawable(R.styleable.HeaderButton_icon);
		mIcon.setImageDrawable(icon);
		a.recycle();
	}

	public void creatSubView(Context context) {
		View.inflate(context, R.layout.widget_header_button, this);
		mIcon = (ImageView) findViewById(R.id.header_button_icon);
		// At this point the padding comes from the XML attributes already applied by the super
		// constructor; with the no-attribute constructor it is whatever the default is.
		mIcon.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
				getPaddingBottom());
	}

	public void setImageResource(int iconId) {
		mIcon.setImageResource(iconId);
	}

	/**
	 * One value on all four sides; for example, 8 pads 8 px left, top, right and bottom.
	 */
	public void setImagePadding(int padding) {
		mIcon.setPadding(padding, padding, padding, padding);
	}
}
