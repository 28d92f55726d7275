package com.iss.ua.common.utils.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * convert a {@code java.util.Date} to a primitive.
 * from <code>java.util.Date</code> to long<br>
 * 
 */
class UtilDateSerializer implements JsonSerializer<Date> {
    /**
     * Writes milliseconds since the epoch, so one second past it becomes 1000. Zone and format are
     * not kept.
     */
    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getTime());
    }
}
