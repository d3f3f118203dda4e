package unnamed;

import java.io.Serializable;

/**
 * Base of the response bodies the services return; a reply with no fields of interest reads as a
 * bare BaseResponse.
 */
public class BaseResponse implements Serializable {
}
