/*
 * Supplies a ScriptMethodProvider for a given source object.
 */
package unnamed;

public interface ProxyProvider {

    ScriptMethodProvider getProxy(Object src);
}
