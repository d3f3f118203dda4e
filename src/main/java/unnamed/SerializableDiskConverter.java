/*
 * Stores and loads cache entities with Java object serialization: serializeEntity writes one
 * object to the given stream and deserializeEntity reads one back as a RealEntity. Failures are
 * logged through BusinessLogger instead of being thrown, and each method hands its object stream
 * to IoUtils2.closeQuietly in a finally block.
 */
package unnamed;

import com.beltezo.vendor.rxcache.model.RealEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

public class SerializableDiskConverter implements RealEntityConverter {
    @Override // unnamed.RealEntityConverter
    public <T> RealEntity<T> deserializeEntity(InputStream in, Type type) {
        // Stays null on IOException or ClassNotFoundException, which are logged, so callers must
        // treat a null result as a miss.
        RealEntity<T> realEntity = null;
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(in);
            realEntity = (RealEntity<T>) objectInputStream.readObject();
        } catch (IOException | ClassNotFoundException e) {
            BusinessLogger.logBusiness("RXCache", "RXCache", "SerializableDiskConverter", "load", e);
        } finally {
            IoUtils2.closeQuietly(objectInputStream);
        }
        return realEntity;
    }

    @Override // unnamed.RealEntityConverter
    public boolean serializeEntity(OutputStream out, Object data) {
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(out);
            objectOutputStream.writeObject(data);
            // Flushes before reporting success so buffered bytes reach the target stream.
            objectOutputStream.flush();
            return true;
        } catch (IOException e) {
            BusinessLogger.logBusiness("RXCache", "RXCache", "SerializableDiskConverter", "writer", e);
            return false;
        } finally {
            IoUtils2.closeQuietly(objectOutputStream);
        }
    }
}
