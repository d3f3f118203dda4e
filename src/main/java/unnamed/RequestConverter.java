package unnamed;

import okhttp3.RequestBody;
import retrofit2.Converter;

/**
 * A request-body converter named on a service method by ApiMethod.request().
 */
public interface RequestConverter<F> extends Converter<F, RequestBody> {
}
