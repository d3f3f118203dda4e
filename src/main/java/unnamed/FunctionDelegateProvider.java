/*
 * Lets implementers hand out a Kotlin function object as their delegate.
 */
package unnamed;

public interface FunctionDelegateProvider {

    kotlin.Function<?> getFunctionDelegate();
}
