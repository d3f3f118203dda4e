/*
 * Writes a single JSON object or array through a glassfish generator, plain or pretty-printed as
 * chosen at construction. write dispatches on the value's type. writeObject and writeArray each
 * start the structure, emit every entry or element and then make two closing generator calls.
 * mIsWritten allows one write per instance: a second write, or a write after close, throws
 * IllegalStateException.
 */
package unnamed;

import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

import javax.json.JsonValue;

import org.glassfish.json.JsonGeneratorImpl;

public class JsonStreamWriter implements JsonWriter2 {

    public final JsonGeneratorImpl mGenerator;
    public boolean mIsWritten;

    public JsonStreamWriter(final Writer writer, final CharChannel charChannel) {
        this(writer, false, charChannel);
    }

    public JsonStreamWriter(final Writer writer, final boolean isPrettyPrint, final CharChannel charChannel) {
        mGenerator = isPrettyPrint ? new PrettyJsonGenerator(writer, charChannel) : new JsonGeneratorImpl(writer, charChannel);
    }

    @Override
    public void write(final JsonValueType value) {
        if (value instanceof JsonArrayValue) {
            writeArray((JsonArrayValue) value);
        } else {
            // Anything that is not a JsonArrayValue is cast to JsonObject2, so any other
            // JsonValueType subtype throws ClassCastException.
            writeObject((JsonObject2) value);
        }
    }

    public void writeObject(JsonObject2 jsonObject) {
        if (mIsWritten) {
            throw new IllegalStateException(JsonMessages.writeAlreadyCalled());
        }
        // The flag is set before any output, so a write that fails partway still blocks a second
        // attempt.
        mIsWritten = true;
        mGenerator.z();
        for (Map.Entry<String, JsonValue> entry : jsonObject.entrySet()) {
            mGenerator.write(entry.getKey(), entry.getValue());
        }
        mGenerator.q();
        mGenerator.b();
    }

    public void writeArray(final JsonArrayValue array) {
        if (mIsWritten) {
            throw new IllegalStateException(JsonMessages.writeAlreadyCalled());
        }
        mIsWritten = true;
        mGenerator.x();
        final Iterator<JsonValue> it = array.iterator();
        JsonValue value;
        while (it.hasNext()) {
            value = it.next();
            mGenerator.write(value);
        }
        mGenerator.q();
        mGenerator.b();
    }

    @Override
    public void close() {
        // Setting the flag makes any later write throw instead of reaching the closed generator.
        mIsWritten = true;
        mGenerator.close();
    }
}
