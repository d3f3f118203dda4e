/*
 * Contract for handling bridge method calls and listing ApiGroupInfo groups.
 */
package unnamed;

public interface ScriptMethodProvider {
    boolean providerJsMethod(BridgeHandler jsHandler, String methodId, int method);
    ApiGroupInfo[] getMethods();
}
