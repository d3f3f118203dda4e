package unnamed;

import io.reactivex.functions.Function;
import java.lang.annotation.Annotation;

public class ErrorMappingCallAdapter extends BaseCallAdapter<AbstractSource> {

    public ErrorMappingCallAdapter(ApiClient apiClient, final Annotation[] annotations, Call2<Object, Object> originalCall) {
        super(apiClient, annotations, originalCall);

    }

    /**
     * An error is replaced by one value built from mapError(throwable), so subscribers receive
     * that value instead of the error.
     */
    @Override  public AbstractSource recoverWithError(AbstractSource errorObservable) {

        return errorObservable.onErrorResumeNext(new Function<Throwable, ResultListener2>() {
            @Override public ResultListener2 apply(Throwable throwable) throws Exception {
                return AbstractSource.just(mapError(throwable));
            }
        });
    }
}
