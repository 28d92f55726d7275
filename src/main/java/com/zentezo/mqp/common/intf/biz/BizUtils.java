/*
 * Reads every phone number stored for one contact from the Android contacts provider and
 * normalizes each one into a plain mobile number string.
 */
package com.zentezo.mqp.common.intf.biz;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.iss.ua.common.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class BizUtils {

	/**
	 * Takes the last path segment of data as the contact id, queries that contact's Phone rows for
	 * the NUMBER column, and returns one formatted number per row, in cursor order; a contact with
	 * no numbers yields an empty list.
	 */
	public static List<String> retrivePhoneNumberFromContentURI(Context context, Uri data) {
		List<String> mobiles = new ArrayList<String>();
		LogUtil.i(">>>PhoneCharge> contact id : " + data.getLastPathSegment());
		//获取contentresolver来的联系人的数据id
		ContentResolver cr = context.getContentResolver();
		Cursor phones = cr.query(Phone.CONTENT_URI,
								new String[] {Phone.NUMBER},
								Phone.CONTACT_ID+"=?",
								new String[] {data.getLastPathSegment()}, null);
		//若联系人有多个电话，则会有伊利多条记录
		final int PHONE_COLUMS_INDEX = phones.getColumnIndex(Phone.NUMBER);
		// One contact can have several phone rows, so every row is read and added, duplicates
		// included.
		while (phones.moveToNext()) {
			String context_result = phones.getString(PHONE_COLUMS_INDEX);
			mobiles.add(formatPhoneNumber(context_result));
		}
		phones.close();

		return mobiles;
	}

	/**
	 * Removes spaces, trims, then drops +86, so "+86 123 4567" becomes "1234567"; a +86 anywhere
	 * in the text is removed, not only a leading one.
	 */
	private static String formatPhoneNumber(String phoneNumber) {
		//格式化电话号码
		return phoneNumber.replace(" ", "").trim().replace("+86", "");
	
	}

}
