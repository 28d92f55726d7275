/*
 * Hides the soft keyboard for whichever view currently has focus.
 */
package com.zentezo.mqp.common.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.zentezo.mqp.common.intf.ui.BaseActivity;

public class HideInputUtil {
	
	public static void hideSoftInput(Context context) {
		InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The context is cast to BaseActivity, so callers must pass one. Nothing happens when
		// there is no focused view or window token.
		if((((BaseActivity) context).getCurrentFocus())!=null && (((BaseActivity) context).getCurrentFocus()).getWindowToken()!=null) {
			im.hideSoftInputFromWindow(((BaseActivity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
