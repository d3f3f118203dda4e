package unnamed;

import com.beltezo.http.model.RESTfulBaseModel;

import java.io.Serializable;

/**
 * Base of the response bodies the services return; a reply with no fields of interest reads as a
 * bare BaseResponse. Its code/message/detail and error check are RESTfulBaseModel's (the same body).
 */
public class BaseResponse extends RESTfulBaseModel implements Serializable {
}
