/*
 * Holds the shared log tag string used for the JS bridge.
 */
package unnamed;

public class JsBridgeConfig {

    public static String TAG = "JsBridge";

}
