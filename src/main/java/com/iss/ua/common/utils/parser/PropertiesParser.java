package com.iss.ua.common.utils.parser;

import com.iss.ua.common.utils.log.LogUtil;

import java.util.Properties;

public class PropertiesParser {

    private final static String TAG = "PropertiesParser";

    public static Properties parseProperties(String propertiesPath) {
        Properties properties = null;
        try {
            properties = new Properties();
            properties.load(LogUtil.class.getResourceAsStream(propertiesPath));
            LogUtil.d(TAG, "parse properties, result is ", properties.toString());
        } catch (Exception e) {
            LogUtil.e(TAG, e, e.getMessage());
            properties = null;
        }
        return properties;
    }

}
