/*
 * Parses a tag payload made of typed values to find a duration. c expects a type 2 name and acts
 * only on onMetaData followed by a type 8 array. A positive duration entry is stored in durationUs
 * in microseconds. readAmfData dispatches on the numeric type code to the readers, which recurse
 * for nested objects and arrays.
 */
package unnamed;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.flv.TagPayloadReader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class FlvMetadataReader extends TagPayloadReader {
    /**
     * Keeps this initial value until c parses a positive duration. A zero or negative duration
     * leaves it as it is.
     */
    public long durationUs = -9223372036854775807L;

    public FlvMetadataReader() {
        //noinspection ConstantConditions
        super(/*output=*/ null);
    }

    @Override
    public boolean b(wq6 data) {
        return true; // There is no header for metadata tags.
    }

    @Override
    public void c(wq6 data, long timeUs) throws ParserException {
        int type = readType(data);
        if (type != 2) {
            // Rejects with ParserException a payload whose first value is not string-typed.
            throw new ParserException();
        }
        String key = readString(data);
        if (!"onMetaData".equals(key)) {
            // We're only interested in metadata tags.
            return;
        }

        type = readType(data);
        if (type != 8) {
            return;
        }

        Map<String, Object> metadata = readEcmaArray(data);
        if (metadata.containsKey("duration")) {
            // The entry must have been read as type 0, a Double, for this cast to work. For
            // example, 12.5 seconds becomes 12500000 microseconds.
            double durationSeconds = (Double) metadata.get("duration");
            if (durationSeconds > 0.0) {
                durationUs = (long) (durationSeconds * 1E06);
            }
        }
    }

    public long getDurationUs() {
        return durationUs;
    }

    public static int readType(wq6 data) {
        return data.x();
    }

    public static HashMap<String, Object> readEcmaArray(wq6 data) {
        // The count comes first. Each entry is a name, a type code and a value of that type, and a
        // repeated name keeps its last value.
        int count = data.B();
        HashMap<String, Object> array = new HashMap<>();
        for (int i = 0; i < count; i++) {
            String key = readString(data);
            Object value = readAmfData(data, readType(data));
            array.put(key, value);
        }
        return array;
    }

    public static HashMap<String, Object> readObject(wq6 data) {
        HashMap<String, Object> object = new HashMap<>();
        // Has no count. Entries are read until a type 9 code appears, and the name read just
        // before that code is discarded.
        while (true) {
            String key = readString(data);
            int type = readType(data);
            if (type == 9) {
                break;
            }
            Object value = readAmfData(data, type);
            object.put(key, value);
        }
        return object;
    }

    public static ArrayList<Object> readStrictArray(wq6 data) {
        int count = data.B();
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Object value = readAmfData(data, readType(data));
            list.add(value);
        }
        return list;
    }

    /**
     * The length is read first. The String is then built from that many elements of data.a,
     * starting at the position recorded before the K(size) call.
     */
    public static String readString(wq6 data) {
        int size = data.D();
        int position = data.c();
        data.K(size);
        return new String(data.a, position, size);
    }

    public static Date readDate(wq6 data) {
        // The double is truncated to a long millisecond count for the Date constructor.
        Date date = new Date((long) readDouble(data).doubleValue());
        data.K(2); // skip the two bytes that follow the date value
        return date;
    }

    public static Double readDouble(wq6 data) {
        return Double.longBitsToDouble(data.q());
    }

    public static Boolean readBoolean(wq6 data) {
        // Only the value 1 is true, and every other value is false.
        return data.x() == 1;
    }

    public static Object readAmfData(wq6 data, int type) {
        switch (type) {
            case 0:
                return readDouble(data);
            case 1:
                return readBoolean(data);
            case 2:
                return readString(data);
            case 3:
                return readObject(data);
            case 8:
                return readEcmaArray(data);
            case 10:
                return readStrictArray(data);
            case 11:
                return readDate(data);
            // Unknown type codes give null and read nothing further from data.
            default:
                return null;
        }
    }
}
