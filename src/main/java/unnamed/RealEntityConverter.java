package unnamed;

import com.beltezo.vendor.rxcache.model.RealEntity;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

/**
 * Reads and writes RealEntity values on raw streams. The Type argument carries the generic type
 * that erasure removes at run time.
 */
public interface RealEntityConverter {
    /**
     * Read real entity
     *
     * @param rawStream Source stream
     * @param type      Entity type
     * @return Real entity data
     */
    <T> RealEntity<T> deserializeEntity(InputStream rawStream, Type type);

    /**
     * Write entity
     *
     * @param rawStream Target stream
     * @param entity    Entity
     * @return Whether the entity was written
     */
    boolean serializeEntity(OutputStream rawStream, Object entity);


}
