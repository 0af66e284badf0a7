/*
 * Shows a date picker dialog preset from the Year, Month and Day arguments and delivers the chosen
 * date to the host activity, which must implement OnDateSetListener. On API 16 and up the dialog
 * is built with no listener, and a custom OK button reads the picker and calls the host, while
 * Cancel does nothing; the latest date is limited to now unless disabled. Below API 16 the host
 * listener is passed straight to the dialog.
 */
package com.valdavel.dit.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

public class DatePickerDialogFragment extends DialogFragment {
	public static final String YEAR_KEY = "Year";
	public static final String MONTH_KEY = "Month";
	public static final String DAY_KEY = "Day";

	private DatePickerDialog.OnDateSetListener dateSetListener;
	private Activity activity;

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// Throws ClassCastException when attached to an activity that does not implement the
		// listener.
		dateSetListener = (DatePickerDialog.OnDateSetListener) activity;
	}

	public void onDetach() {
		// Cleared on detach so the fragment stops holding the activity as a listener.
		this.dateSetListener = null;
		super.onDetach();
	}

	private boolean maxDateEnabled = true;

	@TargetApi(11)
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		final int year = args.getInt(YEAR_KEY);
		// DatePicker months are zero-based, so this argument must be zero-based too.
		final int month = args.getInt(MONTH_KEY);
		final int day = args.getInt(DAY_KEY);

		// create a new DatePickerDialog instance and return it
		final DatePickerDialog dpd = new DatePickerDialog(getActivity(), getDateSetListener(), year, month, day);

		if (isJellyBean()) {
			dpd.setButton(DatePickerDialog.BUTTON_POSITIVE, getActivity().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
                	DatePicker datePicker = dpd.getDatePicker();
                	// Reads the picker's current values, so a date turned but not confirmed
                	// elsewhere is still what OK reports.
                	dateSetListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                }
            });
			dpd.setButton(DatePickerDialog.BUTTON_NEGATIVE, getActivity().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

                }
            });

			// set max date - 最晚时间为当天,不可选择次日
			if (maxDateEnabled) {
				dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
			}
		}

		return dpd;
	}

	// 4.1 (API 16) 及以上版本使用自定义按钮回调
	private static boolean isJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	private boolean legacyFlag = false;

	/**
	 * Returning null on API 16 and up leaves the custom OK button as the only path that delivers
	 * the date.
	 */
	private DatePickerDialog.OnDateSetListener getDateSetListener() {
		return isJellyBean() ? null : dateSetListener;
	}

	/**
	 * Read only in onCreateDialog, so it must be set before the dialog is created.
	 */
	public void setMaxDateEnabled(boolean flag) {
		this.maxDateEnabled = flag;
	}
}
