package unnamed;

import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * A response-body converter named on a service method by ApiMethod.response().
 */
public interface ResponseConverter<T> extends Converter<ResponseBody, T> {
}
