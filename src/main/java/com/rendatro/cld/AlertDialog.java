/*
 * A simple alert showing a bold title and a message from two string resource ids in the shared
 * dialog layer; its OK button dismisses it, which also hands Back to the previous listener.
 */
package com.rendatro.cld;

import android.view.View;

import com.widget.ExtendedTextView;

public class AlertDialog extends AbstractDialog
{
	private int titleId;
	private int contentId;

	public AlertDialog(int titleId, int contentId)
	{
		super(R.layout.alert_dialog);

		this.titleId = titleId;
		this.contentId = contentId;
	}

	@Override
	public void setContent(View v)
	{
		ExtendedTextView tvTitle = (ExtendedTextView) v.findViewById(R.id.alert_title);
		tvTitle.setText(titleId);
		tvTitle.setBoldText();

		ExtendedTextView tvSubTitle = (ExtendedTextView) v.findViewById(R.id.alert_content);
		tvSubTitle.setText(contentId);

		View okBtn = v.findViewById(R.id.alert_button);
		okBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}
}
