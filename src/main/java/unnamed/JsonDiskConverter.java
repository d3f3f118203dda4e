/*
 * Converts RealEntity values to and from JSON with Gson for disk storage. Reading builds the
 * parameterized RealEntity<type> adapter and parses the stream. Writing serializes the object and
 * writes its bytes. Both methods close the stream they are given in a finally block. They log any
 * exception instead of throwing, so a failure shows up as a null entity or a false return.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.beltezo.vendor.rxcache.model.RealEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ConcurrentModificationException;

public class JsonDiskConverter implements RealEntityConverter {
    public Gson gson = new Gson();

    public JsonDiskConverter() {
        gson = new Gson();
    }

    @Override
    public <T> RealEntity<T> deserializeEntity(InputStream rawSource, Type type) {
        RealEntity<T> ioObject = null;
        try {
            // Building RealEntity<type> keeps the payload's generic type. A token for the raw
            // RealEntity.class would leave Gson without the element type, and it would parse the
            // payload into generic maps.
            TypeToken<?> realType = TypeToken.getParameterized(RealEntity.class, type);
            TypeAdapter<?> adapter = gson.getAdapter(realType);
            // InputStreamReader without a charset uses the platform default, which is the same
            // charset getBytes() uses in serializeEntity.
            JsonReader jsonReader = gson.newJsonReader(new InputStreamReader(rawSource));
            // This unchecked cast relies on the adapter having been created for the
            // RealEntity<type> token above.
            ioObject = (RealEntity<T>) adapter.read(jsonReader);
        } catch (JsonIOException e) {
            BusinessLogger.logBusiness("RXCache", "RXCache", "GsonDiskConverter", "load", e);
        } catch (IOException e) {
            BusinessLogger.logBusiness("RXCache", "RXCache", "GsonDiskConverter", "load", e);
        } catch (ConcurrentModificationException e) {
            BusinessLogger.logBusiness("RXCache", "RXCache", "GsonDiskConverter", "load", e);
        } catch (JsonSyntaxException e) {
            BusinessLogger.logBusiness("RXCache", "RXCache", "GsonDiskConverter", "load", e);
        } catch (Exception e) {
            BusinessLogger.logBusiness("RXCache", "RXCache", "GsonDiskConverter", "load", e);
        } finally {
            // Runs after success and after failure alike, so rawSource is always closed and
            // callers must not read it afterwards.
            IoUtils2.closeQuietly(rawSource);
        }
        return ioObject;
    }

    @Override
    public boolean serializeEntity(OutputStream sink, Object data) {
        // Stays true unless one of the catch blocks runs.
        boolean status = true;
        try {
            String ioObject = gson.toJson(data);
            byte[] dataByte = ioObject.getBytes();
            sink.write(dataByte, 0, dataByte.length);
            sink.flush();
        } catch (JsonIOException e) {
            BusinessLogger.logBusiness("RXCache", "RXCache", "GsonDiskConverter", "writer", e);
            status = false;
        } catch (JsonSyntaxException e) {
            BusinessLogger.logBusiness("RXCache", "RXCache", "GsonDiskConverter", "writer", e);
            status = false;
        } catch (IOException e) {
            BusinessLogger.logBusiness("RXCache", "RXCache", "GsonDiskConverter", "writer", e);
            status = false;
        } catch (ConcurrentModificationException e) {
            BusinessLogger.logBusiness("RXCache", "RXCache", "GsonDiskConverter", "writer", e);
            status = false;
        } catch (Exception e) {
            BusinessLogger.logBusiness("RXCache", "RXCache", "GsonDiskConverter", "writer", e);
            status = false;
        } finally {
            // The sink is closed even after a successful write, so the caller gives up the stream
            // by passing it in.
            IoUtils2.closeQuietly(sink);
        }
        return status;
    }
}
