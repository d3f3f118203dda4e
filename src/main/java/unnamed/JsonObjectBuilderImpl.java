/*
 * Builds immutable JSON objects. The builder collects name-value pairs in an insertion-ordered
 * map, and build hands that map, wrapped read-only, to a JsonObjectImpl. That object delegates its
 * lookups to the map and serializes through the stored CharChannel. After build the builder drops
 * its map, so the built object is its only holder and a later add starts a new map.
 */
package unnamed;

import java.io.StringWriter;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.json.JsonValue;

public class JsonObjectBuilderImpl implements JsonObjectBuilder {
	public final CharChannel jsonProvider;
	public Map<String, JsonValue> values;

	public JsonObjectBuilderImpl(final JsonObject2 jsonObject, final CharChannel jsonProvider) {
		super();
		this.jsonProvider = jsonProvider;
		this.values = new LinkedHashMap<>();
		// Seeds the builder with every entry of an existing object in that object's iteration
		// order; adding a name already present replaces its value in place.
		values.putAll(jsonObject);
	}

	@Override
	public JsonObjectBuilder add(final String name, final JsonValue value) {
		requireKey(name);
		requireValue(value);
		putValue(name, value);
		return this;
	}

	public final void putValue(final String name, final JsonValue value) {
		// The map is null after build; the next add starts a fresh empty map instead of touching
		// the built object.
		if (this.values == null) {
			this.values = new LinkedHashMap<String, JsonValue>();
		}
		this.values.put(name, value);
	}

	@Override
	public JsonObject2 build() {
		final Map<String, JsonValue> tmpValues = (this.values == null)
				? Collections.emptyMap()
				: Collections.<String, JsonValue>unmodifiableMap(this.values);
		// Clearing the field keeps the built object immutable, because the unmodifiable map is a
		// view over the same LinkedHashMap; a second build with no adds returns an empty object.
		this.values = null;
		return new JsonObjectImpl(tmpValues, jsonProvider);
	}

	public final void requireKey(final String key) {
		if (key == null) {
			throw new NullPointerException(JsonMessages.keyNullMessage());
		}
	}

	public final void requireValue(final Object value) {
		if (value == null) {
			throw new NullPointerException(JsonMessages.valueNullMessage());
		}
	}

	@Override
	public JsonObjectBuilder remove(final String name) {
		requireKey(name);
		if (this.values != null) {
			this.values.remove(name);
		}
		return this;
	}

	/**
	 * Map based, immutable implementation of JsonObject.
	 *
	 * This class extends AbstractMap and delegates to the map that was used to
	 * build it.
	 */
	public static final class JsonObjectImpl extends AbstractMap<String, JsonValue>
			implements
				JsonObject2 {
		public final Map<String, JsonValue> map;
		public final CharChannel jsonProvider;

		public JsonObjectImpl(final Map<String, JsonValue> map, final CharChannel jsonProvider) {
			super();
			this.map = map;
			this.jsonProvider = jsonProvider;
		}

		@Override
		public boolean containsKey(final Object key) {
			return map.containsKey(key);
		}

		@Override
		public JsonValue get(final Object key) {
			return map.get(key);
		}

		@Override
		public JsonValue.ValueType getValueType() {
			return JsonValue.ValueType.OBJECT;
		}

		@Override
		public Set<Entry<String, JsonValue>> entrySet() {
			return map.entrySet();
		}

		@Override
		public int size() {
			return map.size();
		}

		@Override
		public String toString() {
			final StringWriter sw = new StringWriter();
			// try-with-resources closes the writer before the text is read from the StringWriter.
			try (JsonWriter2 writer = new JsonStreamWriter(sw, jsonProvider)) {
				writer.write(this);
			}
			return sw.toString();
		}
	}
}
