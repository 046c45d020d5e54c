/*
 * Converts strings to and from JSON for Gson. Serializing writes a null string as an empty JSON
 * string. Deserializing reads the element as a primitive and returns its text, so numbers and
 * booleans arrive as strings.
 */
package com.common.vpn.common.utils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class GsonStringAdapter implements JsonDeserializer, JsonSerializer<String> {


    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
        if (src == null) {
            // A null source becomes "" so the output holds an empty string instead of JSON null.
            return new JsonPrimitive("");
        } else {
            return new JsonPrimitive(src.toString());
        }
    }

    public String readString(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A number such as 42 comes back as "42"; an object or array element makes
        // getAsJsonPrimitive throw IllegalStateException.
        return json.getAsJsonPrimitive().getAsString();
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return readString(json, typeOfT, context);
    }

}
