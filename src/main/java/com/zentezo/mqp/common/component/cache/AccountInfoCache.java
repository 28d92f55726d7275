package com.zentezo.mqp.common.component.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.iss.ua.common.utils.log.LogUtil;

public final class AccountInfoCache {
    public static final String ACOUNT_INFO_PREFS = "account_info";
    public static final String KEY_PHONE_NUMBER_SIM = "phonenumber_sim";
    public static final String KEY_PHONE_NUMBER_LAST = "phonenumber_last";
    public static final String CITYCHOOSE = "city";

    /**
     * 获取用户账号信息
     * 
     * @param key
     *            存储key
     * @return 返回用户账号
     */
    public static String get(Context context, String key) {

        SharedPreferences sp = context.getSharedPreferences(ACOUNT_INFO_PREFS, Context.MODE_PRIVATE);
        String number = "";
        if (sp.contains(key)) {
            number = sp.getString(key, "");
        }
        LogUtil.i(">>Account cache>", "Get cache : " + sp.getString(key, ""));

        return number;
    }

    /**
     * 保存用户账号信息
     * 
     * @param key
     *            key
     * @param value
     *            value
     */
    public static void cache(Context context, String key, String value) {

        LogUtil.i(">>Account cache>", "Cache : " + value);
        SharedPreferences sp = context.getSharedPreferences(ACOUNT_INFO_PREFS, Context.MODE_PRIVATE);

        sp.edit().putString(key, value).commit();
    }

}
