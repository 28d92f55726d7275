/*
 * Resets the app's resource configuration to platform defaults, which restores the default font
 * scale, on API level 14 and above; older versions are left unchanged.
 */
package com.iss.ua.common.utils.sys;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.iss.ua.common.utils.log.LogUtil;

/**
 * 系统字体工具类
 */
public class FontUtil {
	private final static String TAG = "FontUtil";
	
	/**
	 * 恢复字体为系统字体，该方法为4.0及上级版本使用
	 * 
	 * @param ctx
	 */
	public static void setFontSizeToDefault(Context ctx) {
		if (Build.VERSION.SDK_INT >= 14) {
			LogUtil.d(TAG, "修改字体回默认");

			Resources res = ctx.getResources();
			Configuration config = new Configuration();
			// Every field is reset, not only the font scale, so locale and other settings held by
			// these resources are replaced as well.
			config.setToDefaults();
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
	}

}
