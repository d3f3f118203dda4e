package unnamed;

/**
 * 可以指定泛型的回调
 */

public interface TypedCallback<T> extends ResultObserver<T> {
}
