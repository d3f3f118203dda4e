package unnamed;

import java.io.StringWriter;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.json.JsonValue;

public class JsonArrayBuilder implements JsonListBuilder {
    /**
     * Null until the first append or insert, and null again after build.
     */
    public ArrayList<JsonValue> items;
    public final CharChannel options;

    public static final class ImmutableJsonArray extends AbstractList<JsonValue> implements JsonArrayValue {
        public final CharChannel options;
        public final List<JsonValue> values;

        public ImmutableJsonArray(List<JsonValue> list, CharChannel charChannel) {
            this.values = list;
            this.options = charChannel;
        }

        @Override
        public JsonValue get(int i) {
            return this.values.get(i);
        }

        @Override
        // JsonValue
        public ValueType getValueType() {
            return ValueType.ARRAY;
        }

        @Override
        public int size() {
            return this.values.size();
        }

        @Override
        public String toString() {
            StringWriter stringWriter = new StringWriter();
            JsonValueWriter jsonStreamWriter = new JsonStreamWriter(stringWriter, this.options);
            try {
                jsonStreamWriter.write(this);
            } catch (Throwable th) {
                try {
                    jsonStreamWriter.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            jsonStreamWriter.close();
            return stringWriter.toString();
        }
    }

    @Override
    public JsonListBuilder set(int i, JsonValue jsonValue) {
        requireNonNull(jsonValue);
        replace(i, jsonValue);
        return this;
    }


    public final void requireNonNull(Object obj) {
        if (obj == null) {
            throw new NullPointerException(JsonMessages.nullValue());
        }
    }

    @Override
    public JsonListBuilder add(JsonValue jsonValue) {
        requireNonNull(jsonValue);
        append(jsonValue);
        return this;
    }

    @Override
    public JsonListBuilder remove(int i) {
        // With no list yet the array is empty, so any index is out of range for size 0; replace
        // applies the same rule.
        if (this.items == null) {
            throw new IndexOutOfBoundsException(JsonMessages.indexOutOfBounds(i, 0));
        }
        this.items.remove(i);
        return this;
    }

    @Override
    public JsonListBuilder insert(int i, JsonValue jsonValue) {
        requireNonNull(jsonValue);
        insertAt(i, jsonValue);
        return this;
    }

    @Override
    public JsonArrayValue build() {
        List unmodifiableList = this.items == null ? Collections.emptyList() : Collections.unmodifiableList(this.items);
        // Clearing the reference keeps later edits from showing through the unmodifiable view just
        // returned; the next append or insert starts a new list.
        this.items = null;
        return new ImmutableJsonArray(unmodifiableList, this.options);
    }

    public final void insertAt(int index, JsonValue value) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.add(index, value);
    }

    public final void append(JsonValue value) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.add(value);
    }

    public final void replace(int index, JsonValue value) {
        if (this.items == null) {
            throw new IndexOutOfBoundsException(JsonMessages.indexOutOfBounds(index, 0));
        }
        this.items.set(index, value);
    }

    /**
     * The elements are copied into a fresh list, so edits through this builder do not change the
     * source array's list.
     */
    public JsonArrayBuilder(JsonArrayValue jsonArrayValue, CharChannel charChannel) {
        this.options = charChannel;
        ArrayList<JsonValue> jsonValueArrayList = new ArrayList<>();
        this.items = jsonValueArrayList;
        jsonValueArrayList.addAll(jsonArrayValue);
    }
}
