package com.zentezo.mqp.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zentezo.mqp.R;

/**
 * 对话框工具
 */
public class DialogUtils {

	/**
	 * 显示一张图片（如账单样例），点击关闭
	 */
	public static Dialog showImage(Context context, int drawable) {
		final Dialog dialog = new Dialog(context, R.style.mydialog);
		dialog.setContentView(R.layout.image_show);
		ImageView image = (ImageView) dialog.findViewById(R.id.image);
		image.setImageResource(drawable);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}
}
