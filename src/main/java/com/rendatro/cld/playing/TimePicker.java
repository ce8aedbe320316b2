/*
 * Shows a dialog with two wrapping number pickers, hours 0–23 and minutes 0–59, both starting at
 * 0, and passes the positive button to the caller's listener. The getters are meant for after
 * build has run, since the pickers are only created there. The hour comes from a field that a
 * change listener keeps in step, while the minutes are read straight from their picker.
 */
package com.rendatro.cld.playing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import com.rendatro.cld.R;

public class TimePicker {
	private AlertDialog pickerDialog;
	private View view;
	private AlertDialog.Builder builder;
	private NumberPicker hourNumberPicker;
	private NumberPicker minutesNumberPicker;
	private int currentHour;
	private int currentMinutes;

	private Activity activity;

	public TimePicker(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Delegates to buildTimePicker, which creates and shows the dialog at once.
	 */
	public void build(DialogInterface.OnClickListener positiveButtonListener) {

		buildTimePicker(positiveButtonListener);
	}

	public void buildTimePicker(DialogInterface.OnClickListener positiveButtonListener) {

		// Reset so each build starts at 0:00 rather than at the last choice.
		currentHour = 0;
		currentMinutes = 0;

		view = View.inflate(activity, R.layout.custom_timepicker, null);
		builder = new AlertDialog.Builder(activity);
		builder.setView(view);

		hourNumberPicker = (NumberPicker) view.findViewById(R.id.hourNumberPickerSendvsRequest);
		minutesNumberPicker = (NumberPicker) view.findViewById(R.id.minutesNumberPickerSendvsRequest);

		hourNumberPicker.setMinValue(0);
		hourNumberPicker.setMaxValue(23);
		hourNumberPicker.setWrapSelectorWheel(true);

		minutesNumberPicker.setMinValue(0);
		minutesNumberPicker.setMaxValue(59);
		minutesNumberPicker.setWrapSelectorWheel(true);

		hourNumberPicker.setValue(currentHour);
		minutesNumberPicker.setValue(currentMinutes);

		// Blocking descendant focus keeps the picker's inner text field from taking focus, so
		// values change by scrolling rather than typing.
		hourNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		minutesNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		builder.setTitle(activity.getString(R.string.alert_dialog_title));
		builder.setPositiveButton(activity.getString(R.string.positive_button_text), positiveButtonListener);

		hourNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		hourNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
				// Keeps currentHour in step with the wheel, since getSelectedHour returns this
				// field.
				currentHour = newVal;
			}
		});

		minutesNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		minutesNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {

				currentMinutes = newVal;
			}
		});

		pickerDialog = builder.create();
		pickerDialog.show();

	}

	/**
	 * Reads the picker's live value rather than currentMinutes.
	 */
	public int getSelectedMinutes() {
		return minutesNumberPicker.getValue();
	}

	public int getSelectedHour() {
		return currentHour;
	}

}
