/*
 * Lets Gson write and read ParamMap as a flat JSON object. Writing delegates each value to Gson
 * using its runtime class. Reading collects key/value pairs recursively, narrows numbers to the
 * smallest fitting type, and then copies only scalar values into a new ParamMap.
 */
package com.beltezo.http.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ParamMap;

public class HttpParamsTypeAdapterFactory implements TypeAdapterFactory {

	@Override
	public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
		// Returning null makes Gson try other factories for every type that is not a ParamMap.
		if (!ParamMap.class.isAssignableFrom(type.getRawType())) {
			return null;
		}

		return (TypeAdapter<T>) new TypeAdapter<ParamMap>() {

			@Override
			public void write(JsonWriter out, ParamMap params) throws IOException {
				if (params == null) {
					out.nullValue();
					return;
				}

				out.beginObject();
				for (String key : params.keySet()) {
					out.name(key);
					Object value = params.get(key);

					if (value == null) {
						out.nullValue();
					} else {
						// The runtime class is used so subtypes are written with their own adapter
						// rather than as Object.
						gson.toJson(value, value.getClass(), out);
					}
				}
				out.endObject();
			}

			@Override
			public ParamMap read(JsonReader in) throws IOException {
				// The top level must be an object or null. Any other token throws with the JSON
				// path.
				switch (in.peek()) {
				case NULL:
					in.nextNull();
					return null;
				case BEGIN_OBJECT:
					List<Pair<String, Object>> list = readObject(in);
					ParamMap m = buildParamMap(list);
					return m;
				default:
					throw new IOException("expecting object: " + in.getPath());
				}
			}

			private List<Object> readArray(JsonReader in) throws IOException {
				List<Object> list = new ArrayList<Object>();

				in.beginArray();
				while (in.peek() != JsonToken.END_ARRAY) {
					Object value = readValue(in);
					list.add(value);
				}
				in.endArray();
				return list;

			}

			private Object readNumber(JsonReader in) throws IOException {
				double d = in.nextDouble();
				// Whole-valued numbers are narrowed. 3.0 becomes Integer 3, 5000000000 exceeds the
				// int range and becomes Long, and 2.5 stays a Double.
				if (d - Math.ceil(d) == 0) {
					long ld = (long) d;
					if (ld < Integer.MIN_VALUE || ld > Integer.MAX_VALUE) {
						return ld;
					} else {
						int id = (int) ld;
						return id;
					}
				} else {
					return d;
				}
			}

			private List<Pair<String, Object>> readObject(JsonReader in) throws IOException {
				List<Pair<String, Object>> list = new ArrayList<Pair<String, Object>>();

				in.beginObject();
				while (in.peek() != JsonToken.END_OBJECT) {
					switch (in.peek()) {
					case NAME:
						String key = in.nextName();
						Object value = readValue(in);
						list.add(new Pair<String, Object>(key, value));
						break;
					case END_OBJECT:
						break;
					default:
						throw new IOException("expecting object: " + in.getPath());
					}
				}
				in.endObject();
				return list;
			}

			private Object readValue(JsonReader in) throws IOException {
				switch (in.peek()) {
				case NULL:
					in.nextNull();
					return null;
				case BOOLEAN:
					return in.nextBoolean();
				case STRING:
					return in.nextString();
				case NUMBER:
					return readNumber(in);
				case BEGIN_OBJECT:
					// nested objects stay as a list of key/value pairs
					return readObject(in);
				case BEGIN_ARRAY:
					return readArray(in);
				default:
					throw new IOException("expecting value: " + in.getPath());
				}
			}

			private ParamMap buildParamMap(List<Pair<String, Object>> list) throws IOException {
				ParamMap m = new ParamMap(list.size());
				for (Pair<String, Object> entry : list) {
					String key = entry.first;
					Object value = entry.second;
					if (value instanceof String) {
						m.putString(key, (String) value);
					} else if (value instanceof Integer) {
						m.putInt(key, (Integer) value);
					} else if (value instanceof Long) {
						m.putLong(key, (Long) value);
					} else if (value instanceof Double) {
						m.putDouble(key, (Double) value);
					} else if (value instanceof Boolean) {
						m.putBoolean(key, (Boolean) value);
					} else if (value instanceof Float) {
						m.putFloat(key, (Float) value);
					} else {
						// Reached for List values from nested objects or arrays, and for null
						// members, since null matches no instanceof check. The whole read fails
						// with this key and value in the message.
						throw new IOException("Unparcelable key, value: " + key + ", " + value);
					}
				}
				return m;
			}
		};
	}
}
