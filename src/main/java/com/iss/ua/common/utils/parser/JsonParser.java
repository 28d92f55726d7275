package com.iss.ua.common.utils.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.Date;

/**
 * Serialize an object to json string or deserialize json string as an object.
 * 
 */
public class JsonParser {

    /**
     * serialize an object to json string.
     * 
     * @param obj object
     * @return json string
     */
    public static String object2Json(Object obj) {
        // Date fields go through UtilDateSerializer and are written as epoch milliseconds, so one
        // second after the epoch becomes 1000. A new Gson is built on every call.
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new UtilDateSerializer())
                .setDateFormat(DateFormat.LONG).create();
        return gson.toJson(obj);
    }

    /**
     * serialize an object to json string whose property declared {@link com.google.gson.annotations.Expose}.
     * 
     * @param obj object
     * @return json string
     */
    public static String object2JsonInExpose(Object obj) {
        // No Date adapter is registered here, so Dates use Gson's default form. Only fields marked
        // @Expose are written.
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = builder.create();
        return gson.toJson(obj);
    }

    /**
     * deserialize json string as an object.
     * 
     * @param <T> T
     * @param json json
     * @param type generic type
     * @return object
     */
    public static <T> T json2Object(String json, Type type) {
        // Dates are read through UtilDateDeserializer. Returns null when json is null or empty.
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new UtilDateDeserializer())
                .setDateFormat(DateFormat.LONG).create();
        return gson.fromJson(json, type);
    }
}
