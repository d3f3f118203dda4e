/*
 * Static JSON helpers backed by one shared Gson instance. These are a converter into org.json
 * objects and a Type describing List of a single element class.
 */
package com.beltezo.cloud.utils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    public static final Gson gson = new Gson();

    /**
     * Describes List<typeArgument> with no owner type, so a generic list type can be passed where
     * a Type is expected.
     */
    public static class ParameterizedTypeImpl implements ParameterizedType {
        public Class typeArgument;

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{this.typeArgument};
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public Type getRawType() {
            return List.class;
        }
    }

    /**
     * Throws so the class is never instantiated; its members are static.
     */
    public JSONUtils() {
        throw new RuntimeException("Impermissible construction");
    }

    /**
     * Serializes with Gson and reparses the text. Input whose JSON is not an object, such as a
     * list, a string or null, makes JSONObject throw JSONException.
     */
    public static JSONObject toJsonObject(Object obj) throws JSONException {
        return new JSONObject(gson.toJson(obj));
    }
}
