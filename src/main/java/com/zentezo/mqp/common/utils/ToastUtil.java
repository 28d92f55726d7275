/*
 * Shows short toasts from any thread by posting to the activity's UI thread. One shared Toast is
 * reused, so a new message replaces the current text instead of queueing behind it.
 */
package com.zentezo.mqp.common.utils;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

/**
 * Toast管理器
 */
public class ToastUtil {
    private static Toast toast = null;

    public static void toastOnUiThread(final Activity activity, final String text) {
        final Application application = activity.getApplication();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    // Built once with the application context rather than the activity, because
                    // the cached toast outlives this call.
                    toast = Toast.makeText(application, text, Toast.LENGTH_SHORT);
                }
                toast.setText(text);
                toast.show();
            }
        });
    }

    public static void toastOnUiThread(Activity activity, int textRid) {
        toastOnUiThread(activity, activity.getString(textRid));
    }
}
