package unnamed;

import java.io.Serializable;

/**
 * Base of the records the servers return; a response with no fields of interest reads as a bare
 * BaseRecord.
 */
public class BaseRecord implements Serializable {
}
