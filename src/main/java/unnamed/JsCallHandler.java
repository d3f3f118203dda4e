package unnamed;

/**
 * The handler of JS bridge calls that MainMockApplication installs through JsCallConfig.setHandler.
 * The start-up code only creates it; no caller in the tree names a member of it.
 */
public class JsCallHandler {
}
