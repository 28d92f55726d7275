package com.zentezo.mqp.common.intf.ui;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 只选年月的日期对话框
 */
public class BaseDatePickerDialog extends DatePickerDialog {

	public BaseDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear) {
		super(context, callBack, year, monthOfYear, 1);
	}
}
