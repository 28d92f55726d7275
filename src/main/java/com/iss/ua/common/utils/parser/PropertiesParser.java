/*
 * Loads a properties resource from the classpath, logs its contents, and returns null instead of
 * throwing when anything fails.
 */
package com.iss.ua.common.utils.parser;

import com.iss.ua.common.utils.log.LogUtil;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesParser {

    private final static String TAG = "PropertiesParser";

    public static Properties parseProperties(String propertiesPath) {
        Properties properties = null;
        try {
            properties = new Properties();
            // A relative path resolves against LogUtil's package; a missing resource gives a null
            // stream, which fails below and ends in the null return.
            InputStream in = LogUtil.class.getResourceAsStream(propertiesPath);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
            LogUtil.d(TAG, "parse properties, result is ", properties.toString());
        } catch (Exception e) {
            LogUtil.e(TAG, e, e.getMessage());
            properties = null;
        }
        return properties;
    }

}
