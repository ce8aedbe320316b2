/*
 * A header bar with left, centre and right text tabs inflated from widget_header; each tab is
 * limited to one ellipsized line. The setXText methods take a string resource id or a string, make
 * that tab visible and set its text. The getters return the tab views. The setters only replace
 * the field and leave the view in the layout alone, so later text calls go to the replacement
 * view.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.rendatro.cld.Main;
import com.rendatro.cld.R;

public class HeaderLayout extends RelativeLayout{

	private Main main;
	private ExtendedTextView leftTab;
	private ExtendedTextView centerTab;
	private ExtendedTextView rightTab;

	public HeaderLayout(Context context) {
		super(context);
		initParams(context);
	}

	public HeaderLayout(Context context, AttributeSet att) {
		super(context, att);
		initParams(context);
	}

	private void initParams(Context context) {
		// The context must be Main, or this cast fails.
		main = (Main) context;
		inflate(main, R.layout.widget_header, this);
		leftTab = (ExtendedTextView) findViewById(R.id.header_left_tab);
		// Uses the ExtendedTextView override, so long titles end in an ellipsis instead of
		// wrapping.
		leftTab.setSingleLine();
		centerTab = (ExtendedTextView) findViewById(R.id.header_center_tab);
		centerTab.setSingleLine();
		rightTab = (ExtendedTextView) findViewById(R.id.header_right_tab);
		rightTab.setSingleLine();
	}

	public ExtendedTextView getLeftTab() {
		return leftTab;
	}

	public void setLeftTab(ExtendedTextView leftTab) {
		this.leftTab = leftTab;
	}

	public ExtendedTextView getCenterTab() {
		return centerTab;
	}

	public void setCenterTab(ExtendedTextView centerTab) {
		this.centerTab = centerTab;
	}

	public ExtendedTextView getRightTab() {
		return rightTab;
	}

	public void setRightTab(ExtendedTextView rightTab) {
		this.rightTab = rightTab;
	}
	
	public void setLeftText(int resid) {
		// Visibility is set first, so a tab hidden by the layout appears as soon as text is given.
		leftTab.setVisibility(VISIBLE);
		leftTab.setText(resid);
	}
	
	public void setCenterText(int resid) {
		centerTab.setVisibility(VISIBLE);
		centerTab.setText(resid);
	}
	
	public void setRightText(int resid) {
		rightTab.setVisibility(VISIBLE);
		rightTab.setText(resid);
	}
	
	public void setLeftText(String text) {
		leftTab.setVisibility(VISIBLE);
		leftTab.setText(text);
	}
	
	public void setCenterText(String text) {
		centerTab.setVisibility(VISIBLE);
		centerTab.setText(text);
	}
	
	public void setRightText(String text) {
		rightTab.setVisibility(VISIBLE);
		rightTab.setText(text);
	}
}
